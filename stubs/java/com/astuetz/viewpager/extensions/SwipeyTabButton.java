// Replacement of the view-pager extensions' SwipeyTabButton: a tab's button.
package com.astuetz.viewpager.extensions;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Button;

public class SwipeyTabButton extends Button {

	public SwipeyTabButton(Context context) {
		super(context);
	}

	public SwipeyTabButton(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

}
