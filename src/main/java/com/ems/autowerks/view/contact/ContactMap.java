/*
 * Shows the business location as a single marker on a zoomed map and offers two actions: opening a
 * full-screen map activity, or handing directions off to a map app. The constructor inflates the
 * layout and calls initMapView, which needs a Config with parseable latitude and longitude.
 * doDirection combines the device location from Utils.getLocation with the marker's stored
 * GeoPoint into a directions URL. showBack re-enables the activity's view pager, which ContactHome
 * disabled when it pushed this view.
 */
package com.ems.autowerks.view.contact;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.location.Location;
import android.net.Uri;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.ems.autowerks.DataApp;
import com.ems.autowerks.FullMapActivity;
import com.ems.autowerks.R;
import com.ems.autowerks.Utils;
import com.ems.autowerks.model.Config;
import com.ems.template.stackview.PageView;
import com.ems.template.stackview.StackView;
import com.google.android.maps.GeoPoint;
import com.google.android.maps.MapController;
import com.google.android.maps.MapView;
import com.google.android.maps.Overlay;
import com.google.android.maps.OverlayItem;

import java.util.List;

public class ContactMap extends StackView implements View.OnClickListener {

	private PageView parent;
	private Context context;
	private DataApp dataApp;
	private MapView mapView;
	/**
	 * Kept after initMapView so doDirection can reuse the marker position as the destination.
	 */
	private GeoPoint geoPoint;
	private Config config;
	private Toast toast;
	private List<Overlay> list;

	public ContactMap(Context context, PageView parent) {
		super(context, parent);
		this.context = context;
		this.parent = parent;
		dataApp = ((DataApp) parent.getActvity().getApplication());
		config = dataApp.getConfig();
		toast = Toast.makeText(context, "", Toast.LENGTH_SHORT);
		LayoutInflater inflater = LayoutInflater.from(context);
		inflater.inflate(R.layout.contact_map, this);
		mapView = (MapView) findViewById(R.id.mapview1);
		LinearLayout btnDirection = (LinearLayout) findViewById(R.id.btnGetdirection);
		btnDirection.setOnClickListener(this);
		LinearLayout btnFullMap = (LinearLayout) findViewById(R.id.btnFullmap);
		btnFullMap.setOnClickListener(this);
		initMapView();
	}

	/**
	 * Initiates a map view => location
	 */
	public void initMapView() {
		mapView.setBuiltInZoomControls(true);
		list = mapView.getOverlays();
		// Throws NumberFormatException for empty or non-numeric text; ContactHome.showMapView
		// rules out blank values before constructing this view.
		float latitude = Float.parseFloat(config.getLatitude().trim());
		float longitude = Float.parseFloat(config.getLongitude().trim());
		CustomMapOverlay mapOverlay = new CustomMapOverlay(getResources()
				.getDrawable(R.drawable.map_ico), context);
		// GeoPoint takes integer microdegrees, so a latitude of 10.5 becomes 10500000.
		geoPoint = new GeoPoint((int) (latitude * 1E6), (int) (longitude * 1E6));
		OverlayItem overlay = new OverlayItem(geoPoint, "Car Care Center",
				config.getAddress().trim());
		mapOverlay.addOverlay(overlay);
		list.add(mapOverlay);
		MapController mapController = mapView.getController();
		// Sets the zoom on a map
		mapController.setZoom(17);
		mapController.animateTo(geoPoint);
		mapController.setCenter(geoPoint);
	}

	/**
	 * Handles the full map and get direction buttons.
	 */
	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.btnFullmap) {
			doViewFullMap();
		} else if (v.getId() == R.id.btnGetdirection) {
			doDirection();
		}

	}

	/**
	 * Sends request to a system to find the best path. In our case,we will set
	 * location from user to destination. A map application is preferred to
	 * handle the request when one is installed.
	 */
	private void doDirection() {
		// A null location and any exception from the lookup both end the action with a toast
		// before a URL is built.
		Location location;
		try {
			location = Utils.getLocation(context);
			if (location == null) {
				showToast("GPS isn't opened.Turn on it,please !");
				return;
			}
		} catch (Exception e) {
			showToast("There was an error while getting current location !");
			return;
		}
		// Converts the stored microdegrees back to degrees, for example 10500000 / 1E6 = 10.5.
		float latitude = (float) (geoPoint.getLatitudeE6() / 1E6);
		float longitude = (float) (geoPoint.getLongitudeE6() / 1E6);

		String mapFormat = "http://maps.google.com/maps?saddr=%s,%s&daddr=%s,%s";
		// saddr is the device's position and daddr is the marker, giving for example
		// "saddr=10.1,106.2&daddr=10.5,106.7".
		String query = String.format(mapFormat, location.getLatitude(),
				location.getLongitude(), latitude, longitude);

		Log.i("ContactMap.doDirection()", "dev.user---->" + " " + query);
		Intent intent = new Intent(android.content.Intent.ACTION_VIEW,
				Uri.parse(query));
		// Get a list of activities with action ACTION_VIEW
		PackageManager pm = getContext().getPackageManager();
		List<ResolveInfo> matches = pm.queryIntentActivities(intent, 0);

		ResolveInfo best = null;
		// As in ContactHome's email picker, the last activity whose package ends in ".maps" or
		// whose class name contains "map" is targeted directly; with none, the intent stays
		// implicit.
		for (ResolveInfo info : matches)
			if (info.activityInfo.packageName.endsWith(".maps")
					|| info.activityInfo.name.toLowerCase().contains("map"))
				best = info;
		if (best != null)
			intent.setClassName(best.activityInfo.packageName,
					best.activityInfo.name);
		try {
			context.startActivity(intent);
		} catch (ActivityNotFoundException e) {
			// Reached when no activity at all can handle the view intent.
			showToast("Application isn't installed.");
		}

	}

	/**
	 * Start new activity and show a google map in full scale
	 */
	private void doViewFullMap() {
		// No extras are put on the intent.
		Intent intent = new Intent(this.getContext(), FullMapActivity.class);
		context.startActivity(intent);

	}

	/**
	 * Shows a brief message as toast
	 * 
	 * @param message
	 *            to be displayed
	 */
	private void showToast(String message) {
		toast.setText(message);
		toast.show();

	}

	/**
	 * Reset viewpager enable => true after back menu appointment
	 */
	@Override
	public boolean showBack() {
		// Undoes the pager lock set by ContactHome.showNext before the usual back handling runs.
		parent.getActvity().getViewPager().setEnabled(true);
		return super.showBack();
	}

}
