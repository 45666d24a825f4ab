// Replacement of the view-pager extensions' SwipeyTabsView: a row with one tab per page of the
// ViewPager; a click on a tab selects its page and the tab of the current page is marked selected.
// It leaves the pager's OnPageChangeListener to the activity and follows the current page through
// the pager's view tree instead.
package com.astuetz.viewpager.extensions;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.LinearLayout;

public class SwipeyTabsView extends LinearLayout {

	private TabsAdapter adapter;
	private ViewPager pager;
	private int markedPosition = -1;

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
		ViewTreeObserver observer = pager.getViewTreeObserver();
		observer.addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {

			@Override
			public boolean onPreDraw() {
				markCurrentTab();
				return true;
			}
		});
		observer.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {

			@Override
			public void onGlobalLayout() {
				markCurrentTab();
			}
		});
		initTabs();
	}

	private void initTabs() {
		removeAllViews();
		markedPosition = -1;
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
					markCurrentTab();
				}
			});
			addView(tab, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
		}
		markCurrentTab();
	}

	private void markCurrentTab() {
		int current = pager.getCurrentItem();
		if (current == markedPosition) {
			return;
		}
		for (int i = 0; i < getChildCount(); i++) {
			getChildAt(i).setSelected(i == current);
		}
		markedPosition = current;
	}

}
