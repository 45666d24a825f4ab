/*
 * Builds the app's main screen, a swipeable pager of seven section pages with an action bar, and
 * registers the device for GCM push messages. onRegisterPages fixes each page's position, and the
 * *_POSTION constants index getPages() and the pager only while that order holds. Incoming push
 * messages are shown in a NotificationDialog. When the service, offer or booking page becomes
 * current and its data in DataApp is still null, that page's top view is told to download. Swiping
 * is turned off while the contact map is showing and turned back on at the next page selection.
 */
package com.ems.autowerks;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;

import com.actionbarsherlock.app.ActionBar;
import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuItem;
import com.actionbarsherlock.view.SubMenu;
import com.astuetz.viewpager.extensions.SwipeyTabsView;
import com.astuetz.viewpager.extensions.TabsAdapter;
import com.ems.autowerks.dialog.NotificationDialog;
import com.ems.autowerks.view.booking.BookingParent;
import com.ems.autowerks.view.booking.BookingView;
import com.ems.autowerks.view.contact.ContactHome;
import com.ems.autowerks.view.contact.ContactMap;
import com.ems.autowerks.view.contact.ContactParentView;
import com.ems.autowerks.view.dashboard.DashboardParentView;
import com.ems.autowerks.view.gallery.GalleryParentView;
import com.ems.autowerks.view.media.MediaParentView;
import com.ems.autowerks.view.offer.OfferHomeView;
import com.ems.autowerks.view.offer.OfferParentView;
import com.ems.autowerks.view.service.ServiceHomeView;
import com.ems.autowerks.view.service.ServiceParentView;
import com.ems.template.configuration.application.GcmConfiguration;
import com.ems.template.stackview.AbsStackView;
import com.ems.template.stackview.PageView;
import com.ems.template.stackview.TabAdapter;
import com.ems.template.viewpager.activity.BaseViewActivity;
import com.google.android.gcm.GCMRegistrar;

import java.io.File;

