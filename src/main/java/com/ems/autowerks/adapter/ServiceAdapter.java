/*
 * Shows Service rows as an accordion. Each row has a 1-based number and a title, plus the first
 * product's title, and that product's description is loaded into a WebView inside an expandable
 * panel. Expansion state lives on the Service objects through setExpand, so it survives view
 * recycling. Tapping a row's header collapses every other row, toggles the tapped one, and calls
 * notifyDataSetChanged so all visible rows redraw from that state.
 */
package com.ems.autowerks.adapter;

import android.content.Context;
import android.content.res.AssetManager;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ems.autowerks.R;
import com.ems.autowerks.model.Product;
import com.ems.autowerks.model.Service;

import java.util.ArrayList;
import java.util.List;

public class ServiceAdapter extends ArrayAdapter<Service> {
	private Context context;
	private List<Service> list;
	private Typeface typeFaceBold;
	private Typeface typeFaceExtraBold;
	private Typeface typeFaceNolmal;

	/**
	 * The three typefaces are created once per adapter instead of on every getView call.
	 */
	public ServiceAdapter(Context context, int textViewResourceId, List<Service> objects) {
		super(context, textViewResourceId, objects);
		this.context = context;
		this.list = objects;
		AssetManager assets = context.getAssets();
		typeFaceBold = Typeface.createFromAsset(assets, "fonts/OpenSans-Bold.ttf");

		typeFaceExtraBold = Typeface.createFromAsset(assets, "fonts/OpenSans-ExtraBold.ttf");

		typeFaceNolmal = Typeface.createFromAsset(assets, "fonts/OpenSans-Regular.ttf");
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.service_item, null);
		}

		final Service service = list.get(position);
		TextView textViewNumber = (TextView) convertView.findViewById(R.id.textView_service_number);
		// The displayed number is position plus one, so position 0 shows "1".
		textViewNumber.setText((position + 1) + "");

		textViewNumber.setTypeface(typeFaceBold);
		TextView textViewTitleParent = (TextView) convertView.findViewById(R.id.textView_services_title_parent);
		textViewTitleParent.setTypeface(typeFaceBold);
		textViewTitleParent.setText(service.getTitle().toString());

		TextView textViewTitleChild = (TextView) convertView.findViewById(R.id.textView_service_title_child);

		WebView webViewContent = (WebView) convertView.findViewById(R.id.webView_service_content);

		RelativeLayout relativeLayoutTitle = (RelativeLayout) convertView.findViewById(R.id.service_layout_title);

		final RelativeLayout relativeLayoutWebView =
				(RelativeLayout) convertView.findViewById(R.id.service_layout_expand);

		// Only the first product is used. Any further products in the list are not shown.
		ArrayList<Product> products = service.getProducts();
		String contentHTML = "";
		if (products != null && !products.isEmpty()) {
			Product product = products.get(0);
			textViewTitleChild.setTypeface(typeFaceExtraBold);
			textViewTitleChild.setText(product.getTitle().toString());

			// Declares a font face from the app's assets so the WebView text uses the same
			// OpenSans Regular as the TextViews, at small size.
			String css =
					"<html><head><style type='text/css'>@font-face {font-family: 'myface';src: url('file:///android_asset/fonts/OpenSans-Regular.ttf');  }body { font-family: 'myface'; font-size:small;}</style></head>";
			// The description is trimmed, so an empty or whitespace-only description gives an
			// empty string.
			String content = product.getDescription().toString().trim().length() != 0 ? (product.getDescription().toString().trim()) : 
				"";
			contentHTML = "<body>" + css + content + "</body></html>";
			webViewContent.loadDataWithBaseURL(null, contentHTML, "text/html", "utf-8", "about:blank");

			// contentHTML always contains the wrapper markup and is never empty here, so the
			// panel's visibility follows isExpand.
			if (service.isExpand() && !contentHTML.equals("")) {
				relativeLayoutWebView.setVisibility(View.VISIBLE);
			} else {
				relativeLayoutWebView.setVisibility(View.GONE);
			}
		} else {
			// With no products, the panel is hidden and the child title is cleared. This keeps a
			// recycled row from showing another service's product.
			relativeLayoutWebView.setVisibility(View.GONE);
			textViewTitleChild.setText("");
		}

		final ImageView imgArrow = (ImageView) convertView.findViewById(R.id.img_service_arrow);
		imgArrow.setImageResource(service.isExpand() ? R.drawable.services_arrow_down : R.drawable.services_arrow);
		// A new listener is attached on each bind. It captures this call's position, service and
		// views.
		relativeLayoutTitle.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// Only one service stays expanded at a time
				for (int i = 0; i < list.size(); i++) {
					if (i != position) {
						list.get(i).setExpand(false);
					}
				}

				// This flip happens after the others are collapsed. For example, with row 2 open,
				// tapping row 0 sets row 2 to false and flips row 0 to true, while tapping the
				// open row 0 again leaves no row expanded.
				service.setExpand(!service.isExpand());
				relativeLayoutWebView.setVisibility(service.isExpand() ? View.VISIBLE : View.GONE);
				imgArrow.setImageResource(service.isExpand() ? R.drawable.services_arrow_down
						: R.drawable.services_arrow);
				// Redrawing is needed so that other visible rows update their arrows and panels
				// after being collapsed above.
				notifyDataSetChanged();
			}
		});

		return convertView;
	}

}
