/*
 * Offers the app's share message over Facebook, Twitter, email and SMS from a full-width dialog.
 * The constructor takes Config from the hosting MainActivity, so the context must be a
 * MainActivity. It registers the dialog as the click listener of the four share images, and
 * onClick sends each id to its own private method. Facebook and Twitter need Config keys and fall
 * back to a reused toast when those are missing. Email and SMS pass the message to other apps
 * through intents and dismiss the dialog whether or not an app was found.
 */
package com.ems.autowerks.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Environment;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.ems.autowerks.DataApp;
import com.ems.autowerks.MainActivity;
import com.ems.autowerks.R;
import com.ems.autowerks.model.Config;
import com.sydabex.facebook.model.ShareText;
import com.sydabex.facebook.share.OnSharedFacebook;
import com.sydabex.facebook.share.ShareFacebook;
import com.sydabex.sharetwitter.GTwitter;
import com.sydabex.sharetwitter.ShareTwitter;

import java.io.File;
import java.util.List;

public class ShareDialog extends Dialog implements View.OnClickListener {
	/**
	 * The context is kept so it can be cast to Activity for the Facebook and Twitter helpers and
	 * used to start intents and read resources.
	 */
	private Context context;

	/**
	 * May be null. Facebook and Twitter then show a toast, and email falls back to a fixed
	 * subject.
	 */
	private Config config;

