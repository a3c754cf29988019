package com.syvaria.family.ui.group;

import android.view.View;
import android.view.View.OnClickListener;

final class InviteFriendCancelListener implements OnClickListener {
	private final InviteFriendActivity activity;

	InviteFriendCancelListener(InviteFriendActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.finish();
	}
}
