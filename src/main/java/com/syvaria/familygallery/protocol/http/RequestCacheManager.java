/*
 * Stores, per request URL, the ETag and Last-Modified values of an earlier response in a small
 * SQLite table. save writes a row, updating the existing row for that URL or inserting a new one,
 * and get reads it back, returning null when nothing is stored or the query fails.
 */
package com.syvaria.familygallery.protocol.http;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class RequestCacheManager
{
	
	private Context mContext;
	private RequestCacheDb mDb;
	
	public RequestCacheManager(Context context)
	{
		mContext = context;
		mDb = new RequestCacheDb(mContext);
	}
	
	public void save(RequestCache cache)
	{
		mDb.insertRequestCache(cache);
	}
	
	public RequestCache get(String url)
	{
		return mDb.query(url);
	}
	
	/**
	 * Plain record of one row, used both as the input to save and as the result of get.
	 */
	public static class RequestCache
	{
		public String url;
		public String eTag;
		public String lastModify;
	}
	
	private static class RequestCacheDb extends SQLiteOpenHelper
	{
		private static final String REQUEST_DB_NAME = "request_v3.db";
		
		private static final int DB_VERSION = 1;
		
		private static final String TABLE_REQUEST = "request";
		
		/**
		 * Serializes the check-then-write in insertRequestCache so two saves of one URL cannot
		 * both insert. query does not take this lock.
		 */
		private Object mLocker = new Object();
		
		private SQLiteDatabase mDb;
		
		public RequestCacheDb(Context context)
		{
			super(context, REQUEST_DB_NAME, null, DB_VERSION);
			// Opens the database in the constructor, so building a manager creates the file and
			// table at once.
			this.mDb = getWritableDatabase();
		}
		
		@Override
		public void onCreate(SQLiteDatabase db)
		{
			// The drop runs first so that creation still succeeds if a request table is already
			// present.
			db.execSQL("DROP TABLE IF EXISTS "+ TABLE_REQUEST);
			db.execSQL("CREATE TABLE "+TABLE_REQUEST+" (" +
				"_id INTEGER PRIMARY KEY,"+
				"url TEXT,"+
				"etag TEXT,"+
				"lastmodifyed TEXT)");
		}

		@Override
		public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion)
		{
			
		}
		
		/**
		 * Upsert by URL: updates every row whose url matches when one exists, else inserts. The
		 * nested lock in isExisted is reentrant on this thread.
		 */
		private void insertRequestCache(RequestCache cache)
		{
			synchronized (mLocker)
			{
				ContentValues values = buildContentValue(cache);					
				if(isExisted(cache))
				{
					mDb.update(TABLE_REQUEST, values, "url=?", new String[]{cache.url});					
				}
				else
				{
					mDb.insert(TABLE_REQUEST, null, values);
				}
			}
		}
		
		/**
		 * The URL is bound as an argument rather than joined into the SQL. Returns null when no
		 * row matches or when the query throws.
		 */
		private RequestCache query(String url)
		{
			String sql = "SELECT etag, lastmodifyed FROM " + TABLE_REQUEST + " WHERE url = ?";
			
			Cursor dcr = null;
			RequestCache cache = null;
			try
			{
				dcr = mDb.rawQuery(sql, new String[]{url});				
				if (dcr != null && dcr.moveToFirst())
				{
					cache = new RequestCache();
					cache.url = url;
					// When several rows share the URL, each pass overwrites the fields, so the
					// last row read wins.
					do
					{						
						String eTag = dcr.getString(0);
						String lastmodifyed = dcr.getString(1);
						cache.eTag = eTag;
						cache.lastModify = lastmodifyed;
					}
					while (dcr.moveToNext());					
				}
			}
			catch (Exception e)
			{
				e.printStackTrace();
				return null;
			}
			finally
			{
				if (dcr != null)
				{
					dcr.close();					
				}
			}
			
			return cache;
		}
		
		/**
		 * Counts rows for the URL. Returns false when the cursor is empty or the query throws,
		 * which makes the caller insert.
		 */
		private boolean isExisted(RequestCache cache)
		{
			boolean existed = false;
			synchronized (mLocker)
			{
				String sql = "SELECT count(*) FROM " + TABLE_REQUEST + " WHERE url=?";
				
				Cursor dcr = null;
				try
				{
					dcr = mDb.rawQuery(sql, new String[]{cache.url});
					if (dcr != null && dcr.moveToFirst())
					{
						int count = dcr.getInt(0);
						return count > 0;
					}
				}
				catch (Exception e)
				{
					e.printStackTrace();
				}
				finally
				{
					if (dcr != null)
					{
						dcr.close();
					}
				}
			}
			return existed;
		}
		
		private ContentValues buildContentValue(RequestCache cache)
		{
			ContentValues values = new ContentValues();
			
			values.put("url", cache.url);
			values.put("etag", cache.eTag);
			values.put("lastmodifyed", cache.lastModify);
			
			return values;
		}
	}
	
}
