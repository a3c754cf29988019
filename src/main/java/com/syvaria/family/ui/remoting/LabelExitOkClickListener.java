package com.syvaria.family.ui.remoting;

import android.content.DialogInterface;

import com.syvaria.family.biz.LauncherSession;

final class LabelExitOkClickListener implements DialogInterface.OnClickListener {
	private final RemoteControlLabelAct activity;

	LabelExitOkClickListener(RemoteControlLabelAct activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		LauncherSession.getInstance().closeSession(activity.sessionId);
		activity.finish();
	}
}
