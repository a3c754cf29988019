/*
 * Stores pushed gallery messages in a local SQLite database made of two tables. Each message is a
 * base_push row (message id, type, sub-type, isOver flag, timestamp) plus one gallery_push row
 * that points back to it through f_base_id. Every operation runs against the single writable
 * handle opened in the constructor. insertGalleryPushInfo writes both rows in one transaction. The
 * query methods join the two tables on base_push._id = f_base_id, filter by sub_tid and a flag,
 * and map each row through convertCursorToPushInfo, which relies on the column order of
 * TableGalleryPush.SELECTIONS. The update methods set isOver or isAgreed to 1.
 */
package com.syvaria.familygallery.biz.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.syvaria.familygallery.biz.db.model.GalleryPushInfo;
import com.syvaria.familygallery.protocol.model.ProtGalleryPushInfoModel;
import com.syvaria.familygallery.utils.ListUtil;
import com.syvaria.library.log.JLogger;

import java.util.ArrayList;
import java.util.List;

/**
 * The database is created through SQLiteOpenHelper. Both tables are dropped and rebuilt only when
 * onCreate runs, which happens the first time the file is opened.
 */
public class PushDB extends SQLiteOpenHelper {
    private final static String TAG = "Syvaria_PushDB";
    private static final JLogger jjlog = JLogger.getLogger(TAG);

    /**
     * The file name and version go to the SQLiteOpenHelper constructor. Together they decide
     * whether onCreate or onUpgrade runs.
     */
    private final static String PUSH_DB_NAME = "push_v3.db";
    private final static int PUSH_DB_VESION = 1;

    /**
     * This handle comes from getWritableDatabase in the constructor, and every query, insert,
     * update and transaction uses it.
     */
    private SQLiteDatabase mDb;
    /**
     * onCreate sets this to true while getWritableDatabase is still running in the constructor, so
     * on a freshly created database the count query in dbRefresh is skipped.
     */
    private boolean mRefreshed = false;

    /**
     * Column names for the parent table, which holds one row per pushed message.
     */
    private static class TableBasePushInfo {
        public static final String TABLE_BASE_PUSH = "base_push";

        public static final String COLUMN_ID = "_id";

        public static final String COLUMN_MID = "mid";

        public static final String COLUMN_TYPE = "type";

        public static final String COLUMN_SUB_TID = "sub_tid";

        public static final String COLUMN_ISOVER = "isOver";

        public static final String COLUMN_TIMESTAMP = "timestamp";

        /**
         * Sorting by mid from high to low puts the largest message id in the first row.
         * getMaxMsgIdByType depends on this order.
         */
        public static final String ORDER_BY_MID_DESC = COLUMN_MID + " desc";

        /**
         * The order matters: getMaxMsgIdByType reads column index 1, which is COLUMN_MID.
         */
        public static final String[] SELECTIONS = new String[] { COLUMN_ID,
                COLUMN_MID, COLUMN_TYPE, COLUMN_SUB_TID, COLUMN_ISOVER,
                COLUMN_TIMESTAMP };
    }

    /**
     * Column names for the child table. Each row carries the gallery and user details of one
     * base_push row and refers to it through COLUMN_F_ID.
     */
    private static class TableGalleryPush {
        public static final String TABLE_GALLERY_PUSH = "gallery_push";

        public static final String COLUMN_ID = "_id";

        public static final String COLUMN_F_ID = "f_base_id";

        public static final String COLUMN_GALLERY_ID = "gallery_id";

        public static final String COLUMN_USER_ID = "user_id";

        public static final String COLUMN_MOBILE = "mobile";

        public static final String COLUMN_USER_NAME = "user_name";

        public static final String COLUMN_GALLERY_NAME = "gallery_name";

        public static final String COLUMN_INVITECODE = "invitecode";

        public static final String COLUMN_ISAGREED = "isAgreed";

