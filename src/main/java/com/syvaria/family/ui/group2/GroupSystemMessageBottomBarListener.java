package com.syvaria.family.ui.group2;

import android.view.View;
import android.view.View.OnClickListener;

final class GroupSystemMessageBottomBarListener implements OnClickListener {
	private final GroupSystemMessageActivity2 activity;

	GroupSystemMessageBottomBarListener(GroupSystemMessageActivity2 activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		GroupMemberActivity2.start(activity, activity.groupId);
	}
}
