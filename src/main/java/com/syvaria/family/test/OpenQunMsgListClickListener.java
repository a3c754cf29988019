package com.syvaria.family.test;

import android.content.Intent;
import android.view.View;

final class OpenQunMsgListClickListener implements View.OnClickListener {
    private final TestOneQunActivity activity;

    OpenQunMsgListClickListener(TestOneQunActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.startActivity(new Intent(activity, TestOneQunMsgListActivity.class).putExtra("qunid", activity.qunId));
    }
}
