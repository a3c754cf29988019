package com.syvaria.family.ui.group;

import android.view.View;
import android.view.View.OnClickListener;

final class WebsiteClickListener implements OnClickListener {
	private final GroupRegisterActivity activity;

	WebsiteClickListener(GroupRegisterActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.openWebsite();
	}
}
