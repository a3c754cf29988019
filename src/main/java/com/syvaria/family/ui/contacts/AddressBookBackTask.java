package com.syvaria.family.ui.contacts;

final class AddressBookBackTask implements Runnable {
    private final AddressBookActivity activity;

    AddressBookBackTask(AddressBookActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.hideSearchBar();
    }
}
