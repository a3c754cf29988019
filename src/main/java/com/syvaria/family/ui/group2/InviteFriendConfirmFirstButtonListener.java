package com.syvaria.family.ui.group2;

import android.view.View;
import android.view.View.OnClickListener;

final class InviteFriendConfirmFirstButtonListener implements OnClickListener {
	private final InviteFriendConfirmActivity2 activity;

	InviteFriendConfirmFirstButtonListener(InviteFriendConfirmActivity2 activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.sendInvites(activity.mobiles);
		activity.finish();
	}
}
