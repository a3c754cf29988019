package com.syvaria.family.ui.remoting;

import android.view.View;
import android.view.View.OnClickListener;

final class ParentOkListener implements OnClickListener {
	private final RemoteParentInfoAct activity;

	ParentOkListener(RemoteParentInfoAct activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.finish();
	}
}
