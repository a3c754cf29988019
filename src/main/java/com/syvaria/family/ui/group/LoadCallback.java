package com.syvaria.family.ui.group;

import com.syvaria.family.biz.BizResult;
import com.syvaria.family.biz.IBizTaskCallback;
import com.syvaria.family.biz.QunBizManager;

final class LoadCallback implements IBizTaskCallback {
	private final GroupMemberActivity activity;

	LoadCallback(GroupMemberActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onComplete(BizResult result) {
		if (!result.isOK()) {
			GroupMemberActivity.lastLoadTime = 0;
			return;
		}
		activity.group = QunBizManager.getInstance().getGroupInfo(activity.groupId);
		activity.memberAdapter.notifyDataSetChanged();
	}
}
