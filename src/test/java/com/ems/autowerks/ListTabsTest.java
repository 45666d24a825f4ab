/*
 * Covers the list tabs of MainActivity (services, offers, media and gallery) and their
 * pull-to-refresh. It checks row content, what taps do, reloading from the server, the
 * no-connection panel shown when the proxy points at a closed port, the refresh threshold, and
 * Downloader's progress reports. page switches the pager and drains the looper before reading the
 * tab's current view. pull creates touch events, and pullReloads waits until a new data object
 * replaces the old one in DataApp.
 */
package com.ems.autowerks;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.TextView;

import com.ems.autowerks.http.Downloader;
import com.ems.autowerks.model.BaseModel;
import com.ems.autowerks.model.Offer;
import com.ems.autowerks.model.Service;
import com.ems.autowerks.view.gallery.GallerySlideView;
import com.ems.template.pulltorefresh.PullToRefreshBase;
import com.ems.template.pulltorefresh.PullToRefreshListView;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.net.ServerSocket;
import java.util.ArrayList;
import java.util.List;
import java.util.function.Supplier;

public class ListTabsTest extends AppTestCase {

	private static View page(MainActivity main, int position) {
		main.getViewPager().setCurrentItem(position);
		idle();
		return main.getPages().get(position).getCurrentView();
	}

	private static AbsListView list(View home) {
		// The pull-to-refresh wrapper carries the listView id, and the rows live in its inner
		// adapter view.
		return (AbsListView) ((PullToRefreshBase<?>) home.findViewById(R.id.listView)).getAdapterView();
	}

	private static String text(View row, int id) {
		return ((TextView) row.findViewById(id)).getText().toString();
	}

	/** Drags down from the top of the view by dy pixels and lets go. */
	private static void pull(View view, int dy) {
		long t = SystemClock.uptimeMillis();
		int[] actions = {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP};
		for (int i = 0; i < actions.length; i++) {
			// All events share one timestamp, and y runs 10, 10+dy/2, 10+dy, 10+dy; with dy 200
			// that is 10, 110, 210, 210 at x 50.
			view.dispatchTouchEvent(MotionEvent.obtain(t, t, actions[i], 50, 10 + dy * Math.min(i, 2) / 2, 0));
		}
	}

	/** A long pull downloads the tab's data again from the server and shows the list. */
	private static void pullReloads(View home, Supplier<BaseModel<?>> data) throws Exception {
		BaseModel<?> before = data.get();
		View ptr = home.findViewById(R.id.listView);
		pull(ptr, 200);
		// The list hides while refreshing and shows again once the download arrives; comparing
		// identity with before detects the replaced model.
		assertEquals(View.GONE, ptr.getVisibility());
		waitFor(() -> data.get() != before && ptr.getVisibility() == View.VISIBLE);
		// The reload must bring back as many items as before, and the adapter must show them all.
		assertEquals(before.getData().size(), data.get().getData().size());
		assertEquals(data.get().getData().size(), list(home).getAdapter().getCount());
	}

	@Test
	public void servicesNumberedTapExpandsFirstProductPullReloads() throws Exception {
		loadData();
		View home = page(startMain(), MainActivity.SERVICE_POSTION);
		AbsListView list = list(home);
		// Rows are numbered from 1 and titled from the loaded service data.
		assertEquals("1", text(list.getChildAt(0), R.id.textView_service_number));
		assertEquals("Oil change", text(list.getChildAt(0), R.id.textView_services_title_parent));

		// {row tapped, row then open}: a tap opens its row and closes the others, a second tap closes it
		int[][] taps = {{0, 0}, {1, 1}, {1, -1}};
		// child[i] is the expected sub-title of the row that is open after tap i; null marks the
		// step where no row is open.
		String[] child = {"Standard oil change", "Full service", null};
		for (int i = 0; i < taps.length; i++) {
			list.getChildAt(taps[i][0]).findViewById(R.id.service_layout_title).performClick();
			idle();
			for (int row = 0; row < 3; row++) {
				// An expected row of -1 matches no row, so after the third tap all three rows must
				// be collapsed.
				boolean open = row == taps[i][1];
				assertEquals(open ? View.VISIBLE : View.GONE, list.getChildAt(row).findViewById(R.id.service_layout_expand).getVisibility());
				if (open) {
					assertEquals(child[i], text(list.getChildAt(row), R.id.textView_service_title_child));
				}
			}
		}
		pullReloads(home, () -> app().getService());
	}

