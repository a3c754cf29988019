package com.syvaria.family.ui.group2;

import com.syvaria.family.biz_assist.QunIndicatorCenter.IQunIndicatorsWatcher;

import java.util.Set;

final class ChatIndicatorsWatcher implements IQunIndicatorsWatcher {
	private final FamilyChatActivity2 activity;

	ChatIndicatorsWatcher(FamilyChatActivity2 activity) {
		this.activity = activity;
	}

	@Override
	public void onIndicatorChange(Set<Long> groupIds) {
		activity.checkNetworkHint();
	}

	@Override
	public void onMessageIndicatorChange() {
	}
}
