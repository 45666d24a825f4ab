/*
 * getMap returns the live map itself, so callers add and look up downloaders directly through it.
 */
package com.ems.template.downloader;

import java.util.HashMap;
import java.util.Map;

/**
 * Holds the loaded downloaders by name.
 */
public class ServiceLoader {

	private Map<String, IDownloader> map = new HashMap<String, IDownloader>();

	public Map<String, IDownloader> getMap() {
		return map;
	}
}
