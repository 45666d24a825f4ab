/*
 * Base class for the app tests. It starts one CmsServer for the whole JVM, routes HTTP traffic to
 * it, and gives subclasses helpers to fill DataApp from the server's JSON files, start
 * MainActivity and drain the main looper. Call loadData before startMain when a screen needs data,
 * and use waitFor for work that finishes on background threads.
 */
package com.ems.autowerks;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.os.Environment;
import android.os.Looper;

import com.ems.autowerks.http.BaseParser;
import com.ems.autowerks.model.Config;
import com.ems.autowerks.model.Gallery;
import com.ems.autowerks.model.Media;
import com.ems.autowerks.model.Offer;
import com.ems.autowerks.model.Service;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;

import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.function.BooleanSupplier;

import stubserver.CmsServer;

/** Runs the app under Robolectric against the stand-in server, which the JVM's proxy settings point at. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestCase {

	/**
	 * Static and started once, so every test class in the JVM shares the same server and port.
	 */
	protected static CmsServer server;

	@BeforeClass
	public static void startServer() {
		// The null check stops later test classes from starting a second server; port 0 lets the
		// system choose a free port.
		if (server == null) {
			server = new CmsServer(0);
			server.start();
			proxyTo(server.getPort());
			// The twitter4j endpoints get http URLs, so the http.proxyHost setting also routes
			// them to the server.
			System.setProperty("twitter4j.oauth.requestTokenURL", "http://api.twitter.example/oauth/request_token");
			System.setProperty("twitter4j.oauth.authorizationURL", "http://api.twitter.example/oauth/authorize");
			System.setProperty("twitter4j.oauth.accessTokenURL", "http://api.twitter.example/oauth/access_token");
			System.setProperty("twitter4j.restBaseURL", "http://api.twitter.example/1.1/");
		}
	}

	@Before
	public void mountStorage() {
		// Runs before every test so that external storage always reads as mounted.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
	}

	/** Points the app's hosts at a loopback port; a closed port stands for a server that is down. */
	protected static void proxyTo(int port) {
		System.setProperty("http.proxyHost", "127.0.0.1");
		System.setProperty("http.proxyPort", String.valueOf(port));
	}

	protected static DataApp app() {
		return (DataApp) RuntimeEnvironment.getApplication();
	}

	/** Fills DataApp from the server's data files, as the splash screen leaves it. */
	protected static void loadData() throws Exception {
		DataApp app = app();
		app.setConfig(((Config) parse(Config.class, "config.json")).getConfig());
		app.setService((Service) parse(Service.class, "product.json"));
		app.setOffer((Offer) parse(Offer.class, "offer.json"));
		app.setMedia((Media) parse(Media.class, "video.json"));
		app.setGallery((Gallery) parse(Gallery.class, "gallery.json"));
	}

	protected static Object parse(Class<?> type, String file) throws Exception {
		// The path is relative to the working directory, so tests must run from the directory that
		// holds stubs/server/data.
		return new BaseParser(type).parse(new String(Files.readAllBytes(Paths.get("stubs/server/data", file)), "UTF-8"));
	}

	protected static MainActivity startMain() {
		MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
		idle();
		return activity;
	}

	protected static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Runs the main looper until the condition holds, as background downloads post back to it. */
	protected static void waitFor(BooleanSupplier condition) throws InterruptedException {
		// Gives up after 20 seconds, checking every 10 ms and idling the looper before each check
		// so that posted callbacks run.
		long end = System.currentTimeMillis() + 20000;
		while (true) {
			idle();
			if (condition.getAsBoolean()) {
				return;
			}
			if (System.currentTimeMillis() > end) {
				fail("timed out");
			}
			Thread.sleep(10);
		}
	}
}
