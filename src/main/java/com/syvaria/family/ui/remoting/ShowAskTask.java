package com.syvaria.family.ui.remoting;

import android.view.View;

import com.syvaria.family.biz.LauncherSession;

final class ShowAskTask implements Runnable {
	private final RemoteAskControlAct activity;

	ShowAskTask(RemoteAskControlAct activity) {
		this.activity = activity;
	}

	/** The question shows once the screen is up; a request no longer asked closes it. */
	@Override
	public void run() {
		if (LauncherSession.getInstance().getSessionId() != activity.sessionId) {
			activity.finish();
		} else {
			activity.binding.bodyText.setVisibility(View.VISIBLE);
		}
	}
}
