package com.syvaria.family.ui.group2;

import android.view.View;
import android.view.View.OnClickListener;

final class InterphoneListBackListener implements OnClickListener {
	private final InterphoneListActivity activity;

	InterphoneListBackListener(InterphoneListActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.finish();
	}
}
