package com.syvaria.family.ui.group;

import android.view.View;
import android.view.View.OnClickListener;

/** The owner dismisses the group. */
final class DismissClickListener implements OnClickListener {
	private final GroupManageActivity activity;

	DismissClickListener(GroupManageActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.dismissGroup();
	}
}
