/*
 * Renders Offer rows from the offer_item layout, showing the title as plain text and the
 * description parsed as HTML in OpenSans Regular. The font is loaded once in the constructor. The
 * icon is chosen by the offer's isFocus flag.
 */
package com.ems.autowerks.adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.ems.autowerks.R;
import com.ems.autowerks.model.Offer;

import java.util.List;

public class OfferAdapter extends ArrayAdapter<Offer> {
	private Context context;
	private List<Offer> list;
	private Typeface typeFace;

	public OfferAdapter(Context context, int textViewResourceId, List<Offer> objects) {
		super(context, textViewResourceId, objects);
		typeFace = Typeface.createFromAsset(context.getAssets(), "fonts/OpenSans-Regular.ttf");
		this.context = context;
		this.list = objects;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		// Rows are recycled, so every field below is set on each call. That stops a reused view
		// from keeping another offer's values.
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.offer_item, null);
		}
		Offer offer = list.get(position);
		TextView offerTitle = (TextView) convertView.findViewById(R.id.offer_title);
		offerTitle.setText(offer.getTitle().toString());
		TextView offerDescription = (TextView) convertView.findViewById(R.id.offer_description);
		// Html.fromHtml turns markup in the description into styled text rather than showing the
		// raw tags.
		offerDescription.setText(Html.fromHtml(offer.getDescription().toString()));
		offerDescription.setTypeface(typeFace);

		ImageView imageViewItem = (ImageView) convertView.findViewById(R.id.offer_item_ico);
		// Both branches set the icon, so a recycled row never keeps the previous offer's focus
		// state.
		if (offer.isFocus) {
			imageViewItem.setImageResource(R.drawable.offers_ico_focus);
		} else {
			imageViewItem.setImageResource(R.drawable.offers_ico_normal);
		}

		return convertView;
	}

}
