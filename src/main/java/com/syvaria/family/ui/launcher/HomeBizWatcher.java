package com.syvaria.family.ui.launcher;

import android.view.View;

final class HomeBizWatcher implements View.OnClickListener {
    private final SuggestActivity activity;

    HomeBizWatcher(SuggestActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
