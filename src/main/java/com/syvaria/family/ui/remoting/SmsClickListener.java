package com.syvaria.family.ui.remoting;

import android.view.View;

/** Opens the relative's messages with the number. */
final class SmsClickListener implements View.OnClickListener {
	private final RemoteContactInfoActivity activity;

	SmsClickListener(RemoteContactInfoActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		RemoteSmsConversationActivity.start(activity, activity.phoneNumber);
	}
}
