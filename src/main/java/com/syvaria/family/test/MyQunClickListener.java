package com.syvaria.family.test;

import android.content.Intent;
import android.view.View;

final class MyQunClickListener implements View.OnClickListener {
    private final TestMainActivity activity;

    MyQunClickListener(TestMainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.startActivity(new Intent(activity, TestMyQunListActivity.class));
    }
}
