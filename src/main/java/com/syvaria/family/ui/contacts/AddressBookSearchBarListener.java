package com.syvaria.family.ui.contacts;

import com.syvaria.family.ui.widget.SearchBarListener;

final class AddressBookSearchBarListener implements SearchBarListener {
    private final AddressBookActivity activity;

    AddressBookSearchBarListener(AddressBookActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSearchTextChanged(String text) {
        activity.listAdapter.search(text);
    }
}
