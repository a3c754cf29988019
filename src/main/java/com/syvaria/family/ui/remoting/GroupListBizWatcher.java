package com.syvaria.family.ui.remoting;

import com.syvaria.family.biz.IRemoteChildBizWatcher;
import com.syvaria.family.biz.data.GroupType;
import com.syvaria.family.data.RemoteChildEndInfo;
import com.syvaria.family.model.BizState;

final class GroupListBizWatcher implements IRemoteChildBizWatcher {
	private final RemoteGroupListActivity activity;

	GroupListBizWatcher(RemoteGroupListActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onRawRemoteChildStateChanged(BizState state) {
	}

	@Override
	public void onRemoteDataReadyOf(GroupType type) {
		if (type == GroupType.QUN) {
			if (activity.loadingDialog != null) {
				activity.loadingDialog.dismiss();
			}
			activity.refreshMyInfo();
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
