package com.syvaria.family.test;

import com.syvaria.family.biz.IMyQunBizRawEventWatcher;
import com.syvaria.family.data.QunEvent;

import java.util.List;

final class InvitedEventWatcher implements IMyQunBizRawEventWatcher {
    private final TestMyInvitedEventListActivity activity;

    InvitedEventWatcher(TestMyInvitedEventListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onRawQunTypedEventListChanged(long groupId, List events) {
        activity.reloadList();
    }

    @Override
    public void onRawQunNewEvent(QunEvent event) {
        activity.reloadList();
    }
}
