/*
 * Holds the broadcast action, null until setAction is called; AbsGCMIntentService builds each
 * outgoing broadcast intent from it.
 */
package com.ems.template.configuration.application;

import android.content.Context;

/**
 * Push settings of the application: the action of the broadcast that hands a message to the screen.
 */
public class GcmConfiguration {

	private String action;

	public GcmConfiguration(Context context, String senderId) {

	}

	public void setAction(String action) {
		this.action = action;
	}

	public String getAction() {
		return action;
	}
}
