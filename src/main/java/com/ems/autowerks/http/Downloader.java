/*
 * Fetches the URL given as the first execute argument on a background thread and parses the JSON
 * body with Gson into the model class given at construction. Callbacks come in order: preDownload
 * first. Then onError for a missing connection or a failed request, which arrives through a
 * progress update. Then onResult, only for a non-null result. When a Handler is set, a second
 * thread posts integer progress values to it, paced by the value, originalValue and check fields
 * that doInBackground updates at each stage. setOnDownload must be called before execute, because
 * the callbacks are invoked without null checks.
 */
package com.ems.autowerks.http;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Handler;

import com.ems.autowerks.Utils;
import com.ems.autowerks.model.BaseModel;
import com.google.gson.Gson;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.util.Map;

public class Downloader<T extends BaseModel<T>> extends
		AsyncTask<String, String, T> {

	private Class<T> clazz;
	private Map<String, Class<?>> listRequest;

	public interface OnDownload<T> {
		public void onResult(T onResult);

		public void onError(String e);

		public void preDownload();
	}

	private OnDownload<T> onDownload;
	private Handler handler;

	private Context context;

	public Downloader(Class<T> clazz, Context context) {
		this.clazz = clazz;
		this.context = context;
	}

	public Downloader<T> setOnDownload(OnDownload<T> callback) {
		onDownload = callback;
		return this;
	}

	public Downloader<T> setHandle(Handler handle) {
		this.handler = handle;
		return this;
	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();
		onDownload.preDownload();
		if (!Utils.isInternetConnected(context)) {
			onDownload.onError("The internet connection failed");
			// After cancel, AsyncTask does not call onPostExecute, so no onResult is delivered.
			cancel(true);
		}
	}

	@Override
	protected void onProgressUpdate(String... values) {
		super.onProgressUpdate(values);
		// Failures from doInBackground arrive here on the UI thread, and only the first value is
		// passed on.
		onDownload.onError(values[0]);
	}

	private volatile int value = 0;

	// Posts simulated progress values to the handler until the download finishes or fails
	Thread thread = new Thread(new Runnable() {

		@Override
		public void run() {
			// Below 70, the thread posts 10 to 49 every 100 ms, then 50 to 59 every 1.5 s. A pass
			// that finishes both loops leaves value at 49 and starts again from 10. If the
			// download finishes while the first loop is at 30, value jumps to 71, and the next
			// pass posts 70 through 99 every 80 ms and then 100. When check turns false, value
			// becomes 100 and the thread ends.
			while (value < 100) {
				if (value < 70) {
					for (int i = 10; i < 50; i++) {
						if(originalValue>=70){
							value=71;
							break;
						}
						if(!check){
							value=100;
							break;
						}
						value = i;
						handler.sendEmptyMessage(value);
						try {
							Thread.sleep(100);
						} catch (InterruptedException e) {
							e.printStackTrace();
						}
					}
					for (int i = 50; i < 60; i++) {
						try {
							if(originalValue>=70){
								value=71;
								break;
							}
							if(!check){
								value=100;
								break;
							}
							handler.sendEmptyMessage(i);
							Thread.sleep(1500);
						} catch (InterruptedException e) {
							e.printStackTrace();
						}
					}
				} else {
					if (value >= 70) {
						for (int i = 70; i < 100; i++) {
							value = i;
							handler.sendEmptyMessage(value);
							try {
								Thread.sleep(80);
							} catch (InterruptedException e) {
								e.printStackTrace();
							}
						}
						
						value = 100;
						handler.sendEmptyMessage(value);
					}
				}
			}
		}
	});

	/**
	 * check and originalValue are volatile because the progress thread reads what doInBackground
	 * writes.
	 */
	volatile boolean check = true;
	private volatile int originalValue=0;
	@Override
	protected T doInBackground(String... params) {

		// The progress thread is a single field, so it can be started only once per Downloader,
		// matching AsyncTask's one execution per instance.
		if (handler != null) {
			thread.start();
		}
		T result = null;
		HttpURLConnection conn = null;
		try {
			URL url = new URL(params[0]);
			conn = (HttpURLConnection) url.openConnection();
			// The read timeout is 30 seconds. SocketTimeoutException is caught before IOException
			// because it is a subclass, which lets it get its own message.
			conn.setReadTimeout(30000);
			
			value = 10;
			originalValue=10;
			InputStream response = conn.getInputStream();
			
			Gson gson = new Gson();
			
			result = gson.fromJson(new InputStreamReader(
					response), clazz);

			value = 70;
			originalValue=70;
		} catch (MalformedURLException e) {
			// Each failure publishes a message, which reaches onError on the UI thread. It also
			// clears check, which drives the progress thread to 100.
			publishProgress("Trouble loading,please try againt!");
			check = false;
		} catch (SocketTimeoutException e) {
			publishProgress("Connection timeout !");
			check = false;
		} catch (IOException e) {
			publishProgress("Can't connect to server !");
			check = false;
		} catch (java.lang.Exception e) {
			publishProgress("Trouble loading,please try againt!");
			check = false;
		} finally {
			if (conn != null) {
				conn.disconnect();
			}
		}

		if (check) {
			value = 99;
			originalValue=99;
		}

		return result;
	}

	@Override
	protected void onPostExecute(T result) {
		super.onPostExecute(result);
		// When the download failed or Gson returned null, nothing is delivered here. Failures were
		// already reported through onError.
		if (result != null) {
			onDownload.onResult(result);
		}
	}
}
