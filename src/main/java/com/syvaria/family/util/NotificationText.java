package com.syvaria.family.util;

import com.syvaria.family.biz.ContactManager;
import com.syvaria.family.model.ContactInfo2;

import java.util.List;

/**
 * Texts about a caller or sender.
 */
public final class NotificationText {
    /**
     * The contact's name, or else the number itself.
     */
    public static String getDisplayName(ContactInfo2 contact, String number) {
        if (contact != null && !StringUtil.isEmpty(contact.name)) {
            return contact.name;
        }
        return number;
    }

    /**
     * The first contacts of the address book, at most count.
     */
    public static List<ContactInfo2> getContacts(int count) {
        List<ContactInfo2> contacts = ContactManager.getInstance().getContacts();
        return contacts.size() > count ? contacts.subList(0, count) : contacts;
    }
}
