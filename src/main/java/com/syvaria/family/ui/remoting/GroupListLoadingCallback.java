package com.syvaria.family.ui.remoting;

import android.content.DialogInterface;

final class GroupListLoadingCallback implements DialogInterface.OnCancelListener {
	private final RemoteGroupListActivity activity;

	GroupListLoadingCallback(RemoteGroupListActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onCancel(DialogInterface dialog) {
		activity.finish();
	}
}
