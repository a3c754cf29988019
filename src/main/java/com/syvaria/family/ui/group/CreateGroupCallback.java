package com.syvaria.family.ui.group;

import android.app.ProgressDialog;

import com.syvaria.family.R;
import com.syvaria.family.biz.IBusinessCallback;
import com.syvaria.family.helper.ToastUtil;
import com.syvaria.family.model.GroupInfo;

/**
 * A new group goes on to the invite guide; a failure stays on the form.
 */
final class CreateGroupCallback implements IBusinessCallback {
	private final FoundGroupActivity activity;
	private final ProgressDialog progress;

	CreateGroupCallback(FoundGroupActivity activity, ProgressDialog progress) {
		this.activity = activity;
		this.progress = progress;
	}

	@Override
	public void onBizResult(int stateCode, int resultCode, Object result) {
		progress.dismiss();
		if (resultCode != BIZ_RESULT_SUCCESS) {
			ToastUtil.show(activity.getString(R.string.found_group_failed));
			return;
		}
		GroupInfo group = (GroupInfo) result;
		activity.openInviteGuide(group.id, group.name);
		activity.finish();
	}
}
