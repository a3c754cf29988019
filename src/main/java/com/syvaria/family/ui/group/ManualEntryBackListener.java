package com.syvaria.family.ui.group;

import android.view.View;
import android.view.View.OnClickListener;

final class ManualEntryBackListener implements OnClickListener {
	private final ManualEntryActivity activity;

	ManualEntryBackListener(ManualEntryActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.finish();
	}
}
