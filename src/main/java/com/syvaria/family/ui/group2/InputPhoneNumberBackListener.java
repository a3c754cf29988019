package com.syvaria.family.ui.group2;

import android.view.View;
import android.view.View.OnClickListener;

final class InputPhoneNumberBackListener implements OnClickListener {
	private final InputPhoneNumberActivity2 activity;

	InputPhoneNumberBackListener(InputPhoneNumberActivity2 activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.finish();
	}
}
