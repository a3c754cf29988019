package com.syvaria.family.ui.remoting;

import android.app.Activity;
import android.content.DialogInterface;

/** Giving up the wait for the relative's data closes the screen. */
final class LoadingCancelListener implements DialogInterface.OnCancelListener {
	private final Activity activity;

	LoadingCancelListener(Activity activity) {
		this.activity = activity;
	}

	@Override
	public void onCancel(DialogInterface dialog) {
		activity.finish();
	}
}
