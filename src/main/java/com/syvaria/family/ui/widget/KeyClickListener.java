package com.syvaria.family.ui.widget;

import android.view.View;

/**
 * A key of the pad sounds its tone and types its character (a backspace deletes).
 */
final class KeyClickListener implements View.OnClickListener {
    private final T9View view;
    private final char key;

    KeyClickListener(T9View view, char key) {
        this.view = view;
        this.key = key;
    }

    @Override
    public void onClick(View v) {
        view.playTone(key);
        view.inputDigit(key);
    }
}
