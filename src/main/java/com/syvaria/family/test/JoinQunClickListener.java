package com.syvaria.family.test;

import android.view.View;

import com.syvaria.family.biz.QunBizManager;

import java.util.List;

final class JoinQunClickListener implements View.OnClickListener {
    private final TestMyQunListActivity activity;

    JoinQunClickListener(TestMyQunListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        List ids = QunBizManager.getInstance().getQunIds();
        if (ids != null && !ids.isEmpty()) {
            QunBizManager.getInstance().applyJoin((Long) ids.get(0), "test", new TestResultCallback(activity, "join_qun"));
        }
    }
}
