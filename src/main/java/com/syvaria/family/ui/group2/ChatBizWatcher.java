package com.syvaria.family.ui.group2;

import com.syvaria.family.biz.IMyQunBizWatcher;

final class ChatBizWatcher implements IMyQunBizWatcher {
	private final FamilyChatActivity2 activity;

	ChatBizWatcher(FamilyChatActivity2 activity) {
		this.activity = activity;
	}

	@Override
	public void onGetGroupList() {
		activity.refreshGroupInfo();
	}

	@Override
	public void onGetGroupInfo(long groupId) {
		if (groupId == activity.groupId) {
			activity.refreshGroupInfo();
		}
	}

	@Override
	public void onGetGroupMembers(long groupId) {
		if (groupId == activity.groupId) {
			activity.refreshList(false);
		}
	}
}
