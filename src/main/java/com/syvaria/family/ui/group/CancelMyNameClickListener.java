package com.syvaria.family.ui.group;

import android.view.View;
import android.view.View.OnClickListener;

final class CancelMyNameClickListener implements OnClickListener {
	private final EditMyInfoActivity activity;

	CancelMyNameClickListener(EditMyInfoActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.finish();
	}
}
