package com.syvaria.family.ui.widget;

import android.view.View;

/**
 * The collapse key puts the key pad away.
 */
final class ClearClickListener implements View.OnClickListener {
    private final T9View view;

    ClearClickListener(T9View view) {
        this.view = view;
    }

    @Override
    public void onClick(View v) {
        view.toggleT9Panel();
    }
}
