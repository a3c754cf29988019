package com.syvaria.common.util;

import android.content.ContentUris;
import android.content.Context;
import android.provider.ContactsContract;

import java.io.InputStream;

/**
 * Reads a contact's photo from the contacts provider.
 */
public class ContactPhotoUtil {

	/**
	 * The photo of the contact, the large one when preferHighres and one exists; null without
	 * photo.
	 */
	public static InputStream openContactPhotoInputStream(Context context, long contactId,
			boolean preferHighres) {
		return ContactsContract.Contacts.openContactPhotoInputStream(context.getContentResolver(),
				ContentUris.withAppendedId(ContactsContract.Contacts.CONTENT_URI, contactId),
				preferHighres);
	}
}
