package com.syvaria.family.ui.group;

import android.view.View;
import android.view.View.OnClickListener;

/** Goes on to choose the friends to invite to the new group. */
final class InviteGuideOkListener implements OnClickListener {
	private final InviteGuideActivity activity;

	InviteGuideOkListener(InviteGuideActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		InviteFriendActivity.start(activity, activity.groupName, activity.groupId);
		activity.finish();
	}
}
