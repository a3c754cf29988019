package com.syvaria.family.ui.remoting;

import android.content.DialogInterface;

final class CancelClickListener2 implements DialogInterface.OnClickListener {
	private final RemoteWaitConnAct activity;

	CancelClickListener2(RemoteWaitConnAct activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		activity.finish();
	}
}
