package com.syvaria.family.test;

import android.view.View;

import com.syvaria.family.biz.AccountBiz;
import com.syvaria.family.biz.QunBizManager;

import java.util.Collections;

final class ReqMyInfoClickListener implements View.OnClickListener {
    private final TestMainActivity activity;

    ReqMyInfoClickListener(TestMainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        QunBizManager.getInstance().refreshUsers(Collections.singletonList(AccountBiz.getInstance().getMyId()), new TestResultCallback(activity, "req_my_info"));
    }
}
