package com.syvaria.family.ui.remoting;

import com.syvaria.family.biz.IRemoteChildBizWatcher;
import com.syvaria.family.biz.data.GroupType;
import com.syvaria.family.data.RemoteChildEndInfo;
import com.syvaria.family.model.BizState;

final class RemoteChildWatcher implements IRemoteChildBizWatcher {
	private final RemoteSmsRecordActivity activity;

	RemoteChildWatcher(RemoteSmsRecordActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onRawRemoteChildStateChanged(BizState state) {
	}

	/** The list shows the records once they came. */
	@Override
	public void onRemoteDataReadyOf(GroupType type) {
		if (activity.loadingDialog != null && type == GroupType.SMS_RECORDS) {
			activity.loadingDialog.dismiss();
		}
		activity.refreshList();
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
