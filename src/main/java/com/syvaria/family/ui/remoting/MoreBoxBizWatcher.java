package com.syvaria.family.ui.remoting;

import com.syvaria.family.biz.BizManager;
import com.syvaria.family.biz.IRemoteChildBizWatcher;
import com.syvaria.family.biz.data.GroupType;
import com.syvaria.family.data.RemoteChildEndInfo;
import com.syvaria.family.model.BizState;

final class MoreBoxBizWatcher implements IRemoteChildBizWatcher {
	private final RemoteMoreBoxActivity activity;

	MoreBoxBizWatcher(RemoteMoreBoxActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onRawRemoteChildStateChanged(BizState state) {
	}

	/** The wait ends once both the contacts and the apps came. */
	@Override
	public void onRemoteDataReadyOf(GroupType type) {
		if (activity.loadingDialog != null && BizManager.getInstance().isLoaded(GroupType.CONTACTS)
				&& BizManager.getInstance().isLoaded(GroupType.APPS)) {
			activity.loadingDialog.dismiss();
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
		activity.finish();
	}
}
