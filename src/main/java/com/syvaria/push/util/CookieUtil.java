/*
 * Persists one session cookie field by field in shared preferences and rebuilds it on demand.
 * saveSyvariaCookie stores every field except the domain. getSyvariaCookie returns null unless a
 * raw value is stored; otherwise it rebuilds the cookie with the current push domain as its
 * domain. clearCookie nulls the stored strings and sets expires and maxAge to -1.
 */
package com.syvaria.push.util;

import android.text.TextUtils;

import com.ning.http.client.cookie.Cookie;

/**
 * @功能：Cookie工具类
 * 
 */
public class CookieUtil {

	public static Cookie getSyvariaCookie() {
		// 在sp中获取cookie需要的rawValue，该值对判断是否为有效cookie起决定性作用
		String rawValue = SharepreferenceHelper.getSyvariaCookieRawValue();
		if (TextUtils.isEmpty(rawValue)) {
			// rawValue为空，则不返回Cookie
			return null;
		}

		// rawValue不为空时，要获取其它Cookie参数
		String domain = SharepreferenceHelper.getCurDomain();
		if (!TextUtils.isEmpty(domain)) {
			// domain不需要前缀http://，截掉
			domain = domain.replace("http://", "");
		}

		// 获取到全部的Cookie值之后封装成为Cookie
		Cookie cookie = new Cookie(SharepreferenceHelper.getSyvariaCookieName(),
				SharepreferenceHelper.getSyvariaCookieValue(), rawValue,
				domain, SharepreferenceHelper.getSyvariaCookiePath(),
				SharepreferenceHelper.getSyvariaCookieExpires(),
				SharepreferenceHelper.getSyvariaCookieMaxAge(), true, true);

		return cookie;
	}

	/**
	 * cookie must be non-null, since its getters are called directly; each field goes to its own
	 * preference key.
	 */
	public static void saveSyvariaCookie(Cookie cookie) {
		final String name = cookie.getName();
		final String path = cookie.getPath();
		final String rawValue = cookie.getRawValue();
		final String value = cookie.getValue();
		// domain不单独保存，读取时取当前域名
		// rawValue是保存该Cookie的值，该值对判断是否为有效cookie起决定性作用
		final long expires = cookie.getExpires();
		int maxAge = cookie.getMaxAge();

		SharepreferenceHelper.setSyvariaCookieName(name);
		SharepreferenceHelper.setSyvariaCookiePath(path);
		SharepreferenceHelper.setSyvariaCookieRawValue(rawValue);
		SharepreferenceHelper.setSyvariaCookieValue(value);
		SharepreferenceHelper.setSyvariaCookieExpires(expires);
		SharepreferenceHelper.setSyvariaCookieMaxAge(maxAge);
	}

	public static void clearCookie() {
		SharepreferenceHelper.setSyvariaCookieName(null);
		SharepreferenceHelper.setSyvariaCookiePath(null);
		SharepreferenceHelper.setSyvariaCookieRawValue(null);
		SharepreferenceHelper.setSyvariaCookieValue(null);
		SharepreferenceHelper.setSyvariaCookieExpires(-1L);
		SharepreferenceHelper.setSyvariaCookieMaxAge(-1);
	}
}
