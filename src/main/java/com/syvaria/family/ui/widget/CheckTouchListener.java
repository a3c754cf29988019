package com.syvaria.family.ui.widget;

import android.view.MotionEvent;
import android.view.View;

/**
 * A tap on the switch turns it over and then tells the click listener.
 */
final class CheckTouchListener implements View.OnTouchListener {
    private final CheckView view;

    CheckTouchListener(CheckView view) {
        this.view = view;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP) {
            view.setChecked(!view.isChecked());
            if (view.clickListener != null) {
                view.clickListener.onClick(view);
            }
        }
        return true;
    }
}
