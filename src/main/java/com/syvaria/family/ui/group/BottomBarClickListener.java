package com.syvaria.family.ui.group;

import android.view.View;
import android.view.View.OnClickListener;

/** The bottom bar lists the group's members, where friends are invited. */
final class BottomBarClickListener implements OnClickListener {
	private final GroupSystemMessageActivity activity;

	BottomBarClickListener(GroupSystemMessageActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		GroupMemberActivity.start(activity, activity.groupId);
	}
}
