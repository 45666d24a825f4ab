/*
 * Creates, shows and returns a progress dialog so that the caller can dismiss it later.
 */
package com.sydabex.utility;

import android.app.ProgressDialog;
import android.content.Context;

public class DialogUtils {

	public static ProgressDialog showProgress(Context context, String message) {
		ProgressDialog dialog = new ProgressDialog(context);
		dialog.setMessage(message);
		dialog.show();
		return dialog;
	}
}
