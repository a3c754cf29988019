/*
 * Models a contact entry in the launcher database. The contact id and phone number travel as
 * extras on an Intent. setIntent packs them in, load unpacks them from the stored URI, and
 * onAddToDatabase writes the intent back as a URI.
 */
package com.syvaria.home.biz.model;

import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;

import com.syvaria.home.biz.LauncherDB;

import java.net.URISyntaxException;

public class LauncherContactInfo extends ItemInfo {
    public static final String EXTRA_CONTACT_ID =
            "com.syvaria.home.intent.extra.contacat_id";
    public static final String EXTRA_CONTACT_PHONE =
            "com.syvaria.home.intent.extra.contact_phone";

    public LauncherContactInfo() {
        itemType = LauncherDB.Favorites.ITEM_TYPE_CONTACT;
    }

    public CharSequence contactName;

    public long contactId;

    public CharSequence contactPhone;

    public Intent intent;

    /**
     * Only the extras are written here; the contactId and contactPhone fields are filled by load,
     * so getKey reflects new values only after a load or a direct assignment.
     */
    public void setIntent(long contactId, String contactPhone) {
        intent = new Intent();
        intent.putExtra(EXTRA_CONTACT_ID, contactId);
        intent.putExtra(EXTRA_CONTACT_PHONE, contactPhone);
    }

    // Populates this item by the given cursor.
    public void load(Cursor c) {
        super.load(c);
        if (this.contactName == null) {
            this.contactName = c.getString(ItemQuery.TITLE);
        }
        try {
            String uri = c.getString(ItemQuery.INTENT);
            // A null column yields a null intent instead of a parse attempt.
            this.intent = uri != null ? Intent.parseUri(uri, 0) : null;
        } catch (URISyntaxException e) {
            e.printStackTrace();
            this.intent = null;
        }

        // Load the contact info.
        if (intent == null) {
            contactPhone = null;
            // Without an intent the item falls back to id -1 and no phone, matching the default
            // used for a missing id extra.
            contactId = -1;
            return;
        }
        contactPhone = intent.getStringExtra(EXTRA_CONTACT_PHONE);
        contactId = intent.getLongExtra(EXTRA_CONTACT_ID, -1);
    }

    @Override
    public void onAddToDatabase(ContentValues values) {
        super.onAddToDatabase(values);

        values.put("title",
                this.contactName == null ? "" : this.contactName.toString());
        values.put("intent", intent != null ? intent.toUri(0) : null);
        // The contact id is stored as text in the iconPackage column, for example 42 becomes "42".
        values.put("iconPackage", String.valueOf(contactId));
    }

    @Override
    public String getKey() {
        // For id 42 and phone "555" the key is "con_42_555"; an item loaded without an intent
        // gives "con_-1_null".
        return "con_" + contactId + "_" + contactPhone;
    }
}
