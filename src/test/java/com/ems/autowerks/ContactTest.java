/*
 * Drives the contact tab of MainActivity. It checks the config fields on the home screen and its
 * call, email, form, Facebook and Twitter buttons, the toasts shown when the config is empty, and
 * the map screen with its pin, directions and full-map launch. A separate test covers
 * FullMapActivity on its own. openContact starts MainActivity on the contact page, tap and back
 * move through the page's view stack, and started activities are read from the Robolectric shadow.
 * Tests that expect real values call loadData first.
 */
package com.ems.autowerks;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.net.Uri;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.ems.autowerks.model.Config;
import com.ems.autowerks.view.contact.ContactForm;
import com.ems.autowerks.view.contact.ContactHome;
import com.ems.autowerks.view.contact.ContactMap;
import com.ems.autowerks.view.contact.ContactWebview;
import com.ems.autowerks.view.contact.CustomMapOverlay;
import com.ems.template.stackview.PageView;
import com.google.android.maps.MapView;
import com.google.android.maps.OverlayItem;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Method;

public class ContactTest extends AppTestCase {

	private MainActivity main;
	private PageView page;

	/**
	 * Clicks a view on the page's current screen, drains the looper so the screen change
	 * completes, then returns whichever screen is now on top.
	 */
	private View tap(int id) {
		page.getCurrentView().findViewById(id).performClick();
		idle();
		return page.getCurrentView();
	}

	private void openContact() {
		main = startMain();
		main.getViewPager().setCurrentItem(MainActivity.CONTACT_POSTION);
		page = main.getPages().get(MainActivity.CONTACT_POSTION);
		idle();
		assertTrue(page.getCurrentView() instanceof ContactHome);
	}

	/**
	 * Sends a back key to the activity and returns the class name of the page's screen afterwards,
	 * for example ContactHome once a child screen is popped.
	 */
	private String back() {
		main.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		return page.getCurrentView().getClass().getSimpleName();
	}

	private String text(View root, int id) {
		return ((TextView) root.findViewById(id)).getText().toString();
	}

	/**
	 * Clicking the map must open an alert dialog; returns its title and message for comparison.
	 */
	private String[] mapTap(MapView map) {
		map.performClick();
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		return new String[] {shadowOf(dialog).getTitle().toString(), shadowOf(dialog).getMessage().toString()};
	}

