package com.syvaria.family.ui.group2;

import android.app.ProgressDialog;

import com.syvaria.family.R;
import com.syvaria.family.biz.IBusinessCallback;
import com.syvaria.family.helper.ToastUtil;

final class ApplyJoinCallback implements IBusinessCallback {
	private final ApplyJoinGroupActivity2 activity;
	private final ProgressDialog dialog;

	ApplyJoinCallback(ApplyJoinGroupActivity2 activity, ProgressDialog dialog) {
		this.activity = activity;
		this.dialog = dialog;
	}

	@Override
	public void onBizResult(int stateCode, int resultCode, Object result) {
		dialog.dismiss();
		if (resultCode == BIZ_RESULT_SUCCESS) {
			ToastUtil.show(activity.getString(R.string.apply_join_sent));
			activity.finish();
		} else {
			ToastUtil.show(activity.getString(R.string.apply_join_failed));
		}
	}
}
