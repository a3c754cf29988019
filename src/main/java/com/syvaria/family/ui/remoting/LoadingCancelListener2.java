package com.syvaria.family.ui.remoting;

import android.content.DialogInterface;

final class LoadingCancelListener2 implements DialogInterface.OnCancelListener {
	private final RemoteSmsRecordActivity activity;

	LoadingCancelListener2(RemoteSmsRecordActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onCancel(DialogInterface dialog) {
		activity.finish();
	}
}
