package com.syvaria.family.ui.remoting;

import com.syvaria.family.biz.IRemoteParentBizWatcher;
import com.syvaria.family.data.RemoteParentEndInfo;
import com.syvaria.family.model.LauncherState;

final class AskControlBizWatcher implements IRemoteParentBizWatcher {
	private final RemoteAskControlAct activity;

	AskControlBizWatcher(RemoteAskControlAct activity) {
		this.activity = activity;
	}

	@Override
	public void onRawRemoteParentStateChanged(int sessionId, LauncherState state) {
	}

	@Override
	public void onRemoteControlledAsking(int sessionId, boolean asking) {
	}

	@Override
	public void onBeginRemoteControlled(int sessionId) {
	}

	@Override
	public void onEndRemoteControlled(int sessionId, RemoteParentEndInfo info, boolean here) {
		if (sessionId == activity.sessionId) {
			activity.finish();
		}
	}
}
