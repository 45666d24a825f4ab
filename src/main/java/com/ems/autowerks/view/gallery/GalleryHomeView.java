/*
 * Gallery page body: a pull-to-refresh grid of Gallery items whose list is shared with the DataApp
 * cache. The constructor reuses a cached Gallery or, when none is cached, seeds and caches an
 * empty one so the adapter has a list at once. download runs on pull-to-refresh or on a tap on the
 * no-connection panel, and it toggles between the grid, progress and error panels. A result
 * replaces the list in both the cache and the adapter. Tapping an item opens a single reused
 * GallerySlideView at that position.
 */
package com.ems.autowerks.view.gallery;

import android.content.Context;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.LinearLayout;

import com.ems.autowerks.DataApp;
import com.ems.autowerks.R;
import com.ems.autowerks.adapter.GalleryAdapter;
import com.ems.autowerks.http.Downloader;
import com.ems.autowerks.model.Gallery;
import com.ems.template.pulltorefresh.PullToRefreshBase;
import com.ems.template.pulltorefresh.PullToRefreshGridView;
import com.ems.template.stackview.PageView;
import com.ems.template.stackview.StackView;

import java.util.ArrayList;

public class GalleryHomeView extends StackView implements PullToRefreshBase.OnRefreshListener, AdapterView.OnItemClickListener{

	private GridView listView;
	private LinearLayout noConnectionLayout;
	private Context context;
	private LinearLayout layoutProgressBar;
	private DataApp dataApp;
	private PullToRefreshGridView pullToRefreshListView;
	/**
	 * Same list object as the cached Gallery's data until a download replaces it; onItemClick
	 * passes it to the slide view.
	 */
	private ArrayList<Gallery> listData;
	private GalleryAdapter adapter;
	private GallerySlideView gallerySlideView;

	public GalleryHomeView(Context context, PageView parent) {
		super(context, parent);
		this.context = context;
		dataApp = ((DataApp) parent.getActvity().getApplication());
		setContentView(R.layout.gallery_home_view);
		
		noConnectionLayout = (LinearLayout) findViewById(R.id.no_connection_layout);
		layoutProgressBar = (LinearLayout) findViewById(R.id.layout_progress);
		pullToRefreshListView = (PullToRefreshGridView) findViewById(R.id.listView);
		pullToRefreshListView.setShowLastUpdatedText(true);
		listView = pullToRefreshListView.getAdapterView();
		pullToRefreshListView.setOnRefreshListener(this);
		
		noConnectionLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				download();
			}
		});

		// The constructor starts no download; with nothing cached, the grid stays empty until the
		// user pulls to refresh or taps the no-connection panel.
		Gallery gallery = dataApp.getGallery();
		if (gallery == null) {
			gallery = new Gallery();
			gallery.setData(new ArrayList<Gallery>());
			dataApp.setGallery(gallery);
		}
		listData = gallery.getData();
		
		adapter = new GalleryAdapter(context, R.layout.adapter_gallery, listData);
		listView.setAdapter(adapter);
		
		pullToRefreshListView.getAdapterView().setOnItemClickListener(this);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Created on the first tap and reused; initData resets its list and position each time.
		if(gallerySlideView==null){
			gallerySlideView = new GallerySlideView(context);
		}
		gallerySlideView.initData(listData, position);
		gallerySlideView.show();
	}
	

	@Override
	public void onRefresh() {
		download();
	}
	
	public void download() {
		Downloader.OnDownload<Gallery> onDownloader = new Downloader.OnDownload<Gallery>() {
			@Override
			public void preDownload() {
				pullToRefreshListView.setVisibility(View.GONE);
				layoutProgressBar.setVisibility(View.VISIBLE);
				noConnectionLayout.setVisibility(View.GONE);
			}

			@Override
			public void onResult(Gallery model) {
				// Reassigned so that later item clicks pass the new list to the slide view, not
				// the one the adapter started with.
				listData = model.getData();
				dataApp.setGallery(model);
				pullToRefreshListView.setVisibility(View.VISIBLE);
				layoutProgressBar.setVisibility(View.GONE);
				adapter.setList(listData);
				adapter.notifyDataSetChanged();
				pullToRefreshListView.onRefreshComplete();
			}

			@Override
			public void onError(String message) {
				// On error the grid stays hidden and the no-connection panel shows; its click
				// listener calls download again.
				noConnectionLayout.setVisibility(View.VISIBLE);
				layoutProgressBar.setVisibility(View.GONE);
				pullToRefreshListView.onRefreshComplete();
				pullToRefreshListView.setVisibility(View.GONE);
			}
		};
		Downloader<Gallery> downloader = new Downloader<>(Gallery.class, context);
		downloader.setOnDownload(onDownloader);
		downloader.execute(DataApp.GALLERY_URL);
	}

}
