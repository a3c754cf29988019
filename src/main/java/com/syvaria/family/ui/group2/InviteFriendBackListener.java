package com.syvaria.family.ui.group2;

import android.view.View;
import android.view.View.OnClickListener;

final class InviteFriendBackListener implements OnClickListener {
	private final InviteFriendActivity2 activity;

	InviteFriendBackListener(InviteFriendActivity2 activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.finish();
	}
}
