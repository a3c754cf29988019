package com.syvaria.family.ui.group;

import android.app.ProgressDialog;

import com.syvaria.family.R;
import com.syvaria.family.biz.IBusinessCallback;
import com.syvaria.family.helper.ToastUtil;

final class SaveMyNameCallback implements IBusinessCallback {
	private final EditMyInfoActivity activity;
	private final ProgressDialog dialog;

	SaveMyNameCallback(EditMyInfoActivity activity, ProgressDialog dialog) {
		this.activity = activity;
		this.dialog = dialog;
	}

	@Override
	public void onBizResult(int stateCode, int resultCode, Object result) {
		dialog.dismiss();
		if (resultCode == BIZ_RESULT_SUCCESS) {
			activity.setResult(android.app.Activity.RESULT_OK);
			activity.finish();
		} else {
			ToastUtil.show(activity.getString(R.string.save_failed));
		}
	}
}
