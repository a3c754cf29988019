package com.syvaria.message.center.db;

import android.app.Application;
import android.content.ContentValues;
import android.database.Cursor;

import com.syvaria.message.center.AppEnv;

public class MsgDbBiz {
    private static volatile MsgDbBiz sIntance = null;
    private static final Object sIntanceLocker = new Object();
    private static DbHelper mDBHelper = null;
    
    public static void prepare() {
        if(sIntance == null) {
            synchronized (sIntanceLocker) {
                if(sIntance == null) {
                    sIntance = new MsgDbBiz();
                }
            }
        }
    }
    
    public static MsgDbBiz getInstance() {
        return sIntance;
    }

    private MsgDbBiz() {
        mDBHelper = new DbHelper((Application)AppEnv.getContext());
    }
    
    
    public long insert(String table, ContentValues cv) {
        if (mDBHelper == null || !mDBHelper.valid()) {
            mDBHelper = new DbHelper((Application)AppEnv.getContext());
        }
        return mDBHelper.insert(table, cv);
    }

    public Cursor query(String table, String[] columes, String selection, String[] selectionArgs, String orderBy) {
        if (mDBHelper == null || !mDBHelper.valid()) {
            mDBHelper = new DbHelper((Application)AppEnv.getContext());
        }
        return mDBHelper.query(table, columes, selection, selectionArgs, orderBy);
    }
    
    public Cursor queryLatestCursor(String table, String[] columes, String selection, String[] selectionArgs, String orderBy, String limit) {
        if (mDBHelper == null || !mDBHelper.valid()) {
            mDBHelper = new DbHelper((Application)AppEnv.getContext());
        }
        return mDBHelper.query(table, columes, selection, selectionArgs, orderBy, limit);
    }
    
    public int update(String table, ContentValues cv, String selection, String[] selectionArgs) {
        if (mDBHelper == null || !mDBHelper.valid()) {
            mDBHelper = new DbHelper((Application)AppEnv.getContext());
        }
        return mDBHelper.update(table, cv, selection, selectionArgs);
    }

    public int delete(String table, String selection, String[] selectionArgs) {
        if (mDBHelper == null || !mDBHelper.valid()) {
            mDBHelper = new DbHelper((Application)AppEnv.getContext());
        }
        return mDBHelper.delete(table, selection, selectionArgs);
    }

    public int deleteAll(String table) {
        if (mDBHelper == null || !mDBHelper.valid()) {
            mDBHelper = new DbHelper((Application)AppEnv.getContext());
        }
        return mDBHelper.deleteAll(table);
    }
    
    public int getUnreadMessageCount() {
        if (mDBHelper == null || !mDBHelper.valid()) {
            mDBHelper = new DbHelper((Application)AppEnv.getContext());
        }
        return mDBHelper.getUnreadMessageCount();
    }
    
}
