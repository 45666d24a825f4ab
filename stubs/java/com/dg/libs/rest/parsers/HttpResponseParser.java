// Replacement of the REST client's parser: turns the response body into the result.
package com.dg.libs.rest.parsers;

public interface HttpResponseParser<T> {

	T parse(String data) throws Exception;

}
