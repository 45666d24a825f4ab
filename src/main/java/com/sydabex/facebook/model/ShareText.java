/*
 * Holds the values of one post, set once in the constructor. ShareFacebook copies each getter into
 * its own query parameter of the feed dialog, with the picture URL under picture and the text
 * under message.
 */
package com.sydabex.facebook.model;

public class ShareText {

	private String message;

	private String name;

	private String caption;

	private String link;

	private String description;

	private String picture;

	public ShareText(String message, String name, String caption, String link,
			String description, String picture) {
		this.message = message;
		this.name = name;
		this.caption = caption;
		this.link = link;
		this.description = description;
		this.picture = picture;
	}

	public String getMessage() {
		return message;
	}

	public String getName() {
		return name;
	}

	public String getCaption() {
		return caption;
	}

	public String getLink() {
		return link;
	}

	public String getDescription() {
		return description;
	}

	public String getPicture() {
		return picture;
	}
}
