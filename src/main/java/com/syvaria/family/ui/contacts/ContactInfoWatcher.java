package com.syvaria.family.ui.contacts;

import com.syvaria.family.biz.IContactBizWatcher;

final class ContactInfoWatcher implements IContactBizWatcher {
    private final ContactInfoActivity activity;

    ContactInfoWatcher(ContactInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onContactDataChanged() {
        activity.reload();
    }
}
