package com.syvaria.family.ui.remoting;

import com.syvaria.family.R;
import com.syvaria.family.biz.IBusinessCallback;
import com.syvaria.family.helper.ToastUtil;

final class ContactListCallback implements IBusinessCallback {
	private final RemoteMoreBoxActivity activity;

	ContactListCallback(RemoteMoreBoxActivity activity) {
		this.activity = activity;
	}

	/** The request went out; the contacts and apps come through the relay. A failed request closes the wait. */
	@Override
	public void onBizResult(int stateCode, int resultCode, Object result) {
		if (resultCode != BIZ_RESULT_SUCCESS) {
			if (activity.loadingDialog != null) {
				activity.loadingDialog.dismiss();
			}
			ToastUtil.show(activity.getString(R.string.apply_failed));
		}
	}
}
