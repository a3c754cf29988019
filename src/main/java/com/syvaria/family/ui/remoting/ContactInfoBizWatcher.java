package com.syvaria.family.ui.remoting;

import com.syvaria.family.biz.IRemoteChildBizWatcher;
import com.syvaria.family.biz.data.GroupType;
import com.syvaria.family.data.RemoteChildEndInfo;
import com.syvaria.family.model.BizState;

final class ContactInfoBizWatcher implements IRemoteChildBizWatcher {
	private final RemoteContactInfoActivity activity;

	ContactInfoBizWatcher(RemoteContactInfoActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onRawRemoteChildStateChanged(BizState state) {
	}

	@Override
	public void onRemoteDataReadyOf(GroupType type) {
		if (type == GroupType.CONTACTS || type == GroupType.DESK) {
			activity.reload();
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
