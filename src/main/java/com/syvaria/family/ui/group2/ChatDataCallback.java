package com.syvaria.family.ui.group2;

import com.syvaria.family.biz_assist.QunMsgSliceListener;

final class ChatDataCallback implements QunMsgSliceListener {
	private final FamilyChatActivity2 activity;

	ChatDataCallback(FamilyChatActivity2 activity) {
		this.activity = activity;
	}

	@Override
	public void onMsgSliceChanged(boolean newest) {
		activity.refreshList(newest);
	}
}
