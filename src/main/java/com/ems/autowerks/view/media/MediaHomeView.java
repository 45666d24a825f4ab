/*
 * Shows a pull-to-refresh grid of media entries held on the application-wide DataApp, and opens a
 * tapped entry's URL with an ACTION_VIEW intent. The constructor binds the adapter to the media
 * list DataApp already caches, creating an empty one if none exists, and starts no download
 * itself. download() runs on a pull or on a tap of the no-connection panel. Its callbacks switch
 * between the progress, grid and no-connection panels, store the fetched model back on DataApp and
 * hand the new list to the adapter.
 */
package com.ems.autowerks.view.media;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.LinearLayout;

import com.ems.autowerks.DataApp;
import com.ems.autowerks.R;
import com.ems.autowerks.adapter.MediaAdapter;
import com.ems.autowerks.http.Downloader;
import com.ems.autowerks.model.Media;
import com.ems.template.pulltorefresh.PullToRefreshBase;
import com.ems.template.pulltorefresh.PullToRefreshGridView;
import com.ems.template.stackview.PageView;
import com.ems.template.stackview.StackView;
import com.sydabex.log.Toast;

import java.util.ArrayList;

public class MediaHomeView extends StackView implements PullToRefreshBase.OnRefreshListener, AdapterView.OnItemClickListener {

	private Context context;
	private DataApp dataApp;
	private LinearLayout noConnectionLayout;
	private LinearLayout layoutProgressBar;

	private PullToRefreshGridView pullToRefreshListView;
	private GridView listView;
	private ArrayList<Media> listData;
	private MediaAdapter adapter;

	public MediaHomeView(Context context, PageView pageView) {
		super(context, pageView);

		this.context = context;
		this.dataApp = (DataApp) pageView.getActvity().getApplication();

		setContentView(R.layout.gallery_home_view);

		noConnectionLayout = (LinearLayout) findViewById(R.id.no_connection_layout);
		layoutProgressBar = (LinearLayout) findViewById(R.id.layout_progress);

		pullToRefreshListView = (PullToRefreshGridView) findViewById(R.id.listView);
		pullToRefreshListView.setShowLastUpdatedText(true);
		listView = pullToRefreshListView.getAdapterView();
		pullToRefreshListView.setOnRefreshListener(this);
		noConnectionLayout.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				download();
			}
		});

		// Reusing the cached model lets a recreated view show earlier results at once, and storing
		// the empty placeholder means later getMedia() calls see a non-null model.
		Media media = dataApp.getMedia();
		if (media == null) {
			media = new Media();
			media.setData(new ArrayList<Media>());
			dataApp.setMedia(media);
		}

		listData = media.getData();
		adapter = new MediaAdapter(context, R.layout.adapter_gallery, listData);
		listView.setAdapter(adapter);
		
		pullToRefreshListView.getAdapterView().setOnItemClickListener(this);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		try {
			Intent i = new Intent(Intent.ACTION_VIEW);
			// Any failure here, such as a bad position, a null URL or no app able to view it,
			// falls to the catch and shows a toast instead of crashing.
			i.setData(Uri.parse(listData.get(position).getUrl().trim()));
			context.startActivity(i);
		} catch (Exception e) {
			Toast.makeToast(context, "There was an error occurred while loading media.");
		}

	}

	@Override
	public void onRefresh() {
		download();
	}

	public void download() {
		// Each call builds a fresh Downloader and callback; onRefreshComplete runs on both result
		// and error, so the pull indicator stops either way.
		Downloader.OnDownload<Media> onDownloader = new Downloader.OnDownload<Media>() {

			@Override
			public void preDownload() {
				pullToRefreshListView.setVisibility(View.GONE);
				layoutProgressBar.setVisibility(View.VISIBLE);
				noConnectionLayout.setVisibility(View.GONE);
			}

			@Override
			public void onResult(Media model) {

				// listData is repointed so that later taps index into the newly fetched list, the
				// same list that setList gives the adapter.
				listData = model.getData();

				dataApp.setMedia(model);

				pullToRefreshListView.setVisibility(View.VISIBLE);
				layoutProgressBar.setVisibility(View.GONE);
				
				adapter.setList(listData);
				adapter.notifyDataSetChanged();
				
				pullToRefreshListView.onRefreshComplete();
			}

			@Override
			public void onError(String CodeError) {
				noConnectionLayout.setVisibility(View.VISIBLE);
				layoutProgressBar.setVisibility(View.GONE);
				pullToRefreshListView.onRefreshComplete();
				pullToRefreshListView.setVisibility(View.GONE);
			}

		};
		Downloader<Media> downloader = new Downloader<Media>(Media.class, context);
		downloader.setOnDownload(onDownloader);
		downloader.execute(DataApp.MEDIA_URL);
	}

}
