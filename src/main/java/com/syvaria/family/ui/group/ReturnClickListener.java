package com.syvaria.family.ui.group;

import android.view.View;
import android.view.View.OnClickListener;

final class ReturnClickListener implements OnClickListener {
	private final ViewPictureActivity activity;

	ReturnClickListener(ViewPictureActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.finish();
	}
}
