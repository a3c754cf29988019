package com.syvaria.family.ui.group;

import android.view.View;
import android.view.View.OnClickListener;

final class RegisterClickListener implements OnClickListener {
	private final GroupRegisterActivity activity;

	RegisterClickListener(GroupRegisterActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.openPhoneInput();
	}
}
