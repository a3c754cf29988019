package com.syvaria.family.ui.contacts;

import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

/**
 * A touch on the number puts the caret there, without the keyboard.
 */
final class DialTouchListener implements View.OnTouchListener {
    private final DialActivity activity;

    DialTouchListener(DialActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP) {
            int offset = activity.offsetAt((TextView) v, event.getX(), event.getY());
            if (offset >= 0) {
                activity.binding.numberInput.setSelection(offset);
            }
        }
        return true;
    }
}
