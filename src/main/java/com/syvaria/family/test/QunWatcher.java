package com.syvaria.family.test;

import com.syvaria.family.biz.IMyQunBizWatcher;

final class QunWatcher implements IMyQunBizWatcher {
    private final TestMyQunListActivity activity;

    QunWatcher(TestMyQunListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onGetGroupList() {
        activity.reloadList();
    }

    @Override
    public void onGetGroupInfo(long groupId) {
        activity.reloadList();
    }

    @Override
    public void onGetGroupMembers(long groupId) {
        activity.reloadList();
    }
}
