package com.syvaria.family.test;

import android.content.Intent;
import android.view.View;

final class ShowRemotingScreenClickListener implements View.OnClickListener {
    private final TestMainActivity activity;

    ShowRemotingScreenClickListener(TestMainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.startActivity(new Intent().setClassName(activity, "com.syvaria.family.ui.remoting.RemoteWaitConnAct"));
    }
}
