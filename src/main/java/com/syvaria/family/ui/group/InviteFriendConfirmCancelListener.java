package com.syvaria.family.ui.group;

import android.view.View;
import android.view.View.OnClickListener;

final class InviteFriendConfirmCancelListener implements OnClickListener {
	private final InviteFriendConfirmActivity activity;

	InviteFriendConfirmCancelListener(InviteFriendConfirmActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.finish();
	}
}
