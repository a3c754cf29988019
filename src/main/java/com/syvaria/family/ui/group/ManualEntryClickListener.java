package com.syvaria.family.ui.group;

import android.view.View;
import android.view.View.OnClickListener;

final class ManualEntryClickListener implements OnClickListener {
	private final ManualEntryActivity activity;

	ManualEntryClickListener(ManualEntryActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		LoginActivity.start(activity);
	}
}
