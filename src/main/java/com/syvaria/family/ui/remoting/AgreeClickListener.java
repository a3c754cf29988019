package com.syvaria.family.ui.remoting;

import android.view.View;
import android.view.View.OnClickListener;

import com.syvaria.family.biz.LauncherSession;

final class AgreeClickListener implements OnClickListener {
	private final RemoteAskControlAct activity;

	AgreeClickListener(RemoteAskControlAct activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		LauncherSession.getInstance().setSessionState(activity.sessionId, true);
		RemoteControlLabelAct.start(activity, activity.sessionId);
		activity.finish();
	}
}
