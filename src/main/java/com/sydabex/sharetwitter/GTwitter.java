/*
 * Holds a status text set at construction and a public file field.
 */
package com.sydabex.sharetwitter;

import java.io.File;

public class GTwitter {

	public String status;

	public File file;

	public GTwitter(String status) {
		this.status = status;
	}
}
