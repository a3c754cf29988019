package com.syvaria.family.ui.remoting;

import android.content.DialogInterface;

final class RetryClickListener implements DialogInterface.OnClickListener {
	private final RemoteWaitConnAct activity;

	RetryClickListener(RemoteWaitConnAct activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		activity.dialogShown = false;
		activity.requestConnection();
	}
}
