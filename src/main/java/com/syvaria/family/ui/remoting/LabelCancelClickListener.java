package com.syvaria.family.ui.remoting;

import android.view.View;
import android.view.View.OnClickListener;

import com.syvaria.family.biz.LauncherSession;

final class LabelCancelClickListener implements OnClickListener {
	private final RemoteControlLabelAct activity;

	LabelCancelClickListener(RemoteControlLabelAct activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		LauncherSession.getInstance().closeSession(activity.sessionId);
		activity.finish();
	}
}
