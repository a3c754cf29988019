package com.syvaria.home.launcher.util;

import android.content.ContentUris;
import android.content.Context;
import android.net.Uri;
import android.provider.ContactsContract;

import java.io.InputStream;

/**
 * Opens the photo of a contact from the contacts provider.
 */
public class ContactPhotoUtil {

	/** Null when the contact has no photo. */
	public static InputStream openContactPhotoInputStream(Context context, long contactId,
			boolean preferHighres) {
		Uri uri = ContentUris.withAppendedId(ContactsContract.Contacts.CONTENT_URI, contactId);
		return ContactsContract.Contacts.openContactPhotoInputStream(
				context.getContentResolver(), uri, preferHighres);
	}
}
