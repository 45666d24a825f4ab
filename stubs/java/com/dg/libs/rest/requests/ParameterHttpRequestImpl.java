// Replacement of the REST client's request: HTTP through HttpURLConnection, the body parsed by the
// parser, the result or error handed to the callback on the main thread.
package com.dg.libs.rest.requests;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.dg.libs.rest.callbacks.HttpCallback;
import com.dg.libs.rest.client.BaseRestClient;
import com.dg.libs.rest.domain.ResponseStatus;
import com.dg.libs.rest.parsers.HttpResponseParser;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public abstract class ParameterHttpRequestImpl<T> {

	private BaseRestClient.RequestMethod method;
	private HttpResponseParser<T> parser;
	private HttpCallback<T> callback;
	private Handler handler = new Handler(Looper.getMainLooper());

	public ParameterHttpRequestImpl(Context context, BaseRestClient.RequestMethod method,
			HttpResponseParser<T> parser, HttpCallback<T> callback) {
		this.method = method;
		this.parser = parser;
		this.callback = callback;
	}

	protected abstract void prepareParams();

	public abstract void execute();

	public void executeAsync() {
		new Thread(new Runnable() {

			@Override
			public void run() {
				execute();
			}
		}).start();
	}

	protected void runRequest(String url) {
		prepareParams();
		HttpURLConnection connection = null;
		try {
			connection = (HttpURLConnection) new URL(url).openConnection();
			connection.setRequestMethod(method.name());
			if (method == BaseRestClient.RequestMethod.POST) {
				connection.setDoOutput(true);
				connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
				connection.getOutputStream().close();
			}
			int code = connection.getResponseCode();
			if (code >= 400) {
				postError(new ResponseStatus(code, connection.getResponseMessage()));
				return;
			}
			final T result = parser.parse(read(connection.getInputStream()));
			handler.post(new Runnable() {

				@Override
				public void run() {
					callback.onSuccess(result);
				}
			});
		} catch (Exception e) {
			postError(new ResponseStatus(0, e.getMessage()));
		} finally {
			if (connection != null) {
				connection.disconnect();
			}
		}
	}

	private void postError(final ResponseStatus status) {
		handler.post(new Runnable() {

			@Override
			public void run() {
				callback.onHttpError(status);
			}
		});
	}

	private static String read(InputStream in) throws Exception {
		try {
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buffer = new byte[8192];
			int n;
			while ((n = in.read(buffer)) != -1) {
				out.write(buffer, 0, n);
			}
			return out.toString("UTF-8");
		} finally {
			in.close();
		}
	}

}
