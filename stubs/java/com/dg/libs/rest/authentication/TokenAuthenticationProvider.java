// Replacement of the REST client's token provider: the app only initialises it with its context.
package com.dg.libs.rest.authentication;

import android.content.Context;

public class TokenAuthenticationProvider {

	private static Context context;

	public static void init(Context context) {
		TokenAuthenticationProvider.context = context.getApplicationContext();
	}

}
