/*
 * Turns a JSON response body into an instance of the class given at construction, using Gson, and
 * returns it as a BaseModel. HttpGet and HttpPost use it for their requests.
 */
package com.ems.autowerks.http;

import com.dg.libs.rest.parsers.HttpResponseParser;
import com.ems.autowerks.model.BaseModel;
import com.google.gson.Gson;

public class BaseParser implements HttpResponseParser<BaseModel<?>> {

	private Class<?> clazz;

	public BaseParser(Class<?> clazz) {
		this.clazz = clazz;
	}

	@Override
	public BaseModel<?> parse(String data) throws Exception {
		Gson gson = new Gson();
		return (BaseModel<?>) gson.fromJson(data, clazz);
	}

}
