package com.syvaria.family.ui.widget;

import android.view.MotionEvent;
import android.view.View;

/**
 * A touch on the number brings the key pad back instead of the soft keyboard.
 */
final class InputTouchListener implements View.OnTouchListener {
    private final T9View view;

    InputTouchListener(T9View view) {
        this.view = view;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP && !view.isPanelVisible()) {
            view.toggleT9Panel();
        }
        return true;
    }
}
