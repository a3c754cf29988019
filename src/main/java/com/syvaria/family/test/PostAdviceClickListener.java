package com.syvaria.family.test;

import android.content.Intent;
import android.view.View;

import com.syvaria.family.ui.launcher.SuggestActivity;

final class PostAdviceClickListener implements View.OnClickListener {
    private final TestMainActivity activity;

    PostAdviceClickListener(TestMainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.startActivity(new Intent(activity, SuggestActivity.class));
    }
}
