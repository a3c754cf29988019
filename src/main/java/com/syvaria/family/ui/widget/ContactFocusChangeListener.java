package com.syvaria.family.ui.widget;

import android.view.View;

/**
 * A number typed after the chips becomes a recipient once the field loses the focus.
 */
final class ContactFocusChangeListener implements View.OnFocusChangeListener {
    private final SelectContactEditView view;

    ContactFocusChangeListener(SelectContactEditView view) {
        this.view = view;
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        String pending = view.getPendingText();
        if (!hasFocus && pending != null && pending.trim().matches("[+\\d]+")) {
            view.addContact(pending.trim(), pending.trim());
        }
    }
}
