/*
 * Shows a fixed list of PageView objects as pager pages. The same instances are added and removed
 * as the pager moves them in and out, so each page keeps its stack of views while off screen.
 */
package com.ems.template.stackview;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

public class ViewPagerAdapter extends PagerAdapter {

	private List<PageView> pages;

	public ViewPagerAdapter(Context context, List<PageView> pages) {
		this.pages = pages;
	}

	@Override
	public int getCount() {
		return pages.size();
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		PageView pageView = pages.get(position);
		container.addView(pageView);
		return pageView;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView((View) object);
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}

}
