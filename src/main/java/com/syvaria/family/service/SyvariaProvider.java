package com.syvaria.family.service;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;
import android.os.ParcelFileDescriptor;

import com.syvaria.family.biz.ContactManager;
import com.syvaria.family.model.ContactInfo2;
import com.syvaria.family.model.PhoneNumber;
import com.syvaria.family.util.AudioFileUtils;
import com.syvaria.family.util.ImageCache;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.List;

/**
 * Serves files only, through openFile. The table operations are stubs that return null or 0.
 */
public class SyvariaProvider extends ContentProvider {

	@Override
	public boolean onCreate() {
		return true;
	}

	@Override
	public String getType(Uri uri) {
		return null;
	}

	@Override
	public Uri insert(Uri uri, ContentValues values) {
		return null;
	}

	@Override
	public int delete(Uri uri, String selection, String[] selectionArgs) {
		return 0;
	}

	@Override
	public int update(Uri uri, ContentValues values, String selection,
			String[] selectionArgs) {
		return 0;
	}

	@Override
	public Cursor query(Uri uri, String[] projection, String selection,
			String[] selectionArgs, String sortOrder) {
		return null;
	}
	
	/**
	 * Accepts only paths of two non-empty segments, category/name. For big_face/<number> the
	 * contact is found by phone number and its cached face image is opened read-only. Any other
	 * shape, category or lookup failure returns null and does not throw.
	 */
	@Override
	public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
		ParcelFileDescriptor result = null;
		
		List<String> segments = uri.getPathSegments();
		
		// do/while(false) lets each failed check break straight to the single return.
		do {
			if (null == segments || segments.size() != 2) {
				break;
			}
			
			String category = segments.get(0);
			String resName = segments.get(1);
			if (null == category 
					|| 0 == category.length()
					|| null == resName 
					|| 0 == resName.length()) {
				break;
			}

			if (category.equals("big_face")) {
				PhoneNumber pn = PhoneNumber.parse(resName);
				
				ContactInfo2 ci = ContactManager.getInstance().getContactByNumber(pn);
				if (null == ci) {
					break;
				}
				
				String settlePath = ImageCache.getInstance().getCachedPath(ci.phoneNumber.number);
				if (null == settlePath || !AudioFileUtils.exists(settlePath)) {
					break;
				}
				
				result = ParcelFileDescriptor.open(new File(settlePath), ParcelFileDescriptor.MODE_READ_ONLY);
				
				break;
			}
		} while (false);
		
		return result;
	}

}
