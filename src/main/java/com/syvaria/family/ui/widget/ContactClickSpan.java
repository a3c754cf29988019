package com.syvaria.family.ui.widget;

import android.text.style.ClickableSpan;
import android.view.View;

/**
 * A tap on a recipient's chip drops that recipient.
 */
final class ContactClickSpan extends ClickableSpan {
    private final SelectContactEditView view;
    private final String number;

    ContactClickSpan(SelectContactEditView view, String number) {
        this.view = view;
        this.number = number;
    }

    @Override
    public void onClick(View widget) {
        view.removeContact(number);
    }
}
