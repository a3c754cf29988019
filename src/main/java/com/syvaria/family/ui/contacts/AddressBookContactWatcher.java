package com.syvaria.family.ui.contacts;

import com.syvaria.family.biz.IContactBizWatcher;

final class AddressBookContactWatcher implements IContactBizWatcher {
    private final AddressBookActivity activity;

    AddressBookContactWatcher(AddressBookActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onContactDataChanged() {
        activity.updateAllListUi();
    }
}
