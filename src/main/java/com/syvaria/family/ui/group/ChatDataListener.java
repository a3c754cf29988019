package com.syvaria.family.ui.group;

import com.syvaria.family.biz_assist.QunMsgSliceListener;

final class ChatDataListener implements QunMsgSliceListener {
	private final FamilyChatActivity activity;

	ChatDataListener(FamilyChatActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onMsgSliceChanged(boolean newest) {
		activity.refreshList(newest);
	}
}
