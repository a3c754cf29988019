/*
 * Receives the outcome of an HTTP request, either an exception or the response.
 */
package com.syvaria.library.tools.net;

import org.apache.http.HttpResponse;

public interface IHttpResponseSink {
	void onHttpError(Exception e);
	void onHttpResponse(HttpResponse httpResponse);
}
