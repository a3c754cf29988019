package com.syvaria.family.ui.remoting;

import android.view.View;
import android.view.View.OnClickListener;

final class ParentCancelListener implements OnClickListener {
	private final RemoteParentInfoAct activity;

	ParentCancelListener(RemoteParentInfoAct activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.finish();
	}
}
