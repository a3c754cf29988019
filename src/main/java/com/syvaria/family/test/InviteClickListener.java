package com.syvaria.family.test;

import android.view.View;

import com.syvaria.family.biz.QunBizManager;

import java.util.ArrayList;

final class InviteClickListener implements View.OnClickListener {
    private final TestOneQunActivity activity;

    InviteClickListener(TestOneQunActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        QunBizManager.getInstance().inviteToGroup(activity.qunId, new ArrayList(), "test", new TestResultCallback(activity, "invite"));
    }
}
