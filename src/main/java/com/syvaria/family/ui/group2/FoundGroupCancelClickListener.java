package com.syvaria.family.ui.group2;

import android.view.View;
import android.view.View.OnClickListener;

final class FoundGroupCancelClickListener implements OnClickListener {
	private final FoundGroupActivity2 activity;

	FoundGroupCancelClickListener(FoundGroupActivity2 activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.finish();
	}
}
