package com.syvaria.family.biz;

import android.content.ContentProviderOperation;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.database.ContentObserver;
import android.database.Cursor;
import android.net.Uri;
import android.provider.ContactsContract;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.provider.ContactsContract.CommonDataKinds.StructuredName;
import android.provider.ContactsContract.Data;
import android.provider.ContactsContract.RawContacts;

import com.syvaria.family.MyApplication;
import com.syvaria.family.model.ContactInfo2;
import com.syvaria.family.model.PhoneNumber;
import com.syvaria.family.util.Logger;
import com.syvaria.family.util.WatcherList;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * The phone's address book as the family app uses it: one number per contact. Watchers hear of
 * every change of the contacts provider.
 */
public class ContactManager {
    static final Logger log = Logger.getLogger("ContactManager");
    private static final String[] PHONE_COLUMNS = { Phone.CONTACT_ID, Phone.DISPLAY_NAME, Phone.NUMBER,
            Phone.PHOTO_ID };
    private static ContactManager instance;
    private final WatcherList watchers = new WatcherList();

    private ContactManager() {
        getResolver().registerContentObserver(ContactsContract.Contacts.CONTENT_URI, true,
                new ContentObserver(MyApplication.mainHandler) {
                    @Override
                    public void onChange(boolean selfChange) {
                        fireContactDataChanged();
                    }
                });
    }

    public static synchronized ContactManager getInstance() {
        if (instance == null) {
            instance = new ContactManager();
        }
        return instance;
    }

    private static ContentResolver getResolver() {
        return MyApplication.getInstance().getContentResolver();
    }

    public void addWatcher(IContactBizWatcher watcher) {
        watchers.add(watcher);
    }

    public void removeWatcher(IContactBizWatcher watcher) {
        watchers.remove(watcher);
    }

    void fireContactDataChanged() {
        watchers.beginIterate();
        try {
            for (Iterator it = ((Iterable) watchers.items()).iterator(); it.hasNext();) {
                ((IContactBizWatcher) it.next()).onContactDataChanged();
            }
        } finally {
            watchers.endIterate();
        }
    }

    private List<ContactInfo2> query(String selection, String[] args) {
        List<ContactInfo2> list = new ArrayList<ContactInfo2>();
        Cursor c = null;
        try {
            c = getResolver().query(Phone.CONTENT_URI, PHONE_COLUMNS, selection, args, Phone.DISPLAY_NAME);
            while (c != null && c.moveToNext()) {
                ContactInfo2 info = new ContactInfo2();
                info.id = c.getLong(0);
                info.name = c.getString(1);
                info.phoneNumber = PhoneNumber.parse(c.getString(2));
                info.photoId = c.getLong(3);
                list.add(info);
            }
        } catch (RuntimeException e) {
            log.debug("query contacts failed: " + e);
        } finally {
            if (c != null) {
                c.close();
            }
        }
        return list;
    }

    public List<ContactInfo2> getContacts() {
        return query(null, null);
    }

    public ContactInfo2 getContactById(long id) {
        List<ContactInfo2> list = query(Phone.CONTACT_ID + "=?", new String[] { String.valueOf(id) });
        return list.isEmpty() ? null : list.get(0);
    }

    public ContactInfo2 getContactByNumber(PhoneNumber number) {
        if (number == null || number.number == null || number.number.length() == 0) {
            return null;
        }
        for (ContactInfo2 info : query(null, null)) {
            if (number.sameAs(info.phoneNumber)) {
                return info;
            }
        }
        return null;
    }

    public boolean exists(String name, PhoneNumber number) {
        ContactInfo2 info = getContactByNumber(number);
        return info != null && info.name != null && info.name.equals(name);
    }

    public boolean addContact(ContactInfo2 info) {
        ArrayList<ContentProviderOperation> ops = new ArrayList<ContentProviderOperation>();
        ops.add(ContentProviderOperation.newInsert(RawContacts.CONTENT_URI)
                .withValue(RawContacts.ACCOUNT_TYPE, null).withValue(RawContacts.ACCOUNT_NAME, null).build());
        ops.add(ContentProviderOperation.newInsert(Data.CONTENT_URI).withValueBackReference(Data.RAW_CONTACT_ID, 0)
                .withValue(Data.MIMETYPE, StructuredName.CONTENT_ITEM_TYPE)
                .withValue(StructuredName.DISPLAY_NAME, info.name).build());
        ops.add(ContentProviderOperation.newInsert(Data.CONTENT_URI).withValueBackReference(Data.RAW_CONTACT_ID, 0)
                .withValue(Data.MIMETYPE, Phone.CONTENT_ITEM_TYPE)
                .withValue(Phone.NUMBER, info.phoneNumber.number).withValue(Phone.TYPE, Phone.TYPE_MOBILE).build());
        try {
            getResolver().applyBatch(ContactsContract.AUTHORITY, ops);
            return true;
        } catch (Exception e) {
            log.debug("add contact failed: " + e);
            return false;
        }
    }

    public boolean deleteContact(ContactInfo2 info) {
        Uri uri = ContentUris.withAppendedId(ContactsContract.Contacts.CONTENT_URI, info.id);
        try {
            return getResolver().delete(uri, null, null) > 0;
        } catch (RuntimeException e) {
            log.debug("delete contact failed: " + e);
            return false;
        }
    }
}
