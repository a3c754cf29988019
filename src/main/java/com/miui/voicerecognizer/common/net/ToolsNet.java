package com.miui.voicerecognizer.common.net;

import android.content.Context;

public class ToolsNet {
	/**
	 * GETs url as text, trying up to tryTimes times; null when every try fails.
	 */
	public static String getText(Context context, String url, int tryTimes, boolean withCookies) {
		for (int i = 0; i < Math.max(1, tryTimes); i++) {
			String text = withCookies ? HttpManager.HttpGet(url) : HttpManager.HttpGetWithoutCookies(url);
			if (text != null) {
				return text;
			}
		}
		return null;
	}
}
