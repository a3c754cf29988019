package com.syvaria.family.ui.group;

import android.view.View;
import android.view.View.OnClickListener;

final class InputPhoneReturnListener implements OnClickListener {
	private final InputPhoneNumberActivity activity;

	InputPhoneReturnListener(InputPhoneNumberActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.finish();
	}
}
