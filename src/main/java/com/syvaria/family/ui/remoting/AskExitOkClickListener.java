package com.syvaria.family.ui.remoting;

import android.content.DialogInterface;

import com.syvaria.family.biz.LauncherSession;

final class AskExitOkClickListener implements DialogInterface.OnClickListener {
	private final RemoteAskControlAct activity;

	AskExitOkClickListener(RemoteAskControlAct activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		LauncherSession.getInstance().setSessionState(activity.sessionId, false);
		activity.finish();
	}
}
