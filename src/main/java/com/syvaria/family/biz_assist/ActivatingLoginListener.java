package com.syvaria.family.biz_assist;

import com.syvaria.family.MyApplication;
import com.syvaria.family.biz.IBusinessCallback;

/**
 * Hears the answer of one activation request: a sent code waits for input, a checked code
 * ends in SUCCEEDED, a wrong code asks for input again, anything else fails.
 */
final class ActivatingLoginListener implements IBusinessCallback {
	private final ActivatingHelper helper;
	private final int requestId;

	ActivatingLoginListener(ActivatingHelper helper, int requestId) {
		this.helper = helper;
		this.requestId = requestId;
	}

	@Override
	public void onBizResult(int stateCode, int resultCode, Object result) {
		if (requestId != helper.requestId) {
			return;
		}
		helper.removeTimeoutTask();
		ActivatingHelper.logger.info("activating " + helper.state + " answered " + resultCode + ": " + result);
		if (helper.state == ActivatingState.VERIFYING_CODE_ONLY) {
			helper.state = resultCode == BIZ_RESULT_SUCCESS ? ActivatingState.SUCCEEDED : ActivatingState.PLEASE_INPUT_CODE;
		} else {
			helper.state = resultCode == BIZ_RESULT_SUCCESS ? ActivatingState.PLEASE_INPUT_CODE : ActivatingState.FAILED;
		}
		MyApplication.mainHandler.post(new TimerNotifyTask(helper));
	}
}