        /**
         * The first entry is qualified as gallery_push._id because both joined tables have an _id
         * column. Without the prefix the column name would be ambiguous. convertCursorToPushInfo
         * reads the columns by position in exactly this order, so any change here must be made
         * there as well.
         */
        public static final String[] SELECTIONS = new String[] {
                TABLE_GALLERY_PUSH + "." + COLUMN_ID,
                COLUMN_F_ID, TableBasePushInfo.COLUMN_MID,
                TableBasePushInfo.COLUMN_TYPE, TableBasePushInfo.COLUMN_SUB_TID,
                TableBasePushInfo.COLUMN_TIMESTAMP, COLUMN_GALLERY_ID,
                COLUMN_USER_ID, COLUMN_MOBILE, COLUMN_USER_NAME,
                COLUMN_GALLERY_NAME, COLUMN_INVITECODE,
                TableBasePushInfo.COLUMN_ISOVER, COLUMN_ISAGREED };

        /**
         * This is a list copy of SELECTIONS, filled once by the static block below.
         * ListUtil.toString turns it into the select list of the raw join queries.
         */
        public static List<String> selectionList = new ArrayList<String>();

        static {
            for (String str : SELECTIONS) {
                selectionList.add(str);
            }
        }
    }

    /**
     * getWritableDatabase creates the file and calls onCreate when the database does not exist
     * yet. Only after that does forceRefersh run.
     */
    public PushDB(Context context) {
        super(context, PUSH_DB_NAME, null, PUSH_DB_VESION);
        mDb = getWritableDatabase();
        forceRefersh();
    }

    /**
     * dbRefresh runs only when onCreate did not run during this construction, that is, when the
     * database already existed.
     */
    private void forceRefersh() {
        if (!mRefreshed) {
            dbRefresh();
        }
    }

    /**
     * Runs a count(0) query on base_push and closes the cursor without reading it. Any exception
     * is printed and swallowed, so construction never fails here.
     */
    private void dbRefresh() {
        Cursor c = null;
        try {
            c = mDb.query(TableBasePushInfo.TABLE_BASE_PUSH,
                    new String[] { "count(0)" }, null, null, null, null, null);
            if (c == null)
                return;
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (c != null)
                c.close();
        }
    }

    /**
     * Setting mRefreshed before the tables are built tells forceRefersh that this freshly created
     * database needs no count query.
     */
    @Override
    public void onCreate(SQLiteDatabase db) {
        mRefreshed = true;
        createTable(db);
    }

    /**
     * The body is empty, so raising PUSH_DB_VESION runs no statements and leaves the existing
     * tables as they are.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

    }

    /**
     * base_push is built first because gallery_push declares a foreign key that refers to it.
     */
    private void createTable(SQLiteDatabase db) {
        createBasePush(db);
        createGalleryPush(db);
    }

