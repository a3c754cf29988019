package com.syvaria.family.ui.group;

import android.view.View;
import android.view.View.OnClickListener;

final class FoundGroupClickListener implements OnClickListener {
	private final GroupRegisterSuccessActivity activity;

	FoundGroupClickListener(GroupRegisterSuccessActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.openFoundGroup();
	}
}
