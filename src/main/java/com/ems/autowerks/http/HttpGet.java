/*
 * Wraps a GET request in the REST library's request type. BaseParser parses the response into the
 * given class and hands it to the callback. prepareParams adds nothing, so execute requests the
 * stored URL exactly as given.
 */
package com.ems.autowerks.http;

import android.content.Context;

import com.dg.libs.rest.callbacks.HttpCallback;
import com.dg.libs.rest.client.BaseRestClient;
import com.dg.libs.rest.requests.ParameterHttpRequestImpl;
import com.ems.autowerks.model.BaseModel;

public class HttpGet extends ParameterHttpRequestImpl<BaseModel<?>> {

	private String url;

	public HttpGet(Context context, HttpCallback<BaseModel<?>> callback, Class<?> clazz,
			String url) {
		super(context, BaseRestClient.RequestMethod.GET, new BaseParser(clazz), callback);
		this.url = url;
	}

	@Override
	protected void prepareParams() {

	}

	@Override
	public void execute() {
		runRequest(url);
	}

}
