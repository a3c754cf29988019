package com.syvaria.family.ui.remoting;

import android.view.View;
import android.view.View.OnClickListener;

import com.syvaria.family.biz.BizManager;

final class GroupListMyInfoClickListener implements OnClickListener {
	private final RemoteGroupListActivity activity;

	GroupListMyInfoClickListener(RemoteGroupListActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.hideOptionMenu();
		RemoteMyInfoActivity.start(activity, BizManager.getInstance().getRemoteId());
	}
}