    /**
     * 新增一个相册推送消息详情
     * 
     * @param pInfo 相册消息类
     * @return boolean
     */
    public boolean insertGalleryPushInfo(ProtGalleryPushInfoModel pInfo) {
        // A null message writes nothing and does not start a transaction.
        if (pInfo == null)
            return false;
        // Both inserts share this transaction. Because setTransactionSuccessful is only reached
        // when the child insert succeeds, endTransaction rolls the base_push row back on every
        // early return or exception.
        mDb.beginTransaction();
        try {
            ContentValues values = new ContentValues();
            values.put(TableBasePushInfo.COLUMN_MID, pInfo.mid);
            values.put(TableBasePushInfo.COLUMN_TYPE, pInfo.type);
            values.put(TableBasePushInfo.COLUMN_SUB_TID, pInfo.sub_tid);
            values.put(TableBasePushInfo.COLUMN_ISOVER, 0);// 0表示没查看
            // The stored timestamp is the local clock in milliseconds at insert time.
            // pInfo.timestamp is not used here, although convertCursorToPushInfo later reads this
            // column into it.
            values.put(TableBasePushInfo.COLUMN_TIMESTAMP,
                    System.currentTimeMillis());
            long base_id = mDb.insert(TableBasePushInfo.TABLE_BASE_PUSH, null,
                    values);
            // SQLiteDatabase.insert returns -1 on failure. Returning here leaves the transaction
            // unmarked, so nothing is committed.
            if (base_id <= 0)
                return false;
            GalleryPushInfo gInfo = pInfo.content;
            // A message without content returns false, and endTransaction then discards the
            // base_push row already inserted, so no parent row is left without a child.
            if (gInfo == null)
                return false;
            ContentValues value = new ContentValues();
            // The new base row id becomes the child's foreign key, which links the two rows in the
            // join queries.
            value.put(TableGalleryPush.COLUMN_F_ID, base_id);
            value.put(TableGalleryPush.COLUMN_GALLERY_ID, gInfo.gallery_id);
            value.put(TableGalleryPush.COLUMN_USER_ID, gInfo.user_id);
            value.put(TableGalleryPush.COLUMN_MOBILE, gInfo.mobile);
            value.put(TableGalleryPush.COLUMN_USER_NAME, gInfo.user_name);
            value.put(TableGalleryPush.COLUMN_GALLERY_NAME, gInfo.gallery_name);
            value.put(TableGalleryPush.COLUMN_INVITECODE, gInfo.invitecode);
            value.put(TableGalleryPush.COLUMN_ISAGREED, 0);// 一开始不同意
            long id = mDb.insert(TableGalleryPush.TABLE_GALLERY_PUSH, null,
                    value);
            // The transaction is marked successful only when both rows were written. For example,
            // base_id 7 with child id 3 commits both rows, while a child id of -1 rolls back base
            // row 7.
            if (id > 0) {
                mDb.setTransactionSuccessful();
            }
            return id > 0;
        } catch (Exception e) {
            e.printStackTrace();
            jjlog.error(e.getMessage(), e);
        } finally {
            mDb.endTransaction();
        }
        return false;
    }

    /**
     * 查询新上传的图片分类<br>
     * 注意：调用者需要识别是否为null<br>
     * 调用者调用完毕，要置空
     * 
     * @param isAll 是否是全部，true为全部，false为按isOver筛选
     * @param isOver 是否已处理，true为已处理，false为未处理
     * @return 查询结果，无数据或出错时为null
     */
    public List<ProtGalleryPushInfoModel> queryNewPhotoInfo(boolean isAll,
            boolean isOver) {
        // The list is only returned when at least one row matched. The method returns null when
        // there are no rows and when an error occurs, never an empty list.
        List<ProtGalleryPushInfoModel> gInfoList = new ArrayList<ProtGalleryPushInfoModel>();
        Cursor cur = null;
        try {
            String sql = "select ";
            String join = " inner join ";
            String where = " where ";
            sql += ListUtil.toString(TableGalleryPush.selectionList);
            // With isAll false, rows with sub_tid 1 are also filtered on isOver: for example,
            // isOver=false adds "isOver=0". With isAll true, isOver is ignored and every sub_tid 1
            // row is returned.
            if (isAll == false) {
                sql = sql + " from " + TableBasePushInfo.TABLE_BASE_PUSH + join
                        + TableGalleryPush.TABLE_GALLERY_PUSH + where
                        + TableBasePushInfo.TABLE_BASE_PUSH + "."
                        + TableBasePushInfo.COLUMN_ID + "="
                        + TableGalleryPush.COLUMN_F_ID + " and "
                        + TableBasePushInfo.COLUMN_SUB_TID + "="
                        + 1 + " and "
                        + TableBasePushInfo.COLUMN_ISOVER + "="
                        + String.valueOf((isOver == true ? 1 : 0));
            } else {
                sql = sql + " from " + TableBasePushInfo.TABLE_BASE_PUSH + join
                        + TableGalleryPush.TABLE_GALLERY_PUSH + where
                        + TableBasePushInfo.TABLE_BASE_PUSH + "."
                        + TableBasePushInfo.COLUMN_ID + "="
                        + TableGalleryPush.COLUMN_F_ID + " and "
                        + TableBasePushInfo.COLUMN_SUB_TID + "="
                        + 1;
            }
            cur = mDb.rawQuery(sql, null);
            // When moveToFirst is false, the result is empty and the method returns null, while
            // the finally block still closes the cursor.
            if (cur != null && cur.moveToFirst()) {
                do {
                    gInfoList.add(convertCursorToPushInfo(cur));
                } while (cur.moveToNext());
            } else {
                return null;
            }
        } catch (Exception e) {
            e.printStackTrace();
            jjlog.error(e.getMessage(), e);
            return null;
        } finally {
            if (cur != null) {
                cur.close();
            }
        }
        return gInfoList;
    }

