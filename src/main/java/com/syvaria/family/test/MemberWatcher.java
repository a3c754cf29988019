package com.syvaria.family.test;

import com.syvaria.family.biz.IMyLoginBizWatcher;

/**
 * Every change of the login shows the login info again.
 */
final class MemberWatcher implements IMyLoginBizWatcher {
    private final TestMainActivity activity;

    MemberWatcher(TestMainActivity activity) {
        this.activity = activity;
    }

    public void onStartLogin() {
        activity.showLoginInfo();
    }

    public void onLoginTaskStateChanged() {
        activity.showLoginInfo();
    }

    public void onLoginSucceed() {
        activity.showLoginInfo();
    }

    public void onLoginFailed() {
        activity.showLoginInfo();
    }

    public void onFinishLogin(boolean ownerIsDynamic) {
        activity.showLoginInfo();
    }

    public void onLogout() {
        activity.showLoginInfo();
    }

    public void doAccountKickOff() {
        activity.showLoginInfo();
    }

    public void setLoginSecretKey(String secretKey) {
    }
}
