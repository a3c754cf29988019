package com.syvaria.family.ui.widget;

import android.view.View;

/**
 * The toggle key shows or hides the key pad.
 */
final class ToggleClickListener implements View.OnClickListener {
    private final T9View view;

    ToggleClickListener(T9View view) {
        this.view = view;
    }

    @Override
    public void onClick(View v) {
        view.toggleT9Panel();
    }
}
