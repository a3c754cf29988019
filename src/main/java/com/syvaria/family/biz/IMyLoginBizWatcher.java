package com.syvaria.family.biz;

public interface IMyLoginBizWatcher {

	void onStartLogin();

	void onLoginTaskStateChanged();

	void onLoginSucceed();

	void onLoginFailed();

	void onFinishLogin(boolean ownerIsDynamic);

	void onLogout();

	void doAccountKickOff();

	void setLoginSecretKey(String secretKey);
}
