package com.syvaria.webengine.net;

import java.util.Map;

/**
 * Target URL plus optional extra headers. Null headers means none are added.
 */
public class HttpRes {

	public HttpRes(String url, Map<String, String> headers) {
		this.resUrl = url;
		this.headers = headers;
	}

	public String resUrl = null;
	public Map<String, String> headers;
}
