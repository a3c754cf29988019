/*
 * Keeps the alerts of the current account. Incoming alerts are filtered by uid before they reach
 * AlertStorage, and a local alert with a token replaces earlier local ones. When the screen is on,
 * the stored alerts for the current uid are read through queryAndDeleteAlerts and each unexpired
 * one is shown as a toast at the top. The uid is cached and refreshed by onAccChanged, which also
 * drops the previous account's alerts. Each instance method that reads the uid holds the instance
 * lock.
 */
package com.syvaria.alertcenter;

import android.content.Context;
import android.os.PowerManager;
import android.view.Gravity;
import android.widget.TextView;
import android.widget.Toast;

import com.syvaria.account.R;
import com.syvaria.library.tools.StringUtil;

import java.util.ArrayList;

public class AlertCenter {

	/**
	 * AlertCenter's constructor reads the uid through AlertAccountProv. AlertNetPuller's
	 * constructor reads the uid and the stored next request time to schedule its first pull.
	 */
	public static void prepareInstances(Context context) {
		Context appContext = context.getApplicationContext();
		AlertAccountProv.getInstance(appContext);
		AlertStorage.getInstance(appContext);
		AlertCenter.getInstance(appContext);
		AlertNetPuller.getInstance(appContext);
	}

	private static Object msInstanceLock = AlertCenter.class;
	private static AlertCenter msInstance = null;

	public static AlertCenter getInstance(Context context) {
		if (null == msInstance) {
			synchronized (msInstanceLock) {
				if (null == msInstance) {
					msInstance = new AlertCenter(context.getApplicationContext());
				}
			}
		}
		return msInstance;
	}

	private final Context mContext;
	private final Object mLock = this;
	private String mCurrentUid = null;

	private AlertCenter(Context context) {
		mContext = context;
		this.onAccChanged();
	}

	public boolean addAlert(AlertBean alert) {
		boolean result = true;
		synchronized (mLock) {
			do {
				// A non-empty uid must match the cached current uid. A null or empty uid always
				// passes, so alerts without an account are stored.
				if (null != alert.uid && 0 != alert.uid.length() && !StringUtil.equals(alert.uid, mCurrentUid)) {
					result = false;
					break;
				}

				if (alert.isLocal() && null != alert.token && 0 != alert.token.length()) {
					// replace the local alert, if any.
					AlertStorage.getInstance(mContext).deleteLocalAlertsByUidAndToken(alert.uid, alert.token);
				}

				AlertStorage.getInstance(mContext).insertAlert(alert);

			} while (false);
		}
		return result;
	}

	public boolean deleteLocalAlertsByUidAndToken(String uid, String token) {
		boolean result = false;
		synchronized (mLock) {
			do {
				if (null == token || 0 == token.length()) {
					break;
				}
				if (null != uid && 0 != uid.length() && !StringUtil.equals(uid, mCurrentUid)) {
					break;
				}

				AlertStorage.getInstance(mContext).deleteLocalAlertsByUidAndToken(uid, token);

				result = true;
			} while (false);
		}
		return result;
	}

	public boolean showPendingAlerts() {
		boolean result = true;
		synchronized (mLock) {
			do {
				PowerManager pm = (PowerManager) mContext.getSystemService(Context.POWER_SERVICE);
				// With the screen off, false is returned and storage is not read, so alerts wait
				// for a later call such as the one made on user-present.
				if (!pm.isScreenOn()) {
					result = false;
					break;
				}

				ArrayList<AlertBean> alertList = AlertStorage.getInstance(mContext).queryAndDeleteAlerts(mCurrentUid);
				if (null != alertList) {
					for (AlertBean alert : alertList) {
						if (!alert.isExpired()) {
							doShowAlert(alert);
						}
					}
				}
			} while (false);
		}
		return result;
	}

	@SuppressWarnings("deprecation")
	private void doShowAlert(AlertBean alert) {
		TextView tv = new TextView(mContext);
		tv.setWidth(mContext.getResources().getDisplayMetrics().widthPixels);
		tv.setBackgroundResource(R.drawable.alert_background);
		tv.setTextSize(30);
		tv.setText(alert.text);

		Toast t = new Toast(mContext);
		// A level of zero or below gives a short toast, any positive level a long one.
		t.setDuration(alert.level <= 0 ? Toast.LENGTH_SHORT : Toast.LENGTH_LONG);
		t.setGravity(Gravity.TOP, 0/* xOffset */, 0/* yOffset */);
		t.setMargin(0, 0);
		t.setView(tv);
		t.show();
	}

	public String getCurrentUid() {
		synchronized (mLock) {
			return mCurrentUid;
		}
	}

	// one reason to call this: this AlertCenter may cache something, eg. currentUid.
	//    With the help of this method, you can refresh the cache.
	// one reason to call this: notify you to check and act according to account changed.
	public void onAccChanged() {
		synchronized (mLock) {
			String oldUid = mCurrentUid;

			mCurrentUid = AlertAccountProv.getInstance(mContext).queryCurrentUid();

			// The old account's alerts are deleted only if the old uid was non-empty and differs
			// from the new one. The first call, from the constructor, never deletes because the
			// old uid is still null.
			if (null != oldUid && 0 != oldUid.length() && !StringUtil.equals(mCurrentUid, oldUid)) {
				AlertStorage.getInstance(mContext).deleteAlertsByUid(oldUid);
			}
		}
	}
}
