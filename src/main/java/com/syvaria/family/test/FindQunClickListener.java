package com.syvaria.family.test;

import android.view.View;

import com.syvaria.family.biz.QunBizManager;

import java.util.List;

final class FindQunClickListener implements View.OnClickListener {
    private final TestMyQunListActivity activity;

    FindQunClickListener(TestMyQunListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        List ids = QunBizManager.getInstance().getQunIds();
        if (ids != null && !ids.isEmpty()) {
            QunBizManager.getInstance().searchGroup((Long) ids.get(0), new TestResultCallback(activity, "find_qun"));
        }
    }
}
