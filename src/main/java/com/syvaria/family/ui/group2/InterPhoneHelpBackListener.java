package com.syvaria.family.ui.group2;

import android.view.View;
import android.view.View.OnClickListener;

final class InterPhoneHelpBackListener implements OnClickListener {
	private final InterPhoneHelpActivity2 activity;

	InterPhoneHelpBackListener(InterPhoneHelpActivity2 activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.finish();
	}
}
