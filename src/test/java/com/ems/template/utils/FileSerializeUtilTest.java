/*
 * Checks FileSerializeUtil's Java serialization helpers. They write an object to a file under a
 * folder and read it back by its relative path, and turn it into a string and back. They also save
 * each ServiceLoader downloader's data in ConfigManager preferences under the downloader's title.
 * A missing file and a downloader with null data both read back as null.
 */
package com.ems.template.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.ems.template.downloader.IDownloader;
import com.ems.template.downloader.ServiceLoader;
import com.sydabex.common.ConfigManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.net.URI;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;

@RunWith(RobolectricTestRunner.class)
public class FileSerializeUtilTest {

	/**
	 * A minimal downloader: its title becomes the preference key, and its data is the value
	 * stored.
	 */
	private static IDownloader downloader(final String title, final Object data) {
		return new IDownloader() {
			@Override
			public Object getObjectData() {
				return data;
			}

			@Override
			public String getTitleDownload() {
				return title;
			}
		};
	}

	@Test
	public void roundTripsThroughFileAndString() {
		HashMap<String, Integer> object = new HashMap<String, Integer>();
		object.put("oil", 3);
		object.put("tyres", 12);
		FileSerializeUtil.serializeObjectToFile(object, "cache.ser", "autowerks/cache");
		assertEquals(object, FileSerializeUtil.deserializeFileToObject("autowerks/cache/cache.ser"));
		assertNull(FileSerializeUtil.deserializeFileToObject("autowerks/cache/missing.ser"));
		// Shared storage gives back only plain Java values, collections and the app's own classes.
		FileSerializeUtil.serializeObjectToFile(URI.create("http://cms.backend.example/"), "uri.ser", "autowerks/cache");
		assertNull(FileSerializeUtil.deserializeFileToObject("autowerks/cache/uri.ser"));
		// objectToString gives a string that stringToObject turns back into an equal map.
		assertEquals(object, FileSerializeUtil.stringToObject(FileSerializeUtil.objectToString(object)));
	}

	@Test
	public void savesEachDownloadersDataUnderItsTitle() {
		ArrayList<String> offers = new ArrayList<String>(Arrays.asList("Free check", "10% off"));
		ServiceLoader loader = new ServiceLoader();
		// The map keys, offer and video, are not used for storage; only the titles are.
		loader.getMap().put("offer", downloader("offers", offers));
		loader.getMap().put("video", downloader("videos", null));
		ConfigManager config = new ConfigManager(RuntimeEnvironment.getApplication());
		FileSerializeUtil.saveDataFromSingletonToSharedPreferences(loader, config);
		assertEquals(offers, FileSerializeUtil.getDataFromSharedPreferences("offers", config));
		// Null data writes no entry at all, so both the raw read and the deserializing read give
		// null.
		assertNull(config.getString("videos", null));
		assertNull(FileSerializeUtil.getDataFromSharedPreferences("videos", config));
	}
}
