package com.syvaria.family.ui.util;

import android.app.Activity;
import android.content.DialogInterface;

import com.syvaria.family.R;
import com.syvaria.family.biz.ContactManager;
import com.syvaria.family.model.ContactInfo2;
import com.syvaria.family.ui.widget.AlertDialogBuilder;

/**
 * Asks before a contact is deleted from the address book; the callback hears of the deletion.
 */
public final class DeleteContactDialog {
    public static void show(Activity activity, final ContactInfo2 contact, final DialogUtils.Callback callback) {
        new AlertDialogBuilder(activity).setTitle(R.string.delete_contacter)
                .setMessage(activity.getString(R.string.delete_contact_hint, contact.name))
                .setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (ContactManager.getInstance().deleteContact(contact)) {
                            callback.onConfirmed();
                        }
                    }
                }).setNegativeButton(R.string.cancel, null).create().show();
    }
}
