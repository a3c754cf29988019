package com.syvaria.family.test;

import android.content.Intent;
import android.view.View;

final class InterphoneHelpClickListener implements View.OnClickListener {
    private final TestMainActivity activity;

    InterphoneHelpClickListener(TestMainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.startActivity(new Intent().setClassName(activity, "com.syvaria.family.ui.group2.InterPhoneHelpActivity2"));
    }
}