    /**
     * Takes a base_push _id (the f_base_id of a query result, not gallery_push._id) and sets
     * isOver to 1 on that row. It returns false when no row matched or the update threw.
     */
    public boolean updateNewPhotoToOver(int f_base_id) {
        boolean bRet = true;
        try {
            ContentValues values = new ContentValues();
            values.put(TableBasePushInfo.COLUMN_ISOVER, 1);// 1表示查看过
            String where = TableBasePushInfo.COLUMN_ID + "=?";
            String[] selectionArgs = { String.valueOf(f_base_id) };
            int row = mDb.update(TableBasePushInfo.TABLE_BASE_PUSH, values,
                    where, selectionArgs);
            if (row <= 0)
                bRet = false;
        } catch (Exception e) {
            e.printStackTrace();
            jjlog.error(e.getMessage(), e);
            bRet = false;
        }
        return bRet;
    }

    /**
     * All listed base_push ids are marked in one UPDATE statement. The "in" list is built from
     * ListUtil.toString of the list and inserted into the where clause as text, without bound
     * arguments. The method returns true as long as at least one row changed.
     */
    public boolean updateNewPhotoToOver(List<Integer> f_base_idList) {
        boolean bRet = true;
        try {
            ContentValues values = new ContentValues();
            values.put(TableBasePushInfo.COLUMN_ISOVER, 1);
            String where = String.format("%s in (%s)",
                    TableBasePushInfo.COLUMN_ID,
                    ListUtil.toString(f_base_idList));
            int row = mDb.update(TableBasePushInfo.TABLE_BASE_PUSH, values,
                    where, null);
            if (row <= 0)
                bRet = false;
        } catch (Exception e) {
            e.printStackTrace();
            jjlog.error(e.getMessage(), e);
            bRet = false;
        }
        return bRet;
    }

    /**
     * 查询申请加入或退出信息(根据gallery_id)<br>
     * 注意：调用者需要识别是否为null<br>
     * 调用者调用完毕，要置空
     * 
     * @param galleryId 相册id
     * @return 查询结果，无数据或出错时为null
     */
    public List<ProtGalleryPushInfoModel> queryJoinExitInfoById(long galleryId) {
        // A negative gallery id returns null at once. Zero and positive ids are queried.
        if (galleryId < 0)
            return null;
        List<ProtGalleryPushInfoModel> gInfoList = new ArrayList<ProtGalleryPushInfoModel>();
        Cursor cur = null;
        try {
            String sql = "select ";
            String join = " inner join ";
            sql += ListUtil.toString(TableGalleryPush.selectionList);
            // Only unchecked rows (isOver=0) of the given gallery with sub_tid 2 or 3 are
            // returned. The parentheses keep the "or" from escaping the "and" chain, so a sub_tid
            // 3 row from another gallery does not match.
            sql = sql + " from " + TableBasePushInfo.TABLE_BASE_PUSH + join
                    + TableGalleryPush.TABLE_GALLERY_PUSH + " where "
                    + TableGalleryPush.COLUMN_GALLERY_ID + "=" + galleryId
                    + " and " + TableBasePushInfo.COLUMN_ISOVER + "="
                    + 0 + " and "
                    + TableBasePushInfo.TABLE_BASE_PUSH + "."
                    + TableBasePushInfo.COLUMN_ID + "="
                    + TableGalleryPush.COLUMN_F_ID + " and ("
                    + TableBasePushInfo.COLUMN_SUB_TID + "="
                    + 2 + " or "
                    + TableBasePushInfo.COLUMN_SUB_TID + "="
                    + 3 + ")";
            cur = mDb.rawQuery(sql, null);
            if (cur != null && cur.moveToFirst()) {
                do {
                    gInfoList.add(convertCursorToPushInfo(cur));
                } while (cur.moveToNext());
            } else {
                return null;
            }
        } catch (Exception e) {
            e.printStackTrace();
            jjlog.error(e.getMessage(), e);
            return null;
        } finally {
            if (cur != null) {
                cur.close();
            }
        }
        return gInfoList;
    }

