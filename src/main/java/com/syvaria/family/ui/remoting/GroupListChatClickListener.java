package com.syvaria.family.ui.remoting;

import android.view.View;
import android.view.View.OnClickListener;

final class GroupListChatClickListener implements OnClickListener {
	private final RemoteGroupListActivity activity;

	GroupListChatClickListener(RemoteGroupListActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.toggleOptionMenu();
	}
}
