/*
 * Owns an HttpClient together with the response it produced. close shuts down the client's
 * connection manager and clears both fields, so a second close does nothing and getRawResponse
 * then returns null.
 */
package com.syvaria.library.tools.net;

import java.io.Closeable;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;

public class HttpRespFd implements Closeable {
	private HttpClient mRawClient;
	private HttpResponse mRawResp;
	
	HttpRespFd(HttpClient rawClient, HttpResponse rawResp) {
		this.mRawClient = rawClient;
		this.mRawResp = rawResp;
	}
	
	@Override
	public void close() {
		if (mRawClient != null) {
			mRawClient.getConnectionManager().shutdown();
		}
		mRawClient = null;
		mRawResp = null;
	}
	
	public HttpResponse getRawResponse() {
		return mRawResp;
	}
}
