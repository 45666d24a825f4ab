/*
 * Shows a pull-to-refresh list of services cached on the application-wide DataApp. The constructor
 * binds an adapter to the cached service list, first creating and storing an empty model when none
 * exists, and starts no download. download() runs on a pull or on a tap of the no-connection
 * panel. It switches between the progress, list and no-connection panels and, on success, stores
 * the new model on DataApp.
 */
package com.ems.autowerks.view.service;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.ems.autowerks.DataApp;
import com.ems.autowerks.R;
import com.ems.autowerks.adapter.ServiceAdapter;
import com.ems.autowerks.http.Downloader;
import com.ems.autowerks.model.Service;
import com.ems.template.pulltorefresh.PullToRefreshBase;
import com.ems.template.pulltorefresh.PullToRefreshListView;
import com.ems.template.stackview.PageView;
import com.ems.template.stackview.StackView;

import java.util.ArrayList;

public class ServiceHomeView extends StackView implements PullToRefreshBase.OnRefreshListener {

	private Context context;
	private DataApp dataApp;
	private LinearLayout noConnectionLayout;
	private LinearLayout layoutProgressBar;

	private PullToRefreshListView pullToRefreshListView;
	private ListView listView;
	private ArrayList<Service> listData;
	private ServiceAdapter adapter;

	public ServiceHomeView(Context context, PageView pageView) {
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
		noConnectionLayout.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				download();
			}
		});

		// Reusing the cached model shows earlier results when the view is rebuilt, and the empty
		// placeholder keeps later getService() calls non-null.
		Service service = dataApp.getService();
		if (service == null) {
			service = new Service();
			service.setData(new ArrayList<Service>());
			dataApp.setService(service);
		}

		listData = service.getData();
		adapter = new ServiceAdapter(context, R.layout.service_item, listData);
		listView.setAdapter(adapter);
	}

	@Override
	public void onRefresh() {
		download();
	}

	public void download() {
		Downloader.OnDownload<Service> onDownloader = new Downloader.OnDownload<Service>() {

			@Override
			public void preDownload() {
				pullToRefreshListView.setVisibility(View.GONE);
				layoutProgressBar.setVisibility(View.VISIBLE);
				noConnectionLayout.setVisibility(View.GONE);
			}

			@Override
			public void onResult(Service model) {

				dataApp.setService(model);

				pullToRefreshListView.setVisibility(View.VISIBLE);
				layoutProgressBar.setVisibility(View.GONE);
				// Rather than refilling the old adapter, a new one is built on the fetched list
				// and set on the list view, replacing the adapter field as well.
				adapter = new ServiceAdapter(getContext(), R.layout.service_item, model.getData());
				listView.setAdapter(adapter);
				pullToRefreshListView.onRefreshComplete();
			}

			@Override
			public void onError(String CodeError) {
				// Failure shows only the no-connection panel, which retries on tap;
				// onRefreshComplete stops the pull indicator just as on success.
				noConnectionLayout.setVisibility(View.VISIBLE);
				layoutProgressBar.setVisibility(View.GONE);
				pullToRefreshListView.onRefreshComplete();
				pullToRefreshListView.setVisibility(View.GONE);
			}

		};
		// A fresh Downloader is made for each call, typed to Service so that results arrive as a
		// Service model.
		Downloader<Service> downloader = new Downloader<Service>(Service.class, context);
		downloader.setOnDownload(onDownloader);
		downloader.execute(DataApp.SERVICE_URL);
	}

}
