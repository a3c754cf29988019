package com.syvaria.family.ui.remoting;

import android.view.View;
import android.view.View.OnClickListener;

final class GroupListJoinClickListener implements OnClickListener {
	private final RemoteGroupListActivity activity;

	GroupListJoinClickListener(RemoteGroupListActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.hideOptionMenu();
		RemoteJoinGroupActivity.start(activity);
	}
}
