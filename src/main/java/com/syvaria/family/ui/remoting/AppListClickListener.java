package com.syvaria.family.ui.remoting;

import android.view.View;

final class AppListClickListener implements View.OnClickListener {
	private final RemoteMoreBoxActivity activity;

	AppListClickListener(RemoteMoreBoxActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.viewHolder.pager.setCurrentItem(1);
	}
}
