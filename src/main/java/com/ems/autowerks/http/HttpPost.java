/*
 * Wraps a POST request in the REST library's request type. BaseParser parses the response into the
 * given class and hands it to the callback. prepareParams adds nothing, so execute posts to the
 * stored URL with no added parameters.
 */
package com.ems.autowerks.http;

import android.content.Context;

import com.dg.libs.rest.callbacks.HttpCallback;
import com.dg.libs.rest.client.BaseRestClient;
import com.dg.libs.rest.requests.ParameterHttpRequestImpl;
import com.ems.autowerks.model.BaseModel;

public class HttpPost extends ParameterHttpRequestImpl<BaseModel<?>> {

	private String url;

	public HttpPost(Context context, HttpCallback<BaseModel<?>> callback, Class<?> clazz,
			String url) {
		super(context, BaseRestClient.RequestMethod.POST, new BaseParser(clazz), callback);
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
