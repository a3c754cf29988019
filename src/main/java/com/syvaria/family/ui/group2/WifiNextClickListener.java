package com.syvaria.family.ui.group2;

import android.view.View;
import android.view.View.OnClickListener;

final class WifiNextClickListener implements OnClickListener {
	private final AddInterphoneToWifiActivity activity;

	WifiNextClickListener(AddInterphoneToWifiActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		SetInterphoneActivity.start(activity);
		activity.finish();
	}
}
