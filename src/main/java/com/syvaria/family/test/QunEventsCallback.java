package com.syvaria.family.test;

import com.syvaria.family.biz_assist.QunEventsListener;

final class QunEventsCallback implements QunEventsListener {
    private final TestOneQunEventListActivity activity;

    QunEventsCallback(TestOneQunEventListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onEventsChanged() {
        activity.reloadEvents();
    }
}
