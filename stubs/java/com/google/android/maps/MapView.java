// Stand-in for the Google Maps v1 add-on's MapView: keeps overlays, zoom, centre and traffic,
// draws no tiles; a click taps the item nearest the centre in each ItemizedOverlay.
package com.google.android.maps;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.List;

public class MapView extends FrameLayout {

	private final List<Overlay> overlays = new ArrayList<Overlay>();
	private final MapController controller = new MapController();
	private boolean traffic;
	private boolean builtInZoomControls;

	public MapView(Context context) {
		super(context);
	}

	public MapView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public List<Overlay> getOverlays() {
		return overlays;
	}

	public MapController getController() {
		return controller;
	}

	public int getZoomLevel() {
		return controller.zoom;
	}

	public GeoPoint getMapCenter() {
		return controller.center;
	}

	public void setTraffic(boolean on) {
		traffic = on;
	}

	public boolean isTraffic() {
		return traffic;
	}

	public void setBuiltInZoomControls(boolean on) {
		builtInZoomControls = on;
	}

	@Override
	public boolean performClick() {
		boolean handled = super.performClick();
		for (Overlay overlay : new ArrayList<Overlay>(overlays)) {
			if (overlay instanceof ItemizedOverlay) {
				ItemizedOverlay<?> itemized = (ItemizedOverlay<?>) overlay;
				int index = itemized.indexNearest(controller.center);
				if (index >= 0 && itemized.onTap(index)) {
					handled = true;
				}
			}
		}
		return handled;
	}

}
