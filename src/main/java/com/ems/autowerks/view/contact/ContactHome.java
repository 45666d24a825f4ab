/*
 * Contact-us landing page: it shows the business phone, email and address from the application's
 * Config and routes each button to a follow-up action. The map, form and social web buttons push
 * child stack views, each created on first use and cached in a field so later taps reuse the same
 * instance. The call and email buttons hand off to other apps through intents. Every action first
 * checks that Config exists and that the value it needs is non-blank, and otherwise shows a toast
 * saying the function is unavailable. showNext is overridden to lock the activity's view pager
 * while the map is shown, and ContactMap.showBack unlocks it.
 */
package com.ems.autowerks.view.contact;

import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Typeface;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.ems.autowerks.DataApp;
import com.ems.autowerks.R;
import com.ems.autowerks.http.Downloader;
import com.ems.autowerks.model.Config;
import com.ems.autowerks.model.Media;
import com.ems.template.stackview.AbsStackView;
import com.ems.template.stackview.PageView;
import com.ems.template.stackview.StackView;
import com.sydabex.utility.DialogUtils;

import java.util.ArrayList;
import java.util.List;

public class ContactHome extends StackView implements View.OnClickListener {
	private PageView parent;
	private Context context;
	private Toast toast;
	/**
	 * Held so getMediaData can read and store the cached Media alongside the Config.
	 */
	private DataApp dataApp;
	/**
	 * Read once in the constructor and may be null, which every action and the label setup below
	 * check for.
	 */
	private Config config;
	private ContactMap contactMap;
	private ContactForm contactForm;
	private ContactWebview facebookView;
	private ContactWebview twitterView;

	public ContactHome(Context context, PageView parent) {
		super(context, parent);
		this.context = context;
		this.parent = parent;
		LayoutInflater inflater = LayoutInflater.from(context);
		inflater.inflate(R.layout.contact_home, this);
		// The Config comes from the Application object reached through the parent page's activity,
		// so ContactMap reads the same instance.
		dataApp = ((DataApp) parent.getActvity().getApplication());
		config = dataApp.getConfig();
		toast = Toast.makeText(context, "", Toast.LENGTH_SHORT);
		RelativeLayout btnContactMap = (RelativeLayout) findViewById(R.id.contactMapBtn);
		btnContactMap.setOnClickListener(this);
		RelativeLayout btnContactUs = (RelativeLayout) findViewById(R.id.contactUsNowBtn);
		btnContactUs.setOnClickListener(this);
		RelativeLayout btnFacabook = (RelativeLayout) findViewById(R.id.contactFaceBookBtn);
		btnFacabook.setOnClickListener(this);
		RelativeLayout btnTwitter = (RelativeLayout) findViewById(R.id.contactTwitterBtn);
		btnTwitter.setOnClickListener(this);
		Button btnCallUsNow = (Button) findViewById(R.id.callUsNowBtn);
		btnCallUsNow.setOnClickListener(this);
		Button btnEmailUsNow = (Button) findViewById(R.id.emailUsNowBtn);
		btnEmailUsNow.setOnClickListener(this);

		Typeface typefaceRegular = Typeface.createFromAsset(
				context.getAssets(), "fonts/OpenSans-Regular.ttf");
		Typeface typefaceBold = Typeface.createFromAsset(context.getAssets(),
				"fonts/OpenSans-Bold.ttf");
		TextView tvPhone = (TextView) findViewById(R.id.tvPhone);
		tvPhone.setTypeface(typefaceBold);
		TextView tvEmail = (TextView) findViewById(R.id.tvEmail);
		tvEmail.setTypeface(typefaceRegular);
		TextView tvAddress = (TextView) findViewById(R.id.tvAddress);
		tvAddress.setTypeface(typefaceRegular);
		if (config != null) {
			tvPhone.setText(config.getTelephone().toUpperCase());
			tvEmail.setText(config.getEmail().toUpperCase());
			tvAddress.setText(config.getAddress().toUpperCase());
		} else {
			tvPhone.setText("");
			tvEmail.setText("");
			tvAddress.setText("");
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.contactUsNowBtn:
			/*
			 * Calls a contact Form View after clicking a Contact us now button
			 * if it is null. In reverse case, will call a recycle contact form
			 * before.
			 */
			ContactForm contactForm = (this.contactForm != null) ? this.contactForm
					: new ContactForm(getContext(), parent);
			// Storing the instance means a second tap pushes the same form, with any text still
			// typed into it.
			this.contactForm = contactForm;
			showNext(contactForm);
			break;

		case R.id.contactMapBtn:
			/*
			 * Calls a contact Map View after clicking a Map button if it is
			 * null. In reverse case, will call a recycle contact map before.
			 */
			showMapView();
			break;
		case R.id.contactFaceBookBtn:
			/*
			 * Calls a contact Facebook View after clicking a facebook
			 * button.Avoids creating multi facebook views.
			 */

			doFacebookwebview();
			break;
		case R.id.contactTwitterBtn:
			/*
			 * Calls a contact Twitter View after clicking a twitter
			 * button.Avoids creating multi twitter views.
			 */

			doTwitterwebview();
			break;

		case R.id.callUsNowBtn:
			/*
			 * Processes a call phone function after clicking a call now
			 * button.Sends request(intent) to a native application
			 */

			doCallUsNowButton();
			break;
		case R.id.emailUsNowBtn:
			/*
			 * Processes a send email function after clicking a email now
			 * button.Sends request(intent) to a native application
			 */
			doEmailUsNowButton();

		}
	}

