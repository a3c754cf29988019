/*
 * Models a contact shortcut whose identity lives entirely in intent extras: setIntent packs the
 * contact id and phone into a bare intent, onAddToDatabase stores that intent as a URI, and load
 * parses it back and restores both fields from the extras. getKey combines the restored id and
 * phone.
 */
package com.syvaria.home.biz.model;

import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;

import com.syvaria.home.biz.LauncherDB;

import java.net.URISyntaxException;

public class ContactInfo extends ItemInfo {

    public ContactInfo() {
        itemType = LauncherDB.Favorites.ITEM_TYPE_CONTACT;
    }
    
	/**
	 *  联系人 ID
	 */
	public long contactId;
	/**
	 *  联系人名字
	 */
	public CharSequence contactName;
	/**
	 * 启动意图
	 */
	public Intent intent;
	/**
	 *  联系人电话
	 */
	public CharSequence contactPhone;
	public static final String EXTRA_CONTACT_ID = "com.syvaria.home.intent.extra.contacat_id";
	public static final String EXTRA_CONTACT_PHONE = "com.syvaria.home.intent.extra.contact_phone";

	public void setIntent(long contactId, String contactPhone) {
		// The intent has no action or component, only the two extras that load reads back.
		Intent intent = new Intent();
		intent.putExtra(EXTRA_CONTACT_ID, contactId);
		intent.putExtra(EXTRA_CONTACT_PHONE, contactPhone);
		this.intent = intent;
	}
    
    @Override
    public void load(Cursor c) {
        super.load(c);
        if (contactName == null) {
        	contactName = c.getString(ItemQuery.TITLE);
        }
        try {
        	intent = Intent.parseUri(c.getString(ItemQuery.INTENT), 0);
		} catch (URISyntaxException e) {
			e.printStackTrace();
			// Falling back to an empty intent keeps the extras reads below from hitting null;
			// missing extras give a null phone and an id of -1.
			intent = new Intent();
		}
		contactPhone = intent.getStringExtra(EXTRA_CONTACT_PHONE);
		contactId = intent.getLongExtra(EXTRA_CONTACT_ID, -1);
    }

    @Override
    public void onAddToDatabase(ContentValues values) {
    	super.onAddToDatabase(values);
		// A null name is stored as an empty string, not as null.
		String titilStr = contactName == null ? "" : contactName.toString();
		values.put("title", titilStr);
		
		String uri = intent != null ? intent.toUri(0) : null;
		values.put("intent", uri);
        // The contact id is stored as text in the iconPackage column.
        values.put("iconPackage", String.valueOf(contactId));
    }

    public String getKey() {
    	// For example, id 42 with no phone gives "con_42_null".
    	return "con_" + contactId + "_" + contactPhone;
    }
    
}
