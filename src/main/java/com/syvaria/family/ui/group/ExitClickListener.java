package com.syvaria.family.ui.group;

import android.view.View;
import android.view.View.OnClickListener;

/** A member leaves the group: the server drops a member who is not its owner. */
final class ExitClickListener implements OnClickListener {
	private final GroupManageActivity activity;

	ExitClickListener(GroupManageActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.dismissGroup();
	}
}
