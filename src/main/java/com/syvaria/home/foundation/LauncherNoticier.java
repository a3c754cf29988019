package com.syvaria.home.foundation;

import android.app.Notification;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;

import com.syvaria.home.biz.LauncherModel;

import java.util.HashMap;
import java.util.Map;

/**
 * Turns the notifications of apps shown on the launcher into unread counts on their icons; the
 * count goes when the app comes to the front.
 */
public class LauncherNoticier {

	private static LauncherNoticier _instance = null;

	private final Context mContext;
	private final Map<String, Integer> mCounts = new HashMap<String, Integer>();

	public static synchronized LauncherNoticier getInstance(Context context) {
		if (_instance == null) {
			_instance = new LauncherNoticier(context.getApplicationContext());
		}
		return _instance;
	}

	private LauncherNoticier(Context context) {
		mContext = context;
	}

	/** Only apps placed on the launcher get counts. */
	public boolean checkValid(String packageName) {
		return LauncherModel.getInstance().isAppExistInScreen(packageName);
	}

	/** One more unread message for the app. */
	public void notifyMsg(String packageName, Notification notification) {
		int count;
		synchronized (mCounts) {
			Integer old = mCounts.get(packageName);
			count = (old == null ? 0 : old) + 1;
			mCounts.put(packageName, count);
		}
		update(packageName, count);
	}

	/** The app was opened: its count goes. */
	public void cancelMsg(String packageName) {
		clear(packageName);
		update(packageName, 0);
	}

	public void clear(String packageName) {
		synchronized (mCounts) {
			mCounts.remove(packageName);
		}
	}

	private void update(String packageName, int count) {
		Intent launch = mContext.getPackageManager().getLaunchIntentForPackage(packageName);
		ComponentName component = launch == null ? null : launch.getComponent();
		if (component != null) {
			LauncherModel.getInstance().updateAppMessageUnread(packageName,
					component.getClassName(), count);
		}
	}
}
