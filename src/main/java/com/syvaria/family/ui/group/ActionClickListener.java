package com.syvaria.family.ui.group;

import com.syvaria.family.biz.IMyLoginBizWatcher;

/**
 * Shows the account's info again once it changed.
 */
final class ActionClickListener implements IMyLoginBizWatcher {
	private final MyInfoActivity activity;

	ActionClickListener(MyInfoActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onStartLogin() {
	}

	@Override
	public void onLoginTaskStateChanged() {
		activity.fillUserInfo();
	}

	@Override
	public void onLoginSucceed() {
		activity.fillUserInfo();
	}

	@Override
	public void onLoginFailed() {
	}

	@Override
	public void onFinishLogin(boolean ownerIsDynamic) {
	}

	@Override
	public void onLogout() {
		activity.finish();
	}

	@Override
	public void doAccountKickOff() {
		activity.finish();
	}

	@Override
	public void setLoginSecretKey(String secretKey) {
	}
}
