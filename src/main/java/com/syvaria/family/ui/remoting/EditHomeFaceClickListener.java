package com.syvaria.family.ui.remoting;

import android.view.View;
import android.view.View.OnClickListener;

import com.syvaria.family.biz.BizManager;

final class EditHomeFaceClickListener implements OnClickListener {
	private final RemoteEditHomeActivity activity;

	EditHomeFaceClickListener(RemoteEditHomeActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		RemoteMyInfoActivity.start(activity, BizManager.getInstance().getRemoteId());
	}
}