@SuppressLint("NewApi")
public class MainActivity extends BaseViewActivity {
	/**
	 * These are indices into getPages() and the view pager. They match only the registration order
	 * in onRegisterPages, so reordering pages there requires changing these values.
	 */
	public static final int DOASHBOARD_POSTION = 0;
	public static final int SERVICE_POSTION = 1;
	public static final int OFFER_POSTION = 2;
	public static final int BOOKING_POSTION = 3;
	public static final int MEDIA_POSTION = 4;
	public static final int GALLERY_POSTION = 5;
	public static final int CONTACT_POSTION = 6;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Creates the DataApp.APP_FORDER_NAME folder at the root of external storage. mkdir makes only this
		// one level and its result is ignored.
		File file = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/"
				+ DataApp.APP_FORDER_NAME);
		if (!file.exists()) {
			file.mkdir();
		}
		SwipeyTabsView tabTilte = (SwipeyTabsView) findViewById(R.id.swipeytabs_title);
		tabTilte.setBackgroundResource(R.drawable.tab_bar);
		ActionBar actionBar = getSupportActionBar();
		actionBar.setDisplayUseLogoEnabled(true);
		actionBar.setDisplayShowTitleEnabled(false);
		actionBar.setDisplayShowCustomEnabled(true);
		actionBar.setLogo(R.drawable.navigation_logo);

		actionBar.setBackgroundDrawable(this.getResources().getDrawable(R.drawable.navigation_bar));

		// Both checks run before register.
		GCMRegistrar.checkDevice(this);
		GCMRegistrar.checkManifest(this);
		GCMRegistrar.register(this, DataApp.GCM_SENDER_ID);
		// Swiping starts enabled. Other methods later turn it off for the contact map.
		getViewPager().setEnabled(true);

	}

	public DataApp getDataApp() {
		return (DataApp) getApplication();
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		super.onReceive(context, intent);
		Bundle extraBundle = intent.getExtras();
		// The text of the GCM_MESSAGE extra goes into the dialog as-is. It is also logged at info
		// level.
		String content = extraBundle.getString(DataApp.GCM_MESSAGE);
		Log.i("MainActivity.onReceive()", "dev.user----> " + content);
		NotificationDialog dialog = new NotificationDialog(context, content);
		dialog.show();
	}

	@Override
	public GcmConfiguration getGCMConfig() {
		// A new configuration is built on each call, using the same sender ID that onCreate passes
		// to register, plus DataApp.GCM_ACTION as the action.
		GcmConfiguration gcmConfig = new GcmConfiguration(this, DataApp.GCM_SENDER_ID);
		gcmConfig.setAction(DataApp.GCM_ACTION);
		return gcmConfig;
	}

	@Override
	protected TabsAdapter getTabAdapter() {
		// The adapter uses the list that onRegisterPages fills, in that same order.
		return new TabAdapter(this, getPages(), R.layout.layout_viewpager);
	}

	@Override
	protected void onRegisterPages() {
		// Call order sets page positions 0 to 6, matching DOASHBOARD_POSTION through
		// CONTACT_POSTION.
		registerPage(new DashboardParentView(this));
		registerPage(new ServiceParentView(this));
		registerPage(new OfferParentView(this));
		registerPage(new BookingParent(this));
		registerPage(new MediaParentView(this));
		registerPage(new GalleryParentView(this));
		registerPage(new ContactParentView(this));
	}

	@Override
	public void setupActionBar(Menu menu) {
		// Item selection matches the titles "Map" and "Contact Us" by text, so renaming either
		// item here also requires a change in setupActionBarItemSelected.
		SubMenu sub = menu.addSubMenu("menu");
		sub.setIcon(this.getResources().getDrawable(R.drawable.menu_action_bar_selector));
		sub.add("Map");
		sub.add("Contact Us");

		// sub.getItem() is the submenu's own action bar entry. It is always shown, together with
		// its text.
		sub.getItem().setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS | MenuItem.SHOW_AS_ACTION_WITH_TEXT);
	}

	@Override
	public boolean showHideActionBar() {
		return true;
	}

	@Override
	public void setupActionBarItemSelected(MenuItem item) {
		String title = item.getTitle().toString();
		// The match ignores case, so "Contact US" matches the "Contact Us" item.
		if (title.equalsIgnoreCase("Map") || title.equalsIgnoreCase("Contact US")) {
			getViewPager().setCurrentItem(CONTACT_POSTION);
			// If the contact page's top view is not ContactHome, showBack is called once. The cast
			// below then relies on one step back reaching ContactHome.
			PageView pageView = getPages().get(CONTACT_POSTION);
			AbsStackView view = (AbsStackView) pageView.getCurrentView();
			if (!(view instanceof ContactHome)) {
				pageView.showBack();
			}
			ContactHome contactHome = (ContactHome) pageView.getCurrentView();
			if (title.equalsIgnoreCase("Map")) {
				// Swiping stays off until onPageSelected runs again and re-enables it.
				contactHome.showMapView();
				getViewPager().setEnabled(false);
			}
		} else if (item.getItemId() == android.R.id.home) {
			getViewPager().setCurrentItem(DOASHBOARD_POSTION);
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Repeats the lazy-load check for whichever page is current when the activity comes back.
		// For example, at position 3 with getService() null, the booking view's download runs.
		int postion = getViewPager().getCurrentItem();
		if (postion == SERVICE_POSTION && getDataApp().getService() == null) {
			ServiceHomeView serviceView =
					(ServiceHomeView) getPages().get(SERVICE_POSTION).getCurrentView();
			serviceView.download();
		} else if (postion == OFFER_POSTION && getDataApp().getOffer() == null) {
			OfferHomeView offerView = (OfferHomeView) getPages().get(OFFER_POSTION).getCurrentView();
			offerView.download();
		} else if (postion == BOOKING_POSTION && getDataApp().getService() == null) {
			BookingView bookingView =
					(BookingView) getPages().get(BOOKING_POSTION).getCurrentView();
			bookingView.download();
		}
	}

	@Override
	public void onPageSelected(int position) {
		super.onPageSelected(position);
		// Enabling swiping first means that leaving the contact map restores swiping. The contact
		// branch below then sets it again from the page's current view.
		getViewPager().setEnabled(true);
		if (position == SERVICE_POSTION && getDataApp().getService() == null) {
			ServiceHomeView serviceView =
					(ServiceHomeView) getPages().get(SERVICE_POSTION).getCurrentView();
			serviceView.download();
		} else if (position == OFFER_POSTION && getDataApp().getOffer() == null) {
			OfferHomeView offerView = (OfferHomeView) getPages().get(OFFER_POSTION).getCurrentView();
			offerView.download();
		} else if (position == BOOKING_POSTION && getDataApp().getService() == null) {
			BookingView bookingView =
					(BookingView) getPages().get(BOOKING_POSTION).getCurrentView();
			bookingView.download();
		} else if (position == CONTACT_POSTION) {
			PageView pageView = getPages().get(CONTACT_POSTION);
			AbsStackView view = (AbsStackView) pageView.getCurrentView();
			// Swiping is disabled while the map is shown so map gestures are not taken by the pager
			if (view instanceof ContactMap) {
				getViewPager().setEnabled(false);
			} else {
				getViewPager().setEnabled(true);
			}

		}
	}

}
