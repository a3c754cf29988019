package com.syvaria.family.ui.remoting;

import android.view.View;
import android.view.View.OnClickListener;

final class GroupManageDismissClickListener implements OnClickListener {
	private final RemoteGroupManageActivity activity;

	GroupManageDismissClickListener(RemoteGroupManageActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.deleteGroup();
	}
}
