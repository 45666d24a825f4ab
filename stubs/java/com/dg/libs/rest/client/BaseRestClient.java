// Replacement of the REST client's base client: only its request methods are used.
package com.dg.libs.rest.client;

public class BaseRestClient {

	public enum RequestMethod {
		GET, POST
	}

}
