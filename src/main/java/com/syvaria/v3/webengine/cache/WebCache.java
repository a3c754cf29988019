package com.syvaria.v3.webengine.cache;

import java.io.InputStream;

/**
 * One cached resource: its body and the headers that decide its reuse. expires and datetime are
 * epoch milliseconds.
 */
public class WebCache {

	public WebCache(String url) {
		this.url = url;
	}

	public String url;
	public InputStream data;
	public String encoding;
	public String mimeType;
	public String lastModifyed;
	public String eTag;
	public long expires;
	public long datetime;
}
