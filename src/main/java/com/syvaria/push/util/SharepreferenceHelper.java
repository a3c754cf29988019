package com.syvaria.push.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The push channel's stored state: client ids per channel, push version and domain, online state
 * and the cookie of the own push server. prepare must run before the other calls.
 */
public class SharepreferenceHelper {

	private static final String FILE_NAME = "syvaria_push";
	private static final String KEY_CUR_PUSH_VERSION = "cur_push_version";
	private static final String KEY_CUR_DOMAIN = "cur_domain";
	private static final String KEY_ONLINE_STATE = "push_service_online_state";
	private static final String KEY_COOKIE_NAME = "syvaria_cookie_name";
	private static final String KEY_COOKIE_VALUE = "syvaria_cookie_value";
	private static final String KEY_COOKIE_RAW_VALUE = "syvaria_cookie_raw_value";
	private static final String KEY_COOKIE_PATH = "syvaria_cookie_path";
	private static final String KEY_COOKIE_EXPIRES = "syvaria_cookie_expires";
	private static final String KEY_COOKIE_MAX_AGE = "syvaria_cookie_max_age";

	private static SharedPreferences sp;

	public static void prepare(Context context) {
		sp = context.getApplicationContext().getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
	}

	public static boolean isValid() {
		return sp != null;
	}

	public static String getClientId(String key) {
		return sp.getString(key, null);
	}

	public static void setClientId(String key, String clientId) {
		sp.edit().putString(key, clientId).commit();
	}

	public static String getCurPushVersion() {
		return sp.getString(KEY_CUR_PUSH_VERSION, null);
	}

	public static void setCurPushVersion(String version) {
		sp.edit().putString(KEY_CUR_PUSH_VERSION, version).commit();
	}

	public static String getCurDomain() {
		return sp.getString(KEY_CUR_DOMAIN, null);
	}

	public static void setCurDomain(String domain) {
		sp.edit().putString(KEY_CUR_DOMAIN, domain).commit();
	}

	public static boolean getPushServiceOnlineState() {
		return sp.getBoolean(KEY_ONLINE_STATE, false);
	}

	public static void setPushServiceOnlineState(boolean online) {
		sp.edit().putBoolean(KEY_ONLINE_STATE, online).commit();
	}

	public static String getSyvariaCookieName() {
		return sp.getString(KEY_COOKIE_NAME, null);
	}

	public static void setSyvariaCookieName(String name) {
		sp.edit().putString(KEY_COOKIE_NAME, name).commit();
	}

	public static String getSyvariaCookieValue() {
		return sp.getString(KEY_COOKIE_VALUE, null);
	}

	public static void setSyvariaCookieValue(String value) {
		sp.edit().putString(KEY_COOKIE_VALUE, value).commit();
	}

	public static String getSyvariaCookieRawValue() {
		return sp.getString(KEY_COOKIE_RAW_VALUE, null);
	}

	public static void setSyvariaCookieRawValue(String rawValue) {
		sp.edit().putString(KEY_COOKIE_RAW_VALUE, rawValue).commit();
	}

	public static String getSyvariaCookiePath() {
		return sp.getString(KEY_COOKIE_PATH, null);
	}

	public static void setSyvariaCookiePath(String path) {
		sp.edit().putString(KEY_COOKIE_PATH, path).commit();
	}

	public static long getSyvariaCookieExpires() {
		return sp.getLong(KEY_COOKIE_EXPIRES, -1L);
	}

	public static void setSyvariaCookieExpires(long expires) {
		sp.edit().putLong(KEY_COOKIE_EXPIRES, expires).commit();
	}

	public static int getSyvariaCookieMaxAge() {
		return sp.getInt(KEY_COOKIE_MAX_AGE, -1);
	}

	public static void setSyvariaCookieMaxAge(int maxAge) {
		sp.edit().putInt(KEY_COOKIE_MAX_AGE, maxAge).commit();
	}
}
