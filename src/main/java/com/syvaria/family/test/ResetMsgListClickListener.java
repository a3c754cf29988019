package com.syvaria.family.test;

import android.view.View;

final class ResetMsgListClickListener implements View.OnClickListener {
    private final TestOneQunMsgListActivity activity;

    ResetMsgListClickListener(TestOneQunMsgListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.showMessages(MsgScrollPosition.HEAD);
    }
}