	@Test
	public void offerTapFocusesOnePullReloads() throws Exception {
		loadData();
		View home = page(startMain(), MainActivity.OFFER_POSTION);
		AbsListView list = list(home);
		assertEquals("Spring check", text(list.getChildAt(0), R.id.offer_title));
		for (int tapped : new int[] {1, 2}) {
			// Tapping an offer sets isFocus on that offer alone and clears it from the one focused
			// before.
			list.performItemClick(list.getChildAt(tapped), tapped, tapped);
			List<Offer> offers = app().getOffer().getData();
			for (int i = 0; i < offers.size(); i++) {
				assertEquals(i == tapped, offers.get(i).isFocus);
			}
		}
		pullReloads(home, () -> app().getOffer());
	}

	@Test
	public void mediaTapOpensUrlOrToastsPullReloads() throws Exception {
		loadData();
		MainActivity main = startMain();
		View home = page(main, MainActivity.MEDIA_POSTION);
		AbsListView grid = list(home);
		assertEquals(2, grid.getChildCount());
		assertEquals("Checking your tyre pressure", text(grid.getChildAt(0), R.id.title));

		// Item 1 opens its URL in a viewer; item 0 ends in the error toast once checkActivities
		// makes unresolvable intents throw.
		grid.performItemClick(grid.getChildAt(1), 1, 1);
		Intent view = shadowOf(main).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, view.getAction());
		assertEquals("http://videos.example/garage/workshop-tour", view.getDataString());

