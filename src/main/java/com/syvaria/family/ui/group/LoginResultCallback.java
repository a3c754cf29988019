package com.syvaria.family.ui.group;

import com.syvaria.family.biz.IBusinessCallback;
import com.syvaria.family.helper.ToastUtil;

/** Signed in: on to the group home; otherwise the server's reason is shown. */
final class LoginResultCallback implements IBusinessCallback {
	private final LoginActivity activity;

	LoginResultCallback(LoginActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onBizResult(int stateCode, int resultCode, Object result) {
		if (activity.progressDialog != null) {
			activity.progressDialog.dismiss();
		}
		if (resultCode == BIZ_RESULT_SUCCESS) {
			activity.exitToHome();
		} else {
			ToastUtil.show(String.valueOf(result));
		}
	}
}
