package com.syvaria.family.ui.widget;

import android.content.Context;
import android.view.inputmethod.InputMethodManager;

/**
 * Once the pad is laid out, the number takes the focus without the soft keyboard.
 */
final class PanelInitRunnable implements Runnable {
    private final T9View view;

    PanelInitRunnable(T9View view) {
        this.view = view;
    }

    @Override
    public void run() {
        view.holder.numberInput.requestFocus();
        InputMethodManager imm = (InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.hideSoftInputFromWindow(view.holder.numberInput.getWindowToken(), 0);
        }
    }
}
