package com.syvaria.family.ui.widget;

import android.view.View;

/**
 * The expand key brings the key pad back.
 */
final class ShowPanelClickListener implements View.OnClickListener {
    private final T9View view;

    ShowPanelClickListener(T9View view) {
        this.view = view;
    }

    @Override
    public void onClick(View v) {
        view.toggleT9Panel();
    }
}
