/*
 * Lists the two HTTP verbs that RestClient.Execute can send.
 */
package com.sydabex.http;

public enum RequestMethod {
	GET, POST
}
