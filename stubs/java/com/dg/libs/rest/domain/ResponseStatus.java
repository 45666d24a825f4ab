// Replacement of the REST client's response status: the HTTP status code and its message.
package com.dg.libs.rest.domain;

public class ResponseStatus {

	private int statusCode;
	private String statusMessage;

	public ResponseStatus(int statusCode, String statusMessage) {
		this.statusCode = statusCode;
		this.statusMessage = statusMessage;
	}

	public int getStatusCode() {
		return statusCode;
	}

	public String getStatusMessage() {
		return statusMessage;
	}

	@Override
	public String toString() {
		return statusCode + " " + statusMessage;
	}

}