    /**
     * 查询邀请信息(根据查看状态)
     * <p>
     * 注意：调用者需要识别是否为null<br>
     * 调用者调用完毕，要置空
     * 
     * @param isAll 是否是查询全部
     * @param isOver 是否查看过
     * @return 查询结果，无数据或出错时为null
     */
    public List<ProtGalleryPushInfoModel> queryInvitedInfoByOver(boolean isAll,
            boolean isOver) {
        // Same structure as queryNewPhotoInfo, but it selects sub_tid 4 rows. When isAll is false,
        // isOver must match as well: 1 for true, 0 for false.
        List<ProtGalleryPushInfoModel> gInfoList = new ArrayList<ProtGalleryPushInfoModel>();
        Cursor cur = null;
        try {
            String sql = "select ";
            String join = " inner join ";
            String where = " where ";
            sql += ListUtil.toString(TableGalleryPush.selectionList);
            // For example, isAll=false with isOver=true returns only sub_tid 4 rows whose isOver
            // is 1.
            if (isAll == false) {
                sql = sql + " from " + TableBasePushInfo.TABLE_BASE_PUSH + join
                        + TableGalleryPush.TABLE_GALLERY_PUSH + where
                        + TableBasePushInfo.TABLE_BASE_PUSH + "."
                        + TableBasePushInfo.COLUMN_ID + "="
                        + TableGalleryPush.COLUMN_F_ID + " and "
                        + TableBasePushInfo.COLUMN_SUB_TID + "="
                        + 4 + " and "
                        + TableBasePushInfo.COLUMN_ISOVER + "="
                        + String.valueOf((isOver == true ? 1 : 0));
            } else {
                sql = sql + " from " + TableBasePushInfo.TABLE_BASE_PUSH + join
                        + TableGalleryPush.TABLE_GALLERY_PUSH + where
                        + TableBasePushInfo.TABLE_BASE_PUSH + "."
                        + TableBasePushInfo.COLUMN_ID + "="
                        + TableGalleryPush.COLUMN_F_ID + " and "
                        + TableBasePushInfo.COLUMN_SUB_TID + "="
                        + 4;
            }
            cur = mDb.rawQuery(sql, null);
            if (cur != null && cur.moveToFirst()) {
                do {
                    gInfoList.add(convertCursorToPushInfo(cur));
                } while (cur.moveToNext());
            } else {
                return null;
            }
        } catch (Exception e) {
            e.printStackTrace();
            jjlog.error(e.getMessage(), e);
            return null;
        } finally {
            if (cur != null) {
                cur.close();
            }
        }
        return gInfoList;
    }

