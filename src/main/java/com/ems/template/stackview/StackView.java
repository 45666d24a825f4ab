/*
 * A stack view tied to the PageView that holds it: showNext pushes another view onto that page,
 * and showBack pops the top view.
 */
package com.ems.template.stackview;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

public class StackView extends AbsStackView {

	private PageView pageView;

	public StackView(Context context, PageView pageView) {
		super(context);
		this.pageView = pageView;
	}

	public void setContentView(int layoutRes) {
		// The layout is inflated straight into this view, so its elements become children here.
		LayoutInflater.from(getContext()).inflate(layoutRes, this);
	}

	/**
	 * Pushes the view on top of the stack of this page.
	 */
	public View showNext(AbsStackView view) {
		return pageView.push(view);
	}

	@Override
	public boolean showBack() {
		return pageView.pop();
	}

}