		shadowOf(app()).checkActivities(true);
		grid.performItemClick(grid.getChildAt(0), 0, 0);
		assertEquals("There was an error occurred while loading media.", ShadowToast.getTextOfLatestToast());
		pullReloads(home, () -> app().getMedia());
	}

	/** Taps picture i: the slide dialog shows that picture's page under "i+1 of n". */
	private static GallerySlideView openSlideAt(AbsListView grid, int i) {
		grid.performItemClick(grid.getChildAt(i), i, i);
		idle();
		GallerySlideView slide = (GallerySlideView) ShadowDialog.getLatestDialog();
		assertTrue(slide.isShowing());
		ViewPager pager = (ViewPager) slide.findViewById(R.id.pager);
		assertEquals(i, pager.getCurrentItem());
		// The counter is one-based, so picture 0 of three shows "1 of 3".
		assertEquals((i + 1) + " of " + grid.getCount(), text(slide.getWindow().getDecorView(), R.id.viewpager_text_count));
		Object shown = null;
		// The page whose left edge equals the pager's scroll offset is the one on screen, and its
		// tag must be the trimmed picture URL.
		for (int c = 0; c < pager.getChildCount(); c++) {
			if (pager.getChildAt(c).getLeft() == pager.getScrollX()) {
				shown = pager.getChildAt(c).getTag();
			}
		}
		assertEquals(app().getGallery().getData().get(i).url.trim(), shown);
		return slide;
	}

	@Test
	public void galleryTapOpensSlideAtPicturePullReloads() throws Exception {
		loadData();
		View home = page(startMain(), MainActivity.GALLERY_POSTION);
		AbsListView grid = list(home);
		assertEquals(3, grid.getChildCount());

		openSlideAt(grid, 1).dismiss();
		GallerySlideView slide = openSlideAt(grid, 0);
		((ViewPager) slide.findViewById(R.id.pager)).setCurrentItem(1);
		idle();
		assertEquals("2 of 3", text(slide.getWindow().getDecorView(), R.id.viewpager_text_count));
		slide.dismiss();
		pullReloads(home, () -> app().getGallery());
		// Opening a slide after the reload checks it against the newly downloaded gallery data.
		openSlideAt(list(home), 2).dismiss();
	}

	@Test
	public void serverDownShowsNoConnectionPanelWhoseTapLoadsAgain() throws Exception {
		loadData();
		MainActivity main = startMain();
		int closed;
		// A port freed right after binding refuses connections, so downloads through the proxy
		// fail.
		try (ServerSocket socket = new ServerSocket(0)) {
			closed = socket.getLocalPort();
		}
		for (int position : new int[] {MainActivity.SERVICE_POSTION, MainActivity.GALLERY_POSTION}) {
			View home = page(main, position);
			View ptr = home.findViewById(R.id.listView);
			View panel = home.findViewById(R.id.no_connection_layout);
			proxyTo(closed);
			try {
				pull(ptr, 200);
				waitFor(() -> panel.getVisibility() == View.VISIBLE);
				assertEquals(View.GONE, ptr.getVisibility());
			} finally {
				// Restored in finally so that a failed wait still leaves a working proxy; the
				// panel tap then reloads through it.
				proxyTo(server.getPort());
			}
			panel.performClick();
			waitFor(() -> ptr.getVisibility() == View.VISIBLE);
			assertEquals(View.GONE, panel.getVisibility());
			// The reload must refill the adapter with three items for each tab.
			assertEquals(3, list(home).getAdapter().getCount());
		}
	}

	@Test
	public void onlyALongPullAtTheTopRefreshesOnce() throws Exception {
		loadData();
		ArrayList<Service> services = app().getService().getData();
		// Padding the list to 30 rows makes it long enough to scroll away from the top.
		while (services.size() < 30) {
			services.add(services.get(0));
		}
		View home = page(startMain(), MainActivity.SERVICE_POSTION);
		PullToRefreshListView ptr = (PullToRefreshListView) home.findViewById(R.id.listView);
		int[] refreshes = {0};
		// The test's listener only counts how many times a refresh is triggered.
		ptr.setOnRefreshListener(() -> refreshes[0]++);

		// A 30-pixel pull stays below the refresh threshold, while a 200-pixel pull passes it.
		pull(ptr, 30);
		assertEquals(0, refreshes[0]);
		pull(ptr, 200);
		assertEquals(1, refreshes[0]);
		// onRefreshComplete ends the refreshing state so that a later pull can trigger again.
		ptr.onRefreshComplete();

		// Scrolled to row 20, the list is not at its top, so a pull must not trigger a refresh.
		ptr.getAdapterView().setSelection(20);
		idle();
		pull(ptr, 200);
		assertEquals(1, refreshes[0]);
		ptr.getAdapterView().setSelection(0);
		idle();
		pull(ptr, 200);
		assertEquals(2, refreshes[0]);
	}

	@Test
	public void downloaderReportsProgressToItsHandlerEndingAt100() throws Exception {
		List<Integer> progress = new ArrayList<>();
		Service[] result = {null};
		// The handler records each message's what value, which Downloader uses as a percentage.
		Handler handler = new Handler(Looper.getMainLooper(), message -> progress.add(message.what));
		new Downloader<Service>(Service.class, app()).setHandle(handler).setOnDownload(new Downloader.OnDownload<Service>() {
			@Override
			public void onResult(Service service) {
				result[0] = service;
			}

			@Override
			public void onError(String e) {
			}

			@Override
			public void preDownload() {
			}
		}).execute(DataApp.SERVICE_URL);
		// Progress must stay within 10 to 100 and end at 100, and the result must hold three
		// services.
		waitFor(() -> !progress.isEmpty() && progress.get(progress.size() - 1) == 100);
		assertEquals(3, result[0].getData().size());
		assertFalse(progress.stream().anyMatch(p -> p < 10 || p > 100));
	}
}
