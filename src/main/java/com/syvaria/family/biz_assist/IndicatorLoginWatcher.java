package com.syvaria.family.biz_assist;

import com.syvaria.family.biz.AccountBiz;
import com.syvaria.family.biz.IMyLoginBizWatcher;

/**
 * Follows the account: the indicators belong to the account that is logged in.
 */
final class IndicatorLoginWatcher implements IMyLoginBizWatcher {
    private final QunIndicatorCenter center;

    IndicatorLoginWatcher(QunIndicatorCenter center) {
        this.center = center;
    }

    public void onStartLogin() {
    }

    public void onLoginTaskStateChanged() {
    }

    public void onLoginSucceed() {
    }

    public void onLoginFailed() {
    }

    public void onFinishLogin(boolean ownerIsDynamic) {
        center.myId = AccountBiz.getInstance().getMyId();
    }

    public void onLogout() {
        center.myId = 0;
        center.eventIndicatorSet.clear();
        center.msgIndicatorSet.clear();
        center.fireEventIndicatorChanged(-1L);
        center.fireMsgIndicatorChanged(-1L);
    }

    public void doAccountKickOff() {
        onLogout();
    }

    public void setLoginSecretKey(String secretKey) {
    }
}
