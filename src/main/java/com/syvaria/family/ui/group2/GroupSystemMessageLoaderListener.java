package com.syvaria.family.ui.group2;

import com.syvaria.family.biz_assist.QunEventsListener;

final class GroupSystemMessageLoaderListener implements QunEventsListener {
	private final GroupSystemMessageActivity2 activity;

	GroupSystemMessageLoaderListener(GroupSystemMessageActivity2 activity) {
		this.activity = activity;
	}

	@Override
	public void onEventsChanged() {
		activity.messageAdapter.refresh();
	}
}
