package com.syvaria.family.test;

import android.content.Intent;
import android.view.View;

final class OpenStoryListClickListener implements View.OnClickListener {
    private final TestMainActivity activity;

    OpenStoryListClickListener(TestMainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.startActivity(new Intent().setClassName(activity, "com.syvaria.family.ui.group2.StoryHomeActivity2"));
    }
}
