package com.syvaria.family.ui.group;

import com.syvaria.family.biz_assist.QunEventsListener;

final class MessageLoaderCallback implements QunEventsListener {
	private final GroupSystemMessageActivity activity;

	MessageLoaderCallback(GroupSystemMessageActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onEventsChanged() {
		activity.messageAdapter.refresh();
	}
}
