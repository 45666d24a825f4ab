/*
 * Map overlay holding a list of OverlayItems drawn with one marker; tapping an item pops up a
 * dialog with its title and snippet.
 */
package com.ems.autowerks.view.contact;

import android.app.AlertDialog;
import android.content.Context;
import android.graphics.drawable.Drawable;

import com.google.android.maps.ItemizedOverlay;
import com.google.android.maps.OverlayItem;

import java.util.ArrayList;

public class CustomMapOverlay extends ItemizedOverlay<OverlayItem> {
	private ArrayList<OverlayItem> list = new ArrayList<OverlayItem>();
	private Context context;

	public CustomMapOverlay(Drawable marker, Context context) {
		// boundCenterBottom sets the marker's bounds so that its bottom centre sits on the item's
		// point.
		super(boundCenterBottom(marker));
		this.context = context;
	}

	/**
	 * Adds an item to overlay,then populate it
	 * 
	 * @param item
	 */
	public void addOverlay(OverlayItem item) {
		list.add(item);
		// populate must follow each change to the list, because it makes ItemizedOverlay re-read
		// size and createItem.
		populate();
	}

	@Override
	protected OverlayItem createItem(int i) {
		return list.get(i);
	}

	@Override
	public int size() {
		return list.size();
	}

	@Override
	protected boolean onTap(int index) {
		OverlayItem overlayItem = list.get(index);
		// The pop-up shows the item's title and its snippet (the address)
		AlertDialog.Builder dialog = new AlertDialog.Builder(context);
		dialog.setTitle(overlayItem.getTitle()).setMessage(overlayItem.getSnippet()).show();

		// Returning true marks the tap as handled.
		return true;
	}

}
