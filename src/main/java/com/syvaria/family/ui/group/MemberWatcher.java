package com.syvaria.family.ui.group;

import com.syvaria.family.biz.IMyQunBizWatcher;
import com.syvaria.family.biz.QunBizManager;

final class MemberWatcher implements IMyQunBizWatcher {
	private final GroupMemberActivity activity;

	MemberWatcher(GroupMemberActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onGetGroupList() {
	}

	@Override
	public void onGetGroupInfo(long groupId) {
		if (groupId == activity.groupId) {
			activity.group = QunBizManager.getInstance().getGroupInfo(groupId);
		}
	}

	@Override
	public void onGetGroupMembers(long groupId) {
		if (groupId == activity.groupId) {
			activity.memberAdapter.setGroupId(groupId);
		}
	}
}
