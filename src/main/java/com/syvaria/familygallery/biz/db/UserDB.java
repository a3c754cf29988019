/*
 * Keeps a local SQLite cache of user profiles and of followed user IDs, opened once in the
 * constructor and held in mDb for every later call. User rows are written through insertUserInfo,
 * which carries over stored remark fields and then chooses insert or update, and are read back by
 * the query methods, each mapping rows with buildUserInfo in the fixed order of TableUser.COLUMNS.
 * The follow table holds only an ID and a cancel flag; queryFollowedUserList reads the
 * non-cancelled IDs and resolves them to cached profiles through queryUserInfos. Most public
 * methods catch their own exceptions, print them and return false or null, so null can mean either
 * no rows or a failure.
 */
package com.syvaria.familygallery.biz.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.database.sqlite.SQLiteStatement;
import android.text.TextUtils;

import com.syvaria.familygallery.biz.db.model.FollowUserInfo;
import com.syvaria.familygallery.biz.db.model.UserInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Each instance opens its own writable handle in the constructor, so constructing it does disk
 * work on the calling thread.
 */
public class UserDB extends SQLiteOpenHelper {

    /**
     * The name and version go to SQLiteOpenHelper; raising the version makes the helper call
     * onUpgrade, which as written leaves both tables unchanged.
     */
    private static final String USER_DB_NAME = "user_v3.db";
    private static final int USER_DB_VESION = 1;
    /**
     * Shared by every query and write below; it is assigned once and never closed by this class.
     */
    private SQLiteDatabase mDb = null;
    /**
     * Set only by onCreate, which the helper calls when the database file is new; when true, the
     * constructor skips the probe query in dbRefresh.
     */
    private boolean mRefreshed = false;

    public UserDB(Context context) {
        super(context, USER_DB_NAME, null, USER_DB_VESION);
        // This must run before forceRefersh: it may trigger onCreate, which sets mRefreshed, and
        // it supplies the mDb that dbRefresh queries.
        mDb = getWritableDatabase();
        forceRefersh();
    }

    private void forceRefersh() {
        if (!mRefreshed) {
            dbRefresh();
        }
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        mRefreshed = true;
        createUserTable(db);
        createFollowUserTable(db);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

    }

    private void createUserTable(SQLiteDatabase db) {
        // Dropping first means the table is rebuilt empty even if one with this name already
        // exists.
        String SQL_DROP_IF_TABLE_EXIST = "DROP TABLE IF EXISTS " + TableUser.TABLE_USER;
        db.execSQL(SQL_DROP_IF_TABLE_EXIST);

        StringBuilder sb = new StringBuilder();
        sb.append("CREATE TABLE ");
        sb.append(TableUser.TABLE_USER);
        sb.append("(");
        // The column order here differs from TableUser.COLUMNS; reads use the projection order,
        // not this one. userId is the primary key, so there is at most one row per user, which the
        // update-by-id path in insertUserInfo relies on.
        sb.append(TableUser.COLUMNS_USER_ID).append(" LONG PRIMARY KEY,");
        sb.append(TableUser.COLUMNS_NICK_NAME).append(" TEXT,");
        sb.append(TableUser.COLUMNS_SEX).append(" INTEGER,");
        sb.append(TableUser.COLUMNS_ICON).append(" TEXT,");
        sb.append(TableUser.COLUMNS_ETAG).append(" TEXT,");
        sb.append(TableUser.COLUMNS_MOBILE).append(" TEXT,");
        sb.append(TableUser.COLUMNS_TYPE).append(" INTEGER,");
        sb.append(TableUser.COLUMNS_RELATED_ID).append(" LONG,");
        sb.append(TableUser.COLUMNS_REMAKE_NAME).append(" TEXT,");
        sb.append(TableUser.COLUMNS_REMAKE_ICON).append(" TEXT)");
        db.execSQL(sb.toString());
    }

