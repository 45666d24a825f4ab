// Stand-in for the Google Maps v1 add-on's ItemizedOverlay: holds the items read by populate() and
// the marker; a tap on the MapView reaches onTap with the index of the item nearest its centre.
package com.google.android.maps;

import android.graphics.drawable.Drawable;

import java.util.ArrayList;
import java.util.List;

public abstract class ItemizedOverlay<Item extends OverlayItem> extends Overlay {

	private final Drawable defaultMarker;
	private final List<Item> items = new ArrayList<Item>();

	public ItemizedOverlay(Drawable defaultMarker) {
		this.defaultMarker = defaultMarker;
	}

	protected static Drawable boundCenterBottom(Drawable balloon) {
		int width = balloon.getIntrinsicWidth();
		int height = balloon.getIntrinsicHeight();
		balloon.setBounds(-width / 2, -height, width - width / 2, 0);
		return balloon;
	}

	protected final void populate() {
		items.clear();
		for (int i = 0; i < size(); i++) {
			items.add(createItem(i));
		}
	}

	protected abstract Item createItem(int i);

	public abstract int size();

	protected boolean onTap(int index) {
		return false;
	}

	int indexNearest(GeoPoint center) {
		int nearest = -1;
		long best = Long.MAX_VALUE;
		for (int i = 0; i < items.size(); i++) {
			GeoPoint point = items.get(i).getPoint();
			long dLat = center == null ? 0 : point.getLatitudeE6() - center.getLatitudeE6();
			long dLon = center == null ? 0 : point.getLongitudeE6() - center.getLongitudeE6();
			long distance = dLat * dLat + dLon * dLon;
			if (distance < best) {
				best = distance;
				nearest = i;
			}
		}
		return nearest;
	}

}
