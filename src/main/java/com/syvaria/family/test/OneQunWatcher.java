package com.syvaria.family.test;

import com.syvaria.family.biz.IMyQunBizWatcher;

final class OneQunWatcher implements IMyQunBizWatcher {
    private final TestOneQunActivity activity;

    OneQunWatcher(TestOneQunActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onGetGroupList() {
        activity.reloadMembers();
    }

    @Override
    public void onGetGroupInfo(long groupId) {
        activity.reloadMembers();
    }

    @Override
    public void onGetGroupMembers(long groupId) {
        activity.reloadMembers();
    }
}
