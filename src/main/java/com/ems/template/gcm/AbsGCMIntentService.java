/*
 * Receives push messages through GCMBaseIntentService and passes them on; a subclass supplies the
 * configuration and builds the action for it. For each message the action handles it and shows a
 * notification, then the extras go out in a broadcast.
 */
package com.ems.template.gcm;

import android.content.Context;
import android.content.Intent;

import com.ems.template.configuration.application.GcmConfiguration;
import com.google.android.gcm.GCMBaseIntentService;

public abstract class AbsGCMIntentService extends GCMBaseIntentService {

	public AbsGCMIntentService(String senderId) {
		super(senderId);
	}

	protected abstract GcmAction onLoadAction(GcmConfiguration configuration);

	public abstract GcmConfiguration getConfiguration();

	/**
	 * Lets the action handle the message, then broadcasts its extras with the configured action.
	 */
	@Override
	protected void onMessage(Context context, Intent intent) {
		GcmConfiguration configuration = getConfiguration();
		GcmAction action = onLoadAction(configuration);
		action.onReceiveMessage(context, intent);
		action.showNotification(context, intent);

		// setAction must already have run, since the broadcast takes its action from the
		// configuration; every extra of the push is copied.
		Intent message = new Intent(configuration.getAction());
		message.putExtras(intent);
		context.sendBroadcast(message);
	}
}
