package com.syvaria.family.ui.group;

import android.view.View;
import android.view.View.OnClickListener;

final class RegisterBoVoClickListener implements OnClickListener {
	private final GroupRegisterBoVoActivity activity;

	RegisterBoVoClickListener(GroupRegisterBoVoActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.openPhoneInput();
	}
}
