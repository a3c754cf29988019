package com.syvaria.family.ui.group;

import android.view.View;
import android.view.View.OnClickListener;

final class NameClickListener implements OnClickListener {
	private final ManualRegisterActivity activity;

	NameClickListener(ManualRegisterActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.submitRegister();
	}
}
