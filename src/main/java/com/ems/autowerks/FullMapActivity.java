/*
 * Shows the garage location from the stored Config on a full-screen map and lets the user request
 * directions to it from their current position. onCreate reads the Config from DataApp, wires both
 * buttons to onClick and calls initMapView. initMapView parses the config's latitude and longitude
 * into the GeoPoint that doDirection later reuses as the destination. The Config must already be
 * loaded before this screen opens. A single Toast is shared, so each new message replaces the one
 * on screen.
 */
package com.ems.autowerks;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.location.Location;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.Toast;

import com.ems.autowerks.model.Config;
import com.ems.autowerks.view.contact.CustomMapOverlay;
import com.google.android.maps.GeoPoint;
import com.google.android.maps.MapActivity;
import com.google.android.maps.MapController;
import com.google.android.maps.MapView;
import com.google.android.maps.Overlay;
import com.google.android.maps.OverlayItem;

import java.util.List;

public class FullMapActivity extends MapActivity implements View.OnClickListener {
    private Config config;
    private GeoPoint geoPoint;
    private List<Overlay> list;
    private MapView mapView;
    private Toast toast;

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTheme(android.R.style.Widget_AbsListView);
        setContentView(R.layout.map_view_full);
        this.config = ((DataApp) getApplication()).getConfig();
        this.toast = Toast.makeText(this, "", Toast.LENGTH_SHORT);
        this.mapView = (MapView) findViewById(R.id.mapview1);
        ((Button) findViewById(R.id.btnGetdirection)).setOnClickListener(this);
        ((ImageView) findViewById(R.id.btnClose)).setOnClickListener(this);
        initMapView();
    }

    public void initMapView() {
        this.list = this.mapView.getOverlays();
        // Coordinates arrive as strings and are trimmed first, since Float.parseFloat rejects
        // other surrounding text.
        float lat = Float.parseFloat(this.config.getLatitude().trim());
        float lon = Float.parseFloat(this.config.getLongitude().trim());
        CustomMapOverlay customMapOverlay = new CustomMapOverlay(getResources().getDrawable(R.drawable.map_ico), this);
        // GeoPoint takes microdegrees, so degrees are scaled by 1E06 and truncated: 10.5 becomes
        // 10500000.
        this.geoPoint = new GeoPoint((int) (lat * 1E06), (int) (lon * 1E06));
        customMapOverlay.addOverlay(new OverlayItem(this.geoPoint, "Garage Service", this.config.getAddress().trim()));
        // Adding to the list returned by getOverlays() is what puts the marker on the map.
        this.list.add(customMapOverlay);
        MapController controller = this.mapView.getController();
        controller.setZoom(17);
        controller.animateTo(this.geoPoint);
        controller.setCenter(this.geoPoint);
        this.mapView.setTraffic(true);
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.btnGetdirection) {
            doDirection();
        } else if (view.getId() == R.id.btnClose) {
            finish();
        }
    }

    private void doDirection() {
        Location location = null;
        try {
            location = Utils.getLocation(this);
            // A null location is taken to mean location services are off, so the user is told and
            // no intent is sent.
            if (location == null) {
                showToast("GPS isn't opened.Turn on it,please !");
                return;
            }
        } catch (Exception e) {
            showToast("There was an error while getting current location !");
            return;
        }
        double srcLatitude = location.getLatitude();
        double srcLongitude = location.getLongitude();
        // Converts the stored microdegrees back to degrees for the directions URL, e.g. 10500000
        // becomes 10.5.
        float desLatitude = (float) (this.geoPoint.getLatitudeE6() / 1E06);
        float desLongitude = (float) (this.geoPoint.getLongitudeE6() / 1E06);
        // saddr is the device's position and daddr the garage; %s prints each number in its
        // default toString form.
        String uriStr = String.format("http://maps.google.com/maps?saddr=%s,%s&daddr=%s,%s", srcLatitude, srcLongitude, desLatitude, desLongitude);
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(uriStr));
        PackageManager packageManager = getPackageManager();
        List<ResolveInfo> matches = packageManager.queryIntentActivities(intent, 0);
        ResolveInfo best = null;
        // Prefer the last activity that looks like a maps application
        for (ResolveInfo resolveInfo : matches) {
            if (resolveInfo.activityInfo.packageName.endsWith(".maps") || resolveInfo.activityInfo.name.toLowerCase().contains("map")) {
                best = resolveInfo;
            }
        }
        // With no match the intent stays implicit and the system picks any handler, such as a
        // browser.
        if (best != null) {
            intent.setClassName(best.activityInfo.packageName, best.activityInfo.name);
        }
        try {
            startActivity(intent);
        } catch (ActivityNotFoundException e) {
            showToast("Application isn't installed.");
        }
    }

    private void showToast(String messages) {
        this.toast.setText(messages);
        this.toast.show();
    }

    @Override
    protected boolean isRouteDisplayed() {
        // Returns false because no route is drawn on this map.
        return false;
    }
}