    private void createFollowUserTable(SQLiteDatabase db) {
        String SQL_DROP_IF_TABLE_EXIST = "DROP TABLE IF EXISTS " + TableFollowUser.TABLE_FOLLOW_USER;
        db.execSQL(SQL_DROP_IF_TABLE_EXIST);

        StringBuilder sb = new StringBuilder();
        sb.append("CREATE TABLE ");
        sb.append(TableFollowUser.TABLE_FOLLOW_USER);
        sb.append("(");
        sb.append(TableFollowUser.COLUMNS_FOLLOW_USER_ID).append(" LONG PRIMARY KEY,");
        // isCancel defaults to 0, meaning still followed; insertFollowUserInfo binds only the ID
        // and depends on this default.
        sb.append(TableFollowUser.COLUMNS_FOLLOW_IS_CANCEL).append(" INT DEFAULT 0)");
        db.execSQL(sb.toString());
    }

    /**
     * 清空user表
     */
    public boolean clearUsers() {
        boolean result = false;

        try {
            // delete returns the number of removed rows, so clearing an already empty table yields
            // false even though nothing failed.
            result = mDb.delete(TableUser.TABLE_USER, null, null) > 0;
        } catch (Exception e) {
            e.printStackTrace();
        }

        return result;
    }

    /**
     * 根据用户ID获取用户信息
     */
    public UserInfo queryUserInfo(long userId) {
        Cursor cursor = null;
        UserInfo user = null;
        try {
            cursor = mDb.query(
                    TableUser.TABLE_USER,
                    TableUser.COLUMNS,
                    TableUser.COLUMNS_USER_ID + "=?",
                    new String[]{String.valueOf(userId)},
                    null,
                    null,
                    null);
            // Only the first row is read; the primary key allows at most one match.
            if (cursor != null && cursor.moveToFirst()) {
                user = buildUserInfo(cursor);
            } else {
                user = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
            user = null;
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return user;
    }

    /**
     * 根据用户ID 批量获取用户的详细信息的列表
     *
     * @param useridlist 用户ID lsit
     * @return 用户详细信息列表
     */
    public List<UserInfo> queryUserInfos(List<Long> useridlist) {
        List<UserInfo> userinfos = null;
        // A null or empty list gives null, the same result as ids that match no row, so callers
        // must null-check either way.
        if (useridlist == null || useridlist.isEmpty()) {
            return userinfos;
        }

        Cursor cursor = null;
        try {
            // The seed "0" keeps the IN list non-empty; for ids [5, null, 9] the clause becomes
            // "userId in (0,5,9)", nulls being skipped. A stored row with userId 0 would also
            // match.
            StringBuilder builder = new StringBuilder("0");
            for (Long userid : useridlist) {
                if (null != userid) {
                    builder.append("," + userid);
                }
            }
            String where = TableUser.COLUMNS_USER_ID + " in (" + builder + ")";
            // The empty orderBy adds no ORDER BY, so rows come back in whatever order SQLite
            // returns them, not in the order of useridlist.
            cursor = mDb.query(TableUser.TABLE_USER, TableUser.COLUMNS,
                    where, null, null, null, "", null);
            // The list is created only when at least one row exists, so no match yields null
            // rather than an empty list.
            if (cursor != null && cursor.moveToFirst()) {
                userinfos = new ArrayList<UserInfo>();
                do {
                    UserInfo info = buildUserInfo(cursor);
                    if (info != null) {
                        userinfos.add(info);
                    }
                } while (cursor.moveToNext());
            }
        } catch (Exception e) {
            e.printStackTrace();
            userinfos = null;
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return userinfos;
    }

    /**
     * 获取用户列表
     *
     * @return
     */
    public List<UserInfo> queryUserInfoByType(int type) {
        Cursor cursor = null;
        List<UserInfo> datas = null;
        try {
            cursor = mDb.query(
                    TableUser.TABLE_USER,
                    TableUser.COLUMNS,
                    TableUser.COLUMNS_TYPE + "=?",
                    new String[]{String.valueOf(type)},
                    null,
                    null,
                    null);
            // As in the other list queries, zero matching rows returns null, and rows that fail to
            // map are skipped.
            if (cursor != null && cursor.moveToFirst()) {
                datas = new ArrayList<UserInfo>();
                do {
                    UserInfo user = buildUserInfo(cursor);
                    if (user != null) {
                        datas.add(user);
                    }
                } while (cursor.moveToNext());
            }
        } catch (Exception e) {
            e.printStackTrace();
            datas = null;
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return datas;
    }

    /**
     * 获取所有用户信息列表
     *
     * @return
     */
    public List<UserInfo> queryAllUserInfo() {
        Cursor cursor = null;
        List<UserInfo> datas = null;
        try {
            cursor = mDb.query(
                    TableUser.TABLE_USER,
                    TableUser.COLUMNS,
                    null,
                    null,
                    null,
                    null,
                    null);
            if (cursor != null && cursor.moveToFirst()) {
                datas = new ArrayList<UserInfo>();
                do {
                    UserInfo user = buildUserInfo(cursor);
                    if (user != null) {
                        datas.add(user);
                    }
                } while (cursor.moveToNext());
            }
        } catch (Exception e) {
            e.printStackTrace();
            datas = null;
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return datas;
    }

    /**
     * 提供一个用户id列表，查出用户信息列表
     *
     * @return 联系人列表
     */
    public List<UserInfo> getSyvariaUserByUserIds(
            int userType,
            List<Long> useridlist) {
        // Unlike queryUserInfos, an empty list passes here and produces "in (0)", which matches
        // only a stored userId of 0.
        if (useridlist == null) {
            return null;
        }

        Cursor cursor = null;
        List<UserInfo> datas = null;
        try {
            StringBuilder builder = new StringBuilder("0");
            for (Long userid : useridlist) {
                if (null != userid) {
                    builder.append("," + userid);
                }
            }
            // The type is bound as a parameter while the ID list is inlined; both conditions must
            // hold for a row to be returned.
            cursor = mDb.query(
                    TableUser.TABLE_USER,
                    TableUser.COLUMNS,
                    TableUser.COLUMNS_TYPE + "=? AND " +
                            TableUser.COLUMNS_USER_ID + " in (" + builder.toString() + ")",
                    new String[]{String.valueOf(userType)},
                    null,
                    null,
                    null);
            if (cursor != null && cursor.moveToFirst()) {
                datas = new ArrayList<UserInfo>();
                do {
                    UserInfo user = buildUserInfo(cursor);
                    if (user != null) {
                        datas.add(user);
                    }
                } while (cursor.moveToNext());
            }
        } catch (Exception e) {
            e.printStackTrace();
            datas = null;
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return datas;
    }

    public boolean insertUserInfo(UserInfo user) {
        boolean result = false;
        try {
            boolean isExist = false;
            // When the incoming record has neither remark field, the stored remark name and icon
            // are copied onto it before writing, so a refresh without remarks keeps the ones
            // already saved. This mutates the caller's object.
            if (TextUtils.isEmpty(user.remakeIcon) && TextUtils.isEmpty(user.remakeName)) {
                UserInfo info = queryUserInfo(user.userId);
                if (info != null) {
                    user.remakeName = info.remakeName;
                    user.remakeIcon = info.remakeIcon;
                }
                // The lookup that fetched the remarks also settles whether the row exists, so no
                // second query is needed.
                isExist = info != null;
            } else {
                // With remarks supplied they overwrite the stored ones, and only existence is
                // checked, via a count query.
                isExist = isExistUser(user);
            }
            // The values include userId, so the update path rewrites the key with the same value
            // it matched on.
            ContentValues values = createUserValues(user);

            // A new ID is inserted; an existing one is updated in place by its primary key.
            if (isExist == false) {
                result = mDb.insert(TableUser.TABLE_USER, null, values) > 0;
            } else {
                result = mDb.update(
                        TableUser.TABLE_USER,
                        values,
                        TableUser.COLUMNS_USER_ID + "=?",
                        new String[]{String.valueOf(user.userId)}) > 0;
            }
        } catch (Exception e) {
            // A null user throws on its first field access and ends here with false.
            e.printStackTrace();
            result = false;
        }
        return result;
    }

    /**
     * 保存用户到user表
     *
     * @param userList
     * @return
     */

    public boolean insertUserInfo(List<UserInfo> userList) {
        if (userList == null || userList.isEmpty()) {
            return false;
        }

        // Per-row results are ignored, so the method returns true for any non-empty list even if
        // some rows failed.
        for (UserInfo user : userList) {
            insertUserInfo(user);
        }
        return true;
    }

    /**
     * 根据用户id删除user表中的用户信息
     *
     * @param userIdList
     * @return
     */
    public boolean deleteUserInfo(List<Long> userIdList) {
        boolean result = false;
        try {
            StringBuilder builder = new StringBuilder("0");
            // A null list throws here inside the try and the method returns false; an empty one
            // deletes by "in (0)".
            for (Long userid : userIdList) {
                if (null != userid) {
                    builder.append("," + userid);
                }
            }
            int effectLines = 0;
            effectLines = mDb.delete(
                    TableUser.TABLE_USER,
                    TableUser.COLUMNS_USER_ID + " in (" + builder + ")",
                    null);

            result = effectLines > 0;
        } catch (Exception e) {
            e.printStackTrace();
            result = false;
        }
        return result;
    }

    /**
     * 根据用户id删除user表中的用户信息
     *
     * @param userId
     * @return
     */
    public boolean deleteUserInfo(long userId) {
        boolean result = false;
        try {
            int effectLines = 0;
            effectLines = mDb.delete(
                    TableUser.TABLE_USER,
                    TableUser.COLUMNS_USER_ID + "=?",
                    new String[]{String.valueOf(userId)});

            result = effectLines > 0;
        } catch (Exception e) {
            e.printStackTrace();
            result = false;
        }
        return result;
    }

    private boolean isExistUser(UserInfo user) {
        boolean result = false;

        Cursor cursor = null;
        try {
            // count(*) always returns exactly one row, so the count value, not the presence of a
            // row, decides the result.
            cursor = mDb.query(TableUser.TABLE_USER,
                    new String[]{"count(*)"},
                    TableUser.COLUMNS_USER_ID + "=?",
                    new String[]{String.valueOf(user.userId)},
                    null,
                    null,
                    null);
            if (cursor != null && cursor.moveToFirst()) {
                int count = cursor.getInt(0);
                if (count > 0) {
                    result = true;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            result = false;
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }

        return result;
    }

    /**
     * 打开数据库，执行select查询
     */
    private void dbRefresh() {
        Cursor cursor = null;
        try {
            // The count is never read; the query only touches the user table after opening, and
            // any exception is printed and dropped.
            cursor = mDb.query(TableUser.TABLE_USER, new String[]{"count(0)"}, null, null, null, null, null);
            if (cursor == null) {
                return;
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    /**
     * Indexes follow the order of TableUser.COLUMNS: index 4 is type and 5 is relatedId, although
     * the CREATE statement lists them differently. Reordering that array without changing these
     * reads would map wrong columns. On failure this returns null, which every caller skips.
     */
    private UserInfo buildUserInfo(Cursor cursor) {
        UserInfo user = null;
        try {
            user = new UserInfo();
            user.userId = cursor.getLong(0);
            user.nickName = cursor.getString(1);
            user.sex = cursor.getInt(2);
            user.icon = cursor.getString(3);
            user.type = cursor.getInt(4);
            user.relatedId = cursor.getInt(5);
            user.mobile = cursor.getString(6);
            user.eTag = cursor.getString(7);
            user.remakeName = cursor.getString(8);
            user.remakeIcon = cursor.getString(9);
        } catch (Exception e) {
            e.printStackTrace();
            user = null;
        }

        return user;
    }

    /**
     * 保存关注的用户ID列表
     *
     * @param userIdList
     * @return
     */
    public boolean insertFollowUserInfo(List<Long> userIdList) {
        if (userIdList == null || userIdList.isEmpty()) {
            return false;
        }

        // "insert or replace" deletes any existing row with the same ID and inserts a fresh one,
        // so isCancel returns to its default 0 and a previously cancelled ID counts as followed
        // again.
        final String sql = "insert or replace into " + TableFollowUser.TABLE_FOLLOW_USER + "(" + TableFollowUser.COLUMNS_FOLLOW_USER_ID + ") values(?)";

        // The statement is compiled once and rebound for each ID; no transaction is opened, so
        // each execute is its own write and a failure midway keeps the earlier rows.
        SQLiteStatement stat = mDb.compileStatement(sql);
        try {
            // A null element fails on unboxing; nothing here catches it, so it propagates to the
            // caller after the finally block closes the statement.
            for (long userId : userIdList) {
                stat.bindLong(1, userId);
                stat.execute();
            }
        } finally {
            stat.close();
        }
        return true;
    }

    /**
     * 查询用户关注列表
     *
     * @return 没有数据返回null
     */
    public List<FollowUserInfo> queryFollowedUserList() {
        List<FollowUserInfo> fUserList;
        Cursor cur = null;
        List<Long> idList = null;
        Map<Long, Boolean> idMap = null;
        try {
            // Only rows with isCancel 0 are read, so IDs marked by updateFollowedUserToCancel are
            // left out.
            cur = mDb.query(
                    TableFollowUser.TABLE_FOLLOW_USER,
                    TableFollowUser.COLUMNS,
                    TableFollowUser.COLUMNS_FOLLOW_IS_CANCEL + "=?",
                    new String[]{String.valueOf(0)},
                    null,
                    null,
                    null);
            if (cur != null && cur.moveToFirst()) {
                idList = new ArrayList<Long>();
                idMap = new HashMap<Long, Boolean>();
                do {
                    idList.add(cur.getLong(0));
                    idMap.put(cur.getLong(0), cur.getInt(1) == 1);
                } while (cur.moveToNext());
            } else {
                // Returning from inside the try still runs the finally block, so the cursor is
                // closed.
                return null;
            }
        } catch (Exception e) {
            // After an exception idList stays null, queryUserInfos returns null for it, and this
            // method returns null.
            e.printStackTrace();
        } finally {
            if (cur != null) {
                cur.close();
            }
        }

        // Followed IDs with no cached row in the user table drop out, and the result follows the
        // user query's row order, not the follow table's.
        List<UserInfo> uInfoList = queryUserInfos(idList);
        if (uInfoList == null) {
            fUserList = null;
        } else {
            fUserList = new ArrayList<FollowUserInfo>(uInfoList.size());
            FollowUserInfo fUserInfo;
            for (UserInfo uInfo : uInfoList) {
                if (uInfo != null) {
                    fUserInfo = new FollowUserInfo();
                    fUserInfo.userInfo = uInfo;
                    // Always true, because only non-cancelled IDs were read above.
                    fUserInfo.isFollowed = true;
                    fUserList.add(fUserInfo);
                }
            }
        }
        return fUserList;
    }

    /**
     * 查询未取消关注的用户ID列表
     *
     * @return
     */
    public List<Long> queryFollowedUserIdList() {
        Cursor cur = null;
        List<Long> idList = null;
        try {
            cur = mDb.query(
                    TableFollowUser.TABLE_FOLLOW_USER,
                    TableFollowUser.COLUMNS,
                    TableFollowUser.COLUMNS_FOLLOW_IS_CANCEL + "=?",
                    new String[]{String.valueOf(0)},
                    null,
                    null,
                    null);
            // Same filter as queryFollowedUserList, but the IDs are returned without looking up
            // profiles.
            if (cur != null && cur.moveToFirst()) {
                idList = new ArrayList<Long>();
                do {
                    idList.add(cur.getLong(0));
                } while (cur.moveToNext());
            } else {
                // No followed IDs yields null rather than an empty list.
                return null;
            }
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        } finally {
            if (cur != null) {
                cur.close();
            }
        }
        return idList;
    }

    /**
     * 更新关注用户为取消状态
     *
     * @param userId
     * @return
     */
    public boolean updateFollowedUserToCancel(long userId) {
        boolean res = false;
        try {
            ContentValues cv = new ContentValues();
            // The row is kept with isCancel set to 1 rather than deleted; a later
            // insertFollowUserInfo for the same ID resets it to 0.
            cv.put(TableFollowUser.COLUMNS_FOLLOW_IS_CANCEL, 1);
            int i = mDb.update(TableFollowUser.TABLE_FOLLOW_USER, cv,
                    TableFollowUser.COLUMNS_FOLLOW_USER_ID + "=?",
                    new String[]{String.valueOf(userId)});
            // An ID that is not in the follow table updates no row and returns false.
            res = i > 0;
        } catch (Exception e) {
            e.printStackTrace();
            res = false;
        }
        return res;
    }

    public boolean clearFollowedUsers() {
        boolean ret = false;

        try {
            // As with clearUsers, an already empty table returns false.
            ret = mDb.delete(TableFollowUser.TABLE_FOLLOW_USER, null, null) > 0;
        } catch (Exception e) {
            e.printStackTrace();
        }

        return ret;
    }

    /**
     * 构建user表中一行的字段值
     *
     * @param user
     * @return
     */
    private ContentValues createUserValues(UserInfo user) {
        ContentValues values = new ContentValues();
        // relatedId is written here although buildUserInfo reads it back with getInt.
        values.put(TableUser.COLUMNS_USER_ID, user.userId);
        values.put(TableUser.COLUMNS_NICK_NAME, user.nickName);
        values.put(TableUser.COLUMNS_SEX, user.sex);
        values.put(TableUser.COLUMNS_ICON, user.icon);
        values.put(TableUser.COLUMNS_TYPE, user.type);
        values.put(TableUser.COLUMNS_MOBILE, user.mobile);
        values.put(TableUser.COLUMNS_ETAG, user.eTag);
        values.put(TableUser.COLUMNS_REMAKE_NAME, user.remakeName);
        values.put(TableUser.COLUMNS_REMAKE_ICON, user.remakeIcon);
        values.put(TableUser.COLUMNS_RELATED_ID, user.relatedId);
        return values;
    }

    /**
     * Column names shared by the CREATE statement, the queries, the writes and createUserValues;
     * renaming one changes the schema for new databases only, since onUpgrade does nothing.
     */
    private static class TableUser {
        public static final String TABLE_USER = "user";
        public static final String COLUMNS_USER_ID = "userId";
        public static final String COLUMNS_NICK_NAME = "nickName";
        public static final String COLUMNS_SEX = "sex";
        public static final String COLUMNS_ICON = "icon";
        public static final String COLUMNS_TYPE = "type";
        public static final String COLUMNS_MOBILE = "mobile";
        public static final String COLUMNS_ETAG = "etag";
        public static final String COLUMNS_REMAKE_NAME = "remake_name";
        public static final String COLUMNS_REMAKE_ICON = "remake_icon";
        public static final String COLUMNS_RELATED_ID = "relatedId";
        /**
         * This order is the cursor index contract that buildUserInfo reads by position.
         */
        public static final String[] COLUMNS = new String[]{
                COLUMNS_USER_ID,
                COLUMNS_NICK_NAME,
                COLUMNS_SEX,
                COLUMNS_ICON,
                COLUMNS_TYPE,
                COLUMNS_RELATED_ID,
                COLUMNS_MOBILE,
                COLUMNS_ETAG,
                COLUMNS_REMAKE_NAME,
                COLUMNS_REMAKE_ICON,
        };
    }

    private static class TableFollowUser {
        public static final String TABLE_FOLLOW_USER = "follow_user";
        public static final String COLUMNS_FOLLOW_USER_ID = "userId";
        public static final String COLUMNS_FOLLOW_IS_CANCEL = "isCancel";
        /**
         * Index 0 is the user ID and index 1 the cancel flag, matching the reads in the follow
         * queries.
         */
        public static final String[] COLUMNS = new String[]{
                COLUMNS_FOLLOW_USER_ID,
                COLUMNS_FOLLOW_IS_CANCEL
        };
    }
}
