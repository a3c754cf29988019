package com.syvaria.family.test;

import com.syvaria.family.biz.QunBizManager;
import com.syvaria.family.data.QunEvent;

final class QunEventItemListener implements ItemListAdapter.ItemListener {
    private final TestOneQunEventListActivity activity;

    QunEventItemListener(TestOneQunEventListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(Object item) {
        QunBizManager.getInstance().answerEvent((QunEvent) item, true, new TestResultCallback(activity, "answer_event"));
    }
}
