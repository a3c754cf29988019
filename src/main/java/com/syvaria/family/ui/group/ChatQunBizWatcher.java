package com.syvaria.family.ui.group;

import com.syvaria.family.biz.IMyQunBizWatcher;

final class ChatQunBizWatcher implements IMyQunBizWatcher {
	private final FamilyChatActivity activity;

	ChatQunBizWatcher(FamilyChatActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onGetGroupList() {
		activity.refreshTitle();
	}

	@Override
	public void onGetGroupInfo(long groupId) {
		if (groupId == activity.groupId) {
			activity.refreshTitle();
		}
	}

	@Override
	public void onGetGroupMembers(long groupId) {
		if (groupId == activity.groupId) {
			activity.refreshList(false);
		}
	}
}
