/*
 * Dashboard screen of tile buttons that drive the host activity's ViewPager. Most tiles switch the
 * pager to a fixed page index from MainActivity. The share tile opens one reused ShareDialog, and
 * the media tile runs getMediaData. Media data is cached in the application-wide DataApp: when it
 * is absent it is downloaded and stored there, so later clicks reuse it. With data in hand, an
 * empty list shows a toast, a single item opens its URL in an external viewer, and several items
 * switch to the media page.
 */
package com.ems.autowerks.view.dashboard;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.util.Log;
import android.view.View;
import android.widget.RelativeLayout;

import com.ems.autowerks.DataApp;
import com.ems.autowerks.MainActivity;
import com.ems.autowerks.R;
import com.ems.autowerks.dialog.ShareDialog;
import com.ems.autowerks.http.Downloader;
import com.ems.autowerks.model.Media;
import com.ems.template.stackview.PageView;
import com.ems.template.stackview.StackView;
import com.sydabex.log.Toast;
import com.sydabex.utility.DialogUtils;

import java.util.ArrayList;

public class DashboardView extends StackView implements View.OnClickListener{
	/**
	 * Holds the cached Media that getMediaData reads and writes.
	 */
	private DataApp dataApp;
	private ShareDialog shareDialog;
	private Context context;
	private PageView parent;
	public DashboardView(Context context, PageView parent) {
		super(context, parent);
		this.context = context;
		this.parent = parent;
		dataApp = ((DataApp)parent.getActvity().getApplication());
		setContentView(R.layout.dashboard);
		initView();
	}

	/**
	 * Every tile id must exist in R.layout.dashboard, which setContentView loads first; a missing
	 * id makes findViewById return null and the setOnClickListener call throw.
	 */
	private void initView() {
		RelativeLayout btnOffer = (RelativeLayout) findViewById(R.id.btnOffer);
		btnOffer.setOnClickListener(this);
		
		RelativeLayout btnService = (RelativeLayout) findViewById(R.id.btnService);
		btnService.setOnClickListener(this);
		
		RelativeLayout btnBooking = (RelativeLayout) findViewById(R.id.btnBooking);
		btnBooking.setOnClickListener(this);
		
		RelativeLayout btnContactUs = (RelativeLayout) findViewById(R.id.btnContactUs);
		btnContactUs.setOnClickListener(this);
		
		RelativeLayout btnShare = (RelativeLayout) findViewById(R.id.btnShare);
		btnShare.setOnClickListener(this);
		
		RelativeLayout btnMedia = (RelativeLayout) findViewById(R.id.btnMedia);
		btnMedia.setOnClickListener(this);
		
		RelativeLayout btnGallery = (RelativeLayout) findViewById(R.id.btnGallery);
		btnGallery.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btnOffer:
			parent.getActvity().getViewPager().setCurrentItem(MainActivity.OFFER_POSTION);
			break;
			
		case R.id.btnService:
			parent.getActvity().getViewPager().setCurrentItem(MainActivity.SERVICE_POSTION);
			break;
			
		case R.id.btnBooking:
			parent.getActvity().getViewPager().setCurrentItem(MainActivity.BOOKING_POSTION);
			break;
			
		case R.id.btnContactUs:
			parent.getActvity().getViewPager().setCurrentItem(MainActivity.CONTACT_POSTION);
			break;
			
		case R.id.btnShare:
			// Created on the first share click and reused afterwards, so repeated clicks show the
			// same dialog instance.
			if(shareDialog == null) {
				shareDialog = new ShareDialog(getContext());
				shareDialog.setCanceledOnTouchOutside(true);
			}
			shareDialog.show();
			break;
			
		case R.id.btnMedia:
			getMediaData();
			break;
		case R.id.btnGallery:
			parent.getActvity().getViewPager().setCurrentItem(MainActivity.GALLERY_POSTION);
			break;
		}
	}
	
	
	/**
	 * Decides what the media tile does. Only a null Media or a null data list starts a download;
	 * an empty cached list goes straight to the toast without fetching again.
	 */
	private void getMediaData() {
		Media media = dataApp.getMedia();
		if (media == null || media.getData() == null) {
			Downloader<Media> mediaDownloader = new Downloader<>(Media.class, context);
			Downloader.OnDownload<Media> onDownload = new Downloader.OnDownload<Media>() {
				private ProgressDialog progressDialog;

				@Override
				public void preDownload() {
					// onResult and onError dismiss this dialog, so they rely on preDownload having
					// run first to assign it.
					progressDialog = DialogUtils.showProgress(context, "Please wait...");
				}

				@Override
				public void onResult(Media model) {
					if (progressDialog.isShowing()) {
						progressDialog.dismiss();
					}
					ArrayList<Media> list = model.getData();
					// Stored before branching, so the next click takes the cached path instead of
					// downloading again.
					dataApp.setMedia(model);
					// Example: three items switch to the media page; one item whose URL equals ""
					// gives the toast; one item with a non-empty URL opens it through ACTION_VIEW.
					if (list.size() > 1) {
						parent.getActvity().getViewPager().setCurrentItem(MainActivity.MEDIA_POSTION);
					}
					else if (list.isEmpty() || list.get(0).getUrl().equals("")) {
						Toast.makeToast(context, "Sorry,media function temporary not avaiable !");
					} 
					else {
						Intent i = new Intent(Intent.ACTION_VIEW);
						i.setData(Uri.parse(list.get(0).getUrl().trim()));
						context.startActivity(i);
					}
				}

				@Override
				public void onError(String message) {
					if (progressDialog.isShowing()) {
						progressDialog.dismiss();
					}
					Toast.makeToast(context, message);
				}
			};
			mediaDownloader.setOnDownload(onDownload);
			mediaDownloader.execute(DataApp.MEDIA_URL);
			
		}else if(media.getData().isEmpty()){
			Toast.makeToast(context, "Sorry,media function temporary not avaiable !");
		}
		else if (media.getData().size()==1){
			// Any exception here, such as no activity able to handle ACTION_VIEW for the URL, is
			// caught and reported by a toast.
			try {
				Intent i = new Intent(Intent.ACTION_VIEW);
				i.setData(Uri.parse(media.getData().get(0).getUrl().trim()));
				Log.i("DashboardView.getMediaData()", "----> "+media.getUrl());
				context.startActivity(i);
			}
			catch (Exception e) {
				Toast.makeToast(context, "There was an error occurred while loading media.");
				Log.i("DashboardView.getMediaData()", "----> "+e);
			}
		}
		else{
			parent.getActvity().getViewPager().setCurrentItem(MainActivity.MEDIA_POSTION);
		}
	}

}
