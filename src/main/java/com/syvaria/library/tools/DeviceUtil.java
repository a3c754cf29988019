/*
 * Returns a per-device identifier string that is resolved once per process and cached in a
 * volatile field under double-checked locking. It tries the context-storage copy first, then the
 * sdcard copy. Only when both are missing or empty does it generate a random UUID and write it to
 * both locations.
 */
package com.syvaria.library.tools;

import android.content.Context;

import java.util.UUID;

public class DeviceUtil {

	private static Object msMySignLock = new Object();
	private static volatile String msMySign = null;

	public static String getMySign(Context context) {
		if (msMySign == null) {
			synchronized (msMySignLock) {
				if (msMySign == null) {
					final String vpath = "context://.device/my_sign";
					String sign = IoUtil.readTextFromFile(context, vpath, null);
					if (null == sign || 0 == sign.length()) {
						final String vpath2 = "sdcard://.jj_sign";
						sign = IoUtil
								.readTextFromFile(context, vpath2, null);
						if (null == sign || 0 == sign.length()) {
							sign = UUID.randomUUID().toString();
							IoUtil.writeTextIntoFile(context, vpath, sign,
									false, null);
							IoUtil.writeTextIntoFile(context, vpath2, sign,
									false, null);
						}
					}
					msMySign = sign;
				}
			}
		}

		return msMySign;
	}

	private static final String MY_VDIR = "context://.device/";
}
