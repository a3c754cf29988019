package com.syvaria.family.ui.group;

import android.view.View;
import android.view.View.OnClickListener;

final class FoundGroupCancelClickListener implements OnClickListener {
	private final FoundGroupActivity activity;

	FoundGroupCancelClickListener(FoundGroupActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.finish();
	}
}
