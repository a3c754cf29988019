package com.syvaria.family.ui.remoting;

import android.content.DialogInterface;

final class AskExitCancelClickListener implements DialogInterface.OnClickListener {
	private final RemoteAskControlAct activity;

	AskExitCancelClickListener(RemoteAskControlAct activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}
}
