package com.syvaria.family.ui.group2;

import android.view.View;
import android.view.View.OnClickListener;

final class WifiAddClickListener implements OnClickListener {
	private final AddInterphoneToWifiActivity activity;

	WifiAddClickListener(AddInterphoneToWifiActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.finish();
	}
}
