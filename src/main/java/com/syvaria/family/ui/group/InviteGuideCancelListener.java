package com.syvaria.family.ui.group;

import android.view.View;
import android.view.View.OnClickListener;

/** Skips the invite: the new group's chat opens. */
final class InviteGuideCancelListener implements OnClickListener {
	private final InviteGuideActivity activity;

	InviteGuideCancelListener(InviteGuideActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		FamilyChatActivity.start(activity, activity.groupId);
		activity.finish();
	}
}
