/*
 * Response envelope tying an Action to a status code, the request URL, a body stream and the
 * response headers, so later steps know which request produced which data.
 */
package com.syvaria.familygallery.protocol.model;

import com.syvaria.familygallery.protocol.Action;

import java.io.InputStream;
import java.util.List;
import java.util.Map;

public class WrapData {
	public Action action;
	public int status;
	public String requestUrl;
	public InputStream data;
	public Map<String, List<String>> headers;
	/**
	 * Used when there is only a status to report; requestUrl, data and headers stay null.
	 */
	public WrapData (final Action action, final int status) {
		this.action = action;
		this.status = status;
	}
	public WrapData (final Action action, final String requestUrl, int status, InputStream data , Map<String, List<String>> headers) {
		this.action = action;
		this.requestUrl = requestUrl;
		this.status = status;
		this.data = data;
		this.headers = headers;
	}
}
