package com.syvaria.alertcenter;

import android.content.Context;

import com.syvaria.account.biz.utils.PreferenceUtil;
import com.syvaria.account.biz.vo.MyPersistentCookieStore;

public class AlertAccountProv {

	private static Object msInstanceLock = AlertAccountProv.class;
	private static AlertAccountProv msInstance = null;

	public static AlertAccountProv getInstance(Context context) {
		if (null == msInstance) {
			synchronized (msInstanceLock) {
				if (null == msInstance) {
					msInstance = new AlertAccountProv(context.getApplicationContext());
				}
			}
		}
		return msInstance;
	}

	private AlertAccountProv(Context context) {
	}

	public static class AccInfo {
		String cookie;
		String uid;
	}

	public AccInfo queryCurrentAccInfo() {
		AccInfo result = new AccInfo();
		result.cookie = MyPersistentCookieStore.getInstance().getValidCookies();
		result.uid = PreferenceUtil.getLoggedUserId();
		return result;
	}

	public String queryCurrentUid() {
		return PreferenceUtil.getLoggedUserId();
	}

	// one reason to call this: this AlertAccountProv will cache something, eg. cookie.
	//    With the help of this method, you can refresh the cache.
	// one reason to call this: notify you to check and act according to account changed.
	public void onCurrentAccChanged() {
		// nothing to do.
	}

}
