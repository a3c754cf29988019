package com.syvaria.family.ui.group;

import android.app.ProgressDialog;

import com.syvaria.family.R;
import com.syvaria.family.biz.BizResult;
import com.syvaria.family.biz.IBizTaskCallback;
import com.syvaria.family.helper.ToastUtil;

/** The group is gone: back to the group home, which shows what is left. */
final class DismissCallback implements IBizTaskCallback {
	private final GroupManageActivity activity;
	private final ProgressDialog dialog;

	DismissCallback(GroupManageActivity activity, ProgressDialog dialog) {
		this.activity = activity;
		this.dialog = dialog;
	}

	@Override
	public void onComplete(BizResult result) {
		dialog.dismiss();
		if (!result.isOK()) {
			ToastUtil.show(activity.getString(R.string.save_failed));
			return;
		}
		HomeGroupActivity.start(false);
		activity.finish();
	}
}
