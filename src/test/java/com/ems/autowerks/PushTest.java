/*
 * Tests push support. Registering with GCM makes GCMIntentService send the device token to the
 * test server. A received message posts a notification, and what a tap opens depends on whether
 * the app has loaded its data. While MainActivity runs, the message also appears in a dialog.
 * runService plays the service on one intent synchronously, and message checks the notification it
 * leaves.
 */
package com.ems.autowerks;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.widget.TextView;

import com.google.android.gcm.GCMRegistrar;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import java.util.Map;

public class PushTest extends AppTestCase {

	/** Runs the push service on an intent, as GCMBroadcastReceiver starts it. */
	private static void runService(Intent intent) {
		Robolectric.buildIntentService(GCMIntentService.class, intent).create().handleIntent();
		idle();
	}

	/** Delivers a push message and returns the class the resulting notification opens. */
	private static String message(String body) {
		// The RECEIVE action with a body extra is a push message. The service posts it as
		// notification 0, with the body as its text.
		Intent intent = new Intent("com.google.android.c2dm.intent.RECEIVE").putExtra("body", body);
		runService(intent);
		NotificationManager nm = (NotificationManager) app().getSystemService(Context.NOTIFICATION_SERVICE);
		Notification notification = shadowOf(nm).getNotification(0);
		assertEquals(body, notification.extras.getString(Notification.EXTRA_TEXT));
		// getSavedIntent gives the intent wrapped in the PendingIntent, whose component names the
		// screen a tap would open.
		return shadowOf(notification.contentIntent).getSavedIntent().getComponent().getClassName();
	}

	@Test
	public void startRegistersTheDeviceOnTheServer() throws Exception {
		loadData();
		assertFalse(GCMRegistrar.isRegisteredOnServer(app()));
		startMain();
		// Starting main sends a registration intent carrying registration_id to the service.
		// Running that intent is what reports the token.
		Intent registration = shadowOf(app()).getNextStartedService();
		assertEquals(GCMIntentService.class.getName(), registration.getComponent().getClassName());
		String token = registration.getStringExtra("registration_id");

		runService(registration);
		// The newest device record on the server is the one this registration added.
		Map<String, String> device = server.devices().get(server.devices().size() - 1);
		assertEquals(token, device.get("device_token"));
		assertEquals("android", device.get("device_type"));
		assertEquals("8", device.get("app_id"));
		assertTrue(GCMRegistrar.isRegisteredOnServer(app()));
	}

	@Test
	public void messageNotifiesAndOpensTheRightScreen() throws Exception {
		// Before loadData and startMain, a tap leads to the splash screen instead of the main
		// screen.
		assertEquals(LoadingActivity.class.getName(), message("Before loading"));

		loadData();
		startMain();
		assertEquals(MainActivity.class.getName(), message("Your car is ready"));
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertTrue(dialog.isShowing());
		assertEquals("Your car is ready",
				((TextView) dialog.findViewById(R.id.notification_message)).getText().toString());
	}
}
