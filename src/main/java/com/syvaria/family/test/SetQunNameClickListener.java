package com.syvaria.family.test;

import android.view.View;

import com.syvaria.family.biz.QunBizManager;
import com.syvaria.family.model.GroupInfo;

final class SetQunNameClickListener implements View.OnClickListener {
    private final TestOneQunActivity activity;

    SetQunNameClickListener(TestOneQunActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        GroupInfo group = QunBizManager.getInstance().getGroupInfo(activity.qunId);
        if (group != null) {
            group.name = "test" + System.currentTimeMillis() % 1000;
            QunBizManager.getInstance().updateGroupInfo(activity.qunId, group, new TestResultCallback(activity, "set_qun_name"));
        }
    }
}
