/*
 * Parses Set-Cookie header strings into Apache BasicClientCookie objects. getCookieInHeaders
 * collects every parsable cookie from an Apache Header array, while getFirstCookieValue searches a
 * name-to-values header map for one cookie by name. Both rely on parseCookie, which turns any
 * parse failure into null, so a bad header is skipped rather than thrown.
 */
package com.syvaria.familygallery.protocol.utils;

import android.annotation.SuppressLint;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;

import org.apache.http.Header;
import org.apache.http.cookie.Cookie;
import org.apache.http.impl.cookie.BasicClientCookie;

public class HttpChannelUtil {

	@SuppressLint("DefaultLocale")
	private static BasicClientCookie parseCookie(String cookieString) {
		BasicClientCookie cookie = null;
		try {
			String[] items = cookieString.split(";");

			// The first segment is the name=value pair; without '=' indexOf gives -1, substring
			// throws, and the catch returns null.
			int ix = items[0].indexOf("=");
			String n = items[0].substring(0, ix);
			String v = items[0].substring(ix + 1);

			cookie = new BasicClientCookie(n, v);
			for (int i = 0; i < items.length; ++i) {
				String s = items[i];
				String k = null;
				String v1 = null;
				int index = s.indexOf("=");
				if (index > 0) {
					// Attribute names are trimmed and lowercased; a flag with no '=' such as
					// secure keeps a null value.
					k = s.substring(0, index).trim().toLowerCase();
					v1 = s.substring(index + 1).trim();
				} else {
					k = s.trim().toLowerCase();
				}
				if (k.toLowerCase().equals("expires")) {
					// Date(String) is the deprecated lenient parser; an unparsable or missing
					// expiry throws, and the whole cookie is dropped.
					Date exp = new Date(v1);
					cookie.setExpiryDate(exp);
				} else if (k.equals("path")) {
					cookie.setPath(v1);
				} else if (k.equals("domain")) {
					cookie.setDomain(v1);
				} else if (k.equals("secure")) {
					cookie.setSecure(true);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
			cookie = null;
		}
		return cookie;
	}

	public static List<Cookie> getCookieInHeaders(Header[] headers) {

		List<Cookie> cookies = new ArrayList<Cookie>();

		Cookie cookie = null;
		for (Header header : headers) {
			// The header name match is case-sensitive, so the same header in another case is
			// ignored.
			if (header.getName().equals("Set-Cookie")) {
				String value = header.getValue();
				cookie = parseCookie(value);
				if (cookie != null) {
					cookies.add(cookie);
				}
			}
		}

		return cookies;
	}

	public static String getFirstCookieValue(Map<String, List<String>> headers, String name) {

		String cookieValue = null;

		if (headers != null) {
			Cookie cookie = null;

			for (Map.Entry<String, List<String>> header : headers.entrySet()) {
				if ("Set-Cookie".equals(header.getKey())) {

					List<String> values = header.getValue();
					for (String value : values) {
						cookie = parseCookie(value);
						if (cookie != null) {
							if (cookie.getName().equals(name)) {
								cookieValue = cookie.getValue();
								break;
							}
						}
					}
					// Only the first Set-Cookie map entry is searched; the inner break stops at
					// the first cookie with the requested name, otherwise null is returned.
					break;
				}
			}
		}

		return cookieValue;
	}
}
