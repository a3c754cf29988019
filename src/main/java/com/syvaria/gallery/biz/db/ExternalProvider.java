/*
 * Reads and deletes images in MediaStore's external image table through the supplied
 * ContentResolver. queryById selects one row by _id and maps it to an ExternalContent.
 * getIdFromUri takes the last path segment of a URI string as the id.
 */
package com.syvaria.gallery.biz.db;

import android.content.ContentResolver;
import android.database.Cursor;
import android.provider.MediaStore;

import com.syvaria.gallery.biz.db.po.ExternalContent;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class ExternalProvider {
	private ContentResolver mContentResolver;

	public ExternalProvider(ContentResolver contentResolver) {
		this.mContentResolver = contentResolver;
	}

	public ExternalContent queryById(long id) {
		String[] projection = new String[] { MediaStore.Images.Media._ID, MediaStore.Images.ImageColumns.DATA,
				MediaStore.Images.ImageColumns.SIZE, MediaStore.Images.ImageColumns.DISPLAY_NAME,
				MediaStore.Images.ImageColumns.MIME_TYPE };
		StringBuilder selection = new StringBuilder();
		// Builds a selection such as "_id =42"; the id is a long, so the value needs no quoting.
		selection.append(MediaStore.Images.Media._ID).append(" =").append(id);
		Cursor cursor = this.mContentResolver.query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, projection,
				selection.toString(), null, "date_added desc limit 0,1");
		// Any exception while reading rows gives null, the same as not found. The finally block
		// closes the cursor on every path.
		try {
			List<ExternalContent> list = buildExternalContent(cursor);
			if (list != null && list.size() > 0) {
				return list.get(0);
			}
		} catch (Exception e) {
			// query failure is treated as not found
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		return null;
	}

	private List<ExternalContent> buildExternalContent(Cursor cursor) {
		// A null or empty cursor gives null, not an empty list.
		if (cursor == null || !cursor.moveToFirst())
			return null;

		List<ExternalContent> results = new ArrayList<ExternalContent>();

		// Column indexes are resolved once, before the loop.
		final int IDX_ID = cursor.getColumnIndex(MediaStore.Images.Media._ID);
		final int IDX_DATA = cursor.getColumnIndex(MediaStore.Images.Media.DATA);
		final int IDX_SIZE = cursor.getColumnIndex(MediaStore.Images.Media.SIZE);
		final int IDX_DISPLAY_NAME = cursor.getColumnIndex(MediaStore.Images.Media.DISPLAY_NAME);
		final int IDX_MIME_TYPE = cursor.getColumnIndex(MediaStore.Images.Media.MIME_TYPE);

		// do-while, because moveToFirst has already placed the cursor on the first row.
		do {
			long externalId = cursor.getLong(IDX_ID);
			String data = cursor.getString(IDX_DATA);
			long size = cursor.getLong(IDX_SIZE);
			String displayName = cursor.getString(IDX_DISPLAY_NAME);
			String mimeType = cursor.getString(IDX_MIME_TYPE);

			ExternalContent externalContent = new ExternalContent();
			externalContent._id = externalId;
			externalContent._data = data;
			externalContent._size = size;
			externalContent._display_name = displayName;
			externalContent.mime_type = mimeType;
			results.add(externalContent);
		} while (cursor.moveToNext());

		return results;
	}

	public static String getIdFromUri(String uri) {
		int idx = uri.lastIndexOf("/");
		if (idx > -1 && uri.length() > ++idx)
			return uri.substring(idx);
		return null;
	}

	public void delete(long externalId) {
		this.mContentResolver.delete(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
				String.format(Locale.US, MediaStore.MediaColumns._ID + " = %d", externalId), null);
	}
}
