package com.syvaria.family.ui.contacts;

import com.syvaria.family.ui.util.DialogUtils;

final class ContactDeleteCallback implements DialogUtils.Callback {
    private final ContactInfoActivity activity;

    ContactDeleteCallback(ContactInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onConfirmed() {
        activity.finish();
    }
}
