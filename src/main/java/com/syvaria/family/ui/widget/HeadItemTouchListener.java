package com.syvaria.family.ui.widget;

import android.view.MotionEvent;
import android.view.View;

/**
 * The item shows as selected while a finger is on it; the touch goes on to the click.
 */
final class HeadItemTouchListener implements View.OnTouchListener {
    private final RemoteHeadItemButton button;

    HeadItemTouchListener(RemoteHeadItemButton button) {
        this.button = button;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        switch (event.getAction()) {
        case MotionEvent.ACTION_DOWN:
            button.setSelected(true);
            break;
        case MotionEvent.ACTION_UP:
        case MotionEvent.ACTION_CANCEL:
            button.setSelected(false);
            break;
        }
        return false;
    }
}
