/*
 * Opens the Facebook feed dialog for one ShareText in a full-screen dialog holding a web view, and
 * reports the outcome to the callback. The web view watches navigation: reaching the redirect
 * address ends the flow, and a load error ends it as failed. In both cases the dialog is
 * dismissed.
 */
package com.sydabex.facebook.share;

import android.app.Activity;
import android.app.Dialog;
import android.net.Uri;
import android.view.ViewGroup;
import android.view.Window;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.sydabex.facebook.model.ShareText;

public class ShareFacebook {

	private static final String FEED_DIALOG_URL = "https://www.facebook.com/dialog/feed";

	private static final String REDIRECT_URI = "fbconnect://success";

	private Activity activity;

	private String appId;

	private OnSharedFacebook onShared;

	public ShareFacebook(Activity activity, String appId, OnSharedFacebook onShared) {
		this.activity = activity;
		this.appId = appId;
		this.onShared = onShared;
	}

	public void checkLoginBeforePost(ShareText shareText) {
		// Each ShareText value goes into its own query parameter, encoded by the URI builder; the
		// redirect address is where the dialog sends the page when it is done.
		String feedUrl = Uri.parse(FEED_DIALOG_URL).buildUpon()
				.appendQueryParameter("app_id", appId)
				.appendQueryParameter("link", shareText.getLink())
				.appendQueryParameter("picture", shareText.getPicture())
				.appendQueryParameter("name", shareText.getName())
				.appendQueryParameter("caption", shareText.getCaption())
				.appendQueryParameter("description", shareText.getDescription())
				.appendQueryParameter("message", shareText.getMessage())
				.appendQueryParameter("redirect_uri", REDIRECT_URI)
				.appendQueryParameter("display", "touch")
				.build().toString();

		final Dialog dialog = new Dialog(activity);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		WebView webView = new WebView(activity);
		webView.getSettings().setJavaScriptEnabled(true);
		webView.setWebViewClient(new WebViewClient() {
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				// Only a redirect that carries post_id counts as shared; any other redirect
				// reports false.
				if (url.startsWith(REDIRECT_URI)) {
					String postId = Uri.parse(url).getQueryParameter("post_id");
					onShared.onShared(postId != null);
					dialog.dismiss();
					return true;
				}
				// Any other address loads normally inside the web view.
				return false;
			}

			@Override
			public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
				onShared.onShared(false);
				dialog.dismiss();
			}
		});
		dialog.setContentView(webView, new ViewGroup.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
		dialog.show();
		// The size is set after show so the dialog window fills the screen instead of wrapping the
		// web view.
		dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT);
		webView.loadUrl(feedUrl);
	}
}
