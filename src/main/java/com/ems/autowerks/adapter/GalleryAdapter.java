/*
 * Binds Gallery items to rows of the adapter_gallery layout: a thumbnail loaded through
 * ImageLoader and a title that is hidden when empty. The adapter reads its own list field rather
 * than the storage of ArrayAdapter, so setList swaps the shown data, and the list refreshes once
 * the adapter is notified of the change.
 */
package com.ems.autowerks.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.ems.autowerks.R;
import com.ems.autowerks.model.Gallery;

import java.util.List;

public class GalleryAdapter extends ArrayAdapter<Gallery> {
	private Context context;
	private List<Gallery> list;

	public GalleryAdapter(Context context, int textViewResourceId, List<Gallery> objects) {
		super(context, textViewResourceId, objects);
		this.context = context;
		this.list = objects;
	}

	public void setList(List<Gallery> list) {
		this.list = list;
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Gallery getItem(int position) {
		return list.get(position);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Recycled rows are reused; ImageLoader retags the image, so a late download for the old
		// item is dropped.
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.adapter_gallery, parent, false);
		}
		Gallery gallery = list.get(position);
		ImageLoader.load((ImageView) convertView.findViewById(R.id.image), gallery.thumbnail_url);

		TextView title = (TextView) convertView.findViewById(R.id.title);
		String text = gallery.title == null ? "" : gallery.title.toString();
		title.setText(text);
		// A null or empty title collapses the text view, so the row shows only the picture.
		title.setVisibility(text.length() == 0 ? View.GONE : View.VISIBLE);
		return convertView;
	}

}
