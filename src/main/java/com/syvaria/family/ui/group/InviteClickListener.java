package com.syvaria.family.ui.group;

import android.view.View;
import android.view.View.OnClickListener;

/** Invites friends to the group. */
final class InviteClickListener implements OnClickListener {
	private final GroupMemberActivity activity;

	InviteClickListener(GroupMemberActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		if (activity.group != null) {
			InviteFriendActivity.start(activity, activity.group.name, activity.groupId);
		}
	}
}
