/*
 * Stores the given context in AppEnv.context and lazily builds one shared instance with
 * double-checked locking over a volatile field, so getInstance returns null until prepare has run.
 * The instance reports an OEM type and derives a key from it.
 */
package com.syvaria.common.sdk.oem;

import android.content.Context;

import com.syvaria.common.AppEnv;

public class OemManager {
	public static void prepare(Context c) {
		AppEnv.context = c;
		if (sInstance == null) {
			synchronized (sInstanceLocker) {
				if (sInstance == null) {
					sInstance = new OemManager();
				}
			}
		}
	}

	public static OemManager getInstance() {
		return sInstance;
	}

	private static volatile OemManager sInstance;
	private static final Object sInstanceLocker = new Object();

	private OemType mOemType = OemType.UNKNOWN;

	public OemType getOemType() {
		// UNKNOWN is replaced by GENERAL on first read, so later calls return GENERAL directly.
		if (mOemType != OemType.UNKNOWN)
			return mOemType;
		else {
			mOemType = OemType.GENERAL;
			return mOemType;
		}
	}

	public String getOemKey() {
		OemType oemType = getOemType();
		if (oemType == OemType.GENERAL) {
			return oemType.name();
		} else {
			return oemType.name() + "_" + OemTypeUtil.getDevice();
		}
	}

}
