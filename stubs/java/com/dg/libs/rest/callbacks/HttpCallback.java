// Replacement of the REST client's request callback: the parsed result or the HTTP error, on the main thread.
package com.dg.libs.rest.callbacks;

import com.dg.libs.rest.domain.ResponseStatus;

public interface HttpCallback<T> {

	void onSuccess(T responseData);

	void onHttpError(ResponseStatus responseCode);

}
