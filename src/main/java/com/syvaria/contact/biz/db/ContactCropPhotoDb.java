/*
 * Stores cropped contact photos as BLOBs keyed by contact id in a local SQLite table and reads
 * them back as a cursor, a byte array or a stream. The constructor opens the writable database
 * once and keeps it in mDb, which every query, insert and delete here uses. The table has no
 * unique key, so inserting twice for one contact adds a second row, and deleteCropPhotoOf removes
 * all rows for that id.
 */
package com.syvaria.contact.biz.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.io.ByteArrayInputStream;
import java.io.InputStream;

public class ContactCropPhotoDb extends SQLiteOpenHelper {
	private static final String CONTACT_CROP_PHOTO_DATABASE_NAME = "contact_crop_photo.db";
    private static final int CONTACT_CROP_PHOTO_DATABASE_VESION = 1;
    private static final String[] CREATE_TABLE_SQLS = {
    	"create table if not exists crop_photo(" +
    	        "contact_id integer," +
    	        "photo BLOB)",
    };
    
    private SQLiteDatabase mDb;
	
	public ContactCropPhotoDb(Context context) {
		super(context, CONTACT_CROP_PHOTO_DATABASE_NAME, null, CONTACT_CROP_PHOTO_DATABASE_VESION);
		mDb = getWritableDatabase();
		// onCreate runs here as well as from the helper; the statement uses if not exists, so
		// repeating it has no effect when the table is already there and still creates it when it
		// is missing.
		onCreate(mDb);
	}
	
	@Override
	public void onCreate(SQLiteDatabase db) {
		int sqlCnt = CREATE_TABLE_SQLS.length;
		for (int i = 0; i < sqlCnt; i++) {
			db.execSQL(CREATE_TABLE_SQLS[i]);			
		}
		
	}
	
	public Cursor getCropPhotoCursorOf(long contactId) {

        try {
            String sql = "select photo from crop_photo where contact_id=? order by contact_id desc";
            String[] args = new String[]{String.valueOf(contactId)};

            Cursor cursor = mDb.rawQuery(sql, args);
            // On success the cursor is returned still open and on its first row, so the caller
            // reads column 0 and must close it; with no matching row the cursor is closed here and
            // null is returned.
            if (cursor != null && cursor.moveToFirst()) {
                return cursor;
            } else {
                if (cursor != null) {
                    cursor.close();
                }
                return null;
            }

        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }
	
	/**
	 * 获取头像
	 * @param contactId
	 * @return byte[]
	 */
	public byte[] getCropPhotoOf(long contactId) {
	    Cursor cursor = null;
		try {
			String sql = "select photo from crop_photo where contact_id=? order by contact_id desc";
			String[] args = new String[]{ String.valueOf(contactId)};
			
			cursor = mDb.rawQuery(sql, args);
			if (cursor != null && cursor.moveToFirst()) {
				// Takes the photo column of the first matching row; the finally block closes the
				// cursor after the array has been read.
				byte[] data = cursor.getBlob(0);
				return data;
			} else {
				return null;
			}
			
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		} finally {
		    if (cursor != null) {
		        cursor.close();
		    }
		}
	}

	public InputStream getCropPhotoInputStreamOf(long contactId) {
        Cursor cursor = null;
        try {
            String sql = "select photo from crop_photo where contact_id=? order by contact_id desc";
            String[] args = new String[]{ String.valueOf(contactId)};

            cursor = mDb.rawQuery(sql, args);
            if (cursor != null && cursor.moveToFirst()) {
                byte[] data = cursor.getBlob(0);
                if (data != null) {
                    // Wrapping the array lets the cursor close in finally while the stream stays
                    // readable; null comes back for no row, a null blob or any exception.
                    ByteArrayInputStream photoDataStream = new ByteArrayInputStream(data);
                    return photoDataStream;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return null;
    }

	
	/**
	 * 删除头像
	 * @param contactId
	 * @return boolean
	 */
	public boolean deleteCropPhotoOf(long contactId) {
		int num = mDb.delete("crop_photo", "contact_id=?", new String[]{String.valueOf(contactId)});
		// True when at least one row was removed, false when nothing was stored for that contact.
		return (num > 0 ? true : false);
	}
	
	/**
	 * 保存头像
	 * @param contactId
	 * @param data
	 * @return boolean
	 */
	public boolean insertCropPhotoOf(long contactId, byte[] data) {
		ContentValues values = new ContentValues();
		values.put("contact_id", contactId);
		values.put("photo", data);
		
		// SQLiteDatabase.insert reports failure as -1 rather than throwing.
		if (mDb.insert("crop_photo", null, values) == -1) {
			return false;
		}
		
		return true;
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		
	}

}
