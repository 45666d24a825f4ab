/*
 * Posts a status, a status with media, or a link to Twitter through TwitterApp. When there is no
 * access token, the payload is stored in a field and authorize() is started, and the login
 * listener chosen by the constructor posts that stored payload when login completes. Each post
 * runs on a new thread and reports to mHandler with what 0 for success or 1 for failure. mHandler
 * then shows a toast and notifies onShared.
 */
package com.sydabex.sharetwitter;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

public class ShareTwitter {

	private ShareLinkTwitter shareLink;

	private Activity context;

	private TwitterApp mTwitter;

	protected static final String TAG = ShareTwitter.class.getSimpleName();

	/**
	 * 10 * 60 * 1000 = 600,000 ms, which is ten minutes.
	 */
	private static long TIME_LOGOUT = 10*60*1000;

	private GTwitter twitter;

	private OnSharedTwitterComplete onShared;

	public boolean isShareImage = false;
	
	/**
	 * After login, this constructor's listener posts the GTwitter payload, as media when
	 * isShareImage is true.
	 */
	public ShareTwitter(Activity context, String conKey, String secKey, GTwitter twitter) {
		this.context = context;
		mTwitter = new TwitterApp(this.context, conKey, secKey);
		mTwitter.setListener(mTwLoginDialogListener);
		this.twitter = twitter;
	}

	/**
	 * After login, this instance's listener always posts shareLink, whichever share method started
	 * the login.
	 */
	public ShareTwitter(Activity context, String conKey, String secKey, ShareLinkTwitter twitterLink) {
		this.context = context;
		mTwitter = new TwitterApp(this.context, conKey, secKey);
		mTwitter.setListener(mTwLoginLinkDialogListener);
		this.shareLink = twitterLink;
	}

	public void shareStatusTwitter(GTwitter twitter) {
		if(mTwitter.hasAccessToken()) {
			postToTwitter(twitter);
		}else {
			this.twitter = twitter;
			mTwitter.authorize();
		}
	}
	
	public void shareStatusTwitter(ShareLinkTwitter twitterLink) {
		if(mTwitter.hasAccessToken()) {
			postToTwitter(twitterLink);
		}else {
			this.shareLink = twitterLink;
			mTwitter.authorize();
		}
	}
	
	public void shareStatusWithMediaTwitter(GTwitter twitter) {
		if(mTwitter.hasAccessToken()) {
			postMediaToTwitter(twitter);
		}else {
			this.twitter = twitter;
			// Tells mTwLoginDialogListener to use the media upload once authorization completes.
			isShareImage = true;
			mTwitter.authorize();
		}
	}

	/**
	 * Created with no Looper argument, so it handles messages on the thread that constructed this
	 * object. The toast and the listener therefore run there, not on the posting thread.
	 */
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			String text = "";
			if(msg.what == 0) {
				text = "Posted to Twitter";
				if (onShared != null) {
					onShared.onSharedTwitted(true);
				}
				// A successful post drops the stored token, so the next share goes through
				// authorize() again.
				mTwitter.resetAccessToken();
			}else {
				text = "Post to Twitter failed";
				if (onShared != null) {
					onShared.onSharedTwitted(false);
				}
			}
			Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
		}
	};

	private void postMediaToTwitter(final GTwitter twitter) {
		new Thread() {
			@Override
			public void run() {
				// Stays 0 unless the call throws, so any exception is reported as failure code 1.
				int what = 0;
				try {
					mTwitter.updateStatusWithMedia(twitter.status, twitter.file);
				} catch (Exception e) {
					e.printStackTrace();
					what = 1;
				}
				mHandler.sendMessage(mHandler.obtainMessage(what));
			}
		}.start();
	}

	private void postToTwitter(final GTwitter twitter) {
		new Thread() {
			@Override
			public void run() {
				int what = 0;
				try {
					mTwitter.updateStatus(twitter.status);
				} catch (Exception e) {
					e.printStackTrace();
					what = 1;
				}
				mHandler.sendMessage(mHandler.obtainMessage(what));
			}
		}.start();
	}

	private void postToTwitter(final ShareLinkTwitter twitterLink) {
		new Thread() {
			@Override
			public void run() {
				int what = 0;
				try {
					mTwitter.updateStatus(twitterLink.link);
				} catch (Exception e) {
					e.printStackTrace();
					what = 1;
				}
				mHandler.sendMessage(mHandler.obtainMessage(what));
			}
		}.start();
	}

	private final TwitterApp.TwDialogListener mTwLoginDialogListener = new TwitterApp.TwDialogListener() {
		@Override
		public void onComplete(String value) {
			if(isShareImage) {
				postMediaToTwitter(twitter);
			}else {
				postToTwitter(twitter);
			}
		}

		@Override
		public void onError(String value) {
			Toast.makeText(context, "Twitter connection failed", Toast.LENGTH_LONG).show();
		}
	};

	private final TwitterApp.TwDialogListener mTwLoginLinkDialogListener = new TwitterApp.TwDialogListener() {
		@Override
		public void onComplete(String value) {
			postToTwitter(shareLink);
		}

		@Override
		public void onError(String value) {
			Toast.makeText(context, "Twitter connection failed", Toast.LENGTH_LONG).show();

		}
	};

	public OnSharedTwitterComplete getOnShared() {
		return onShared;
	}

	public void setOnShared(OnSharedTwitterComplete onShared) {
		this.onShared = onShared;
	}
}
