/*
 * Reads the display names of all contacts on the device through the contacts content provider,
 * sorted in ascending order with locale-aware collation, and returns them as a list.
 */
package com.miui.voicerecognizer.common.util;

import android.content.Context;
import android.database.Cursor;
import android.provider.ContactsContract;

import java.util.ArrayList;

public class ContactReader {

    Context context;
    public static String COLUMN_ID = "id";
    public static String COLUMN_NAME = "name";
    public static String COLUMN_PHOTO = "photo";
    public static String COLUMN_NUMBER = "number";
    
    public ContactReader(Context context) {
        super();
        this.context = context;
    }
    
    /**
     * Returns an empty list when the query gives no cursor. Names that are null or only whitespace
     * are skipped, while duplicates are kept.
     */
    public ArrayList<String> readContactNames() {
    	Cursor cur = context.getContentResolver().query(
    			ContactsContract.Contacts.CONTENT_URI,
    			new String[] { ContactsContract.Contacts.DISPLAY_NAME },
    			null, null, ContactsContract.Contacts.DISPLAY_NAME + " COLLATE LOCALIZED ASC");
    	
    	ArrayList<String> names = new ArrayList<String>();
    	
    	if(cur != null) {
    		if(cur.getCount() >= 0) {
    			for (int i = 0; i < cur.getCount(); i++) {
    				cur.moveToPosition(i);
    				String name = cur.getString(cur.getColumnIndex(ContactsContract.Contacts.DISPLAY_NAME));
    				if(name != null && !name.trim().equals(""))
    					names.add(name);
    			}
    			// The cursor is closed once every row has been read. An IllegalStateException
    			// while closing is printed instead of thrown.
    			try {
    				cur.close();
    			} catch (IllegalStateException e) {
    				e.printStackTrace();
    			}
    		}
    	}
    	
    	return names;
    }
    
}
