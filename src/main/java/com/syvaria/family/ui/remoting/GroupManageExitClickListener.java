package com.syvaria.family.ui.remoting;

import android.view.View;
import android.view.View.OnClickListener;

final class GroupManageExitClickListener implements OnClickListener {
	private final RemoteGroupManageActivity activity;

	GroupManageExitClickListener(RemoteGroupManageActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.deleteGroup();
	}
}
