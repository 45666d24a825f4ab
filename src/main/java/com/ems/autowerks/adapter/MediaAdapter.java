/*
 * Binds Media items to rows of the adapter_gallery layout, the same layout as the gallery list: a
 * thumbnail through ImageLoader and a title that is hidden when empty. getCount and getItem read
 * the adapter's own list, so setList replaces what is shown once the adapter is notified.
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
import com.ems.autowerks.model.Media;

import java.util.List;

public class MediaAdapter extends ArrayAdapter<Media> {
	private Context context;
	private List<Media> list;

	public MediaAdapter(Context context, int textViewResourceId, List<Media> objects) {
		super(context, textViewResourceId, objects);
		this.context = context;
		this.list = objects;
	}

	public void setList(List<Media> list) {
		this.list = list;
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Media getItem(int position) {
		return list.get(position);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.adapter_gallery, parent, false);
		}
		Media media = list.get(position);
		// getThumbnailUrl gives an empty string for a missing URL, so ImageLoader only clears the
		// recycled image and downloads nothing.
		ImageLoader.load((ImageView) convertView.findViewById(R.id.image), media.getThumbnailUrl());

		TextView title = (TextView) convertView.findViewById(R.id.title);
		String text = media.getTitle() == null ? "" : media.getTitle().toString();
		title.setText(text);
		// An empty title collapses the text view.
		title.setVisibility(text.length() == 0 ? View.GONE : View.VISIBLE);
		return convertView;
	}

}
