/*
 * Forwards each broadcast it gets, unchanged, to the single listener fixed at construction. Which
 * broadcasts arrive depends on how it is registered, such as with the action AbsGCMIntentService
 * sends.
 */
package com.ems.template.gcm;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Hands each push message broadcast to its listener.
 */
public class OnMessageReceiver extends BroadcastReceiver {

	public interface OnReceivedGcmMessageListener {
		void onReceive(Context context, Intent intent);
	}

	private OnReceivedGcmMessageListener listener;

	public OnMessageReceiver(OnReceivedGcmMessageListener listener) {
		this.listener = listener;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		listener.onReceive(context, intent);
	}
}
