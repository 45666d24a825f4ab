/*
 * The constructor adds the main view, so the stack is never empty. push and pop are
 * package-private and are reached through StackView. The back key asks the shown view to go back,
 * which for a StackView pops this page.
 */
package com.ems.template.stackview;

import android.view.KeyEvent;
import android.view.View;
import android.widget.ViewAnimator;

import com.ems.template.viewpager.activity.BaseViewActivity;

/**
 * A page of the ViewPager holding a stack of views; the main view is at the bottom.
 */
public abstract class PageView extends ViewAnimator {

	private BaseViewActivity activity;

	public PageView(BaseViewActivity activity) {
		super(activity);
		this.activity = activity;
		addView(onCreateMainView());
	}

	public abstract AbsStackView onCreateMainView();

	public abstract String getTitle();

	public BaseViewActivity getActvity() {
		return activity;
	}

	View push(AbsStackView view) {
		addView(view);
		// The new view is shown at once as the top of the stack.
		setDisplayedChild(getChildCount() - 1);
		return view;
	}

	boolean pop() {
		int count = getChildCount();
		if (count <= 1) {
			return false;
		}
		View top = getChildAt(count - 1);
		// The view below is shown before the top is removed, so the displayed index stays valid.
		// Example: with 3 views, index 1 is shown and then index 2 is removed.
		setDisplayedChild(count - 2);
		removeView(top);
		return true;
	}

	/**
	 * Asks the current view to go back.
	 * @return Returns false on the main view.
	 */
	public boolean showBack() {
		// With only the main view left this returns false, so the back key is left to the next
		// handler.
		if (getChildCount() <= 1) {
			return false;
		}
		return ((AbsStackView) getCurrentView()).showBack();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			return showBack();
		}
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * Called when this page becomes the selected page of the ViewPager.
	 */
	public void onPageSelected() {

	}

}
