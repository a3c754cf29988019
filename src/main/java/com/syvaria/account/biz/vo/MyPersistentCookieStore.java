package com.syvaria.account.biz.vo;

import android.content.Context;
import android.content.SharedPreferences;

import com.syvaria.account.biz.AppHelper;
import com.syvaria.account.biz.Consts;

import java.util.Date;

import org.apache.http.cookie.Cookie;
import org.apache.http.impl.client.BasicCookieStore;
import org.apache.http.impl.cookie.BasicClientCookie;

/**
 * The session cookies of the account server, shared by every http client of the account and kept
 * in preferences (file Consts.COOKIE), so that they outlive the process.
 */
public class MyPersistentCookieStore extends BasicCookieStore {
	private static final long serialVersionUID = 1L;
	private static MyPersistentCookieStore instance;
	private final SharedPreferences prefs;

	public static synchronized MyPersistentCookieStore getInstance() {
		if (instance == null) {
			instance = new MyPersistentCookieStore(AppHelper.getContext());
		}
		return instance;
	}

	private MyPersistentCookieStore(Context context) {
		prefs = context.getSharedPreferences(Consts.COOKIE, Context.MODE_PRIVATE);
		for (String line : prefs.getAll().keySet()) {
			String[] f = prefs.getString(line, "").split("\t", -1);
			if (f.length < 6) {
				continue;
			}
			BasicClientCookie cookie = new BasicClientCookie(f[0], f[1]);
			cookie.setDomain(f[2]);
			cookie.setPath(f[3]);
			cookie.setExpiryDate(f[4].length() == 0 ? null : new Date(Long.parseLong(f[4])));
			cookie.setSecure(Boolean.parseBoolean(f[5]));
			super.addCookie(cookie);
		}
	}

	@Override
	public synchronized void addCookie(Cookie cookie) {
		super.addCookie(cookie);
		String key = cookie.getName() + "@" + cookie.getDomain() + cookie.getPath();
		if (cookie.isExpired(new Date())) {
			prefs.edit().remove(key).commit();
		} else {
			Date expiry = cookie.getExpiryDate();
			prefs.edit().putString(key, cookie.getName() + "\t" + cookie.getValue() + "\t"
					+ cookie.getDomain() + "\t" + cookie.getPath() + "\t"
					+ (expiry == null ? "" : String.valueOf(expiry.getTime())) + "\t"
					+ cookie.isSecure()).commit();
		}
	}

	@Override
	public synchronized void clear() {
		super.clear();
		prefs.edit().clear().commit();
	}

	/**
	 * The cookies that have not expired, as the value of a Cookie header.
	 */
	public synchronized String getValidCookies() {
		StringBuilder sb = new StringBuilder();
		Date now = new Date();
		for (Cookie cookie : getCookies()) {
			if (!cookie.isExpired(now)) {
				sb.append(cookie.getName()).append('=').append(cookie.getValue()).append("; ");
			}
		}
		return sb.toString();
	}
}
