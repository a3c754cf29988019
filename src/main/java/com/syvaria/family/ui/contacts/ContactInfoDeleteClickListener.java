package com.syvaria.family.ui.contacts;

import android.view.View;

import com.syvaria.family.ui.util.DeleteContactDialog;

final class ContactInfoDeleteClickListener implements View.OnClickListener {
    private final ContactInfoActivity activity;

    ContactInfoDeleteClickListener(ContactInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if (activity.contact != null) {
            DeleteContactDialog.show(activity, activity.contact, new ContactDeleteCallback(activity));
        }
    }
}
