package com.syvaria.family.ui.remoting;

import android.view.View;
import android.view.View.OnClickListener;

final class CallRecordClickListener implements OnClickListener {
	private final RemoteCallRecordActivity activity;

	CallRecordClickListener(RemoteCallRecordActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.finish();
	}
}
