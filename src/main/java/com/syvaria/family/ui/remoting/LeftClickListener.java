package com.syvaria.family.ui.remoting;

import android.view.View;
import android.view.View.OnClickListener;

final class LeftClickListener implements OnClickListener {
	private final RemoteSmsConversationActivity activity;

	LeftClickListener(RemoteSmsConversationActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.finish();
	}
}
