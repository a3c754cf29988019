package com.syvaria.family.ui.contacts;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

final class DialTextWatcher implements TextWatcher {
    private final DialActivity activity;

    DialTextWatcher(DialActivity activity) {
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
        activity.binding.deleteKey.setVisibility(s.length() > 0 ? View.VISIBLE : View.GONE);
    }
}
