package com.syvaria.family.ui.widget;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.syvaria.family.MyApplication;

/**
 * Empty activity tracked in static fields. currentInstance is the latest created or resumed
 * instance, and resumedInstance is set only while it is resumed.
 */
public class InternalLockScreenDummyAct extends Activity {

	private static InternalLockScreenDummyAct currentInstance = null;
	private static InternalLockScreenDummyAct resumedInstance = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		currentInstance = this;
	}

	@Override
	protected void onResume() {
		super.onResume();
		currentInstance = this;
		resumedInstance = this;
	}

	@Override
	protected void onPause() {
		if (resumedInstance == this) {
			resumedInstance = null;
		}
		super.onPause();
	}

	@Override
	protected void onDestroy() {
		if (resumedInstance == this) {
			resumedInstance = null;
		}
		if (currentInstance == this) {
			currentInstance = null;
		}

		super.onDestroy();
	}

	public static void showLockScreen() {
		// A new one is started only when none is currently in the foreground.
		if (resumedInstance == null) {
			Intent intent = new Intent(MyApplication.getInstance(), InternalLockScreenDummyAct.class);
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
			intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			intent.addFlags(Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
			intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
			intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
			intent.addFlags(Intent.FLAG_ACTIVITY_NO_USER_ACTION);

			MyApplication.getInstance().startActivity(intent);
		}
	}

	public static void dismiss() {
		if (currentInstance != null) {
			// The field is cleared before finish(), so a repeated dismiss() does nothing.
			InternalLockScreenDummyAct dummyMadeInstance = currentInstance;
			currentInstance = null;

			dummyMadeInstance.finish();
			dummyMadeInstance.overridePendingTransition(0, 0);
		}
	}
}
