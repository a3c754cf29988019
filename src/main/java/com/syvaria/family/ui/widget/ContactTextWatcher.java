package com.syvaria.family.ui.widget;

import android.text.Editable;
import android.text.TextWatcher;

import java.util.HashSet;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * A chip deleted with the keyboard drops its recipient too.
 */
final class ContactTextWatcher implements TextWatcher {
    private static final Pattern CHIP = Pattern.compile("\\[([^\\]]+)\\]");
    private final SelectContactEditView view;
    private final Set<String> numbers = new HashSet<String>();

    ContactTextWatcher(SelectContactEditView view) {
        this.view = view;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        Set<String> now = new HashSet<String>();
        Matcher m = CHIP.matcher(s);
        while (m.find()) {
            now.add(m.group(1));
        }
        for (String number : numbers) {
            if (!now.contains(number) && view.contactSelectionBridge != null) {
                view.contactSelectionBridge.onContactRemoved(number);
            }
        }
        numbers.clear();
        numbers.addAll(now);
    }
}
