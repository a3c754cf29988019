package com.syvaria.family.ui.remoting;

import com.syvaria.family.biz.BizManager;
import com.syvaria.family.biz.IBusinessCallback;

final class WaitConnCallback implements IBusinessCallback {
	private final RemoteWaitConnAct activity;

	WaitConnCallback(RemoteWaitConnAct activity) {
		this.activity = activity;
	}

	/** Agreed: the desk and the settings are fetched, and the home opens once the desk came. */
	@Override
	public void onBizResult(int stateCode, int resultCode, Object result) {
		if (resultCode == BIZ_RESULT_SUCCESS) {
			BizManager.getInstance().requestGroups(activity.features, null);
		} else {
			activity.showRetryDialog();
		}
		activity.updateWaitText();
	}
}
