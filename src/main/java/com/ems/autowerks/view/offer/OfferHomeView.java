/*
 * Shows a pull-to-refresh list of offers cached on the application-wide DataApp and marks the
 * tapped row as the single focused offer. The constructor binds the adapter to the cached offer
 * list, creating and storing an empty model first if none exists, and does not download by itself.
 * download() is triggered by a pull or by a tap on the no-connection panel. It switches between
 * the progress, list and no-connection panels and, on success, stores the new model on DataApp and
 * refills the existing adapter.
 */
package com.ems.autowerks.view.offer;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.ems.autowerks.DataApp;
import com.ems.autowerks.R;
import com.ems.autowerks.adapter.OfferAdapter;
import com.ems.autowerks.http.Downloader;
import com.ems.autowerks.model.Offer;
import com.ems.template.pulltorefresh.PullToRefreshBase;
import com.ems.template.pulltorefresh.PullToRefreshListView;
import com.ems.template.stackview.PageView;
import com.ems.template.stackview.StackView;

import java.util.ArrayList;

public class OfferHomeView extends StackView implements PullToRefreshBase.OnRefreshListener {

	private Context context;
	private DataApp dataApp;
	private LinearLayout noConnectionLayout;
	private LinearLayout layoutProgressBar;

	private PullToRefreshListView pullToRefreshListView;
	private ListView listView;
	private ArrayList<Offer> listData;
	private OfferAdapter adapter;

	public OfferHomeView(Context context, PageView pageView) {
		super(context, pageView);

		this.context = context;
		this.dataApp = (DataApp) pageView.getActvity().getApplication();

		LayoutInflater.from(context).inflate(R.layout.service_home, this);

		noConnectionLayout = (LinearLayout) findViewById(R.id.no_connection_layout);
		layoutProgressBar = (LinearLayout) findViewById(R.id.layout_progress);

		pullToRefreshListView = (PullToRefreshListView) findViewById(R.id.listView);
		pullToRefreshListView.setShowLastUpdatedText(true);
		listView = pullToRefreshListView.getAdapterView();
		pullToRefreshListView.setOnRefreshListener(this);

		Offer offer = dataApp.getOffer();
		if (offer == null) {
			offer = new Offer();
			offer.setData(new ArrayList<Offer>());
			dataApp.setOffer(offer);

		}

		// The list is read back through DataApp, which the null check above has just filled, so
		// listData is the list cached there.
		listData = dataApp.getOffer().getData();

		adapter = new OfferAdapter(getContext(), R.layout.offer_item, listData);
		listView.setAdapter(adapter);

		listView.setOnItemClickListener(onItemClickListener);

		noConnectionLayout.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				download();
			}
		});
	}

	/**
	 * Keeps at most one offer focused: every isFocus flag is cleared, then only the tapped
	 * position is set, and the redraw lets the adapter show the change.
	 */
	AdapterView.OnItemClickListener onItemClickListener = new AdapterView.OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> adaptView, View arg1, int position, long arg3) {

			for (Offer offer : listData) {
				offer.isFocus = false;
			}

			listData.get(position).isFocus = true;
			adapter.notifyDataSetChanged();
		}

	};

	@Override
	public void onRefresh() {
		download();
	}

	public void download() {
		Downloader.OnDownload<Offer> onDownloader = new Downloader.OnDownload<Offer>() {

			@Override
			public void preDownload() {
				pullToRefreshListView.setVisibility(View.GONE);
				layoutProgressBar.setVisibility(View.VISIBLE);
				noConnectionLayout.setVisibility(View.GONE);

			}

			@Override
			public void onResult(Offer model) {
				dataApp.setOffer(model);

				pullToRefreshListView.setVisibility(View.VISIBLE);
				layoutProgressBar.setVisibility(View.GONE);

				// The adapter instance and the listData reference stay the same; only the
				// adapter's contents are cleared, then the fetched offers are added one by one
				// before a single redraw.
				adapter.clear();

				for (Offer offer : model.getData()) {
					adapter.add(offer);
				}
				adapter.notifyDataSetChanged();
				pullToRefreshListView.onRefreshComplete();
			}

			@Override
			public void onError(String CodeError) {
				// The error panel stays tappable to retry, and onRefreshComplete stops the pull
				// indicator just as on the success path.
				noConnectionLayout.setVisibility(View.VISIBLE);
				layoutProgressBar.setVisibility(View.GONE);

				pullToRefreshListView.onRefreshComplete();
				pullToRefreshListView.setVisibility(View.GONE);
			}

		};
		Downloader<Offer> downloader = new Downloader<Offer>(Offer.class, context);
		downloader.setOnDownload(onDownloader);
		downloader.execute(DataApp.OFFER_URL);
	}

}
