package com.syvaria.family.ui.contacts;

import android.text.Editable;
import android.text.TextWatcher;

final class CreateSmsContentWatcher implements TextWatcher {
    private final CreateSmsActivity activity;

    CreateSmsContentWatcher(CreateSmsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        activity.binding.sendButton.setEnabled(s.length() > 0);
    }
}
