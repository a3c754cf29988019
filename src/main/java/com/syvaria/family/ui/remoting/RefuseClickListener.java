package com.syvaria.family.ui.remoting;

import android.view.View;
import android.view.View.OnClickListener;

import com.syvaria.family.biz.LauncherSession;

final class RefuseClickListener implements OnClickListener {
	private final RemoteAskControlAct activity;

	RefuseClickListener(RemoteAskControlAct activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		LauncherSession.getInstance().setSessionState(activity.sessionId, false);
		activity.finish();
	}
}
