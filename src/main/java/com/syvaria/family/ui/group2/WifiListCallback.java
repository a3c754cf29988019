package com.syvaria.family.ui.group2;

import com.syvaria.family.R;
import com.syvaria.family.biz.IBusinessCallback;
import com.syvaria.family.helper.ToastUtil;

/** The list arrived: a failure is told; the screen goes on either way. */
final class WifiListCallback implements IBusinessCallback {
	private final AddInterphoneToWifiActivity activity;

	WifiListCallback(AddInterphoneToWifiActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onBizResult(int stateCode, int resultCode, Object result) {
		if (resultCode != BIZ_RESULT_SUCCESS && !activity.isFinishing()) {
			ToastUtil.show(activity.getString(R.string.network_error_hint));
		}
	}
}
