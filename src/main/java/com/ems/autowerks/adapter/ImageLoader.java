/*
 * Fetches one picture for each call of load over HTTP, decodes it in the background and sets it on
 * the image view if that view still asks for the same URL.
 */
package com.ems.autowerks.adapter;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.widget.ImageView;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Downloads a picture off the main thread. The ImageView is tagged with the URL it asks for, so a
 * recycled view that now shows another item keeps its own picture.
 */
class ImageLoader extends AsyncTask<Void, Void, Bitmap> {
	private ImageView imageView;
	private String url;

	private ImageLoader(ImageView imageView, String url) {
		this.imageView = imageView;
		this.url = url;
	}

	static void load(ImageView imageView, String url) {
		// A null URL becomes empty; the view is still cleared and tagged, so any earlier pending
		// download for it is ignored, and nothing is fetched.
		url = url == null ? "" : url.trim();
		imageView.setImageDrawable(null);
		imageView.setTag(url);
		if (url.length() != 0) {
			new ImageLoader(imageView, url).execute();
		}
	}

	@Override
	protected Bitmap doInBackground(Void... params) {
		try {
			HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
			try {
				InputStream is = conn.getInputStream();
				// Any failure, including a stream that does not decode and so gives null, makes
				// the result null, which onPostExecute ignores and the view stays blank.
				return BitmapFactory.decodeStream(is);
			} finally {
				// The connection is closed whether decoding succeeded or threw.
				conn.disconnect();
			}
		} catch (Exception e) {
			return null;
		}
	}

	@Override
	protected void onPostExecute(Bitmap bitmap) {
		if (bitmap != null && url.equals(imageView.getTag())) {
			imageView.setImageBitmap(bitmap);
		}
	}
}
