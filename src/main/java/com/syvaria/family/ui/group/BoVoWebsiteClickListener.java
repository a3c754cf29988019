package com.syvaria.family.ui.group;

import android.view.View;
import android.view.View.OnClickListener;

final class BoVoWebsiteClickListener implements OnClickListener {
	private final GroupRegisterBoVoActivity activity;

	BoVoWebsiteClickListener(GroupRegisterBoVoActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.openWebsite();
	}
}
