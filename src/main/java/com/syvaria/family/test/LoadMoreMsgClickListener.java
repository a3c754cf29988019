package com.syvaria.family.test;

import android.view.View;

final class LoadMoreMsgClickListener implements View.OnClickListener {
    private final TestOneQunMsgListActivity activity;

    LoadMoreMsgClickListener(TestOneQunMsgListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.msgLoader.loadMoreSlice();
    }
}
