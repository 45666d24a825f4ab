/*
 * Covers the dashboard's share dialog. Email and SMS get intents carrying the share message.
 * Facebook opens a feed page in a WebView. Twitter goes through OAuth in a WebView and ends in a
 * tweet recorded by the test server, with toasts when ids are missing or the post fails. tap loads
 * data and starts MainActivity once per test, then opens the dialog and presses a button.
 * authorize completes OAuth by replaying the callback redirect, and toast waits for a given toast
 * text.
 */
package com.ems.autowerks;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.ems.autowerks.dialog.ShareDialog;
import com.sydabex.sharetwitter.GTwitter;
import com.sydabex.sharetwitter.ShareLinkTwitter;
import com.sydabex.sharetwitter.ShareTwitter;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Paths;

import stubserver.CmsServer;

public class ShareTest extends AppTestCase {

	/**
	 * Set by the first tap, or directly by a test that must change the config before tapping.
	 */
	private MainActivity main;

	private String message() {
		return app().getString(R.string.share_message);
	}

	/** Saves the icon where the splash screen leaves it. */
	private File saveIcon() throws Exception {
		File icon = new File(Environment.getExternalStorageDirectory(), DataApp.APP_FORDER_NAME + "/" + DataApp.APP_ICON);
		icon.getParentFile().mkdirs();
		// Without REPLACE_EXISTING the copy throws if the file is already there. Each test
		// therefore saves the icon at most once before deleting it.
		Files.copy(Paths.get("stubs/server/data/icon.png"), icon.toPath());
		return icon;
	}

	/** Opens the share dialog from the dashboard and taps one of its buttons. */
	private void tap(int button) throws Exception {
		if (main == null) {
			loadData();
			main = startMain();
		}
		main.findViewById(R.id.btnShare).performClick();
		((ShareDialog) ShadowDialog.getLatestDialog()).findViewById(button).performClick();
		idle();
	}

	private static WebView webView() {
		Dialog dialog = ShadowDialog.getLatestDialog();
		// When the showing dialog is the Facebook or Twitter page, the content view's first child
		// is its WebView. Any other dialog, or none, gives null.
		View view = dialog == null || !dialog.isShowing() ? null
				: ((ViewGroup) dialog.findViewById(android.R.id.content)).getChildAt(0);
		return view instanceof WebView ? (WebView) view : null;
	}

