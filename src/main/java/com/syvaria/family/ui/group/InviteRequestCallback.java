package com.syvaria.family.ui.group;

import com.syvaria.family.biz.IBusinessCallback;

import java.util.List;

/** After the in-app invites, the mobiles without an account get the SMS. */
final class InviteRequestCallback implements IBusinessCallback {
	private final SendInviteMsgActivity activity;
	private final List contactIds;
	private final List mobiles;

	InviteRequestCallback(SendInviteMsgActivity activity, List contactIds, List mobiles) {
		this.activity = activity;
		this.contactIds = contactIds;
		this.mobiles = mobiles;
	}

	@Override
	public void onBizResult(int stateCode, int resultCode, Object result) {
		if (resultCode == BIZ_RESULT_SUCCESS && mobiles.isEmpty()) {
			activity.showResult(true);
		} else if (resultCode == BIZ_RESULT_SUCCESS || !mobiles.isEmpty()) {
			activity.sendSms(mobiles);
		} else {
			activity.showResult(false);
		}
	}
}
