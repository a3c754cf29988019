package com.syvaria.family.ui.remoting;

import android.content.DialogInterface;

final class UnsavedCancelListener implements DialogInterface.OnClickListener {
	private final RemoteHomeActivity activity;

	UnsavedCancelListener(RemoteHomeActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}
}
