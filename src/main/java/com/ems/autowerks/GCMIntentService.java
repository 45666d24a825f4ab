/*
 * Handles push messaging for the app. It hands the sender id to the base service, supplies itself
 * as the action handler and registers the device with the backend once a registration id arrives.
 * Incoming messages are turned into a notification. onRegistered posts the device token and
 * details, and marks the device as registered on the server only when the reply parses into a
 * Device. showNotification reads the message text from the intent extras and opens LoadingActivity
 * or MainActivity, depending on whether the config has loaded yet.
 */
package com.ems.autowerks;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.util.Log;

import com.ems.autowerks.model.Device;
import com.ems.template.configuration.application.GcmConfiguration;
import com.ems.template.gcm.AbsGCMIntentService;
import com.ems.template.gcm.GcmAction;
import com.google.android.gcm.GCMRegistrar;
import com.google.gson.Gson;
import com.sydabex.http.RequestMethod;
import com.sydabex.http.RestClient;

public class GCMIntentService extends AbsGCMIntentService implements GcmAction {
	public GCMIntentService() {
		super(DataApp.GCM_SENDER_ID);
	}

	@Override
	protected GcmAction onLoadAction(GcmConfiguration configuration) {
		// The service acts as its own GcmAction, so the configuration argument is not needed here.
		return this;
	}

	@Override
	public GcmConfiguration getConfiguration() {
		// Builds a new configuration on each call, tagged with GCM_ACTION.
		GcmConfiguration configuration = new GcmConfiguration(this, DataApp.GCM_SENDER_ID);
		configuration.setAction(DataApp.GCM_ACTION);
		return configuration;
	}

	@Override
	protected void onRegistered(Context context, String regId) {
		Log.i("GCMIntentService.onRegistered()", "----> registered");
		Device device = new Device(regId, Build.VERSION.RELEASE, Build.MODEL);
		
		try {
			RestClient client = new RestClient(DataApp.REGISTER_DEVICE);
			client.setConnectionTimeout(30000);//30s
			client.setSocketTimeout(30000);//30s
			client.AddParam("device_token", device.getDeviceToken());
			client.AddParam("ios_version", device.getVersion());
			client.AddParam("device_type", device.getDeviceType());
			client.AddParam("device_name", device.getDeviceName());
			client.AddParam("app_id", device.getAppId());
			client.Execute(RequestMethod.POST);
			String response = client.getResponse();
			Gson gson = new Gson();
			// A reply that isn't valid JSON throws and is caught below, and an empty one yields
			// null, so in both cases the registered flag stays unset.
			Device dv = gson.fromJson(response, Device.class);
			if(dv != null){
				GCMRegistrar.setRegisteredOnServer(context, true);
			}
		} catch (Exception e) {
		}
	}

	@Override
	public void onReceiveMessage(Context context, Intent intent) {
	}

	@Override
	public void showNotification(Context context, Intent intent) {
		// The message text is carried in the intent extra named by GCM_MESSAGE.
		String message = intent.getStringExtra(DataApp.GCM_MESSAGE);
		generateNotification(context, message);
	}

	@SuppressWarnings({ "deprecation", "rawtypes" })
	private void generateNotification(Context context, String message) {
		int icon = R.drawable.ic_launcher;
		String title = context.getString(R.string.app_name);
		NotificationManager notificationManager = (NotificationManager) context
				.getSystemService(Context.NOTIFICATION_SERVICE);
		long when = System.currentTimeMillis();
		
		Class className;
		DataApp dataApp = (DataApp) getApplication();
		// A null config means the data hasn't been downloaded in this process yet, so a tap goes
		// through LoadingActivity to load it first.
		if (dataApp.getConfig() == null) {
			className = LoadingActivity.class;
		} else {
			className = MainActivity.class;
		}
		Intent notificationIntent = new Intent(context, className);
		// CLEAR_TOP with SINGLE_TOP reuses an existing instance of the target activity and closes
		// any activities above it, instead of stacking a new copy.
		notificationIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
		PendingIntent intent = PendingIntent.getActivity(context, 0,
				notificationIntent, 0);
		Notification notification = new Notification.Builder(context).setSmallIcon(icon).setTicker(message)
				.setContentTitle(title).setContentText(message).setWhen(when).setContentIntent(intent)
				.setAutoCancel(true).build();
		// Always uses id 0, so each new message replaces the previous notification rather than
		// adding another.
		notificationManager.notify(0, notification);
	}
}
