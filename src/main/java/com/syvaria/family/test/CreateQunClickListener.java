package com.syvaria.family.test;

import android.view.View;

import com.syvaria.family.biz.QunBizManager;

final class CreateQunClickListener implements View.OnClickListener {
    private final TestMyQunListActivity activity;

    CreateQunClickListener(TestMyQunListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        QunBizManager.getInstance().createGroup("test" + System.currentTimeMillis() % 1000, new TestResultCallback(activity, "create_qun"));
    }
}
