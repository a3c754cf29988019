package com.syvaria.family.ui.group;

import android.view.View;
import android.view.View.OnClickListener;

final class GroupManageClickListener implements OnClickListener {
	private final FamilyChatActivity activity;

	GroupManageClickListener(FamilyChatActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.openGroupManage();
	}
}
