/*
 * Reads and deletes image entries in the shared external media store through a ContentResolver.
 * queryById fetches one row by id and turns it into an ExternalContent through
 * buildExternalContent. getIdFromUri takes the trailing id text from a URI string, and delete
 * removes an entry by id.
 */
package com.syvaria.contact.biz.inner;

import android.content.ContentResolver;
import android.database.Cursor;
import android.provider.MediaStore;

import com.syvaria.contact.biz.model.ExternalContent;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

// 外部图片内容的查询与删除
public class ExternalProvider {
	private ContentResolver contentResolver;
	public ExternalProvider(ContentResolver resolver) {
		this.contentResolver = resolver;
	}

	public ExternalContent queryById(long unId) {
		// The id is concatenated into the selection, and the sort clause ends in limit 0,1, so at
		// most one row comes back, the newest by date added.
		Cursor cursor = contentResolver.query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, 
				new String[] {MediaStore.MediaColumns._ID,
										MediaStore.MediaColumns.DATA,
										MediaStore.MediaColumns.SIZE,
										MediaStore.MediaColumns.DISPLAY_NAME,
										MediaStore.MediaColumns.MIME_TYPE
				},
				MediaStore.MediaColumns._ID +" =" + unId, null,
				MediaStore.MediaColumns.DATE_ADDED + " desc limit 0,1");
		// Any exception while reading rows is swallowed, so a failed read and a missing id both
		// end in null; the cursor is closed either way.
		try {
			List<ExternalContent> results = buildExternalContent(cursor);
			if (results == null || results.size() <= 0) {
				return null;
			} else {
				return results.get(0);
			}
		} catch (Exception e) {
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		return null;
		
	}
	
	private List<ExternalContent> buildExternalContent(Cursor cursor) {
		// Returns null, not an empty list, when the cursor is null or has no rows; otherwise each
		// row becomes one ExternalContent.
		if(cursor == null || !cursor.moveToFirst()) return null;
		
		List<ExternalContent> list = new ArrayList<ExternalContent>();	
		
		// Column indexes are looked up once before the loop, since every row shares the same
		// projection.
		int _IDColumn = cursor.getColumnIndex(MediaStore.MediaColumns._ID);
		int _DATAColumn = cursor.getColumnIndex(MediaStore.MediaColumns.DATA);
		int _SIZEColumn = cursor.getColumnIndex(MediaStore.MediaColumns.SIZE);
		int _DISPLAY_NAMEColumn = cursor.getColumnIndex(MediaStore.MediaColumns.DISPLAY_NAME);
		int MIME_TYPEColumn = cursor.getColumnIndex(MediaStore.MediaColumns.MIME_TYPE);
		
	    do {	    		
	    	long _ID = cursor.getLong(_IDColumn);
	    	String _DATA = cursor.getString(_DATAColumn);
	    	long _SIZE = cursor.getLong(_SIZEColumn);	    	
	    	String _DISPLAY_NAME = cursor.getString(_DISPLAY_NAMEColumn);
	    	String MIME_TYPE = cursor.getString(MIME_TYPEColumn);
	    	
	    	ExternalContent external = new ExternalContent();
	    	external._id = _ID;
	    	external._data = _DATA;
	    	external._size = _SIZE;
	    	external._display_name = _DISPLAY_NAME;
	    	external.mime_type = MIME_TYPE;
	    	list.add(external);	    	
	    } while (cursor.moveToNext());
		return list;	
	}
	
	public static String getIdFromUri(String uri) {
		int index = uri.lastIndexOf("/");
		// The pre-increment moves index past the slash, so a/b/42 yields 42, while a string that
		// ends in a slash or has none yields null.
		if (index > -1 && uri.length() > ++index) {
			return uri.substring(index);
		}
		return null;
	}
	
	public void delete(long unId) {
		contentResolver.delete(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, String.format(Locale.US, "_id = %d", unId), null);
	}
}