	/**
	 * Calls a contact Map View after clicking a Map button if it is null. In
	 * reverse case, will call a recycle contact map before.
	 */
	public void showMapView() {
		// The coordinates must be non-blank because ContactMap parses them with Float.parseFloat
		// as soon as it is constructed, and an empty string would throw NumberFormatException
		// there.
		if (config == null || config.getLongitude().trim().equals("")
				|| config.getLatitude().trim().equals("")) {
			showToast("Sorry,map function temporary not avaiable !");
		} else {
			ContactMap contactMap = (this.contactMap != null) ? this.contactMap
					: new ContactMap(getContext(), parent);
			this.contactMap = contactMap;
			showNext(contactMap);
		}

	}

	/**
	 * Returns a contact form object
	 * 
	 * @return
	 */
	public ContactForm getContactForm() {
		// Uses the same lazy creation as the contact-us button, so both paths share one
		// ContactForm.
		if (contactForm == null) {
			contactForm = new ContactForm(getContext(), parent);
		}
		return contactForm;
	}

	/**
	 * Shows a brief message as Toast
	 * 
	 * @param message
	 *            message is displayed
	 */
	private void showToast(String message) {
		toast.setText(message);
		toast.show();
	}

	/**
	 * Opens the dialer with the configured telephone number
	 */

	private void doCallUsNowButton() {
		if (config == null || config.getTelephone().trim().equals("")) {
			showToast("Sorry,call function temporary not avaiable !");
		} else {
			try {
				Intent intent = new Intent();
				// ACTION_DIAL opens the dialer with the number filled in; the user still has to
				// place the call.
				intent.setAction(Intent.ACTION_DIAL);
				intent.setData(Uri.parse("tel:" + config.getTelephone()));
				context.startActivity(intent);
			} catch (Exception e) {
				// Any failure to start the dialer, such as no app handling ACTION_DIAL, is
				// reported as a toast instead of propagating.
				showToast("There was an error while processing !");
			}

		}

	}

	/**
	 * Calls an email application addressed to the configured email, with
	 * empty subject and text fields. Prefers a Gmail application if present.
	 */
	private void doEmailUsNowButton() {

		if (config == null || config.getEmail().trim().equals("")) {
			showToast("Can't not use send mail function at this time !");
		} else {
			Intent emailIntent = new Intent(android.content.Intent.ACTION_SEND,
					Uri.parse("mailto:"));
			emailIntent.putExtra(Intent.EXTRA_SUBJECT, "");
			// The recipient goes in EXTRA_EMAIL as a one-element array holding the trimmed
			// address; subject and body are left empty for the user to fill in.
			emailIntent.putExtra(Intent.EXTRA_EMAIL,
					new String[] { config.getEmail().trim() });
			emailIntent.putExtra(Intent.EXTRA_TEXT, "");
			emailIntent.setType("text/html");

			PackageManager pm = context.getPackageManager();
			// Lists every activity that can take this intent, so one can be picked explicitly
			// below.
			List<ResolveInfo> matches = pm.queryIntentActivities(emailIntent, 0);

			ResolveInfo best = null;
			// The last match whose package ends in ".gm" or whose class name contains "gmail"
			// wins, because later matches overwrite best; with no match the intent stays implicit
			// and the system decides.
			for (ResolveInfo info : matches)
				if (info.activityInfo.packageName.endsWith(".gm")
						|| info.activityInfo.name.toLowerCase().contains("gmail"))
					best = info;
			// Setting the class name targets that activity directly, skipping the app chooser.
			if (best != null)
				emailIntent.setClassName(best.activityInfo.packageName,
						best.activityInfo.name);
			try {
				context.startActivity(emailIntent);
			} catch (ActivityNotFoundException ex) {
				// Thrown when nothing can handle the intent, for example when no mail app is
				// installed.
				showToast("Application was not installed !");
			}

		}

	}

