package com.syvaria.family.ui.group;

import com.syvaria.family.biz.IMyQunBizWatcher;

final class MyQunWatcher implements IMyQunBizWatcher {
	private final GroupListActivity activity;

	MyQunWatcher(GroupListActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onGetGroupList() {
		activity.listAdapter.refresh();
	}

	@Override
	public void onGetGroupInfo(long groupId) {
		activity.listAdapter.refresh();
	}

	@Override
	public void onGetGroupMembers(long groupId) {
	}
}