    /**
     * 查询邀请信息(根据是否同意)
     * <p>
     * 注意：调用者需要识别是否为null<br>
     * 调用者调用完毕，要置空
     * 
     * @param isAll 是否是查询全部
     * @param isAgree 是否同意
     * @return 查询结果，无数据或出错时为null
     */
    public List<ProtGalleryPushInfoModel> queryInvitedInfoByAgree(
            boolean isAll, boolean isAgree) {
        // Also selects sub_tid 4 rows, but when isAll is false it filters on gallery_push.isAgreed
        // instead of base_push.isOver.
        List<ProtGalleryPushInfoModel> gInfoList = new ArrayList<ProtGalleryPushInfoModel>();
        Cursor cur = null;
        try {
            String sql = "select ";
            String join = " inner join ";
            String where = " where ";
            sql += ListUtil.toString(TableGalleryPush.selectionList);
            // isAgree=false matches isAgreed=0, which is the value every row gets at insert time
            // until updateInvitedToAgreed sets it to 1.
            if (isAll == false) {
                sql = sql + " from " + TableBasePushInfo.TABLE_BASE_PUSH + join
                        + TableGalleryPush.TABLE_GALLERY_PUSH + where
                        + TableBasePushInfo.TABLE_BASE_PUSH + "."
                        + TableBasePushInfo.COLUMN_ID + "="
                        + TableGalleryPush.COLUMN_F_ID + " and "
                        + TableBasePushInfo.COLUMN_SUB_TID + "="
                        + 4 + " and "
                        + TableGalleryPush.COLUMN_ISAGREED + "="
                        + String.valueOf((isAgree == true ? 1 : 0));
            } else {
                sql = sql + " from " + TableBasePushInfo.TABLE_BASE_PUSH + join
                        + TableGalleryPush.TABLE_GALLERY_PUSH + where
                        + TableBasePushInfo.TABLE_BASE_PUSH + "."
                        + TableBasePushInfo.COLUMN_ID + "="
                        + TableGalleryPush.COLUMN_F_ID + " and "
                        + TableBasePushInfo.COLUMN_SUB_TID + "="
                        + 4;
            }
            cur = mDb.rawQuery(sql, null);
            if (cur != null && cur.moveToFirst()) {
                do {
                    gInfoList.add(convertCursorToPushInfo(cur));
                } while (cur.moveToNext());
            } else {
                return null;
            }
        } catch (Exception e) {
            e.printStackTrace();
            jjlog.error(e.getMessage(), e);
            return null;
        } finally {
            if (cur != null) {
                cur.close();
            }
        }
        return gInfoList;
    }

    /**
     * Same update as updateNewPhotoToOver(int): it sets isOver=1 on the base_push row with the
     * given _id, whatever the row's sub_tid.
     */
    public boolean updateJoinExitToOver(int f_base_id) {
        boolean bRet = true;
        try {
            ContentValues values = new ContentValues();
            values.put(TableBasePushInfo.COLUMN_ISOVER, 1);// 1表示查看过
            String where = TableBasePushInfo.COLUMN_ID + "=?";
            String[] selectionArgs = { String.valueOf(f_base_id) };
            int row = mDb.update(TableBasePushInfo.TABLE_BASE_PUSH, values,
                    where, selectionArgs);
            if (row <= 0)
                bRet = false;
        } catch (Exception e) {
            e.printStackTrace();
            jjlog.error(e.getMessage(), e);
            bRet = false;
        }
        return bRet;
    }

    /**
     * Marks every listed base_push id with isOver=1 in one UPDATE. The method returns false only
     * when no row changed or an exception was thrown.
     */
    public boolean updateJoinExitToOver(List<Integer> f_base_idList) {
        boolean bRet = true;
        try {
            ContentValues values = new ContentValues();
            values.put(TableBasePushInfo.COLUMN_ISOVER, 1);
            String where = String.format("%s in (%s)",
                    TableBasePushInfo.COLUMN_ID,
                    ListUtil.toString(f_base_idList));
            int row = mDb.update(TableBasePushInfo.TABLE_BASE_PUSH, values,
                    where, null);
            if (row <= 0)
                bRet = false;
        } catch (Exception e) {
            e.printStackTrace();
            jjlog.error(e.getMessage(), e);
            bRet = false;
        }
        return bRet;
    }

