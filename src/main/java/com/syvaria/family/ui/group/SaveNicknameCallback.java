package com.syvaria.family.ui.group;

import android.app.ProgressDialog;

import com.syvaria.family.R;
import com.syvaria.family.biz.IBusinessCallback;
import com.syvaria.family.helper.ToastUtil;

final class SaveNicknameCallback implements IBusinessCallback {
	private final MyInfoActivity activity;
	private final ProgressDialog dialog;
	private final String name;

	SaveNicknameCallback(MyInfoActivity activity, ProgressDialog dialog, String name) {
		this.activity = activity;
		this.dialog = dialog;
		this.name = name;
	}

	@Override
	public void onBizResult(int stateCode, int resultCode, Object result) {
		dialog.dismiss();
		if (resultCode != BIZ_RESULT_SUCCESS) {
			ToastUtil.show(activity.getString(R.string.save_failed));
		}
		activity.fillUserInfo();
	}
}
