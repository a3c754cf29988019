package com.syvaria.family.ui.group2;

import android.view.View;
import android.view.View.OnClickListener;

final class JoinGroupBackListener implements OnClickListener {
	private final JoinGroupActivity2 activity;

	JoinGroupBackListener(JoinGroupActivity2 activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.finish();
	}
}
