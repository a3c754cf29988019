package com.syvaria.family.ui.group;

import android.view.View;
import android.view.View.OnClickListener;

final class CreateGroupClickListener implements OnClickListener {
	private final FamilyChatActivity activity;

	CreateGroupClickListener(FamilyChatActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.openFoundGroup();
	}
}
