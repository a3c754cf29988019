package com.syvaria.family.ui.group;

import android.content.DialogInterface;

final class CancelExitClickListener implements DialogInterface.OnClickListener {
	private final HomeGroupActivity activity;

	CancelExitClickListener(HomeGroupActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}
}
