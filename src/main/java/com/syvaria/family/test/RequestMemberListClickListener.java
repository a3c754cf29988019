package com.syvaria.family.test;

import android.view.View;

import com.syvaria.family.biz.QunBizManager;

final class RequestMemberListClickListener implements View.OnClickListener {
    private final TestOneQunActivity activity;

    RequestMemberListClickListener(TestOneQunActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        QunBizManager.getInstance().loadMembers(activity.qunId, null);
    }
}
