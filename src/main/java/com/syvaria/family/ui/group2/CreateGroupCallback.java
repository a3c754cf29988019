package com.syvaria.family.ui.group2;

import android.app.ProgressDialog;

import com.syvaria.family.R;
import com.syvaria.family.biz.IBusinessCallback;
import com.syvaria.family.helper.ToastUtil;
import com.syvaria.family.model.GroupInfo;

final class CreateGroupCallback implements IBusinessCallback {
	private final FoundGroupActivity2 activity;
	private final ProgressDialog dialog;

	CreateGroupCallback(FoundGroupActivity2 activity, ProgressDialog dialog) {
		this.activity = activity;
		this.dialog = dialog;
	}

	@Override
	public void onBizResult(int stateCode, int resultCode, Object result) {
		dialog.dismiss();
		if (resultCode != BIZ_RESULT_SUCCESS) {
			ToastUtil.show(activity.getString(R.string.found_group_failed));
			return;
		}
		GroupInfo group = (GroupInfo) result;
		activity.onFoundResult(group.id, group.name);
	}
}
