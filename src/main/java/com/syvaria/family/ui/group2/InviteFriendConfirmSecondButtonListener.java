package com.syvaria.family.ui.group2;

import android.view.View;
import android.view.View.OnClickListener;

final class InviteFriendConfirmSecondButtonListener implements OnClickListener {
	private final InviteFriendConfirmActivity2 activity;

	InviteFriendConfirmSecondButtonListener(InviteFriendConfirmActivity2 activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.finish();
	}
}
