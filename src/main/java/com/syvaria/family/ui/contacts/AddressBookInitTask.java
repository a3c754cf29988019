package com.syvaria.family.ui.contacts;

final class AddressBookInitTask implements Runnable {
    private final AddressBookActivity activity;

    AddressBookInitTask(AddressBookActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.initViews();
    }
}
