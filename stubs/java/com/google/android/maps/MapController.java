// Stand-in for the Google Maps v1 add-on's MapController: keeps the zoom and the centre of its
// MapView; moves happen at once, without animation.
package com.google.android.maps;

public class MapController {

	int zoom;
	GeoPoint center;

	MapController() {
	}

	public int setZoom(int zoomLevel) {
		zoom = zoomLevel;
		return zoom;
	}

	public void animateTo(GeoPoint point) {
		center = point;
	}

	public void setCenter(GeoPoint point) {
		center = point;
	}

}
