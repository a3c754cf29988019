package com.syvaria.family.ui.contacts;

import android.view.View;

/**
 * A long press on the delete key empties the number.
 */
final class DialLongClickListener implements View.OnLongClickListener {
    private final DialActivity activity;

    DialLongClickListener(DialActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onLongClick(View v) {
        activity.binding.numberInput.setText("");
        return true;
    }
}
