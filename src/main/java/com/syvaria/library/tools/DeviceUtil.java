package com.syvaria.library.tools;

import android.content.Context;

import java.util.UUID;

public class DeviceUtil {

	private static Object msMySignLock = new Object();
	private static String msMySign = null;

	/**
	 * Returns an id that is cached after the first lookup. It is read from app storage, then from
	 * external storage; if both are empty, a random UUID is written to both. The double check
	 * under the lock keeps concurrent first calls from producing two ids.
	 */
	public static String getMySign(Context context) {
		if (msMySign == null) {
			synchronized (msMySignLock) {
				if (msMySign == null) {
					final String vpath = "context://.device/my_sign";
					msMySign = IoUtil.readTextFromFile(context, vpath, null);
					if (null == msMySign || 0 == msMySign.length()) {
						final String vpath2 = "sdcard://.jj_sign";
						msMySign = IoUtil
								.readTextFromFile(context, vpath2, null);
						if (null == msMySign || 0 == msMySign.length()) {
							msMySign = UUID.randomUUID().toString();
							IoUtil.writeTextIntoFile(context, vpath, msMySign,
									false, null);
							IoUtil.writeTextIntoFile(context, vpath2, msMySign,
									false, null);
						}
					}
				}
			}
		}

		return msMySign;
	}

	private static final String MY_VDIR = "context://.device/";
}
