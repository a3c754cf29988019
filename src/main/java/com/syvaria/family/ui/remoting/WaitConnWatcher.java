package com.syvaria.family.ui.remoting;

import com.syvaria.family.biz.IRemoteChildBizWatcher;
import com.syvaria.family.biz.data.GroupType;
import com.syvaria.family.data.RemoteChildEndInfo;
import com.syvaria.family.model.BizState;

final class WaitConnWatcher implements IRemoteChildBizWatcher {
	private final RemoteWaitConnAct activity;

	WaitConnWatcher(RemoteWaitConnAct activity) {
		this.activity = activity;
	}

	@Override
	public void onRawRemoteChildStateChanged(BizState state) {
		activity.updateWaitText();
	}

	@Override
	public void onRemoteDataReadyOf(GroupType type) {
		if (type == GroupType.DESK) {
			activity.goToHome();
		}
	}

	@Override
	public void onRemoteDataChangedOf(GroupType type) {
	}

	@Override
	public void onBeginRemoteControlling() {
	}

	@Override
	public void onEndRemoteControlling(RemoteChildEndInfo info) {
	}
}
