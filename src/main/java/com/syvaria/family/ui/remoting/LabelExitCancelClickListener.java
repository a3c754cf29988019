package com.syvaria.family.ui.remoting;

import android.content.DialogInterface;

final class LabelExitCancelClickListener implements DialogInterface.OnClickListener {
	private final RemoteControlLabelAct activity;

	LabelExitCancelClickListener(RemoteControlLabelAct activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}
}
