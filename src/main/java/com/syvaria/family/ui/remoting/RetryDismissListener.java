package com.syvaria.family.ui.remoting;

import android.content.DialogInterface;

final class RetryDismissListener implements DialogInterface.OnDismissListener {
	private final RemoteWaitConnAct activity;

	RetryDismissListener(RemoteWaitConnAct activity) {
		this.activity = activity;
	}

	@Override
	public void onDismiss(DialogInterface dialog) {
		activity.dialogShown = false;
	}
}