    /**
     * Sets isOver=1 on one base_push row chosen by its _id, with the same result rules as the
     * other single-id updates.
     */
    public boolean updateInvitedToOver(int f_base_id) {
        boolean bRet = true;
        try {
            ContentValues values = new ContentValues();
            values.put(TableBasePushInfo.COLUMN_ISOVER, 1);// 1表示查看过
            String where = TableBasePushInfo.COLUMN_ID + "=?";
            String[] selectionArgs = { String.valueOf(f_base_id) };
            int row = mDb.update(TableBasePushInfo.TABLE_BASE_PUSH, values,
                    where, selectionArgs);
            if (row <= 0)
                bRet = false;
        } catch (Exception e) {
            e.printStackTrace();
            jjlog.error(e.getMessage(), e);
            bRet = false;
        }
        return bRet;
    }

    /**
     * Unlike the isOver updates, this one is keyed on gallery_push._id, which is the first column
     * of the query results and is held in GalleryPushInfo._id, not f_base_id.
     */
    public boolean updateInvitedToAgreed(int _id) {
        boolean bRet = true;
        try {
            ContentValues values = new ContentValues();
            values.put(TableGalleryPush.COLUMN_ISAGREED, 1);// 1同意
            String where = TableGalleryPush.COLUMN_ID + "=?";
            String[] selectionArgs = { String.valueOf(_id) };
            int row = mDb.update(TableGalleryPush.TABLE_GALLERY_PUSH, values,
                    where, selectionArgs);
            if (row <= 0)
                bRet = false;
        } catch (Exception e) {
            e.printStackTrace();
            jjlog.error(e.getMessage(), e);
            bRet = false;
        }
        return bRet;
    }

    /**
     * 通过类别得到同类别最大消息id
     * 
     * @param type 消息类别
     * @return 最大消息id，无数据或出错时为-1
     */
    public int getMaxMsgIdByType(String type) {
        // String.valueOf on a String reference passes it through unchanged. A null type becomes
        // the text "null", so it only matches rows whose type is that text.
        String selection = TableBasePushInfo.COLUMN_TYPE + "=?";
        String[] selectionArgs = { String.valueOf(type) };
        // When no row has the given type, the method returns -1, and it also returns -1 on an
        // exception.
        int max_mid = -1;
        Cursor cur = null;
        try {
            // Rows are sorted by mid descending, so the first row holds the largest id. For
            // example, stored mids 5, 9 and 7 for one type give 9.
            cur = mDb.query(TableBasePushInfo.TABLE_BASE_PUSH,
                    TableBasePushInfo.SELECTIONS, selection, selectionArgs,
                    null, null, TableBasePushInfo.ORDER_BY_MID_DESC);
            if (cur != null && cur.moveToFirst()) {
                // Index 1 is COLUMN_MID in TableBasePushInfo.SELECTIONS. It is read with getInt
                // although the column is declared LONG.
                max_mid = cur.getInt(1);
            }
        } catch (Exception e) {
            e.printStackTrace();
            jjlog.error(e.getMessage(), e);
            return -1;
        } finally {
            if (cur != null) {
                cur.close();
            }
        }
        return max_mid;
    }

    /**
     * 读取游标的内容，转化为ProtGalleryPushInfoModel类
     * 
     * @param cur 按TableGalleryPush.SELECTIONS顺序查询的游标
     * @return 推送消息
     */
    private ProtGalleryPushInfoModel convertCursorToPushInfo(Cursor cur) {
        // The cursor's columns must follow TableGalleryPush.SELECTIONS. The index counts from 0
        // (gallery_push._id) to 13 (isAgreed), and the fields are split between the outer model
        // and its GalleryPushInfo content.
        ProtGalleryPushInfoModel pInfo = new ProtGalleryPushInfoModel();
        GalleryPushInfo gInfo = new GalleryPushInfo();
        int index = 0;
        gInfo._id = cur.getInt(index++);
        gInfo.f_base_id = cur.getInt(index++);
        pInfo.mid = cur.getLong(index++);
        pInfo.type = cur.getString(index++);
        pInfo.sub_tid = cur.getInt(index++);
        pInfo.timestamp = cur.getLong(index++);
        gInfo.gallery_id = cur.getLong(index++);
        gInfo.user_id = cur.getLong(index++);
        gInfo.mobile = cur.getString(index++);
        gInfo.user_name = cur.getString(index++);
        gInfo.gallery_name = cur.getString(index++);
        gInfo.invitecode = cur.getString(index++);
        // Both flags are true only when the stored value is exactly 1. Any other value, including
        // the default 0, reads as false.
        pInfo.isOver = (cur.getInt(index++) == 1 ? true
                : false);
        gInfo.isAgreed = (cur.getInt(index++) == 1 ? true
                : false);
        pInfo.content = gInfo;
        return pInfo;
    }

