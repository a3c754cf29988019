package com.syvaria.family.ui.remoting;

import android.content.DialogInterface;

final class ExitCancelListener implements DialogInterface.OnClickListener {
	private final RemoteHomeActivity activity;

	ExitCancelListener(RemoteHomeActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}
}
