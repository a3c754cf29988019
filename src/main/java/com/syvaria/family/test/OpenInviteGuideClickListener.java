package com.syvaria.family.test;

import android.content.Intent;
import android.view.View;

final class OpenInviteGuideClickListener implements View.OnClickListener {
    private final TestOneQunActivity activity;

    OpenInviteGuideClickListener(TestOneQunActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.startActivity(new Intent().setClassName(activity, "com.syvaria.family.ui.group.InviteGuideActivity").putExtra("qunid", activity.qunId));
    }
}
