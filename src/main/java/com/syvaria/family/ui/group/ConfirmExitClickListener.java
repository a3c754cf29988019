package com.syvaria.family.ui.group;

import android.content.DialogInterface;

import com.syvaria.family.MyApplication;

final class ConfirmExitClickListener implements DialogInterface.OnClickListener {
	private final HomeGroupActivity activity;

	ConfirmExitClickListener(HomeGroupActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
		MyApplication.getInstance().exitApp();
	}
}
