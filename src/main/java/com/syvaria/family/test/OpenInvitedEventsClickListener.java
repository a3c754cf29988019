package com.syvaria.family.test;

import android.content.Intent;
import android.view.View;

final class OpenInvitedEventsClickListener implements View.OnClickListener {
    private final TestMyQunListActivity activity;

    OpenInvitedEventsClickListener(TestMyQunListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.startActivity(new Intent(activity, TestMyInvitedEventListActivity.class));
    }
}
