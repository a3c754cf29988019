package com.syvaria.family.test;

import android.content.Intent;
import android.view.View;

final class OpenQunEventListClickListener implements View.OnClickListener {
    private final TestOneQunActivity activity;

    OpenQunEventListClickListener(TestOneQunActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.startActivity(new Intent(activity, TestOneQunEventListActivity.class).putExtra("qunid", activity.qunId));
    }
}
