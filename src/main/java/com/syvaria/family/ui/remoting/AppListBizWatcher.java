package com.syvaria.family.ui.remoting;

import com.syvaria.family.biz.IRemoteChildBizWatcher;
import com.syvaria.family.biz.data.GroupType;
import com.syvaria.family.data.RemoteChildEndInfo;
import com.syvaria.family.model.BizState;

final class AppListBizWatcher implements IRemoteChildBizWatcher {
	private final RemoteAppListActivity activity;

	AppListBizWatcher(RemoteAppListActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onRawRemoteChildStateChanged(BizState state) {
	}

	@Override
	public void onRemoteDataReadyOf(GroupType type) {
		if (type == GroupType.APPS && activity.appAdapter != null) {
			activity.appAdapter.refresh();
		}
	}

	@Override
	public void onRemoteDataChangedOf(GroupType type) {
		onRemoteDataReadyOf(type);
	}

	@Override
	public void onBeginRemoteControlling() {
	}

	@Override
	public void onEndRemoteControlling(RemoteChildEndInfo info) {
		activity.finish();
	}
}
