/*
 * Turns broadcasts into work for the alert singletons, posting each piece to the main looper.
 * User-present shows pending alerts, and a connectivity change tries a pull. A new-alert broadcast
 * builds, checks and stores an alert, and by default shows it. A delete broadcast removes local
 * alerts by uid and token. Login or logout refreshes the account state and then tries a pull.
 */
package com.syvaria.alertcenter;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Handler;
import android.os.Looper;

public class AlertReceiver extends BroadcastReceiver {

	public static final String ACTION_NEW_ALERT = "com.syvaria.alertcenter.action.NEW_ALERT";

	public static final String EXTRA_UID = "uid";
	public static final String EXTRA_CAT = "cat";
	public static final String EXTRA_TEXT = "text";
	public static final String EXTRA_LEVEL = "level";
	public static final String EXTRA_DATE = "date";
	public static final String EXTRA_LIFETIME = "lifetime";
	public static final String EXTRA_TOKEN = "token";
	public static final String EXTRA_SHOWN_IMMEDIATELY = "shown_immediately";

	public static final String ACTION_DELETE_ALERT = "com.syvaria.alertcenter.action.DELETE_ALERT";

	private static final Handler mMainHandler = new Handler(Looper.getMainLooper());

	@Override
	public void onReceive(final Context context, final Intent intent) {
		final String action = intent.getAction();
		if (Intent.ACTION_USER_PRESENT.equals(action)) {
			mMainHandler.post(new Runnable() {
				@Override
				public void run() {
					AlertCenter.getInstance(context).showPendingAlerts();
				}});
		}
		else if (ConnectivityManager.CONNECTIVITY_ACTION.equals(action)) {
			mMainHandler.post(new Runnable() {
				@Override
				public void run() {
					AlertNetPuller.getInstance(context).checkAndTryRequest();
				}});
		}
		else if (ACTION_NEW_ALERT.equals(action)) {
			final AlertBean alert = new AlertBean();
			alert.uid = intent.getStringExtra(EXTRA_UID);
			// The id comes from the local id counter, so addAlert can replace stored local alerts
			// with the same uid and token when isLocal holds.
			alert.id = AlertStorage.getInstance(context).queryAndUpdateNextLocalAlertId();
			alert.cat = intent.getStringExtra(EXTRA_CAT);
			alert.text = intent.getStringExtra(EXTRA_TEXT);
			alert.level = intent.getIntExtra(EXTRA_LEVEL, 0);
			alert.date = intent.getLongExtra(EXTRA_DATE, 0);
			alert.lifetime = intent.getLongExtra(EXTRA_LIFETIME, 0);
			alert.token = intent.getStringExtra(EXTRA_TOKEN);
			// Defaults to true, so a sender must pass false to store the alert without showing it.
			final boolean shownImmediately = intent.getBooleanExtra(EXTRA_SHOWN_IMMEDIATELY, true);
			do {
				// Alerts with empty text or an expired window are dropped before anything is
				// posted. A missing date becomes the current time, and a lifetime of 0 means the
				// 72-hour default.
				if (!alert.checkAndFix(context)) {
					break;
				}
				mMainHandler.post(new Runnable() {
					@Override
					public void run() {
						boolean succ = AlertCenter.getInstance(context).addAlert(alert);
						// An alert refused for another account's uid is not shown.
						// showPendingAlerts still shows nothing while the screen is off.
						if (succ && shownImmediately) {
							AlertCenter.getInstance(context).showPendingAlerts();
						}
					}});
			} while (false);
		}
		else if (ACTION_DELETE_ALERT.equals(action)) {
			final String uid = intent.getStringExtra(EXTRA_UID);
			final String token = intent.getStringExtra(EXTRA_TOKEN);
			mMainHandler.post(new Runnable() {
				@Override
				public void run() {
					AlertCenter.getInstance(context).deleteLocalAlertsByUidAndToken(uid, token);
				}});
		}
		else if (("com.syvaria.account.intent.action.USER_LOGGED_IN".equals(action)
				|| "com.syvaria.account.intent.action.USER_LOGOUT".equals(action))) {
			mMainHandler.post(new Runnable() {
				@Override
				public void run() {
					AlertAccountProv.getInstance(context).onCurrentAccChanged();
					// AlertCenter refreshes its cached uid before the pull, so alerts fetched for
					// the new account pass its uid filter.
					AlertCenter.getInstance(context).onAccChanged();
					AlertNetPuller.getInstance(context).checkAndTryRequest();
				}});
		}
	}
}
