package com.syvaria.family.helper;

import android.widget.TextView;

import com.syvaria.family.biz.AccountBiz;
import com.syvaria.family.biz.IMyLoginBizWatcher;

/**
 * Keeps a text view showing who is logged in, until released.
 */
public class LoginInfoBinder implements IMyLoginBizWatcher {
    private final TextView view;

    public LoginInfoBinder(TextView view) {
        this.view = view;
        AccountBiz.getInstance().addWatcher(this);
        show();
    }

    private void show() {
        AccountBiz account = AccountBiz.getInstance();
        view.setText(String.format("uid=%d, name=%s, logining=%s", account.getMyUid(), account.getUserName(),
                account.isLogining()));
    }

    public void release() {
        AccountBiz.getInstance().removeWatcher(this);
    }

    public void onStartLogin() {
        show();
    }

    public void onLoginTaskStateChanged() {
        show();
    }

    public void onLoginSucceed() {
        show();
    }

    public void onLoginFailed() {
        show();
    }

    public void onFinishLogin(boolean ownerIsDynamic) {
        show();
    }

    public void onLogout() {
        show();
    }

    public void doAccountKickOff() {
        show();
    }

    public void setLoginSecretKey(String secretKey) {
    }
}
