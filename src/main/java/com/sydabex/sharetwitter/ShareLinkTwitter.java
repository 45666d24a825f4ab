/*
 * Holds the text that ShareTwitter posts as a status when sharing a link.
 */
package com.sydabex.sharetwitter;

public class ShareLinkTwitter {
	
	public String link;

}
