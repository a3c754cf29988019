package com.syvaria.family.ui.contacts;

import com.syvaria.family.model.ContactInfo2;
import com.syvaria.family.ui.widget.AdapterItemListener;

final class AddressBookItemListener implements AdapterItemListener {
    private final AddressBookActivity activity;

    AddressBookItemListener(AddressBookActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(ContactInfo2 contact) {
        ContactInfoActivity.start(activity, contact.phoneNumber.number, contact.id);
    }
}
