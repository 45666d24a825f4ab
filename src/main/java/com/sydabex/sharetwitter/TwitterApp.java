/*
 * Wraps a twitter4j client with OAuth sign-in and posting, and keeps the access token in private
 * shared preferences so that later instances start signed in. authorize fetches a request token on
 * a background thread, then shows a WebView dialog on the main looper. When that dialog reaches
 * the callback URL, getAccessToken trades the verifier for a token on another thread, stores it,
 * and reports the screen name. Every outcome goes through the listener, so set it before calling
 * authorize. requestToken is the state that links the two steps.
 */
package com.sydabex.sharetwitter;

import java.io.File;

import twitter4j.StatusUpdate;
import twitter4j.Twitter;
import twitter4j.TwitterFactory;
import twitter4j.auth.AccessToken;
import twitter4j.auth.RequestToken;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.view.ViewGroup;
import android.view.Window;
import android.webkit.WebView;
import android.webkit.WebViewClient;

public class TwitterApp {

	public interface TwDialogListener {
		void onComplete(String value);

		void onError(String value);
	}

	/**
	 * The WebView watches for this redirect, so it must match the callback passed to
	 * getOAuthRequestToken.
	 */
	private static final String CALLBACK_URL = "twitterapp://connect";

	private static final String PREFS_NAME = "twitter_account";

	private static final String KEY_TOKEN = "access_token";

	private static final String KEY_TOKEN_SECRET = "access_token_secret";

	private static final String KEY_SCREEN_NAME = "screen_name";

	private Activity context;

	private Twitter twitter;

	private RequestToken requestToken;

	private SharedPreferences preferences;

	private TwDialogListener listener;

	/**
	 * Bound to the main looper, so dialog work and listener calls run on the UI thread whichever
	 * thread posts them.
	 */
	private Handler handler = new Handler(Looper.getMainLooper());

	public TwitterApp(Activity context, String consumerKey, String consumerSecret) {
		this.context = context;
		preferences = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
		twitter = new TwitterFactory().getInstance();
		twitter.setOAuthConsumer(consumerKey, consumerSecret);
		// Only the token key is checked; getAccessToken always stores the secret alongside it.
		if (hasAccessToken()) {
			twitter.setOAuthAccessToken(new AccessToken(preferences.getString(KEY_TOKEN, null),
					preferences.getString(KEY_TOKEN_SECRET, null)));
		}
	}

	public void setListener(TwDialogListener listener) {
		this.listener = listener;
	}

	public boolean hasAccessToken() {
		return preferences.getString(KEY_TOKEN, null) != null;
	}

	public void resetAccessToken() {
		preferences.edit().remove(KEY_TOKEN).remove(KEY_TOKEN_SECRET).remove(KEY_SCREEN_NAME).commit();
		// Also drops the token from the client, not only from preferences.
		twitter.setOAuthAccessToken(null);
	}

	public void updateStatus(String status) throws Exception {
		// Makes the network call on the caller's thread and passes twitter4j errors up to the
		// caller.
		twitter.updateStatus(status);
	}

	public void updateStatusWithMedia(String status, File file) throws Exception {
		twitter.updateStatus(new StatusUpdate(status).media(file));
	}

	public void authorize() {
		new Thread() {
			@Override
			public void run() {
				try {
					requestToken = twitter.getOAuthRequestToken(CALLBACK_URL);
					final String authUrl = requestToken.getAuthorizationURL();
					handler.post(new Runnable() {
						@Override
						public void run() {
							showAuthorizeDialog(authUrl);
						}
					});
				} catch (Exception e) {
					postError(e.getMessage());
				}
			}
		}.start();
	}

	private void showAuthorizeDialog(String authUrl) {
		final Dialog dialog = new Dialog(context);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		WebView webView = new WebView(context);
		webView.getSettings().setJavaScriptEnabled(true);
		webView.setWebViewClient(new WebViewClient() {
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				// Returning true keeps the WebView from loading the callback URL itself; a missing
				// oauth_verifier is reported to the listener as a refusal.
				if (url.startsWith(CALLBACK_URL)) {
					dialog.dismiss();
					String verifier = Uri.parse(url).getQueryParameter("oauth_verifier");
					if (verifier != null) {
						getAccessToken(verifier);
					} else {
						listener.onError("Twitter authorization was not granted");
					}
					return true;
				}
				return false;
			}

			@Override
			public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
				// Any load error closes the dialog and ends the flow with the error description.
				dialog.dismiss();
				listener.onError(description);
			}
		});
		dialog.setContentView(webView, new ViewGroup.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
		dialog.show();
		// Sizing the window after show makes the dialog fill the screen.
		dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT);
		webView.loadUrl(authUrl);
	}

	private void getAccessToken(final String verifier) {
		new Thread() {
			@Override
			public void run() {
				try {
					// Uses the request token that the authorize thread stored.
					AccessToken accessToken = twitter.getOAuthAccessToken(requestToken, verifier);
					final String screenName = accessToken.getScreenName();
					// commit finishes before onComplete is posted, so hasAccessToken is already
					// true when the listener hears of success.
					preferences.edit().putString(KEY_TOKEN, accessToken.getToken())
							.putString(KEY_TOKEN_SECRET, accessToken.getTokenSecret())
							.putString(KEY_SCREEN_NAME, screenName).commit();
					handler.post(new Runnable() {
						@Override
						public void run() {
							listener.onComplete(screenName);
						}
					});
				} catch (Exception e) {
					postError(e.getMessage());
				}
			}
		}.start();
	}

	/**
	 * Moves errors from worker threads onto the main looper; the message may be null if the
	 * exception carries none.
	 */
	private void postError(final String message) {
		handler.post(new Runnable() {
			@Override
			public void run() {
				listener.onError(message);
			}
		});
	}
}
