package com.syvaria.family.ui.util;

import android.app.Activity;
import android.content.DialogInterface;

import com.syvaria.family.R;
import com.syvaria.family.model.ContactInfo2;
import com.syvaria.family.ui.widget.AlertDialogBuilder;

/**
 * Asks before a contact is deleted; the callback deletes it.
 */
public final class DialogHelper {
    public static void showDeleteDialog(Activity activity, ContactInfo2 contact, final DialogUtils.Callback callback) {
        new AlertDialogBuilder(activity).setTitle(R.string.delete_contacter)
                .setMessage(activity.getString(R.string.delete_contact_hint, contact.name))
                .setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        callback.onConfirmed();
                    }
                }).setNegativeButton(R.string.cancel, null).create().show();
    }
}
