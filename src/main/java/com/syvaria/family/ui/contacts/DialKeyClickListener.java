package com.syvaria.family.ui.contacts;

import android.view.View;

/**
 * A key of the pad types its character ('\b' deletes) with its tone.
 */
final class DialKeyClickListener implements View.OnClickListener {
    private final DialActivity activity;
    private final char key;

    DialKeyClickListener(DialActivity activity, char key) {
        this.activity = activity;
        this.key = key;
    }

    @Override
    public void onClick(View v) {
        activity.playTone(key);
        activity.inputChar(key);
    }
}
