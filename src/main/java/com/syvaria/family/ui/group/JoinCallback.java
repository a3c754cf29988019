package com.syvaria.family.ui.group;

import android.app.ProgressDialog;

import com.syvaria.family.R;
import com.syvaria.family.biz.IBusinessCallback;
import com.syvaria.family.helper.ToastUtil;

final class JoinCallback implements IBusinessCallback {
	private final ApplyJoinGroupActivity activity;
	private final ProgressDialog dialog;

	JoinCallback(ApplyJoinGroupActivity activity, ProgressDialog dialog) {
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
