/*
 * Supplies SwipeyTabsView with tab buttons inflated from a layout resource, each labelled with the
 * title of the PageView at the same position. The pages list is held by reference, so pages added
 * to it later still get titles.
 */
package com.ems.template.stackview;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import com.astuetz.viewpager.extensions.SwipeyTabButton;
import com.astuetz.viewpager.extensions.TabsAdapter;

import java.util.List;

public class TabAdapter implements TabsAdapter {

	private Context mContext;
	private List<PageView> pages;
	private int tabButtonResId;
	
	public TabAdapter(Context ctx, List<PageView> pages, int tabButtonResId) {
		this.mContext = ctx;
		this.pages = pages;
		this.tabButtonResId = tabButtonResId;
	}

	/**
	 * Decides the TabButtonView for each position
	 */
	@Override
	public View getView(int position) {
		
		LayoutInflater inflator = ((LayoutInflater) this.mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE));
		SwipeyTabButton tab = (SwipeyTabButton) inflator.inflate(tabButtonResId, null);
		// Positions past the end of the list keep the layout's default text instead of failing.
		if(position < pages.size()) {
			tab.setText(pages.get(position).getTitle());
		}
		return tab;
	}

}
