/*
 * Pages through full-size Gallery pictures, one new ImageView per page filling the pager, each
 * loaded from its item's url through ImageLoader. A page is identified by its view, so destroyItem
 * only removes that view. setList swaps the list, and the pager rebuilds its pages once it is
 * notified.
 */
package com.ems.autowerks.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.ems.autowerks.model.Gallery;

import java.util.List;

public class GallerySlideAdapter extends PagerAdapter {
	private Context context;
	private List<Gallery> list;

	public GallerySlideAdapter(Context context, List<Gallery> list) {
		this.context = context;
		this.list = list;
	}

	public void setList(List<Gallery> list) {
		this.list = list;
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		ImageView imageView = new ImageView(context);
		ImageLoader.load(imageView, list.get(position).url);
		// The view is added to the container before it is returned, as PagerAdapter requires of
		// instantiateItem.
		container.addView(imageView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
		return imageView;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView((View) object);
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}

	/**
	 * Pages are rebuilt after setList, so a new list never shows the old pictures.
	 */
	@Override
	public int getItemPosition(Object object) {
		return POSITION_NONE;
	}

}
