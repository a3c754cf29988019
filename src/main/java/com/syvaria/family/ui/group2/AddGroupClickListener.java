package com.syvaria.family.ui.group2;

import android.view.View;
import android.view.View.OnClickListener;

final class AddGroupClickListener implements OnClickListener {
	private final AddInterphoneToGroupActivity activity;

	AddGroupClickListener(AddInterphoneToGroupActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.finish();
	}
}
