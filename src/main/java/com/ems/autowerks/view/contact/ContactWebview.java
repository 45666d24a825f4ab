/*
 * Builds a web view with JavaScript on, fills this stack view with it and loads the given URL.
 */
package com.ems.autowerks.view.contact;

import android.content.Context;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.ems.template.stackview.PageView;
import com.ems.template.stackview.StackView;

/**
 * Shows a web page inside the contact tab; links open in the same view.
 */
public class ContactWebview extends StackView {

	public ContactWebview(Context context, PageView parent, String url) {
		super(context, parent);
		WebView webView = new WebView(context);
		webView.getSettings().setJavaScriptEnabled(true);
		webView.setWebViewClient(new WebViewClient() {
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				// Loading the link here and returning true keeps the platform from handing it to
				// another app.
				view.loadUrl(url);
				return true;
			}
		});
		addView(webView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		webView.loadUrl(url);
	}
}
