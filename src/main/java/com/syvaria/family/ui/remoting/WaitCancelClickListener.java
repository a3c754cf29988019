package com.syvaria.family.ui.remoting;

import android.view.View;
import android.view.View.OnClickListener;

import com.syvaria.family.biz.BizManager;

final class WaitCancelClickListener implements OnClickListener {
	private final RemoteWaitConnAct activity;

	WaitCancelClickListener(RemoteWaitConnAct activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		BizManager.getInstance().close();
		activity.finish();
	}
}
