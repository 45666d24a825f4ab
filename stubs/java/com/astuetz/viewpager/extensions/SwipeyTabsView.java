// Replacement of the view-pager extensions' SwipeyTabsView: a row with one tab per page of the
// ViewPager; a click on a tab selects its page and the tab of the current page is marked selected.
// The pager's OnPageChangeListener stays with the activity: the tabs listen on its internal slot.
package com.astuetz.viewpager.extensions;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.support.v4.view.ViewPagerInternals;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

public class SwipeyTabsView extends LinearLayout {

	private TabsAdapter adapter;
	private ViewPager pager;

	public SwipeyTabsView(Context context) {
		super(context);
		setOrientation(HORIZONTAL);
	}

	public SwipeyTabsView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(HORIZONTAL);
	}

	public void setAdapter(TabsAdapter adapter) {
		this.adapter = adapter;
		initTabs();
	}

	public void setViewPager(ViewPager pager) {
		this.pager = pager;
		ViewPagerInternals.setInternalPageChangeListener(pager,
				new ViewPager.SimpleOnPageChangeListener() {

					@Override
					public void onPageSelected(int position) {
						markTab(position);
					}
				});
		initTabs();
	}

	private void initTabs() {
		removeAllViews();
		if (adapter == null || pager == null || pager.getAdapter() == null) {
			return;
		}
		int count = pager.getAdapter().getCount();
		for (int i = 0; i < count; i++) {
			final int position = i;
			View tab = adapter.getView(position);
			tab.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					pager.setCurrentItem(position);
					markTab(pager.getCurrentItem());
				}
			});
			addView(tab, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
		}
		markTab(pager.getCurrentItem());
	}

	private void markTab(int position) {
		for (int i = 0; i < getChildCount(); i++) {
			getChildAt(i).setSelected(i == position);
		}
	}

}
