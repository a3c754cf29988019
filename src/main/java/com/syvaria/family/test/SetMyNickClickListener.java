package com.syvaria.family.test;

import android.view.View;

import com.syvaria.family.biz.AccountBiz;
import com.syvaria.family.model.ContactInfo;

final class SetMyNickClickListener implements View.OnClickListener {
    private final TestMainActivity activity;

    SetMyNickClickListener(TestMainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        ContactInfo info = AccountBiz.getInstance().getMyInfo();
        if (info != null) {
            info.nickname = "test" + System.currentTimeMillis() % 1000;
            AccountBiz.getInstance().updateMyInfo(info, new TestResultCallback(activity, "set_my_nick"));
        }
    }
}