	/** Waits for Twitter's authorize page and plays the redirect that grants access. */
	private void authorize() throws Exception {
		waitFor(() -> webView() != null);
		WebView web = webView();
		Uri url = Uri.parse(shadowOf(web).getLastLoadedUrl());
		// Only the endpoint is compared. The query carries the request token, which the redirect
		// below reuses.
		assertEquals("http://api.twitter.example/oauth/authorize", url.buildUpon().clearQuery().toString());
		// The redirect to the twitterapp callback, carrying that token and a verifier, must be
		// intercepted (true) for the client to go on and post.
		assertTrue(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "twitterapp://connect?oauth_token="
				+ url.getQueryParameter("oauth_token") + "&oauth_verifier=granted"));
	}

	private void toast(String text) throws Exception {
		// Posting completes asynchronously, so the test waits until this exact text is the latest
		// toast.
		waitFor(() -> text.equals(ShadowToast.getTextOfLatestToast()));
	}

	@Test
	public void emailCarriesNameMessageAndSavedIcon() throws Exception {
		File icon = saveIcon();
		tap(R.id.share_btn_email);
		Intent mail = shadowOf(main).getNextStartedActivity();
		assertEquals(Intent.ACTION_SEND, mail.getAction());
		assertEquals("Autowerks", mail.getStringExtra(Intent.EXTRA_SUBJECT));
		assertEquals(message(), mail.getStringExtra(Intent.EXTRA_TEXT));
		assertEquals(Uri.fromFile(icon), mail.getParcelableExtra(Intent.EXTRA_STREAM));

		// Without the icon file the email is still started, only with no attachment.
		icon.delete();
		tap(R.id.share_btn_email);
		assertNull(shadowOf(main).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_STREAM));
	}

	@Test
	public void smsCarriesMessage() throws Exception {
		tap(R.id.share_btn_sms);
		Intent sms = shadowOf(main).getNextStartedActivity();
		assertEquals(Intent.ACTION_SENDTO, sms.getAction());
		// An empty smsto: address leaves the recipient to the user.
		assertEquals("smsto:", sms.getDataString());
		assertEquals(message(), sms.getStringExtra("sms_body"));
	}

	@Test
	public void facebookFeedDialogClosesOnRedirect() throws Exception {
		tap(R.id.share_btn_facebook);
		Dialog dialog = ShadowDialog.getLatestDialog();
		WebView web = webView();
		Uri feed = Uri.parse(shadowOf(web).getLastLoadedUrl());
		assertEquals("https://www.facebook.com/dialog/feed", feed.buildUpon().clearQuery().toString());
		// The feed URL carries the app id, message, link and the CMS icon URL as query parameters.
		assertEquals("100000000000008", feed.getQueryParameter("app_id"));
		assertEquals(message(), feed.getQueryParameter("message"));
		assertEquals("http://www.facebook.example/garage", feed.getQueryParameter("link"));
		assertEquals("http://cms.backend.example/images/icon.png", feed.getQueryParameter("picture"));

		// The client intercepts the fbconnect success redirect and closes the dialog.
		assertTrue(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "fbconnect://success?post_id=1_2"));
		assertFalse(dialog.isShowing());
	}

	@Test
	public void twitterAuthorizesThenPostsMessageWithIcon() throws Exception {
		saveIcon();
		tap(R.id.share_btn_twitter);
		authorize();
		toast("Posted to Twitter");
		CmsServer.Tweet tweet = server.tweets().get(server.tweets().size() - 1);
		assertEquals(message(), tweet.text);
		// media is true when the tweet carried the saved icon.
		assertTrue(tweet.media);
	}

	@Test
	public void withoutIdsOnlyToasts() throws Exception {
		loadData();
		main = startMain();
		// A blank Facebook id and an empty Twitter key both count as missing, so each button only
		// shows a toast.
		app().getConfig().setFacebookId(" ").setTwitterKey("");
		tap(R.id.share_btn_facebook);
		assertEquals("Sorry,share facebook function temporary not avaiable !", ShadowToast.getTextOfLatestToast());
		tap(R.id.share_btn_twitter);
		assertEquals("Sorry,share twitter function temporary not avaiable !", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void failedPostToasts() throws Exception {
		int tweets = server.tweets().size();
		File icon = saveIcon();
		tap(R.id.share_btn_twitter);
		// The icon is deleted after the dialog opened but before authorizing. The post then fails
		// and no tweet is added.
		icon.delete();
		authorize();
		toast("Post to Twitter failed");
		assertEquals(tweets, server.tweets().size());
	}

	@Test
	public void shareTwitterTweetsTheLinkOrMediaItIsHanded() throws Exception {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		ShareLinkTwitter link = new ShareLinkTwitter();
		link.link = "http://www.garage.example/app";
		// The link handed to shareStatusTwitter becomes the whole tweet text.
		new ShareTwitter(activity, "key", "secret", link).shareStatusTwitter(link);
		authorize();
		toast("Posted to Twitter");
		assertEquals(link.link, server.tweets().get(server.tweets().size() - 1).text);

		// Posted after the login: the status and picture handed to the call, not the constructor's.
		int tweets = server.tweets().size();
		GTwitter photo = new GTwitter("Our new workshop");
		photo.file = saveIcon();
		new ShareTwitter(activity, "key", "secret", new GTwitter("unused")).shareStatusWithMediaTwitter(photo);
		authorize();
		// Waits on the count instead of a toast, then reads the first tweet added after the
		// earlier ones.
		waitFor(() -> server.tweets().size() > tweets);
		CmsServer.Tweet tweet = server.tweets().get(tweets);
		assertEquals(photo.status, tweet.text);
		assertTrue(tweet.media);
	}
}
