/*
 * Posts the string map given as the first execute argument to the URL from the constructor, then
 * reads a JSON reply whose status field decides the outcome. prePosting runs first. A status of OK
 * in any letter case ends in onResult(true). Any other status text, or an exception's message,
 * reaches onError through a progress update. setOnPosting must be called before execute, because
 * the callbacks are used without null checks.
 */
package com.ems.autowerks.http;

import android.os.AsyncTask;
import android.util.Log;

import com.google.gson.Gson;
import com.sydabex.http.RequestMethod;
import com.sydabex.http.RestClient;

import java.util.Map;

public class Poster extends AsyncTask<Map<String, String>, String, Boolean> {

	/**
	 * Gson fills only status, and any other fields in the reply are ignored.
	 */
	class Response {
		public String status;
	}

	public interface OnPosting {
		public void onResult(boolean onResult);

		public void onError(String e);

		public void prePosting();
	}

	private OnPosting onPosting;

	private String url;

	public Poster(String url) {
		this.url = url;
	}

	public void setOnPosting(OnPosting callback) {
		onPosting = callback;
	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();
		onPosting.prePosting();
	}

	@Override
	protected void onPostExecute(Boolean result) {
		super.onPostExecute(result);
		// onResult is only ever called with true. A non-OK status was reported through onError.
		if (result) {
			onPosting.onResult(result);
		}
	}

	@Override
	protected void onProgressUpdate(String... values) {
		super.onProgressUpdate(values);
		onPosting.onError(values[0]);
	}

	@Override
	protected Boolean doInBackground(Map<String, String>... params) {
		RestClient restClient;
		boolean result = false;
		try {
			restClient = new RestClient(url);
			restClient.setSocketTimeout(30000);
			Map<String, String> entry = params[0];
			// Each map entry becomes one request parameter, and an empty map sends none.
			for (Map.Entry<String, String> ent : entry.entrySet()) {
				restClient.AddParam(ent.getKey(), ent.getValue());
			}
			restClient.Execute(RequestMethod.POST);
			String response = restClient.getResponse();
			Log.i("Poster.doInBackground()", "devuser----> " + response);
			Gson gson = new Gson();
			Response temp = gson.fromJson(response, Response.class);
			// A reply such as {"status":"ok"} counts as success. A reply without status leaves the
			// field null, and the exception that follows is caught below and passed to onError.
			if (temp.status.equalsIgnoreCase("OK")) {
				result = true;
			} else {
				publishProgress(temp.status);
				result = false;
			}
		} catch (java.lang.Exception e) {
			publishProgress(e.getMessage());
			result = false;
		}
		return result;
	}
}
