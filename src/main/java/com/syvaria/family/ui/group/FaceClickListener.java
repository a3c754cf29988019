package com.syvaria.family.ui.group;

import com.syvaria.family.biz.IBusinessCallback;
import com.syvaria.family.helper.ToastUtil;

/** Signed in: on to the group home; otherwise the server's reason is shown. */
final class FaceClickListener implements IBusinessCallback {
	private final ManualRegisterActivity activity;

	FaceClickListener(ManualRegisterActivity activity, String username, String password) {
		this.activity = activity;
	}

	@Override
	public void onBizResult(int stateCode, int resultCode, Object result) {
		if (activity.progressDialog != null) {
			activity.progressDialog.dismiss();
		}
		if (resultCode == BIZ_RESULT_SUCCESS) {
			activity.goHome();
		} else {
			ToastUtil.show(String.valueOf(result));
		}
	}
}
