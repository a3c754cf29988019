package com.syvaria.family.ui.contacts;

import android.view.View;

import com.syvaria.family.util.TelephonyUtil;

final class DialClickListener implements View.OnClickListener {
    private final DialActivity activity;

    DialClickListener(DialActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        String number = activity.binding.numberInput.getText().toString();
        if (number.length() > 0) {
            TelephonyUtil.call(activity, number);
        }
    }
}
