/*
 * Exercises MainActivity's seven-tab ViewPager with Robolectric. It covers tab titles, downloads
 * of missing data when a tab is chosen, and the action-bar menu with its Map and Contact Us
 * entries. It also covers the per-tab view stacks that Back pops, the dashboard buttons, and the
 * swipe lock while the map is shown. The helpers reach the top view of a tab's stack, find the
 * menu item in the decor view, and send menu selections, Back presses and a drag the way the
 * platform would. Most tests call loadData first so the tabs already have their data, then
 * startMain.
 */
package com.ems.autowerks;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.SubMenu;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ActionMenuView;
import android.widget.ImageView;
import android.widget.TextView;

import com.ems.autowerks.dialog.ShareDialog;
import com.ems.autowerks.view.contact.ContactForm;
import com.ems.autowerks.view.contact.ContactHome;
import com.ems.autowerks.view.contact.ContactMap;
import com.ems.autowerks.view.dashboard.DashboardView;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class MainActivityTest extends AppTestCase {

	/**
	 * getPages holds one container per tab, in pager order, so index 6 is the contact tab.
	 * getCurrentView is the view on top of that tab's stack.
	 */
	private static View top(MainActivity a, int position) {
		return a.getPages().get(position).getCurrentView();
	}

	/** The "menu" item of the platform's action bar, built by setupActionBar. */
	private static MenuItem menu(View v) {
		// Depth-first search of the view tree. The first ActionMenuView found yields its first
		// item, and the loop stops as soon as a subtree returns one. If there is no
		// ActionMenuView, the result is null.
		MenuItem found = v instanceof ActionMenuView ? ((ActionMenuView) v).getMenu().getItem(0) : null;
		for (int i = 0; found == null && v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
			found = menu(((ViewGroup) v).getChildAt(i));
		}
		return found;
	}

	private static void select(MainActivity a, MenuItem item) {
		// Calls the activity's handler directly, as the window does for an options-panel item, so
		// no menu has to be opened on screen.
		a.onMenuItemSelected(Window.FEATURE_OPTIONS_PANEL, item);
	}

	private static void back(MainActivity a) {
		// Down and up share the decor view's dispatcher state so that the down is tracked. Without
		// it, the up would not count as a completed Back press.
		KeyEvent.DispatcherState state = a.getWindow().getDecorView().getKeyDispatcherState();
		new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK).dispatch(a, state, a);
		new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK).dispatch(a, state, a);
	}

	/** Drags a finger from left to right across the middle of the pager, through the activity. */
	private static void drag(MainActivity a) {
		View pager = a.getViewPager();
		int[] at = new int[2];
		pager.getLocationInWindow(at);
		// The drag runs along the pager's vertical middle, starting 10 px from its left edge.
		int y = at[1] + pager.getHeight() / 2;
		long t = SystemClock.uptimeMillis();
		a.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, y, 0));
		for (int i = 1; i <= 10; i++) {
			// Ten moves of one twelfth of the width each, 10 ms apart. On a 480 px pager x goes
			// 50, 90, up to 410, and UP lands at 410 at 110 ms. A left-to-right drag asks for the
			// previous page.
			a.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, MotionEvent.ACTION_MOVE, 10 + i * pager.getWidth() / 12, y, 0));
		}
		a.dispatchTouchEvent(MotionEvent.obtain(t, t + 110, MotionEvent.ACTION_UP, 10 + 10 * pager.getWidth() / 12, y, 0));
		idle();
	}

	@Test
	public void pagerTakesNoSwipeWhileTheMapIsShown() throws Exception {
		loadData();
		MainActivity a = startMain();
		// Views are not drawn here, so a smooth scroll would never end: jump to the tab first.
		a.getViewPager().setCurrentItem(MainActivity.CONTACT_POSTION, false);
		// Item 0 of the submenu is Map, which puts ContactMap on top of the contact tab and
		// disables the pager.
		select(a, menu(a.getWindow().getDecorView()).getSubMenu().getItem(0));
		idle();
		assertTrue(top(a, 6) instanceof ContactMap);
		drag(a);
		// While the map is shown the drag is ignored, so the page stays on the contact tab.
		assertEquals(MainActivity.CONTACT_POSTION, a.getViewPager().getCurrentItem());
		back(a);
		drag(a);
		// Once Back has removed the map, the same drag reaches the previous tab, the gallery.
		assertEquals(MainActivity.GALLERY_POSTION, a.getViewPager().getCurrentItem());
	}

	@Test
	public void sevenTabsAndSelectingOneWithoutItsDataDownloadsIt() throws Exception {
		MainActivity a = startMain();
		ViewGroup tabs = (ViewGroup) a.findViewById(R.id.swipeytabs_title);
		String titles = "";
		// Collects the tab titles in pager order, each followed by a bar.
		for (int i = 0; i < tabs.getChildCount(); i++) {
			titles += ((TextView) tabs.getChildAt(i)).getText() + "|";
		}
		assertEquals("DASHBOARD|SERVICES|OFFERS|BOOKING|MEDIA|GALLERY|CONTACT US|", titles);
		ImageView logo = (ImageView) a.getWindow().getDecorView().findViewById(android.R.id.home);
		// getCreatedFromResId names the drawable resource the logo image was loaded from.
		assertEquals(R.drawable.navigation_logo, shadowOf(logo.getDrawable()).getCreatedFromResId());
		assertEquals(0, a.getViewPager().getCurrentItem());
		assertTrue(top(a, 0) instanceof DashboardView);

		// With the cached data cleared, a tab click has to download it, so the test waits for the
		// field to be set again.
		app().setService(null);
		app().setOffer(null);
		tabs.getChildAt(MainActivity.SERVICE_POSTION).performClick();
		waitFor(() -> app().getService() != null);
		assertEquals(3, app().getService().getData().size());
		tabs.getChildAt(MainActivity.OFFER_POSTION).performClick();
		waitFor(() -> app().getOffer() != null);
		assertEquals(3, app().getOffer().getData().size());
		// The booking tab also needs the services list, so clearing it makes a booking click
		// download services.
		app().setService(null);
		tabs.getChildAt(MainActivity.BOOKING_POSTION).performClick();
		waitFor(() -> app().getService() != null);
		assertEquals(3, app().getService().getData().size());
	}

	@Test
	public void menuOpensContactOrItsMapByTitleAnyCaseAndHomeTheDashboard() throws Exception {
		loadData();
		MainActivity a = startMain();
		MenuItem menu = menu(a.getWindow().getDecorView());
		SubMenu sub = menu.getSubMenu();
		MenuItem map = sub.getItem(0);
		MenuItem contact = sub.getItem(1);
		// All four facts are compared in one string, so a failure shows every value at once.
		assertEquals("menu|Map|Contact Us|2", menu.getTitle() + "|" + map.getTitle() + "|" + contact.getTitle() + "|" + sub.size());

		select(a, contact);
		assertEquals(MainActivity.CONTACT_POSTION, a.getViewPager().getCurrentItem());
		assertTrue(top(a, 6) instanceof ContactHome);
		// Opens the contact form, then leaves for the dashboard. Map is therefore chosen from
		// another tab, with a deeper stack on the contact tab.
		top(a, 6).findViewById(R.id.contactUsNowBtn).performClick();
		a.getViewPager().setCurrentItem(0);
		// From the contact form "Map" steps back to ContactHome and shows the map over it.
		select(a, map);
		assertEquals(MainActivity.CONTACT_POSTION, a.getViewPager().getCurrentItem());
		assertTrue(top(a, 6) instanceof ContactMap);
		// Two children: ContactHome underneath and the map on top. The form is no longer in the
		// stack.
		assertEquals(2, a.getPages().get(6).getChildCount());
		assertFalse(a.getViewPager().isEnabled());
		back(a);
		assertTrue(top(a, 6) instanceof ContactHome);
		assertTrue(a.getViewPager().isEnabled());

		a.getViewPager().setCurrentItem(3);
		// Selecting the top-level menu item itself leaves the page as it is.
		select(a, menu);
		assertEquals(3, a.getViewPager().getCurrentItem());
		// Titles are matched regardless of case, so the renamed items still act.
		contact.setTitle("CONTACT us");
		select(a, contact);
		assertEquals(MainActivity.CONTACT_POSTION, a.getViewPager().getCurrentItem());
		map.setTitle("MAP");
		select(a, map);
		assertTrue(top(a, 6) instanceof ContactMap);

		View home = a.getWindow().getDecorView().findViewById(android.R.id.home);
		((View) home.getParent().getParent()).performClick();
		assertEquals(0, a.getViewPager().getCurrentItem());
	}

	@Test
	public void backPopsTheTabsStackThenGoesToTheDashboardThenLeaves() throws Exception {
		loadData();
		MainActivity a = startMain();
		a.getViewPager().setCurrentItem(MainActivity.CONTACT_POSTION);
		View home = top(a, 6);
		home.findViewById(R.id.contactUsNowBtn).performClick();
		View form = top(a, 6);
		assertTrue(form instanceof ContactForm);
		back(a);
		// Back pops the form and leaves the very same ContactHome instance on top, with nothing
		// under it.
		assertSame(home, top(a, 6));
		assertEquals(1, a.getPages().get(6).getChildCount());
		// A popped view has left the stack, so the same form is pushed again.
		home.findViewById(R.id.contactUsNowBtn).performClick();
		assertSame(form, top(a, 6));
		back(a);
		// A Back on a stack of one goes to the dashboard. A further Back on the dashboard finishes
		// the activity.
		back(a);
		assertEquals(0, a.getViewPager().getCurrentItem());
		assertFalse(a.isFinishing());
		back(a);
		assertTrue(a.isFinishing());
	}

	@Test
	public void dashboardButtonsOpenTabsShareAndMedia() throws Exception {
		loadData();
		MainActivity a = startMain();
		View dashboard = top(a, 0);
		int[] buttons = {R.id.btnService, R.id.btnOffer, R.id.btnBooking, R.id.btnMedia, R.id.btnGallery,
				R.id.btnContactUs};
		// Button i opens tab i+1. The pager is reset to the dashboard before each click so every
		// button starts from the same place.
		int[] tabs = {1, 2, 3, 4, 5, 6};
		for (int i = 0; i < buttons.length; i++) {
			a.getViewPager().setCurrentItem(0);
			dashboard.findViewById(buttons[i]).performClick();
			assertEquals(tabs[i], a.getViewPager().getCurrentItem());
		}
		dashboard.findViewById(R.id.btnShare).performClick();
		assertTrue(ShadowDialog.getLatestDialog() instanceof ShareDialog && ShadowDialog.getLatestDialog().isShowing());

		a.getViewPager().setCurrentItem(0);
		View media = dashboard.findViewById(R.id.btnMedia);
		// With exactly one video left, the media button starts ACTION_VIEW on that video instead
		// of switching tab. With none, it only shows a toast and stays on the dashboard.
		app().getMedia().getData().remove(1);
		media.performClick();
		Intent view = shadowOf(a).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, view.getAction());
		assertEquals("http://videos.example/garage/tyre-pressure", view.getDataString());
		app().getMedia().getData().clear();
		media.performClick();
		assertEquals("Sorry,media function temporary not avaiable !", ShadowToast.getTextOfLatestToast());
		assertEquals(0, a.getViewPager().getCurrentItem());

		// Not cached: the server's two videos are kept, and the media tab shows them.
		app().setMedia(null);
		media.performClick();
		// The download is asynchronous, so the test waits for the switch to the media tab.
		waitFor(() -> a.getViewPager().getCurrentItem() == MainActivity.MEDIA_POSTION);
		assertEquals(2, app().getMedia().getData().size());
	}
}
