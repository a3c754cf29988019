package com.syvaria.message.center.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.text.TextUtils;

import java.io.File;

public class DbHelper extends SQLiteOpenHelper {
    // one statement per schema version
    private static final String[] SQL_COLS = {
        "create table message (" +
        	" _id integer primary key autoincrement," +
        	" sub_type text," + //子分类
        	" pkgName text," + //应用包名
        	" title text," + //标题
        	" desc text," + //描述
        	" icon text," + // 图标
        	" titleBgType integer default 0," +	// 顶部背景颜色类型
        	" body text," +	// 正文
        	" ttsContent text," + // TTS的播放文字
    	    " dialogBtnType integer default 0," + // 对话框按钮类型
    	    " knowBtnTxt text," + // 知道了按钮文字
    	    " closeBtnTxt text," + //关闭按钮文字
    	    " replyBtnTxt text," + // 回复按钮文字
    	    " goBtnTxt text," + // 去看看按钮文字
    	    " goBtnIntent text," + // 去看看按钮的Intent
    	    " goBtnExtra text," +
    	    " replyIntent text," +
    	    " replyExtra text," +
    	    " delayTime long default 0," + // 延迟弹出的时间
    	    " isRead integer default 0," + // 是否被阅读
    	    " isShowInList integer default 1," +	// 是否显示在列表
    	    " isShowDialogIfAppAliving integer default 1," +
    	    " date long," + // 创建时间
    	    " uuid text," +
    	    " data1 text," +
    	    " data2 text," +
    	    " data3 text," +
    	    " data4 text," +
    	    " data5 text" +
        ")"
    };

    private static final String MESSAGE_CENTER_DB_FILE = "/data/data/com.syvaria.message.center/databases/msgcenter.db";
    private static final String DB_NAME = "msgcenter.db";
    private SQLiteDatabase mDb = null;
    
    public DbHelper(Context context) {
        super(context, DB_NAME, null, SQL_COLS.length);
        mDb = getWritableDatabase();
    }

    //=============================================================================
    // Override SQLiteOpenHelper
    //=============================================================================
    @Override
    public void onCreate(SQLiteDatabase db) {
        onUpgrade(db, 0, SQL_COLS.length);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        for(int v=oldVersion; v<SQL_COLS.length; v++) {
            String sql = SQL_COLS[v];
            if(!TextUtils.isEmpty(sql)) {
                db.execSQL(SQL_COLS[v]);
            }
        }
    }

    public synchronized long insert(String table, ContentValues cv) {
        return mDb.insert(table, null, cv);
    }

    public synchronized Cursor query(String table, String[] columes, String selection, String[] selectionArgs, String orderBy) {
        return mDb.query(table, columes, selection, selectionArgs, null, null, orderBy);
    }
    
    public synchronized Cursor query(String table, String[] columes, String selection, String[] selectionArgs, String orderBy, String limit) {
        return mDb.query(table, columes, selection, selectionArgs, null, null, orderBy, limit);
    }

    public synchronized int update(String table, ContentValues cv, String selection, String[] selectionArgs) {
        return mDb.update(table, cv, selection, selectionArgs);
    }

    public synchronized int delete(String table, String selection, String[] selectionArgs) {
        return mDb.delete(table, selection, selectionArgs);
    }

    public synchronized int deleteAll(String table) {
        try {
            mDb.execSQL("delete from " + table);
            return Integer.MAX_VALUE;
        } catch (Exception e) {
            return 0;
        }

    }
    public synchronized int getUnreadMessageCount() {
        Cursor countCursor = null;
        try {
            countCursor = query("message",
                    new String[] {
                    "_id",
            },
            "isRead=0 and isShowInList=1",
            null, null);
    
            if (countCursor != null && countCursor.moveToFirst()) {
                return countCursor.getCount();
            } else {
                return 0;
            }
        } finally {

            if (countCursor != null) {
                countCursor.close();
            }
        }
        
    }

    public boolean valid() {
    	File msgDbFile = new File(MESSAGE_CENTER_DB_FILE);
    	if(msgDbFile.exists()) {
    		return true;
    	} 
    	return false;
    }
}
