package com.syvaria.family.ui.remoting;

import android.view.View;
import android.view.View.OnClickListener;

final class EditHomeDoneClickListener implements OnClickListener {
	private final RemoteEditHomeActivity activity;

	EditHomeDoneClickListener(RemoteEditHomeActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.finish();
	}
}
