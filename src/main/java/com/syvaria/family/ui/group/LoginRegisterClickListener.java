package com.syvaria.family.ui.group;

import android.view.View;
import android.view.View.OnClickListener;

final class LoginRegisterClickListener implements OnClickListener {
	private final LoginActivity activity;

	LoginRegisterClickListener(LoginActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		ManualRegisterActivity.start(activity);
	}
}
