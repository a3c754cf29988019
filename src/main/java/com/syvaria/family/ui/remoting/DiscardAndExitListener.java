package com.syvaria.family.ui.remoting;

import android.content.DialogInterface;

import com.syvaria.family.biz.BizManager;

final class DiscardAndExitListener implements DialogInterface.OnClickListener {
	private final RemoteHomeActivity activity;

	DiscardAndExitListener(RemoteHomeActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		BizManager.getInstance().close();
		activity.finish();
	}
}
