/*
 * The two steps a push message goes through, called in this order by AbsGCMIntentService.
 */
package com.ems.template.gcm;

import android.content.Context;
import android.content.Intent;

public interface GcmAction {

	void onReceiveMessage(Context context, Intent intent);

	void showNotification(Context context, Intent intent);
}
