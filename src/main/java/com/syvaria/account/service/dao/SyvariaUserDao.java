/*
 * Maps SyvariaUser objects to and from rows of the syvaria_user table, where open_id is unique.
 * One shared instance is created lazily from AppHelper's context, so AppHelper.init must have run
 * first. Reads go through query, which builds one SyvariaUser per cursor row. Writes use BaseDao's
 * insert, replace and insertOrUpdate, which call back into getContentValues and getPrimaryKey
 * here.
 */
package com.syvaria.account.service.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.syvaria.account.service.app.AppHelper;
import com.syvaria.account.service.dao.base.BaseDao;
import com.syvaria.account.service.vo.SyvariaUser;

import java.util.ArrayList;
import java.util.List;

public class SyvariaUserDao extends BaseDao {

    public static final String TABLE_NAME = "syvaria_user";
    public static final String C_ACCOUNT = "account";
    public static final String C_NAME = "name";
    public static final String C_IDENTITY_CARD = "identity_card";
    public static final String C_OPEN_ID = "open_id";
    public static final String C_HEAD_IMAGE = "head_image";
    public static final String C_AGE = "age";
    public static final String C_SEX = "sex";
    /**
     * Includes the _id column inherited from BaseDao; query never reads _id when building users.
     */
    public static final String[] COLUMNS = {C_ID, C_ACCOUNT, C_NAME, C_IDENTITY_CARD, C_OPEN_ID, C_HEAD_IMAGE, C_AGE, C_SEX};

    public SyvariaUserDao(Context context) {
        super(context, TABLE_NAME);
    }

    private static SyvariaUserDao instance = null;
    /**
     * Zero-length array used only as the monitor guarding instance creation.
     */
    private final static byte[] instanceLocker = new byte[0];

    /**
     * Locks on every call, so concurrent first callers still create exactly one DAO; creating it
     * opens the writable database through UserServiceDb.
     */
    public static SyvariaUserDao getInstance() {
        synchronized (instanceLocker) {
            if (instance == null) {
                instance = new SyvariaUserDao(AppHelper.getContext());
            }
            return instance;
        }
    }
    /**
     * Because of UNIQUE(open_id), a replace with an existing open_id removes the old row and
     * inserts a new one with a fresh _id; SQLite lets several rows hold a NULL open_id.
     */
    public static void createTable(SQLiteDatabase db) {
        db.execSQL("create table if not exists " + TABLE_NAME + " ("
                + C_ID + " integer primary key AUTOINCREMENT, "
                + C_ACCOUNT + " text, "
                + C_NAME + " text, "
                + C_IDENTITY_CARD + " text, "
                + C_OPEN_ID + " text, "
                + C_HEAD_IMAGE + " text, "
                + C_AGE + " integer, "
                + C_SEX + " integer, "
                + "UNIQUE(" + C_OPEN_ID + "))"
        );
    }

    public List<SyvariaUser> query(
            String[] columns,
            String selection,
            String[] selectionArgs,
            String orderBy) {
        // Stays null only if the cursor is null; otherwise the result is a list, empty when
        // nothing matches.
        List<SyvariaUser> arr = null;
        Cursor cursor = db.query(TABLE_NAME, columns, selection, selectionArgs, null, null, orderBy);
        if (cursor != null) {
            try {
                arr = new ArrayList<SyvariaUser>();
                while (cursor.moveToNext()) {
                    // Each user column is looked up by name in the cursor, so the columns argument
                    // must include all seven user columns, as COLUMNS does.
                    String account =  cursor.getString(cursor.getColumnIndex(C_ACCOUNT));
                    String name = cursor.getString(cursor.getColumnIndex(C_NAME));
                    String identityCard = cursor.getString(cursor.getColumnIndex(C_IDENTITY_CARD));
                    String openId = cursor.getString(cursor.getColumnIndex(C_OPEN_ID));
                    String headImage = cursor.getString(cursor.getColumnIndex(C_HEAD_IMAGE));
                    // Age and sex are read as ints, so a NULL stored value becomes 0.
                    int age = cursor.getInt(cursor.getColumnIndex(C_AGE));
                    int sex = cursor.getInt(cursor.getColumnIndex(C_SEX));
                    SyvariaUser user = new SyvariaUser(account, name, identityCard, openId, headImage, age, sex);
                    arr.add(user);
                }
            } finally {
                cursor.close();
            }
        }
        return arr;
    }

    public SyvariaUser getUser(String openId) {
        // The open_id value is bound as an argument rather than spliced into the SQL; with open_id
        // unique, at most one row matches a non-null id.
        List<SyvariaUser> list = query(COLUMNS, C_OPEN_ID + "=?", new String[]{openId}, null);
        return (list != null && list.size() > 0) ? list.get(0) : null;
    }

    /**
     * Returns null for a null vo or any type other than SyvariaUser. Callers then pass null values
     * into insert or replace.
     */
    @Override
    public <T> ContentValues getContentValues(T vo) {
        ContentValues cv = null;
        if (vo != null && vo instanceof SyvariaUser) {
            SyvariaUser user = (SyvariaUser) vo;
            cv = new ContentValues();
            cv.put(C_ACCOUNT, user.getAccount());
            cv.put(C_NAME, user.getName());
            cv.put(C_IDENTITY_CARD, user.getIdentityCard());
            cv.put(C_OPEN_ID, user.getOpenId());
            cv.put(C_HEAD_IMAGE, user.getHeadImage());
            // Age and sex are stored as numbers to match their integer columns.
            cv.put(C_AGE, user.getAge());
            cv.put(C_SEX, user.getSex());
        }
        return cv;
    }

    @Override
    protected String[] getPrimaryKey() {
        // open_id is the only match key for insertOrUpdate, so a user whose open_id is null or
        // empty makes it return false without writing.
        return new String[]{C_OPEN_ID};
    }
}
