/*
 * Asks whether to retry a failed download and passes the user's choice back to the caller's
 * callback. The error text comes from that same callback. The constructor reads the message once
 * through getTextErrorMessage. The dialog registers itself as the listener for both buttons, so
 * onClick tells them apart by view id.
 */
package com.ems.autowerks.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import com.ems.autowerks.R;

public class RetryDownloadDialog extends Dialog implements View.OnClickListener {

	public interface OnRetryButtonClick{
		public void onClickButtonOK();

		public void onClickButtonCancel();
		
		public String getTextErrorMessage();
	}

	private OnRetryButtonClick onRetryButtonClick;

	/**
	 * callback must be non-null, because getTextErrorMessage is called on it immediately and
	 * onClick uses it later.
	 */
	public RetryDownloadDialog(Context context,OnRetryButtonClick callback) {
		super(context, R.style.FullHeightDialog);
		setContentView(R.layout.retry_download_dialog);
		this.onRetryButtonClick = callback;
		WindowManager.LayoutParams lp = getWindow().getAttributes();
		lp.width = WindowManager.LayoutParams.MATCH_PARENT;
		Button btnOk = (Button) findViewById(R.id.btnContinue);
		btnOk.setOnClickListener(this);
		Button btnCancel = (Button) findViewById(R.id.btnCancel);
		btnCancel.setOnClickListener(this);
		TextView tvError=(TextView)findViewById(R.id.text_error_message);
		tvError.setText(callback.getTextErrorMessage());
	}

	@Override
	public void onClick(View view) {
		// In both branches the dialog is dismissed first and then the callback runs. Clicks from
		// any other view do nothing.
		if (view.getId() == R.id.btnContinue) {
			dismiss();
			onRetryButtonClick.onClickButtonOK();
		} else if (view.getId() == R.id.btnCancel) {
			dismiss();
			onRetryButtonClick.onClickButtonCancel();
		}
	}

}
