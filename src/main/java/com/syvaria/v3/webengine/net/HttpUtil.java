/*
 * Treats 200, 304, 301 and 302 status codes as a successful response.
 */
package com.syvaria.v3.webengine.net;

import org.apache.http.HttpStatus;

public class HttpUtil {
	public static boolean checkResponseStatusOk(int code){
		return ( code == HttpStatus.SC_OK ||code == HttpStatus.SC_NOT_MODIFIED || code == HttpStatus.SC_MOVED_TEMPORARILY|| code == HttpStatus.SC_MOVED_PERMANENTLY);
	}
}
