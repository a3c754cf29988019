package com.syvaria.family.ui.contacts;

import android.view.View;

import com.syvaria.family.biz.SmsDraftManager;
import com.syvaria.family.model.ContactInfo2;
import com.syvaria.family.model.DeskItem;
import com.syvaria.family.model.ItemInfo;

/**
 * Puts the contact on the desk, or takes it off.
 */
final class ContactInfoScreenClickListener implements View.OnClickListener {
    private final ContactInfoActivity activity;

    ContactInfoScreenClickListener(ContactInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        SmsDraftManager desk = SmsDraftManager.getInstance();
        ContactInfo2 contact = activity.contact;
        if (contact == null) {
            return;
        }
        if (desk.isOnScreen(contact.id, contact.phoneNumber.number)) {
            for (DeskItem item : desk.getDeskItems()) {
                if (item.itemInfo != null && (item.itemInfo.id == contact.id || contact.phoneNumber.number.equals(item.itemInfo.phone))) {
                    desk.removeDeskItem(item);
                }
            }
        } else {
            ItemInfo info = new ItemInfo();
            info.id = contact.id;
            info.photoId = contact.photoId;
            info.iconId = contact.photoId;
            info.name = contact.name;
            info.phone = contact.phoneNumber.number;
            desk.addDeskItem(new DeskItem(0, info));
        }
        activity.reload();
    }
}
