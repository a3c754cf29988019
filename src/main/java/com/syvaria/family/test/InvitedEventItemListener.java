package com.syvaria.family.test;

import com.syvaria.family.biz.QunBizManager;
import com.syvaria.family.data.QunEvent;

final class InvitedEventItemListener implements ItemListAdapter.ItemListener {
    private final TestMyInvitedEventListActivity activity;

    InvitedEventItemListener(TestMyInvitedEventListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(Object item) {
        QunBizManager.getInstance().answerEvent((QunEvent) item, true, new TestResultCallback(activity, "answer_invite"));
    }
}
