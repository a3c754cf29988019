package com.syvaria.family.ui.group;

import com.syvaria.family.biz_assist.QunIndicatorCenter.IQunIndicatorsWatcher;

import java.util.Set;

final class IndicatorsWatcher implements IQunIndicatorsWatcher {
	private final GroupListActivity activity;

	IndicatorsWatcher(GroupListActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onIndicatorChange(Set<Long> groupIds) {
		activity.listAdapter.refresh();
	}

	@Override
	public void onMessageIndicatorChange() {
		activity.listAdapter.refresh();
	}
}
