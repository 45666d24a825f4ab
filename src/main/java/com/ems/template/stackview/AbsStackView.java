/*
 * Base of every view a PageView stacks: a vertical LinearLayout whose subclass decides what going
 * back means.
 */
package com.ems.template.stackview;

import android.content.Context;
import android.widget.LinearLayout;

/**
 * A view shown in the stack of a tab (PageView).
 */
public abstract class AbsStackView extends LinearLayout {

	public AbsStackView(Context context) {
		super(context);
		setOrientation(LinearLayout.VERTICAL);
	}

	/**
	 * Leaves this view and shows the one below it in the stack.
	 * @return Returns true if a view was popped.
	 */
	public abstract boolean showBack();

}
