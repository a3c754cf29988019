package com.syvaria.family.ui.group;

import com.syvaria.family.callback.GroupOptionListener;

final class GroupOptionSelectedListener implements GroupOptionListener {
	private final FamilyChatActivity activity;

	GroupOptionSelectedListener(FamilyChatActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onJoinGroup() {
		activity.openJoinGroup();
	}

	@Override
	public void onFoundGroup() {
		activity.openFoundGroup();
	}

	@Override
	public void onGroupMember() {
		activity.openGroupMember();
	}

	@Override
	public void onGroupManage() {
		activity.openGroupManage();
	}

	@Override
	public void onMyInfo() {
		activity.openMyInfo();
	}

	@Override
	public void onSystemMessage() {
		activity.openSystemMessage();
	}
}
