package com.syvaria.family.ui.launcher;

import com.syvaria.family.biz.IMyDeskBizWatcher;
import com.syvaria.family.biz.SmsDraftManager;

final class EditDeskWatcher implements IMyDeskBizWatcher {
    private final EditHomeActivity activity;

    EditDeskWatcher(EditHomeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onDeskDataChanged() {
        if (activity.homeViews != null) {
            activity.homeViews.deskView.setDeskItemInfos(SmsDraftManager.getInstance().getDeskItems());
            activity.homeViews.pageIndicator.setWeightSum(activity.homeViews.deskView.getPageSize());
        }
    }
}
