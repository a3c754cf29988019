package com.syvaria.family.ui.group;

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
	private final InputCodeActivity activity;
	private final int attempt;

	InputCodeActivatingWatcher(InputCodeActivity activity, int attempt) {
		this.activity = activity;
		this.attempt = attempt;
	}

	@Override
	public void onActivatingStatChanged() {
		if (attempt != InputCodeActivity.attemptCount) {
			return;
		}
		ActivatingState state = ActivatingHelper.getInstance().getState();
		if (state == ActivatingState.SUCCEEDED) {
			activity.resetVerifying(false);
			ActivatingHelper.getInstance().reset();
			activity.exitToHome();
		} else if (state == ActivatingState.PLEASE_INPUT_CODE) {
			activity.resetVerifying(false);
			if (AccountBiz.getInstance().getLastActError() != null) {
				ToastUtil.show(activity.getString(R.string.wrong_check_code));
			}
		} else if (state == ActivatingState.FAILED || state == ActivatingState.INIT) {
			activity.resetVerifying(true);
			ToastUtil.show(activity.getString(R.string.activating_failed));
		}
	}

	@Override
	public void onActivatingTimer(long remaining) {
	}
}
