package com.syvaria.family.ui.launcher;

import android.view.View;

final class MoreBoxAppClickListener implements View.OnClickListener {
    private final MoreBoxActivity activity;

    MoreBoxAppClickListener(MoreBoxActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.tabs.pager.setCurrentItem(1);
    }
}
