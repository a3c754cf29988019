package com.syvaria.family.ui.group2;

import com.syvaria.family.ui.widget.GroupOptionView2;

final class GroupOptionSelectedListener extends GroupOptionView2.GroupOptionViewSelectedListener {
	private final FamilyChatActivity2 activity;

	GroupOptionSelectedListener(FamilyChatActivity2 activity) {
		this.activity = activity;
	}

	@Override
	public void onMembers() {
		activity.openMembers();
	}

	@Override
	public void onManage() {
		activity.openManage();
	}

	@Override
	public void onSystemMessage() {
		activity.openSystemMessages();
	}

	@Override
	public void onStory() {
		activity.openStory();
	}

	@Override
	public void onInterphone() {
		activity.openInterphone();
	}
}
