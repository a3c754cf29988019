package com.syvaria.family.ui.group;

import com.syvaria.family.biz.IMyQunBizWatcher;

final class QunWatcher implements IMyQunBizWatcher {
	private final GroupManageActivity activity;

	QunWatcher(GroupManageActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onGetGroupList() {
	}

	@Override
	public void onGetGroupInfo(long groupId) {
		if (groupId == activity.groupId) {
			activity.refreshInfo();
		}
	}

	@Override
	public void onGetGroupMembers(long groupId) {
		if (groupId == activity.groupId) {
			activity.refreshInfo();
		}
	}
}
