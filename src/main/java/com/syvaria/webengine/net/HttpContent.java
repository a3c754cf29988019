package com.syvaria.webengine.net;

import java.io.ByteArrayOutputStream;

/**
 * Result of one fetch: the body and its cache headers. outStream is null when the body could not
 * be read.
 */
public class HttpContent {
	public ByteArrayOutputStream outStream;
	public String charset;
	public String contentType;
	public String lastModifyed;
	public String eTag;
	public long expires;

	/**
	 * Takes every field of other; a null other leaves this unchanged.
	 */
	public void clone(HttpContent other) {
		if (other == null) {
			return;
		}
		outStream = other.outStream;
		charset = other.charset;
		contentType = other.contentType;
		lastModifyed = other.lastModifyed;
		eTag = other.eTag;
		expires = other.expires;
	}
}
