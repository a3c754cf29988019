package com.syvaria.family.ui.edit;

import android.view.View;

final class CancelClickListener implements View.OnClickListener {
    private final EditTextActivity activity;

    CancelClickListener(EditTextActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
