package com.syvaria.family.ui.group2;

import com.syvaria.family.R;
import com.syvaria.family.biz_assist.ActivatingHelper;
import com.syvaria.family.biz_assist.ActivatingHelper.IActivatingWatcher;
import com.syvaria.family.biz_assist.ActivatingState;
import com.syvaria.family.helper.ToastUtil;

/**
 * Moves the waiting screen on: to the code input once the code was sent, home once signed in,
 * and back to the start when the activation failed.
 */
final class ActivatingWatcher implements IActivatingWatcher {
	private final WaitActivatingActivity2 activity;

	ActivatingWatcher(WaitActivatingActivity2 activity) {
		this.activity = activity;
	}

	@Override
	public void onActivatingStatChanged() {
		ActivatingState state = ActivatingHelper.getInstance().getState();
		if (state == ActivatingState.PLEASE_INPUT_CODE || state == ActivatingState.VERIFYING_CODE_ONLY) {
			activity.removeWatcher();
			activity.goToInputCode();
		} else if (state == ActivatingState.SUCCEEDED) {
			activity.removeWatcher();
			activity.finishWithSuccess();
		} else if (state == ActivatingState.FAILED || state == ActivatingState.INIT) {
			activity.removeWatcher();
			ToastUtil.show(activity.getString(R.string.activating_failed));
			ActivatingHelper.getInstance().reset();
			activity.finish();
		}
	}

	@Override
	public void onActivatingTimer(long remaining) {
		if (activity.progressBar != null) {
			activity.progressBar.setProgress((int) (remaining / 1000));
		}
	}
}
