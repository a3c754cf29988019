package com.syvaria.family.ui.group;

import android.view.View;
import android.view.View.OnClickListener;

final class LoginForgetClickListener implements OnClickListener {
	private final LoginActivity activity;

	LoginForgetClickListener(LoginActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.login();
	}
}
