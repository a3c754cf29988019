package com.syvaria.family.ui.remoting;

import android.view.View;
import android.view.View.OnClickListener;

final class CancelClickListener implements OnClickListener {
	private final RemoteMyInfoActivity activity;

	CancelClickListener(RemoteMyInfoActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.finish();
	}
}
