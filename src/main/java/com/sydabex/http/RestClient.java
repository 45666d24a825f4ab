/*
 * Collects name/value pairs and sends them once per Execute call as one URL-encoded query: for GET
 * it is appended to the URL, and for POST it is sent as a form body. The reply is decoded as UTF-8
 * and kept for getResponse. Set timeouts and parameters before calling Execute. Parameters are
 * never cleared, so a second Execute sends them all again.
 */
package com.sydabex.http;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;

public class RestClient {

	private String url;

	/**
	 * Kept in insertion order, and a duplicate name is sent as a repeated pair.
	 */
	private ArrayList<String[]> params = new ArrayList<String[]>();

	/**
	 * Zero, the default, means HttpURLConnection waits without a time limit.
	 */
	private int connectionTimeout;

	private int socketTimeout;

	/**
	 * Null until an Execute call reads a body; a call that throws leaves the previous value in
	 * place.
	 */
	private String response;

	public RestClient(String url) {
		this.url = url;
	}

	public void setConnectionTimeout(int connectionTimeout) {
		this.connectionTimeout = connectionTimeout;
	}

	public void setSocketTimeout(int socketTimeout) {
		this.socketTimeout = socketTimeout;
	}

	public void AddParam(String name, String value) {
		params.add(new String[] { name, value });
	}

	public String getResponse() {
		return response;
	}

	public void Execute(RequestMethod method) throws Exception {
		StringBuilder query = new StringBuilder();
		for (String[] param : params) {
			if (query.length() > 0) {
				query.append('&');
			}
			query.append(URLEncoder.encode(param[0], "UTF-8")).append('=')
					.append(URLEncoder.encode(param[1], "UTF-8"));
		}
		String target = url;
		if (method == RequestMethod.GET && query.length() > 0) {
			target += (url.indexOf('?') < 0 ? "?" : "&") + query;
		}
		HttpURLConnection connection = (HttpURLConnection) new URL(target).openConnection();
		try {
			connection.setConnectTimeout(connectionTimeout);
			connection.setReadTimeout(socketTimeout);
			connection.setRequestMethod(method.name());
			if (method == RequestMethod.POST) {
				byte[] body = query.toString().getBytes("UTF-8");
				connection.setDoOutput(true);
				connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
				// In fixed-length mode the body streams without buffering, and exactly body.length
				// bytes must be written.
				connection.setFixedLengthStreamingMode(body.length);
				OutputStream out = connection.getOutputStream();
				out.write(body);
				out.close();
			}
			// A status of 400 or above throws with the status line (header field 0) as its
			// message.
			if (connection.getResponseCode() >= 400) {
				throw new Exception(connection.getHeaderField(0));
			}
			InputStream in = connection.getInputStream();
			ByteArrayOutputStream data = new ByteArrayOutputStream();
			byte[] buffer = new byte[4096];
			int read;
			while ((read = in.read(buffer)) != -1) {
				data.write(buffer, 0, read);
			}
			in.close();
			response = data.toString("UTF-8");
		} finally {
			connection.disconnect();
		}
	}
}