	/**
	 * calls a twitter view after clicking twitter button
	 * 
	 */
	private void doTwitterwebview() {
		if (config == null || config.getTwitter().trim().equals("")) {
			showToast("Sorry,twitter function temporary not avaiable !");
		} else {
			// Created once from the trimmed Twitter URL; later taps push the cached view.
			if (twitterView == null) {
				twitterView = new ContactWebview(context, parent, config
						.getTwitter().trim());
			}
			showNext(twitterView);
		}

	}

	/**
	 * Call a Facebook view after clicking facebook button
	 * 
	 */
	private void doFacebookwebview() {
		if (config == null || config.getFacebookUrl().trim().equals("")) {
			showToast("Sorry,facebook function temporary not avaiable !");
		} else {
			if (facebookView == null) {
				// Like the Twitter view, but built from the Facebook URL as stored, without
				// trimming.
				facebookView = new ContactWebview(context, parent, config
						.getFacebookUrl());
			}
			showNext(facebookView);
		}

	}

	/**
	 * Downloads the media info from the server when it is not cached yet, then
	 * opens its url. Shows a progress dialog while waiting.
	 */
	@SuppressWarnings("unused")
	private void getMediaData() {
		// The Media is cached in DataApp, so only the first call downloads; later calls go
		// straight to the else branch.
		Media media = dataApp.getMedia();
		if (media == null) {
			Downloader<Media> downloader = new Downloader<Media>(Media.class,
					context);
			downloader.setOnDownload(new Downloader.OnDownload<Media>() {
				private ProgressDialog progressDialog;

				@Override
				public void preDownload() {
					progressDialog = DialogUtils.showProgress(context,
							"Please wait...");
				}

				@Override
				public void onResult(Media result) {
					if (progressDialog.isShowing()) {
						progressDialog.dismiss();
					}
					ArrayList<Media> list = result.getData();
					// An empty result still stores a blank Media, so the next call uses the cache
					// instead of downloading again.
					if (list.isEmpty()) {
						dataApp.setMedia(new Media());
					} else {
						dataApp.setMedia(list.get(0));
					}

					// Both branches open the URL with ACTION_VIEW, leaving the choice of handling
					// app to the system.
					if (dataApp.getMedia().getUrl().equals("")) {
						showToast("Sorry,media function temporary not avaiable !");
					} else {
						Intent intent = new Intent(Intent.ACTION_VIEW);
						intent.setData(Uri.parse(dataApp.getMedia().getUrl()
								.trim()));
						context.startActivity(intent);
					}

				}

				@Override
				public void onError(String message) {
					if (progressDialog.isShowing()) {
						progressDialog.dismiss();
					}
					showToast(message);
				}
			});
			downloader.execute(DataApp.MEDIA_URL);
		} else {
			if (media.getUrl().equals("")) {
				showToast("Sorry,media function temporary not avaiable !");
			} else {
				try {
					Intent intent = new Intent(Intent.ACTION_VIEW);
					intent.setData(Uri.parse(media.getUrl().trim()));
					context.startActivity(intent);
				} catch (Exception e) {
					showToast("Application isn't installed !");
				}

			}

		}
	}

	/**
	 * Disables view pager swiping while the map view is shown
	 */
	@Override
	public View showNext(AbsStackView view) {
		// Only the cached map instance locks the pager; while contactMap is still null no view
		// matches, and the pager is left as it is.
		if(view.equals(contactMap)) {
			parent.getActvity().getViewPager().setEnabled(false);
		}
		return super.showNext(view);
	}
}
