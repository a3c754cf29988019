package com.syvaria.family.ui.group2;

import android.view.View;
import android.view.View.OnClickListener;

/** One of the ways to help the relative whose id the screen was opened with. */
final class InterPhoneHelpSecondOptionListener implements OnClickListener {
	private final InterPhoneHelpActivity2 activity;

	InterPhoneHelpSecondOptionListener(InterPhoneHelpActivity2 activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		long uid = activity.getIntent().getLongExtra("user_id", 0);
		MemberInfoActivity.start(activity, uid);
	}
}
