package com.syvaria.family.test;

import android.content.Intent;
import android.view.View;

import com.syvaria.family.ui.launcher.InstallTtsActivity;

final class InstallTtsClickListener implements View.OnClickListener {
    private final TestMainActivity activity;

    InstallTtsClickListener(TestMainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.startActivity(new Intent(activity, InstallTtsActivity.class));
    }
}
