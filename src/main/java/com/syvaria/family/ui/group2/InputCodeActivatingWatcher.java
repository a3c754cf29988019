package com.syvaria.family.ui.group2;

import com.syvaria.family.R;
import com.syvaria.family.biz.AccountBiz;
import com.syvaria.family.biz_assist.ActivatingHelper;
import com.syvaria.family.biz_assist.ActivatingHelper.IActivatingWatcher;
import com.syvaria.family.biz_assist.ActivatingState;
import com.syvaria.family.helper.ToastUtil;

/**
 * Ends one code check: home on success, the input again for a wrong code. A watcher of an
 * earlier attempt does nothing.
 */
final class InputCodeActivatingWatcher implements IActivatingWatcher {
	private final InputCodeActivity2 activity;
	private final int attempt;

	InputCodeActivatingWatcher(InputCodeActivity2 activity, int attempt) {
		this.activity = activity;
		this.attempt = attempt;
	}

	@Override
	public void onActivatingStatChanged() {
		if (attempt != InputCodeActivity2.attemptCount) {
			return;
		}
		ActivatingState state = ActivatingHelper.getInstance().getState();
		if (state == ActivatingState.SUCCEEDED) {
			activity.finishVerifying(false);
			ActivatingHelper.getInstance().reset();
			activity.openMainAndFinish();
		} else if (state == ActivatingState.PLEASE_INPUT_CODE) {
			activity.finishVerifying(false);
			if (AccountBiz.getInstance().getLastActError() != null) {
				ToastUtil.show(activity.getString(R.string.wrong_check_code));
			}
		} else if (state == ActivatingState.FAILED || state == ActivatingState.INIT) {
			activity.finishVerifying(true);
			ToastUtil.show(activity.getString(R.string.activating_failed));
		}
	}

	@Override
	public void onActivatingTimer(long remaining) {
	}
}
