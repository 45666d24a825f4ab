/*
 * Something that offers a data object and a title for a download.
 */
package com.ems.template.downloader;

public interface IDownloader {

	Object getObjectData();

	String getTitleDownload();
}