	/** Gives the app a last known position (or none) and returns the directions URL the screen starts. */
	private Uri direction(Activity activity, View button) {
		LocationManager lm = (LocationManager) app().getSystemService(Context.LOCATION_SERVICE);
		Location here = new Location(LocationManager.GPS_PROVIDER);
		here.setLatitude(51.5);
		here.setLongitude(-0.25);
		here.setTime(1000);
		// With GPS enabled and a fix at 51.5,-0.25, the screen builds saddr from these values,
		// which assertPin then checks.
		shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
		shadowOf(lm).setLastKnownLocation(LocationManager.GPS_PROVIDER, here);
		button.performClick();
		Intent intent = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, intent.getAction());
		return intent.getData();
	}

	private void assertPin(Config config, Uri directions) {
		// saddr must hold the fix set in direction, and daddr carries the configured pin.
		assertTrue(directions.toString().startsWith("http://maps.google.com/maps?saddr=51.5,-0.25&daddr="));
		String[] pin = directions.getQueryParameter("daddr").split(",");
		// Compares the values as numbers within 2e-6 degrees, so the URL may format them
		// differently from the config strings, for example 51.500000 against 51.5.
		assertEquals(Double.parseDouble(config.getLatitude()), Double.parseDouble(pin[0]), 2e-6);
		assertEquals(Double.parseDouble(config.getLongitude()), Double.parseDouble(pin[1]), 2e-6);
	}

	@Test
	public void contactHomeShowsConfigAndOpensEachChannel() throws Exception {
		loadData();
		Config config = app().getConfig();
		openContact();
		View home = page.getCurrentView();
		// The home screen shows config values upper-cased; the email line is compared with a fixed
		// literal, so it depends on the server's config data.
		assertEquals(config.getTelephone().toUpperCase(), text(home, R.id.tvPhone));
		assertEquals("SERVICE@GARAGE.EXAMPLE", text(home, R.id.tvEmail));
		assertEquals(config.getAddress().toUpperCase(), text(home, R.id.tvAddress));

		tap(R.id.callUsNowBtn);
		Intent dial = shadowOf(main).getNextStartedActivity();
		assertEquals(Intent.ACTION_DIAL, dial.getAction());
		assertEquals("tel:" + config.getTelephone(), dial.getDataString());
		tap(R.id.emailUsNowBtn);
		Intent mail = shadowOf(main).getNextStartedActivity();
		assertEquals(Intent.ACTION_SEND, mail.getAction());
		assertArrayEquals(new String[] {config.getEmail()}, mail.getStringArrayExtra(Intent.EXTRA_EMAIL));

		assertTrue(tap(R.id.contactUsNowBtn) instanceof ContactForm);
		// The form is pushed onto the page's stack, so back returns to the home screen.
		assertEquals("ContactHome", back());
		String[] urls = {config.getFacebookUrl(), config.getTwitter()};
		int[] buttons = {R.id.contactFaceBookBtn, R.id.contactTwitterBtn};
		// Facebook and Twitter each open an in-page web view that loads the configured URL, and
		// back closes it again.
		for (int i = 0; i < 2; i++) {
			View web = tap(buttons[i]);
			assertTrue(web instanceof ContactWebview);
			WebView webView = (WebView) ((ContactWebview) web).getChildAt(0);
			assertEquals(urls[i], shadowOf(webView).getLastLoadedUrl());
			assertEquals("ContactHome", back());
		}
	}

	@Test
	public void contactHomeWithoutValuesShowsToasts() throws Exception {
		// An empty Config makes every channel unavailable: each button must keep the home screen,
		// show its own toast, and start no activity.
		app().setConfig(new Config());
		openContact();
		int[] buttons = {R.id.callUsNowBtn, R.id.emailUsNowBtn, R.id.contactFaceBookBtn, R.id.contactTwitterBtn,
				R.id.contactMapBtn};
		String[] toasts = {"Sorry,call function temporary not avaiable !",
				"Can't not use send mail function at this time !", "Sorry,facebook function temporary not avaiable !",
				"Sorry,twitter function temporary not avaiable !", "Sorry,map function temporary not avaiable !"};
		for (int i = 0; i < buttons.length; i++) {
			assertTrue(tap(buttons[i]) instanceof ContactHome);
			assertEquals(toasts[i], ShadowToast.getTextOfLatestToast());
		}
		assertNull(shadowOf(main).getNextStartedActivity());
	}

	@Test
	public void contactMapShowsPinDirectionsAndFullMap() throws Exception {
		loadData();
		Config config = app().getConfig();
		openContact();
		View view = tap(R.id.contactMapBtn);
		assertTrue(view instanceof ContactMap);
		// The pager stays disabled while the map screen is up and is enabled again after back.
		assertFalse(main.getViewPager().isEnabled());
		MapView map = (MapView) view.findViewById(R.id.mapview1);
		assertEquals(17, map.getZoomLevel());
		// createItem is not public, so reflection is used to read the first overlay item.
		Method createItem = CustomMapOverlay.class.getDeclaredMethod("createItem", int.class);
		createItem.setAccessible(true);
		OverlayItem item = (OverlayItem) createItem.invoke(map.getOverlays().get(0), 0);
		// Points are stored in microdegrees, so latitude 51.5 becomes 51500000; the comparison
		// allows one unit of rounding.
		assertEquals(Math.round(Double.parseDouble(config.getLatitude()) * 1e6), item.getPoint().getLatitudeE6(), 1);
		assertEquals(Math.round(Double.parseDouble(config.getLongitude()) * 1e6), item.getPoint().getLongitudeE6(), 1);
		assertArrayEquals(new String[] {"Car Care Center", config.getAddress()}, mapTap(map));

		// This first click comes before any GPS provider is enabled, so only a toast appears;
		// direction then enables GPS and clicks again.
		view.findViewById(R.id.btnGetdirection).performClick();
		assertEquals("GPS isn't opened.Turn on it,please !", ShadowToast.getTextOfLatestToast());
		assertPin(config, direction(main, view.findViewById(R.id.btnGetdirection)));

		view.findViewById(R.id.btnFullmap).performClick();
		assertEquals(FullMapActivity.class.getName(),
				shadowOf(main).getNextStartedActivity().getComponent().getClassName());
		assertEquals("ContactHome", back());
		assertTrue(main.getViewPager().isEnabled());
	}

	@Test
	public void fullMapShowsPinDirectionsAndCloses() throws Exception {
		loadData();
		Config config = app().getConfig();
		// FullMapActivity is built directly from the loaded data, outside MainActivity, and its
		// dialog title differs from the tab's map.
		FullMapActivity activity = Robolectric.buildActivity(FullMapActivity.class).setup().get();
		MapView map = (MapView) activity.findViewById(R.id.mapview1);
		assertTrue(map.isTraffic());
		assertArrayEquals(new String[] {"Garage Service", config.getAddress()}, mapTap(map));
		assertPin(config, direction(activity, activity.findViewById(R.id.btnGetdirection)));
		activity.findViewById(R.id.btnClose).performClick();
		assertTrue(activity.isFinishing());
	}
}
