// Replacement of the REST client's token provider: the app only initialises it, and no request here carries a token.
package com.dg.libs.rest.authentication;

import android.content.Context;

public class TokenAuthenticationProvider {

	public static void init(Context context) {
	}

}