    private void createBasePush(SQLiteDatabase db) {
        // The table is dropped before it is created, so a stray table with the same name cannot
        // make CREATE TABLE fail. This runs only from onCreate.
        String sql = "DROP TABLE IF EXISTS " + TableBasePushInfo.TABLE_BASE_PUSH;
        db.execSQL(sql);
        StringBuilder basePushTemp = new StringBuilder();
        {
            // The mid, sub_tid and timestamp columns are declared LONG, and isOver defaults to 0,
            // matching the value insertGalleryPushInfo writes.
            basePushTemp.append("CREATE TABLE " + TableBasePushInfo.TABLE_BASE_PUSH
                    + "("
                    + "_id INTEGER PRIMARY KEY AUTOINCREMENT,"
                    /* _id */
                    + TableBasePushInfo.COLUMN_MID
                    + " LONG,"
                    /* 消息id */
                    + TableBasePushInfo.COLUMN_TYPE
                    + " TEXT,"
                    /* type类型 */
                    + TableBasePushInfo.COLUMN_SUB_TID
                    + " LONG,"
                    /* 子类型 */
                    + TableBasePushInfo.COLUMN_ISOVER
                    + " INT DEFAULT 0,"
                    /* 是否完成审查新上传照片，0否1是 */
                    + TableBasePushInfo.COLUMN_TIMESTAMP + " LONG" + ")");
        }
        db.execSQL(basePushTemp.toString());
    }

    private void createGalleryPush(SQLiteDatabase db) {
        // Like the parent table, the child is dropped and recreated, and this only happens from
        // onCreate.
        String sql = "DROP TABLE IF EXISTS " + TableGalleryPush.TABLE_GALLERY_PUSH;
        db.execSQL(sql);

        StringBuilder galleryPushTemp = new StringBuilder();
        {
            // f_base_id is declared as a foreign key to base_push(_id). The query methods rely on
            // this link for their inner join.
            galleryPushTemp.append("CREATE TABLE " + TableGalleryPush.TABLE_GALLERY_PUSH
                    + "("
                    + TableGalleryPush.COLUMN_ID
                    + " INTEGER PRIMARY KEY AUTOINCREMENT,"
                    /* _id */
                    + TableGalleryPush.COLUMN_F_ID
                    + " INTEGER,"
                    /* 父表id */
                    + TableGalleryPush.COLUMN_GALLERY_ID
                    + " LONG,"
                    /* 相册id */
                    + TableGalleryPush.COLUMN_USER_ID
                    + " LONG,"
                    /* 用户id */
                    + TableGalleryPush.COLUMN_MOBILE
                    + " TEXT,"
                    /* 用户手机号 */
                    + TableGalleryPush.COLUMN_USER_NAME
                    + " TEXT,"
                    /* 用户名 */
                    + TableGalleryPush.COLUMN_GALLERY_NAME
                    + " TEXT,"
                    /* 相册名 */
                    + TableGalleryPush.COLUMN_INVITECODE
                    + " TEXT,"
                    /* 邀请码 */
                    + TableGalleryPush.COLUMN_ISAGREED
                    + " INT DEFAULT 0,"
                    /* 是否同意，0否1是 */
                    + "FOREIGN KEY("
                    + TableGalleryPush.COLUMN_F_ID
                    + ") REFERENCES "
                    + TableBasePushInfo.TABLE_BASE_PUSH
                    + " ("
                    + TableBasePushInfo.COLUMN_ID + ")" + ")");
        }
        db.execSQL(galleryPushTemp.toString());
    }
}
