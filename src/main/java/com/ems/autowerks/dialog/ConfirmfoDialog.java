/*
 * Shows a success-confirmation dialog that sits near the top of the screen at full width and
 * closes through its close image. The constructor inflates the layout and wires the shared
 * listener. It then edits and writes back the window attributes and applies two bundled fonts from
 * assets to the title and the message text.
 */
package com.ems.autowerks.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Typeface;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.ems.autowerks.R;

public class ConfirmfoDialog extends Dialog {

	/**
	 * Field initializers run before the constructor body, so this listener already exists when the
	 * constructor registers it on the close image.
	 */
	View.OnClickListener listener = new View.OnClickListener() {
		@Override
		public void onClick(View view) {
			ConfirmfoDialog.this.dismiss();
		}
	};
	
    public ConfirmfoDialog(final Context context) {
        super(context, R.style.FullHeightDialog);
        setContentView(R.layout.dialog_comfirm_success);
        ImageView btnClose = (ImageView)findViewById(R.id.btnClose);
        btnClose.setOnClickListener(listener);
        // The attributes are read, changed and written back with setAttributes. With gravity TOP,
        // y is an offset of 100 pixels down from the top edge.
        WindowManager.LayoutParams wmlp = getWindow().getAttributes();
        wmlp.gravity = Gravity.TOP;
        wmlp.y = 100;
        wmlp.width = WindowManager.LayoutParams.MATCH_PARENT;
        getWindow().setAttributes(wmlp);
        TextView textview1 = (TextView)findViewById(R.id.textview1);
        textview1.setTypeface(Typeface.createFromAsset(context.getAssets(),"fonts/OpenSans-ExtraBold.ttf"));
        TextView confirm_message_dialog = (TextView)findViewById(R.id.confirm_message_dialog);
        confirm_message_dialog.setTypeface(Typeface.createFromAsset(context.getAssets(),"fonts/OpenSans-Regular.ttf"));
    }
}
