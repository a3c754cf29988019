/*
 * Keeps a log of app-placed calls in its own SQLite table and tells registered observers when that
 * table changes. The table is created with a seed row whose _id is SEQ, so later rows, which take
 * the next rowid after the current maximum, get ids above SEQ, and the full read and the bulk
 * delete filter on _id > SEQ to leave the seed out. insert first tries to remove the newest system
 * call log entry if its number matches, then adds the record here. Each successful insert or
 * delete posts a notification task to a Handler bound to the constructing thread, so observers run
 * on that thread.
 */
package com.syvaria.contact.biz.db;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.os.Handler;
import android.provider.CallLog;
import android.util.Log;

import com.syvaria.common.util.StringUtil;
import com.syvaria.contact.biz.model.FreeCallInfo;
import com.syvaria.contact.biz.model.PhoneNumberEx;
import com.syvaria.contact.biz.model.WatcherList;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class FreeCallDb extends SQLiteOpenHelper {
    private static final String FREECALL_DATABASE = "call.db";
    private static final int FREECALL_DATABASE_VERSION = 1;
    private static final String TABLE_FREECALL_CALLS = "calls";

    /* Column names of the table free call calls */
    private static final String COLUMN_ID = "_id";
    private static final String COLUMN_NUMBER = "number";
    private static final String COLUMN_DATE = "date";
    private static final String COLUMN_TYPE = "type";
    private static final String COLUMN_DURATION = "duration";    
    private static final String COLUMN_READ = "read";
    private static final String COLUMN_CB_NUMBER = "cb_numbers";
    private static String[] ALL_COLUMNS = {
    	COLUMN_ID, COLUMN_NUMBER, COLUMN_DATE, COLUMN_TYPE, COLUMN_DURATION, COLUMN_CB_NUMBER, COLUMN_READ
    };
    
    /**
     * Seed row id; new rowids normally follow the largest existing id, so with the seed in place
     * the first real record gets 500001.
     */
    public static final long SEQ = 500000L;
    private long mMaxId = -1;
    private SQLiteDatabase mDb;
    private ContentResolver mContentResolver = null;
    
    private WatcherList<Runnable> mChangedObservers = new WatcherList<Runnable>();
    private Handler mHandler;
    private Runnable NOTIFY_OBSERVER_TASK = new Runnable() {
		
		@Override
		public void run() {
			// Removing pending posts of this same task first means several changes posted before
			// it runs lead to a single pass over the observers.
			mHandler.removeCallbacks(this);
			// Observers run while the list lock is held, so register and unregister calls from
			// other threads wait until the pass ends.
			synchronized (mChangedObservers) {    			
    			Iterator<Runnable> it = mChangedObservers.iterator();
    			while (it.hasNext()) {
    				Runnable runnable = it.next();
    				runnable.run();
    			}
    			
    		}
		}
	};
    
    public FreeCallDb(Context context) {
        super(context, FREECALL_DATABASE, null, FREECALL_DATABASE_VERSION);
        
        mContentResolver = context.getContentResolver();
        // new Handler() binds to the Looper of the calling thread, so the constructor must run on
        // a thread that has one, and notifications are delivered there.
        mHandler = new Handler();
        mDb = getWritableDatabase();
        // On a first run getWritableDatabase has just called onCreate, which set mMaxId to 1, so
        // the MAX(_id) query runs only when the database file already existed.
        if (mMaxId == -1) {
        	mMaxId = initializeMaxId(mDb);
        }
    }

    private long initializeMaxId(SQLiteDatabase db) {
    	long maxId = -1;

    	synchronized (this) {
    		// Get the current max id from the free call table
			Cursor c = db.rawQuery("SELECT MAX(_id) FROM " + TABLE_FREECALL_CALLS, null);
			if (c != null && c.moveToNext()) {
    			maxId = c.getLong(0);
			}
			if (c != null) {
				c.close();
				c = null;
			}
			// If we weren't able to find the max, something is wrong.
			if (maxId == -1) {
				// With the seed row present MAX(_id) is at least SEQ; no result row leaves maxId
				// at -1 and aborts construction.
				throw new RuntimeException("Error: could not query max id");
			}
			return maxId;
		}
	}

	@Override
    public void onCreate(SQLiteDatabase db) {
		mMaxId = 1L;
		createFreeCallTable(db);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }
    
    private void createFreeCallTable(SQLiteDatabase db) {
    	// Dropping first means the create and seed steps always start from an empty table.
    	db.execSQL("DROP TABLE IF EXISTS " + TABLE_FREECALL_CALLS);
        db.execSQL("CREATE TABLE " + TABLE_FREECALL_CALLS + " ("
                + COLUMN_ID + " INTEGER PRIMARY KEY,"
                + COLUMN_NUMBER + " TEXT,"
                + COLUMN_TYPE + " TEXT,"
                + COLUMN_DATE + " LONG,"
                + COLUMN_CB_NUMBER + " TEXT,"
                + COLUMN_DURATION + " INTEGER,"
                + COLUMN_READ + " INTEGER);");
        
        //Set the index to start at SEQ in the table
        db.execSQL("INSERT INTO " + TABLE_FREECALL_CALLS + "(" + COLUMN_ID + ") VALUES(" + SEQ + ")");
    }

    public void registerChangedObserver(Runnable runnable) {
    	synchronized (mChangedObservers) {
			mChangedObservers.register(runnable);
		}
    }
    
    public void unregisterChangedObserver(Runnable runnable) {
    	synchronized (mChangedObservers) {
			mChangedObservers.unregister(runnable);
		}
    }
    
    private void notifyChangedObserver() {
    	mHandler.post(NOTIFY_OBSERVER_TASK);
    }
    
    /*
     * Read the entire table 
     * 
     * */
    public List<FreeCallInfo> queryAllCalls() {        
    	Cursor cursor = null;
        try {
        	// The _id > SEQ filter skips the seed row; an empty result or any error gives null,
        	// never an empty list, and duration is copied as stored.
        	cursor = mDb.query(TABLE_FREECALL_CALLS, ALL_COLUMNS, COLUMN_ID + " > " + SEQ, null, null, null, null);
            if (cursor == null || !cursor.moveToFirst()) {
                return null;
            }
            
            List<FreeCallInfo> freeCallInfoList = new ArrayList<FreeCallInfo>();
            do {
            	FreeCallInfo freeCallInfo = new FreeCallInfo();                
                freeCallInfo.callId = cursor.getLong(0);
                freeCallInfo.phoneNumberEx = PhoneNumberEx.valueOf(cursor.getString(1));
                freeCallInfo.date = cursor.getLong(2);
                freeCallInfo.type = cursor.getInt(3);
                freeCallInfo.duration = cursor.getLong(4);
                freeCallInfo.cbNumbers = cursor.getString(5);
                // insert stores the boolean read flag as 1 or 0; any non-zero value reads back as
                // true.
                freeCallInfo.read = (cursor.getInt(6) != 0) ? true: false;
               
				freeCallInfoList.add(freeCallInfo);
            } while (cursor.moveToNext());
            
            return freeCallInfoList;
        } catch (Exception ex) {
        	ex.printStackTrace();
        	return null;
        } finally {
        	if (cursor != null) {
				cursor.close();
				cursor = null;
			}
        }
    }
    /*
     * Query the call logs by the provided phone number 
     * 
     * */
    public List<FreeCallInfo> queryCallListByPhoneNumber(PhoneNumberEx phoneNumberEx) {        
    	Cursor cursor = null;
        try {
        	cursor = mDb.query(TABLE_FREECALL_CALLS, ALL_COLUMNS, 
        			COLUMN_NUMBER + "=?", new String[]{phoneNumberEx.number}, null, null, null);
            if (cursor == null || !cursor.moveToFirst()) {
                return null;
            }
            
            List<FreeCallInfo> freeCallInfoList = new ArrayList<FreeCallInfo>();
            do {
            	FreeCallInfo freeCallInfo = new FreeCallInfo();                
                freeCallInfo.callId = cursor.getLong(0);
                freeCallInfo.phoneNumberEx = PhoneNumberEx.valueOf(cursor.getString(1));
                freeCallInfo.date = cursor.getLong(2);
                freeCallInfo.type = cursor.getInt(3);
                // Duration is divided by 1000 with integer division here, e.g. a stored 61500
                // becomes 61.
                freeCallInfo.duration = cursor.getLong(4)/1000;
                freeCallInfo.cbNumbers = cursor.getString(5);
                freeCallInfo.read = (cursor.getInt(6) != 0) ? true: false;
               
				freeCallInfoList.add(freeCallInfo);
            } while (cursor.moveToNext());
            
            return freeCallInfoList;
        } catch (Exception ex) {
        	ex.printStackTrace();
        	return null;
        } finally {
        	if (cursor != null) {
				cursor.close();
				cursor = null;
			}
        }
    }
    /*
     * Insert a callback record into the DB and
     * delete the original record.
     * 
     * */
    public long insert(FreeCallInfo freeCallInfo) {
		// The system call log cleanup runs before the local insert and its result is ignored, so
		// the record is added whether or not a system entry was removed.
		deleteCalls(freeCallInfo.cbNumbers);
		
		ContentValues value = new ContentValues();
    	
    	value.put(COLUMN_NUMBER, freeCallInfo.phoneNumberEx.number);
    	value.put(COLUMN_DATE, freeCallInfo.date);
    	value.put(COLUMN_TYPE, freeCallInfo.type);
    	value.put(COLUMN_DURATION, freeCallInfo.duration);
    	value.put(COLUMN_CB_NUMBER, freeCallInfo.cbNumbers);
    	value.put(COLUMN_READ, freeCallInfo.read);

    	// Returns the new rowid, which lies above SEQ, or -1 on failure; only a positive result
    	// triggers the observer notification.
    	long result = mDb.insert(TABLE_FREECALL_CALLS, null, value);
    	
    	if (result > 0) {
    		notifyChangedObserver();
    	}
    	
        return result;
    }
    
    /**********************************************************
     * 删除系统通话记录
     * @param cbNumbers 需要删除电话本手机号
     * 
     ***********************************************************/
    private boolean deleteCalls(String cbNumbers) {
    	Cursor cursor = null;
        try {
        	// Sorting by _id desc with limit 1 fetches only the newest system call log row; older
        	// rows are never examined.
        	cursor = mContentResolver.query(CallLog.Calls.CONTENT_URI, new String[]{"_id", "number"}, null, null, "_id desc limit 1");
        	if(cursor != null && cursor.moveToFirst()) {
        		long id = cursor.getLong(0);
        		String num = cursor.getString(1);
        		Log.e("FreeCallDb", "num="+num+" cb="+cbNumbers+" id="+id);
        		// Deletion happens only when the stored number equals cbNumbers exactly; a null
        		// stored number throws here and the exception path returns false.
        		if (num.equals(cbNumbers)) {        			
        			String where = StringUtil.formatWithChinese("%s = %d", "_id", id);
        			int result = mContentResolver.delete(CallLog.Calls.CONTENT_URI,where,null);
        			return (result > 0);
        		}
        	}
        } catch (Exception ex) {
        	ex.printStackTrace();
        } finally {
        	if (cursor != null) {
        		cursor.close();
        		cursor = null;
        	}
        }
        return false;
    }
    /*
     * Delete a list of call records from the DB
     * 
     * */
    public int delete(List<Long> callIdList) {    	
		// The ids are formatted into the SQL text with a comma separator instead of bound
		// arguments; the return value is the number of rows removed.
		String where = StringUtil.formatWithChinese("%s in (%s)", COLUMN_ID, StringUtil.collectionToString(callIdList, ","));
		int result = mDb.delete(TABLE_FREECALL_CALLS, where, null);
		if (result > 0) {
    		notifyChangedObserver();
    	}
		return result;
    }
    /*
     * Clear all the FREECALL call logs from the DB
     * 
     * */
    public int deleteAll() {
		// The seed row is kept, so new rowids keep starting above SEQ.
		int result = mDb.delete(TABLE_FREECALL_CALLS, COLUMN_ID + " > " + SEQ, null);
		if (result > 0) {
    		notifyChangedObserver();
    	}
		return result;
    }
}
