package com.syvaria.family.ui.group;

import android.view.View;
import android.view.View.OnClickListener;

final class InviteFriendConfirmOkListener implements OnClickListener {
	private final InviteFriendConfirmActivity activity;

	InviteFriendConfirmOkListener(InviteFriendConfirmActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.sendInvite(activity.mobiles);
		activity.finish();
	}
}
