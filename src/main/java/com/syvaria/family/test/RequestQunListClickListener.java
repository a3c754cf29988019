package com.syvaria.family.test;

import android.view.View;

import com.syvaria.family.biz.QunBizManager;

final class RequestQunListClickListener implements View.OnClickListener {
    private final TestMyQunListActivity activity;

    RequestQunListClickListener(TestMyQunListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        QunBizManager.getInstance().loadGroups(null);
        activity.reloadList();
    }
}
