package com.syvaria.family.ui.group;

import com.syvaria.family.biz_assist.QunIndicatorCenter.IQunIndicatorsWatcher;

import java.util.Set;

final class ChatIndicatorsWatcher implements IQunIndicatorsWatcher {
	private final FamilyChatActivity activity;

	ChatIndicatorsWatcher(FamilyChatActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onIndicatorChange(Set<Long> groupIds) {
		activity.refreshHint();
	}

	@Override
	public void onMessageIndicatorChange() {
	}
}
