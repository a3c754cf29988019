package com.syvaria.family.ui.group2;

import android.view.View;
import android.view.View.OnClickListener;

final class BackClickListener implements OnClickListener {
	private final AddInterphoneToGroupActivity activity;

	BackClickListener(AddInterphoneToGroupActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.finish();
	}
}
