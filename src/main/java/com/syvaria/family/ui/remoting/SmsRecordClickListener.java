package com.syvaria.family.ui.remoting;

import android.view.View;
import android.view.View.OnClickListener;

final class SmsRecordClickListener implements OnClickListener {
	private final RemoteSmsRecordActivity activity;

	SmsRecordClickListener(RemoteSmsRecordActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.finish();
	}
}
