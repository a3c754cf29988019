package com.syvaria.family.ui.contacts;

import com.syvaria.family.biz.IContactBizWatcher;

final class CreateSmsContactWatcher implements IContactBizWatcher {
    private final CreateSmsActivity activity;

    CreateSmsContactWatcher(CreateSmsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onContactDataChanged() {
        activity.refresh();
    }
}
