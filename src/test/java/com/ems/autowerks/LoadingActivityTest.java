/*
 * Drives the splash screen, LoadingActivity, with Robolectric against the test server that
 * AppTestCase holds. One test runs a full load that ends in MainActivity with config, services,
 * offers, media, gallery and the saved icon in DataApp. Two tests start offline or against a
 * refused connection: both show the error dialog, and both can still reach MainActivity. The last
 * test checks that HttpGet reports REST errors to its callback on the main thread. The two helpers
 * wait on asynchronous work and return the next started activity or the error dialog's text.
 */
package com.ems.autowerks;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Environment;
import android.widget.TextView;

import com.dg.libs.rest.callbacks.HttpCallback;
import com.dg.libs.rest.domain.ResponseStatus;
import com.ems.autowerks.http.HttpGet;
import com.ems.autowerks.model.BaseModel;
import com.ems.autowerks.model.Config;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.net.ServerSocket;

public class LoadingActivityTest extends AppTestCase {

	/**
	 * Loading finishes asynchronously, so the started intent is waited for. The one-slot array
	 * lets the lambda keep what it found, since a Java lambda cannot assign a local variable.
	 */
	private Intent started(LoadingActivity activity) throws InterruptedException {
		Intent[] next = new Intent[1];
		waitFor(() -> (next[0] = shadowOf(activity).getNextStartedActivity()) != null);
		return next[0];
	}

	/**
	 * Reads the message only once the latest dialog exists and is showing. Before that,
	 * getLatestDialog gives null and the lookup would throw.
	 */
	private String errorShown() throws InterruptedException {
		waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
		return ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.text_error_message)).getText().toString();
	}

	@Test
	public void splashLoadsEverythingThenOpensMain() throws Exception {
		LoadingActivity activity = Robolectric.buildActivity(LoadingActivity.class).setup().get();
		ProgressBarCustom bar = (ProgressBarCustom) activity.findViewById(R.id.progressBar1);
		Intent next = started(activity);

		assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
		assertTrue(bar.getText().endsWith("%"));
		DataApp app = app();
		assertEquals("+44 20 7946 0018", app.getConfig().getTelephone());
		assertEquals(3, app.getService().getData().size());
		assertEquals("Oil change", app.getService().getData().get(0).getTitle().toString());
		assertEquals(3, app.getOffer().getData().size());
		assertEquals(2, app.getMedia().getData().size());
		assertEquals(3, app.getGallery().getData().size());
		// The icon is waited for rather than checked once, since its save may still be running
		// after the intent is seen.
		File icon = new File(Environment.getExternalStorageDirectory(), DataApp.APP_FORDER_NAME + "/" + DataApp.APP_ICON);
		waitFor(icon::exists);
	}

	@Test
	public void offlineShowsRetryAndCancelOpensMain() throws Exception {
		ConnectivityManager cm = (ConnectivityManager) app().getSystemService(Context.CONNECTIVITY_SERVICE);
		// A null active network makes the app see no connection at all, which leads to the
		// connection error dialog.
		shadowOf(cm).setActiveNetworkInfo(null);
		LoadingActivity activity = Robolectric.buildActivity(LoadingActivity.class).setup().get();

		assertEquals("The internet connection failed", errorShown());
		Dialog dialog = ShadowDialog.getLatestDialog();
		// Cancel does not leave the user on the splash screen: it still opens MainActivity.
		dialog.findViewById(R.id.btnCancel).performClick();
		assertEquals(MainActivity.class.getName(), started(activity).getComponent().getClassName());
	}

	@Test
	public void serverDownShowsItsErrorAndRetryLoadsAgain() throws Exception {
		int closed;
		// Port 0 asks the system for a free port. Closing the socket at once leaves a port with
		// nothing listening, so a connection there is refused.
		try (ServerSocket socket = new ServerSocket(0)) {
			closed = socket.getLocalPort();
		}
		// The finally block points the proxy back at the live server, so the retry below and later
		// tests do not stay on the dead port.
		proxyTo(closed);
		LoadingActivity activity;
		try {
			activity = Robolectric.buildActivity(LoadingActivity.class).setup().get();
			// The text comes from the connection failure, so only the word refused is checked.
			assertTrue(errorShown().contains("refused"));
		} finally {
			proxyTo(server.getPort());
		}
		// With the proxy back on the live server, Continue loads again, and this time the load
		// succeeds and sets the config.
		ShadowDialog.getLatestDialog().findViewById(R.id.btnContinue).performClick();
		assertEquals(MainActivity.class.getName(), started(activity).getComponent().getClassName());
		assertNotNull(app().getConfig());
	}

	@Test
	public void restErrorsReachTheCallbackOnTheMainThread() throws Exception {
		// Slot 0 holds the outcome: the status message, or "success". Slot 1 holds the name of the
		// thread that onHttpError ran on.
		String[] error = new String[2];
		HttpCallback<BaseModel<?>> callback = new HttpCallback<BaseModel<?>>() {
			@Override
			public void onSuccess(BaseModel<?> response) {
				error[0] = "success";
			}

			@Override
			public void onHttpError(ResponseStatus status) {
				error[0] = status.getStatusMessage();
				error[1] = Thread.currentThread().getName();
			}
		};
		// LOCATION_URL answers Not Found here. With executeAsync, the callback must be handed back
		// to the main looper's thread.
		new HttpGet(app(), callback, Config.class, DataApp.LOCATION_URL).executeAsync();
		waitFor(() -> error[0] != null);
		assertEquals("Not Found", error[0]);
		assertEquals(android.os.Looper.getMainLooper().getThread().getName(), error[1]);

		// Cleared so that the wait below sees only the second request's result.
		error[0] = null;
		// The icon URL returns an image rather than a Config body, so even the synchronous execute
		// must end in an error, not onSuccess.
		new HttpGet(app(), callback, Config.class, "http://cms.backend.example/images/icon.png").execute();
		waitFor(() -> error[0] != null);
		assertTrue(!error[0].equals("success"));
	}
}
