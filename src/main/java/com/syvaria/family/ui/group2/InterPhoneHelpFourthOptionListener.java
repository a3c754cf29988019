package com.syvaria.family.ui.group2;

import android.view.View;
import android.view.View.OnClickListener;

/** One of the ways to help a relative: the interphone's settings. */
final class InterPhoneHelpFourthOptionListener implements OnClickListener {
	private final InterPhoneHelpActivity2 activity;

	InterPhoneHelpFourthOptionListener(InterPhoneHelpActivity2 activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		AddInterphoneToWifiActivity.start(activity);
	}
}
