package com.ems.template.pulltorefresh;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.GridView;

public class PullToRefreshGridView extends PullToRefreshBase<GridView> {

	public PullToRefreshGridView(Context context) {
		super(context);
	}

	public PullToRefreshGridView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected GridView createAdapterView(Context context, AttributeSet attrs) {
		return new GridView(context, attrs);
	}

	@Override
	protected boolean isReadyForPull() {
		GridView gridView = getAdapterView();
		View first = gridView.getChildAt(0);
		return first == null
				|| (gridView.getFirstVisiblePosition() == 0 && first.getTop() >= gridView.getPaddingTop());
	}

}
