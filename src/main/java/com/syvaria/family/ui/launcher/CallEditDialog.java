package com.syvaria.family.ui.launcher;

import android.content.DialogInterface;

import com.syvaria.family.R;
import com.syvaria.family.biz.ContactManager;
import com.syvaria.family.biz.SmsDraftManager;
import com.syvaria.family.model.ContactInfo2;
import com.syvaria.family.model.DeskItem;
import com.syvaria.family.model.ItemInfo;
import com.syvaria.family.ui.widget.AlertDialogBuilder;

import java.util.ArrayList;
import java.util.List;

/**
 * Puts a contact of the address book on the desk.
 */
final class CallEditDialog extends AlertDialogBuilder {
    CallEditDialog(EditHomeActivity activity, int themeResId) {
        super(activity, themeResId);
        final List<ContactInfo2> contacts = new ArrayList<ContactInfo2>();
        List<String> names = new ArrayList<String>();
        for (ContactInfo2 contact : ContactManager.getInstance().getContacts()) {
            if (!SmsDraftManager.getInstance().isOnScreen(contact.id, contact.phoneNumber.number)) {
                contacts.add(contact);
                names.add(contact.name + "  " + contact.phoneNumber.number);
            }
        }
        setTitle(R.string.add_contact_to_desk);
        if (contacts.isEmpty()) {
            setMessage(R.string.no_contact_to_add);
        }
        setItems(names.toArray(new String[names.size()]), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                ContactInfo2 contact = contacts.get(which);
                ItemInfo info = new ItemInfo();
                info.id = contact.id;
                info.photoId = contact.photoId;
                info.iconId = contact.photoId;
                info.name = contact.name;
                info.phone = contact.phoneNumber.number;
                SmsDraftManager.getInstance().addDeskItem(new DeskItem(0, info));
            }
        });
        setNegativeButton(R.string.cancel, null);
    }
}
