package com.syvaria.family.ui.contacts;

import android.view.View;

final class AddressBookCancelClickListener implements View.OnClickListener {
    private final AddressBookActivity activity;

    AddressBookCancelClickListener(AddressBookActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
