package com.syvaria.family.ui.group2;

import android.view.View;
import android.view.View.OnClickListener;

import com.syvaria.family.ui.remoting.RemoteWaitConnAct;

/** One of the ways to help the relative whose id the screen was opened with. */
final class InterPhoneHelpFirstOptionListener implements OnClickListener {
	private final InterPhoneHelpActivity2 activity;

	InterPhoneHelpFirstOptionListener(InterPhoneHelpActivity2 activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		long uid = activity.getIntent().getLongExtra("user_id", 0);
		RemoteWaitConnAct.start(activity, uid);
	}
}
