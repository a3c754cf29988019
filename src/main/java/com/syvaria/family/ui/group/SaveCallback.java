package com.syvaria.family.ui.group;

import android.app.ProgressDialog;

import com.syvaria.family.R;
import com.syvaria.family.biz.IBusinessCallback;
import com.syvaria.family.helper.ToastUtil;

final class SaveCallback implements IBusinessCallback {
	private final GroupManageActivity activity;
	private final ProgressDialog dialog;
	private final String newName;

	SaveCallback(GroupManageActivity activity, ProgressDialog dialog, String newName) {
		this.activity = activity;
		this.dialog = dialog;
		this.newName = newName;
	}

	@Override
	public void onBizResult(int stateCode, int resultCode, Object result) {
		dialog.dismiss();
		if (resultCode != BIZ_RESULT_SUCCESS) {
			ToastUtil.show(activity.getString(R.string.save_failed));
		}
		activity.refreshInfo();
	}
}
