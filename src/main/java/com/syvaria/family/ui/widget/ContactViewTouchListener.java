package com.syvaria.family.ui.widget;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

/**
 * A touch on the field opens the keyboard for it; the touch goes on to the chips.
 */
final class ContactViewTouchListener implements View.OnTouchListener {
    private final SelectContactEditView view;

    ContactViewTouchListener(SelectContactEditView view) {
        this.view = view;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP) {
            view.requestFocus();
            InputMethodManager imm = (InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
            if (imm != null) {
                imm.showSoftInput(view, 0);
            }
        }
        return false;
    }
}
