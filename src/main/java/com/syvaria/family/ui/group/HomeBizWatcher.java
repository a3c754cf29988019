package com.syvaria.family.ui.group;

import com.syvaria.family.biz.IBusinessCallback;

import java.util.List;

/** The mobiles that have accounts get an invite in the app; the others an SMS. */
final class HomeBizWatcher implements IBusinessCallback {
	private final SendInviteMsgActivity activity;

	HomeBizWatcher(SendInviteMsgActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onBizResult(int stateCode, int resultCode, Object result) {
		if (resultCode == BIZ_RESULT_SUCCESS && result != null) {
			activity.contacts = (List) result;
		}
		activity.sendInvites();
	}
}
