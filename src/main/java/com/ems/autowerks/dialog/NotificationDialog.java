/*
 * Shows a full-width dialog with the message passed to the constructor and a button that dismisses
 * it.
 */
package com.ems.autowerks.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import com.ems.autowerks.R;

public class NotificationDialog extends Dialog {

	public NotificationDialog(final Context context,String notificationMessage) {
		super(context, R.style.FullHeightDialog);
		setContentView(R.layout.notification_dialog);
		WindowManager.LayoutParams wmlp = getWindow().getAttributes();
		wmlp.width = WindowManager.LayoutParams.MATCH_PARENT;
		getWindow().setAttributes(wmlp);
		
		Button btnClose = (Button) findViewById(R.id.btnClose);
		// clickListener is declared below the constructor, but as a field initializer it is
		// assigned before the constructor body runs, so it is not null here.
		btnClose.setOnClickListener(clickListener);
		
		TextView messgae = (TextView) findViewById(R.id.notification_message);
		messgae.setText(notificationMessage);
		
	}

	View.OnClickListener clickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			NotificationDialog.this.dismiss();
		}
	};
}
