package com.syvaria.family.ui.widget;

import android.view.View;

/**
 * Moves the slider to the side of the checked state and shows the matching background.
 */
final class ToggleRunnable implements Runnable {
    private final CheckView view;

    ToggleRunnable(CheckView view) {
        this.view = view;
    }

    @Override
    public void run() {
        boolean checked = view.isChecked();
        view.captureSliderBounds();
        view.checkedBgView.setVisibility(checked ? View.VISIBLE : View.GONE);
        view.checkBgView.setVisibility(checked ? View.GONE : View.VISIBLE);
        view.moveSlider(checked);
    }
}
