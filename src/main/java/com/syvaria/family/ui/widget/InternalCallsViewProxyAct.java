package com.syvaria.family.ui.widget;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.Bundle;
import android.os.SystemClock;
import android.provider.CallLog;

import com.syvaria.family.MyApplication;
import com.syvaria.family.util.Logger;

import java.util.List;

/**
 * Invisible relay activity. Step 0 posts a startup runnable and a delayed step runnable. A
 * relaunch with any other step finishes it and starts postIntent, if one was given.
 */
public class InternalCallsViewProxyAct extends Activity {

	static Logger logger = Logger.getLogger(InternalCallsViewProxyAct.class.getSimpleName());

	/**
	 * Latest created or re-delivered instance. onDestroy clears it only if it still points here.
	 */
	static InternalCallsViewProxyAct instance = null;

	private static long stepDelay = 150;

	static long shortDelay = 100;
	static long longDelay = 800;

	/**
	 * callsResolved separates "not queried yet" from "queried, none found", which leaves
	 * callsResolveInfo null.
	 */
	private static ResolveInfo callsResolveInfo = null;
	private static boolean callsResolved = false;

	private boolean stepPosted = false;

	int step = 0;

	private Intent postIntent = null;

	private boolean paused = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		logger.debug("onCreate");

		instance = this;

		handleIntent(getIntent());
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		logger.debug("onNewIntent");

		instance = this;

		handleIntent(intent);
	}

	private void handleIntent(Intent intent) {
		// Reset for every delivered intent, so each one can post its own delayed step.
		stepPosted = false;
		step = intent.getIntExtra("step", 0);
		postIntent = intent.getParcelableExtra("postIntent");

		logger.debug("step: " + step);

		if (step == 0) {
			try {
				setPersistent(true);
			} catch (Exception e) {
				e.printStackTrace();
			}

			MyApplication.mainHandler.post(new StartupRunnable(this));

			if (!stepPosted) {
				stepPosted = true;
				if (step == 0) {
					// elapsedRealtime does not jump when the wall clock changes. The step runs
					// stepDelay (150 ms) after this time.
					long nowTime = SystemClock.elapsedRealtime();
					MyApplication.mainHandler.postDelayed(new DelayedStepRunnable(this, nowTime), stepDelay);
				}
			}
		} else {
			finishThis();
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		logger.debug("onResume");

		// Coming back after a pause closes the activity instead of showing it again.
		if (paused) {
			finish();
			overridePendingTransition(0, 0);
		}
	}

	@Override
	protected void onPause() {
		logger.debug("onPause");

		super.onPause();

		paused = true;
	}

	@Override
	protected void onDestroy() {
		logger.debug("onDestroy");
		if (instance == this) {
			instance = null;
		}
		super.onDestroy();
	}

	/**
	 * postIntent is started after finish(), so the real content takes the place of this relay.
	 */
	final void finishThis() {
		logger.debug("finishThis");
		finish();
		overridePendingTransition(0, 0);

		// try launch intent to show the real content
		if (postIntent != null) {
			startActivity(postIntent);
		}
	}

	/**
	 * Only step 0 advances. SINGLE_TOP with CLEAR_TOP hands the step-1 intent, carrying the same
	 * postIntent, to onNewIntent of this instance instead of creating a new one.
	 */
	final void startNextStep() {
		if (step == 0) {
			logger.debug("next: " + (step + 1));

			Intent intent = new Intent(this, InternalCallsViewProxyAct.class);
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
			intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			intent.addFlags(Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
			intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
			intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
			intent.addFlags(Intent.FLAG_ACTIVITY_NO_USER_ACTION);
			intent.putExtra("step", step + 1);
			if (postIntent != null) {
				intent.putExtra("postIntent", postIntent);
			}
			MyApplication.getInstance().startActivity(intent);
			overridePendingTransition(0, 0);
		}
	}

	/**
	 * Returns false, starting nothing, when no call log viewer was resolved.
	 */
	final boolean openCallsView() {
		boolean success = false;

		ResolveInfo resolveInfo = getCallsResolveInfo();
		if (resolveInfo != null) {
			Intent intent = new Intent(Intent.ACTION_VIEW);
			intent.setType(CallLog.Calls.CONTENT_TYPE);
			intent.setPackage(resolveInfo.activityInfo.packageName);
			intent.addFlags(Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
			intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
			intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
			startActivity(intent);
			overridePendingTransition(0, 0);
			success = true;
		}

		return success;
	}

	/**
	 * Queries once per process. Later calls return the cached result, even when it is null.
	 */
	private static ResolveInfo getCallsResolveInfo() {
		if (!callsResolved) {
			callsResolveInfo = queryCallsResolveInfo();
			callsResolved = true;
		}
		return callsResolveInfo;
	}

	// Prefers a system ("com.android.") call log viewer, otherwise any viewer outside this app.
	private static ResolveInfo queryCallsResolveInfo() {
		ResolveInfo resolveInfo = null;

		try {
			PackageManager packageManager = MyApplication.getInstance().getPackageManager();
			Intent intent = new Intent(Intent.ACTION_VIEW);
			intent.setType(CallLog.Calls.CONTENT_TYPE);
			List<ResolveInfo> resolveInfoList = packageManager.queryIntentActivities(intent, 0);

			if (resolveInfoList != null) {
				for (ResolveInfo info : resolveInfoList) {
					if (info.activityInfo != null && info.activityInfo.packageName != null
							&& info.activityInfo.packageName.startsWith("com.android.")) {
						return info;
					}
				}

				// Second pass: any viewer outside this app, so the relay never resolves to itself.
				String selfPackage = MyApplication.getInstance().getPackageName();

				for (ResolveInfo info : resolveInfoList) {
					if (info.activityInfo != null && info.activityInfo.packageName != null
							&& !info.activityInfo.packageName.equals(selfPackage)) {
						return info;
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		return resolveInfo;
	}

	/**
	 * NEW_TASK is needed because the start goes through the application context. prepare()
	 * resolves the viewer before the relay runs.
	 */
	public static void launch(Intent postIntent) {
		prepare();
		Intent intent = new Intent(MyApplication.getInstance(), InternalCallsViewProxyAct.class);
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.addFlags(Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
		intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
		intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
		intent.addFlags(Intent.FLAG_ACTIVITY_NO_USER_ACTION);
		if (postIntent != null) {
			intent.putExtra("postIntent", postIntent);
		}
		MyApplication.getInstance().startActivity(intent);
	}

	public static void prepare() {
		getCallsResolveInfo();
	}

}
