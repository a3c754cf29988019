package com.syvaria.family.ui.launcher;

import android.view.View;

import com.syvaria.family.biz.CallBizManager;
import com.syvaria.family.ui.contacts.CallRecordActivity;

/**
 * Shows all calls; the missed ones count as seen then.
 */
final class MissCallClickListener implements View.OnClickListener {
    private final MissCallActivity activity;

    MissCallClickListener(MissCallActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        CallBizManager.getInstance().clearMissedCalls();
        CallRecordActivity.start(activity);
        activity.finish();
    }
}
