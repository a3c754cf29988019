package com.syvaria.family.biz_assist;

import com.syvaria.family.MyApplication;
import com.syvaria.family.biz.AccountBiz;

/**
 * Ticks every second while the request waits for the server; past the timeout it fails.
 */
final class ActivatingTimerTask implements Runnable {
	private final ActivatingHelper helper;
	private final int requestId;

	ActivatingTimerTask(ActivatingHelper helper, int requestId) {
		this.helper = helper;
		this.requestId = requestId;
	}

	@Override
	public void run() {
		if (requestId != helper.requestId || helper.state != ActivatingState.ACTIVATING) {
			return;
		}
		if (helper.getRemainingTime() <= 0) {
			helper.timeoutTask = null;
			helper.state = ActivatingState.FAILED;
			AccountBiz.getInstance().cancelPending();
		} else {
			MyApplication.mainHandler.postDelayed(this, 1000);
		}
		helper.postTimerTick();
	}
}
