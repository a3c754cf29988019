package com.syvaria.family.ui.remoting;

import android.view.View;
import android.view.View.OnClickListener;

import com.syvaria.family.model.GroupInfo;

final class GroupListManageClickListener implements OnClickListener {
	private final RemoteGroupListActivity activity;
	private final GroupInfo group;

	GroupListManageClickListener(RemoteGroupListActivity activity, GroupInfo group) {
		this.activity = activity;
		this.group = group;
	}

	@Override
	public void onClick(View v) {
		activity.hideOptionMenu();
		RemoteGroupManageActivity.launch(activity, group.id);
	}
}
