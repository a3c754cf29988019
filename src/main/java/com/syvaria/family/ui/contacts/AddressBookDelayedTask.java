package com.syvaria.family.ui.contacts;

import android.view.View;

/**
 * Hides the letter shown while the index was touched.
 */
final class AddressBookDelayedTask implements Runnable {
    private final AddressBookActivity activity;

    AddressBookDelayedTask(AddressBookActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.binding.indexOverlay.setVisibility(View.GONE);
    }
}