	public ShareDialog(Context context) {
		super(context, R.style.FullHeightDialog);
		setContentView(R.layout.dialog_share);
		this.context = context;
		WindowManager.LayoutParams wmlp = getWindow().getAttributes();
		Log.i("ShareDialog.ShareDialog()", "----> " + wmlp.height + "   -  "
				+ wmlp.width);
		wmlp.width = WindowManager.LayoutParams.MATCH_PARENT;
		config = ((MainActivity) context).getDataApp().getConfig();
		LinearLayout layoutShare = (LinearLayout) findViewById(R.id.layoutShare);
		// These window coordinates are only logged and are not used anywhere else.
		int[] viewCoords = new int[2];
		layoutShare.getLocationInWindow(viewCoords);
		Log.i("ShareDialog.ShareDialog()", "----> " + viewCoords[0] + "  -  "
				+ viewCoords[1]);
		ImageView btnClose = (ImageView) findViewById(R.id.btnClose);
		btnClose.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				ShareDialog.this.dismiss();
			}
		});
		ImageView buttonShare = (ImageView) findViewById(R.id.share_btn_facebook);
		buttonShare.setOnClickListener(this);
		ImageView buttonTwitterShare = (ImageView) findViewById(R.id.share_btn_twitter);
		buttonTwitterShare.setOnClickListener(this);
		ImageView buttonEmail = (ImageView) findViewById(R.id.share_btn_email);
		buttonEmail.setOnClickListener(this);
		ImageView buttonSMS = (ImageView) findViewById(R.id.share_btn_sms);
		buttonSMS.setOnClickListener(this);
		

	}

	/**
	 * Returns the icon stored under DataApp.APP_FORDER_NAME on external storage, or null when the file is
	 * absent. Callers attach it only when it is non-null.
	 */
	private File getIconApp() {
		// The path is the external storage root, then the app folder name, then the icon file
		// name. For example, a root of /storage/emulated/0 gives
		// /storage/emulated/0/<folder>/<icon>.
		String path = Environment.getExternalStorageDirectory()
				.getAbsolutePath()
				+ "/"
				+ DataApp.APP_FORDER_NAME + "/" + DataApp.APP_ICON;
		File icon = new File(path);
		if (icon.exists()) {
			return icon;
		} else {
			return null;
		}
	}

	@Override
	public void onClick(View view) {
		// Views without a matching id fall to default and do nothing.
		switch (view.getId()) {
		case R.id.share_btn_facebook:
			shareFacebook();
			break;
		case R.id.share_btn_twitter:
			shareTwitter();
			break;
		case R.id.share_btn_email:
			shareEmail();
			break;
		case R.id.share_btn_sms:
			shareSMS();
			break;
		default:
			break;
		}
	}

	private void shareFacebook() {

		
		// Sharing needs a Config and a Facebook id that is not blank after trimming. Otherwise
		// only the toast appears and the dialog stays open.
		if(config!=null&&!config.getFacebookId().trim().equals("")){
			ShareFacebook shareFacebook = new ShareFacebook(
					(Activity) context, config.getFacebookId(),
					new OnSharedFacebook() {
						@Override
						public void onShared(boolean result) {
							if (result) {
								ShareDialog.this.dismiss();
							}

						}
					});
			String mes=context.getResources().getString(R.string.share_message);
			// The share text uses the share message string, the configured Facebook URL and the
			// icon image URL, and leaves the other three fields as empty strings.
			ShareText shareText = new ShareText(mes, "",
					"", config.getFacebookUrl(), "", config.getIconImageUrl());
			shareFacebook.checkLoginBeforePost(shareText);
			// The dialog is dismissed right after the post is handed off, without waiting for
			// onShared. The success callback's dismiss then acts on a dialog that is already
			// closed.
			dismiss();
		}else{
			showToast("Sorry,share facebook function temporary not avaiable !");
		}
		
	}
	/**
	 * One Toast is created lazily and reused, so each call changes the text of the same toast
	 * instead of making a new one.
	 */
	Toast toast;
	private void showToast(String mess) {
		
		if(toast==null){
			toast= Toast.makeText(context, "", Toast.LENGTH_SHORT);
		}
		toast.setText(mess);
		toast.show();
	}

	private void shareTwitter() {
		// Both the Twitter key and the secret must be non-blank after trimming, and the trimmed
		// values are what get passed to ShareTwitter.
		if(config!=null&&!config.getTwitterKey().trim().equals("")&&!config.getTwitterSecret().trim().equals("")){
			GTwitter gtwitter = new GTwitter(context.getResources()
					.getString(R.string.share_message));
			// The icon file is checked once. If it exists, it is attached to the payload and
			// isShareImage is true. Otherwise the status is posted as text only with isShareImage
			// false.
			File icon = getIconApp();
			if (icon != null) {
				gtwitter.file = icon;
			}
			ShareTwitter shareTwitter = new ShareTwitter((Activity) context, config.getTwitterKey().trim(), config.getTwitterSecret().trim(), gtwitter);
			if (icon != null) {
				shareTwitter.isShareImage = true;
				shareTwitter.shareStatusTwitter(gtwitter);
			} else {
				shareTwitter.isShareImage = false;
				shareTwitter.shareStatusTwitter(gtwitter);
			}
			dismiss();
		}else{
			showToast("Sorry,share twitter function temporary not avaiable !");
		}
	}

	private void shareEmail() {
		// The fixed subject is used only when Config is null. Otherwise the configured app name is
		// used as returned.
		String storName = "Autowerks Services";
		if(config!=null){
			storName=config.getAppName();
		}
		String mes=context.getResources().getString(R.string.share_message);
		Intent emailIntent = new Intent(Intent.ACTION_SEND, Uri
				.parse("mailto:"));
		emailIntent.putExtra(Intent.EXTRA_EMAIL, new String[] { "" });
		emailIntent.putExtra(Intent.EXTRA_SUBJECT, storName);
		emailIntent.putExtra(Intent.EXTRA_TEXT, mes);
		// If the icon file exists, it is attached as a file Uri in EXTRA_STREAM.
		if (getIconApp() != null) {
			final Uri imgUri = Uri.fromFile(getIconApp());
			emailIntent.putExtra(Intent.EXTRA_STREAM, imgUri);
		}
		// setType clears the mailto: data given in the constructor, so activities are matched by
		// ACTION_SEND and the image/png type. This holds even when no image was attached.
		emailIntent.setType("image/png");
		PackageManager pm = context.getPackageManager();
		List<ResolveInfo> names = pm.queryIntentActivities(emailIntent, 0);
		ResolveInfo best = null;
		// Prefer the Gmail client when it is installed
		for (ResolveInfo name : names) {
			// best keeps the last match in list order: a package ending in .gm or an activity name
			// containing gmail. With no match, the intent stays implicit and the system chooses
			// the handler.
			String active = name.activityInfo.name;
			if (name.activityInfo.packageName.endsWith(".gm")
					|| active.toLowerCase().contains("gmail")) {
				best = name;
			}
		}
		if (best != null) {
			emailIntent.setClassName(best.activityInfo.packageName,
					best.activityInfo.name);
		}
		// If no activity can handle the intent, a toast is shown, and the dialog is dismissed in
		// both cases.
		try {
			context.startActivity(emailIntent);
		} catch (ActivityNotFoundException anfe) {
			showToast("Application was not installed !");
		}
		dismiss();
	}

	private void shareSMS() {
		String mes=context.getResources().getString(R.string.share_message);
		// An smsto: Uri with no number leaves the recipient empty. The text travels in the
		// sms_body extra.
		Intent smsIntent = new Intent(Intent.ACTION_SENDTO, Uri.parse("smsto:"));
		smsIntent.putExtra("sms_body", mes);
		try {
			context.startActivity(smsIntent);
		} catch (ActivityNotFoundException anfe) {
			showToast("Application was not installed !");
		}
		dismiss();
	}
}
