/*
 * Persists a launcher's home-screen layout in SQLite: a favorites table and a screens table for
 * each of three layouts, backup tables that remember where deleted items sat, and per-activity
 * launch counts. prepare builds the single instance. Each getInstance call points the shared
 * table-name fields at the active layout's tables, and every query reads those fields at call
 * time. Deletes copy rows into the backup table with a timestamp. Placing a new item tries a
 * backup position under an hour old first (reflowing that screen), then the first free cell, then
 * a new screen, all serialized by two lock objects.
 */
package com.syvaria.home.biz;

import android.content.ComponentName;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.provider.BaseColumns;
import android.util.Log;
import android.util.Pair;

import com.syvaria.home.biz.model.AppUseInfo;
import com.syvaria.home.biz.model.CellInfo;
import com.syvaria.home.biz.model.ItemInfo;
import com.syvaria.home.biz.model.ItemQuery;
import com.syvaria.home.biz.model.LauncherAppInfo;
import com.syvaria.home.biz.model.LauncherContactInfo;
import com.syvaria.home.biz.model.LauncherFolderInfo;
import com.syvaria.home.biz.model.LauncherGadgetInfo;
import com.syvaria.home.biz.model.LauncherShortcutInfo;
import com.syvaria.home.launcher.LauncherLayout;
import com.syvaria.home.launcher.ResConfig;
import com.syvaria.library.log.JLogger;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.List;

public class LauncherDB extends SQLiteOpenHelper {

    /**
     * Only calcItemPosition writes to this logger, when a reflow runs past the bottom row; the
     * other diagnostics go through android.util.Log or printStackTrace.
     */
    private static final JLogger logger = JLogger.getLogger("LauncherDB");
    private static final String LAUNCHER_DATABASE_NAME = "launcher.db";
    /**
     * Passed to SQLiteOpenHelper; raising it makes onUpgrade run with the stored version as
     * oldVersion, so each schema change needs a matching oldVersion step there.
     */
    private static final int LAUNCHER_DATABASE_VESION = 6;
    /**
     * Favorites table for the default layout; getInstance selects it when the layout setting
     * matches neither LAYOUT_4_1 nor LAYOUT_4_2.
     */
    private static final String TABLE_FAVORITES = "favorites";
    /**
     * Filled by backupMissedFavorite when deleteAppFromScreen runs with backupMissed true, and
     * emptied per intent by removeMissedBackup; isMissedFavorites reports whether an intent has a
     * row here.
     */
    private static final String TABLE_FAVORITES_MISSED_BACKUP = "favorites_miss_backup";
    /**
     * Receives a timestamped copy of each app or shortcut row the backing delete methods remove;
     * findBackupPosition0 and getBackupByItemInfo read the newest matching row to put an item back
     * where it was. There is one such table for all layouts.
     */
    private static final String TABLE_FAVORITES_BACKUP = "favorites_backup";
    /**
     * The _4_1 and _4_2 tables hold favorites for the two alternative layouts; their columns match
     * the default favorites table, without the datetime column the backup tables carry.
     */
    private static final String TABLE_FAVORITES_4_1 = "favorites_4_1";
    private static final String TABLE_FAVORITES_4_2 = "favorites_4_2";
    /**
     * Screens tables, one per layout; getInstance pairs each favorites table with the screens
     * table of the same layout.
     */
    private static final String TABLE_SCREEN = "screens";
    private static final String TABLE_SCREEN_4_1 = "screens_4_1";
    private static final String TABLE_SCREEN_4_2 = "screens_4_2";
    /**
     * One row per package and class name pair, counting launches in USE and the last launch time
     * in DATA_TIME; these column names appear as literals in the SQL rather than as constants.
     */
    private static final String TABLE_APP_USE_INFO = "app_use_info";
    /**
     * FAVORITES_NAME and SCREEN_NAME are how most methods pick their table; getInstance rewrites
     * both on each call, so a change of layout setting takes effect at the next getInstance, and
     * they must have been set by getInstance before any query method runs.
     */
    private static String FAVORITES_NAME = "";
    private static String SCREEN_NAME = "";
    /**
     * volatile so that the double-checked test in prepare sees a fully built instance when another
     * thread created it; sInstanceLocker guards the creation itself.
     */
    private static volatile LauncherDB sInstance;
    private static final Object sInstanceLocker = new Object();

    /**
     * Column names shared by the favorites and screens tables, plus the two basic item type codes;
     * FOLDERID is the same column as _id, so a folder's id is its favorites row id.
     */
    public interface BaseLauncherColumns extends BaseColumns {
        String FOLDERID = "_id";
        String ICON = "icon";
        String ICON_PACKAGE = "iconPackage";
        String ICON_RESOURCE = "iconResource";
        String ICON_TYPE = "iconType";
        int ICON_TYPE_BITMAP = 1;
        int ICON_TYPE_RESOURCE = 0;
        String INTENT = "intent";
        String ITEM_TYPE = "itemType";
        int ITEM_TYPE_APPLICATION = 0;
        int ITEM_TYPE_SHORTCUT = 1;
        String TITLE = "title";
    }

    /**
     * Column names and stored codes for the favorites tables. container holds CONTAINER_DESKTOP,
     * CONTAINER_HOTSEATS, or a positive value (the rows getAllFolderApp collects); itemType holds
     * one of the ITEM_TYPE codes. Contacts keep their contact id as text in the iconPackage
     * column, which is how the contact lookups, updates and deletes match them.
     */
    public final static class Favorites implements BaseLauncherColumns {

        public static final String SORT_MODE = "sortMode";
        public static final String SCREEN_ID = "screen";
        public static final String CONTAINER = "container";
        public static final String CELLX = "cellX";
        public static final String CELLY = "cellY";
        public static final String SPANX = "spanX";
        public static final String SPANY = "spanY";
        public static final String DISPLAY_MODE = "displayMode";
        public static final String APPWIDGET_ID = "appWidgetId";
        public static final String IS_SYSTEM_SHORTCUT = "isShortcut";
        public static final String DATA_TIME = "datetime";
        public static final String ITEM_FLAGS = "itemFlags";
        public static final String URI = "uri";

        /**
         * Most queries filter on CONTAINER_DESKTOP, so hotseat and folder rows are invisible to
         * the placement, existence and screen-emptiness logic.
         */
        public static final int CONTAINER_DESKTOP = -100;
        public static final int CONTAINER_HOTSEATS = -101;

        public static final int ITEM_FLAGS_PRESET_APP = 1;
        public static final int ITEM_FLAGS_CUSTOMIZED_ICON = 2;

        /**
         * Item type codes stored in itemType. Of the codes declared here, only the user folder,
         * gadget and contact codes get their own branches in the list loaders below; rows carrying
         * the other codes are skipped when lists are built.
         */
        public static final int ITEM_TYPE_USER_FOLDER = 2;
        public static final int ITEM_TYPE_LIVE_FOLDER = 3;
        public static final int ITEM_TYPE_APPWIDGET = 4;
        public static final int ITEM_TYPE_GADGET = 5;
        public static final int ITEM_TYPE_APPWIDGET_PROVIDER = 6;
        public static final int ITEM_TYPE_SHORTCUT_PROVIDER = 7;
        public static final int ITEM_TYPE_SHORTCUT_PLACEHOLDER_PROVIDER = 8;
        public static final int ITEM_TYPE_MTZ_GADGET = 9;
        public static final int ITEM_TYPE_FREE_BUTTON = 10;
        public static final int ITEM_TYPE_CONTACT = 11;
        /**
         * No method in this class builds an item object for these widget codes; rows carrying them
         * are left out of the typed lists.
         */
        public static final int ITEM_TYPE_WIDGET_CLOCK = 1000;
        public static final int ITEM_TYPE_WIDGET_SEARCH = 1001;
        public static final int ITEM_TYPE_WIDGET_PHOTO_FRAME = 1002;

        /**
         * Sort mode codes for the sortMode column; this class stores and reads that column only as
         * part of whole rows.
         */
        public static final int SORT_BY_ABC = 1;
        public static final int SORT_BY_FREQUENCY = 2;

        public static final int SORT_NOT_DEFINED = 0;
        /**
         * Per-item launch count column, created with default 1; this class only copies it along
         * with whole rows, while launches recorded by useApp go to app_use_info.
         */
        public static final String LAUNCH_COUNT = "launchCount";
    }

    /**
     * Columns of the screens tables: _id is the screen id that favorites rows reference, and
     * screenOrder sorts getScreenIds; insertScreen sets both to the same value.
     */
    public final static class Screens implements BaseLauncherColumns {
        public static final String ORDER = "screenOrder";
        public static final String TITLE = "title";
    }

    /**
     * Guards the screens tables. Methods that need both locks take mFavoriteLocker first
     * (insertItemToScreen calling checkAndInsertScreen, the placement code calling insertScreen or
     * getScreenMaxId), so keeping that order avoids a deadlock. A few favorites reads, such as
     * queryAppInfoByPackageName and the container queries, run under this lock instead.
     */
    private Object mScreenLocker = new Object();
    /**
     * Guards the favorites, backup and app-use tables; Java monitors are reentrant, so the public
     * methods here can call one another while holding it.
     */
    private Object mFavoriteLocker = new Object();
    private long mMaxId;
    private SQLiteDatabase mDb;
    /**
     * 60 * 60 * 1000 = 3,600,000 ms, one hour: findBackupPosition0 ignores a backup row older than
     * this, so an item put back within the hour returns to its old cell and later ones are placed
     * as new.
     */
    private static final long MAX_KEEP_MILLIS = 60 * 60 * 1000;

    /**
     * Must run once before getInstance, which otherwise returns null. The outer null test skips
     * locking once the instance exists; the inner test stops two threads that both saw null from
     * building two helpers. Only the first call's context is used.
     */
    public static void prepare(Context context){
        if(sInstance == null ){
            synchronized (sInstanceLocker){
                if(sInstance == null){
                    sInstance = new LauncherDB(context);
                }
            }
        }
    }

    /**
     * Points FAVORITES_NAME and SCREEN_NAME at the active layout's tables on every call, then
     * returns the shared instance, so callers should fetch it again after the layout setting
     * changes. Example: with LAYOUT_4_2 set, later queries go to favorites_4_2 and screens_4_2.
     */
    public static LauncherDB getInstance(){

        if (SettingBiz.getInstance().getLauncherLayoutType() == LauncherLayout.LAYOUT_4_1) {
            FAVORITES_NAME = TABLE_FAVORITES_4_1;
            SCREEN_NAME = TABLE_SCREEN_4_1;
        } else if(SettingBiz.getInstance().getLauncherLayoutType() == LauncherLayout.LAYOUT_4_2) {
            FAVORITES_NAME = TABLE_FAVORITES_4_2;
            SCREEN_NAME = TABLE_SCREEN_4_2;
        }else {
            FAVORITES_NAME = TABLE_FAVORITES;
            SCREEN_NAME = TABLE_SCREEN;
        }


        return sInstance;
    }

    /**
     * Opens the writable database at once, so SQLiteOpenHelper runs onCreate for a new file, or
     * onUpgrade for one below version 6, before the constructor returns. Those callbacks use fixed
     * table names, not the fields getInstance sets.
     */
    public LauncherDB(Context context) {
        super(context, LAUNCHER_DATABASE_NAME, null, LAUNCHER_DATABASE_VESION);
        mDb = getWritableDatabase();
        if (mMaxId == -1) {
            mMaxId = initializeMaxId(mDb);
        }
    }

    /**
     * Builds the schema from scratch: the three favorites tables, both backup tables and the
     * app-use table, then the screens tables for all three layouts; mMaxId starts at 1.
     */
    @Override
    public void onCreate(SQLiteDatabase db) {
        mMaxId = 1;
        createFavoritesTable(db);
        createScreensTable(db);
    }

    /**
     * Applies, in order, each schema step newer than oldVersion; from version 3, the steps for
     * versions 4, 5 and 6 all run. The steps share one try block, so an exception in one skips the
     * later steps and is printed rather than rethrown.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion,
                          int newVersion) {

        try {
            if (oldVersion < 2) {
                // Backup tables from version 1 lack the datetime column; existing rows get 0,
                // which findBackupPosition0 treats as older than an hour.
                db.execSQL("ALTER TABLE " + TABLE_FAVORITES_BACKUP + " add "
                        + Favorites.DATA_TIME + " LONG NOT NULL DEFAULT 0");
            }

            if (oldVersion < 4) {
                // The missed-backup table first appears in version 4 with the full favorites
                // columns plus datetime, the shape backupMissedFavorite writes.
                db.execSQL("CREATE TABLE " + TABLE_FAVORITES_MISSED_BACKUP + " (" + BaseLauncherColumns._ID
                        + " INTEGER PRIMARY KEY," + BaseLauncherColumns.TITLE + " TEXT,"
                        + BaseLauncherColumns.INTENT + " TEXT," + Favorites.CONTAINER + " INTEGER,"
                        + Favorites.SCREEN_ID + " INTEGER," + Favorites.CELLX + " INTEGER,"
                        + Favorites.CELLY + " INTEGER," + Favorites.SPANX + " INTEGER,"
                        + Favorites.SPANY + " INTEGER," + BaseLauncherColumns.ITEM_TYPE + " INTEGER,"
                        + Favorites.APPWIDGET_ID + " INTEGER NOT NULL DEFAULT -1,"
                        + Favorites.IS_SYSTEM_SHORTCUT + " INTEGER,"
                        + BaseLauncherColumns.ICON_TYPE + " INTEGER,"
                        + BaseLauncherColumns.ICON_PACKAGE + " TEXT,"
                        + BaseLauncherColumns.ICON_RESOURCE + " TEXT,"
                        + BaseLauncherColumns.ICON + " BLOB," + Favorites.URI + " TEXT,"
                        + Favorites.DISPLAY_MODE + " INTEGER,"
                        + Favorites.LAUNCH_COUNT + " INTEGER NOT NULL DEFAULT 1,"
                        + Favorites.SORT_MODE + " INTEGER,"
                        + Favorites.ITEM_FLAGS + " INTEGER NOT NULL DEFAULT 0,"
                        + Favorites.DATA_TIME + " LONG NOT NULL DEFAULT 0);");
            }

            if (oldVersion < 5) {
                // Adds the last-use time that useApp writes and getAllAppUseInfo reads; rows
                // already present start at 0.
                db.execSQL("ALTER TABLE " + TABLE_APP_USE_INFO + " add DATA_TIME LONG NOT NULL DEFAULT 0");
            }

            if (oldVersion < 6) {

                // Version 6 adds the favorites and screens tables for the two alternative layouts;
                // the default-layout tables already exist and keep their rows.
                db.execSQL("CREATE TABLE " + TABLE_FAVORITES_4_1 + " (" + BaseLauncherColumns._ID
                        + " INTEGER PRIMARY KEY," + BaseLauncherColumns.TITLE + " TEXT,"
                        + BaseLauncherColumns.INTENT + " TEXT," + Favorites.CONTAINER + " INTEGER,"
                        + Favorites.SCREEN_ID + " INTEGER," + Favorites.CELLX + " INTEGER,"
                        + Favorites.CELLY + " INTEGER," + Favorites.SPANX + " INTEGER,"
                        + Favorites.SPANY + " INTEGER," + BaseLauncherColumns.ITEM_TYPE + " INTEGER,"
                        + Favorites.APPWIDGET_ID + " INTEGER NOT NULL DEFAULT -1,"
                        + Favorites.IS_SYSTEM_SHORTCUT + " INTEGER,"
                        + BaseLauncherColumns.ICON_TYPE + " INTEGER,"
                        + BaseLauncherColumns.ICON_PACKAGE + " TEXT,"
                        + BaseLauncherColumns.ICON_RESOURCE + " TEXT,"
                        + BaseLauncherColumns.ICON + " BLOB," + Favorites.URI + " TEXT,"
                        + Favorites.DISPLAY_MODE + " INTEGER,"
                        + Favorites.LAUNCH_COUNT + " INTEGER NOT NULL DEFAULT 1,"
                        + Favorites.SORT_MODE + " INTEGER,"
                        + Favorites.ITEM_FLAGS + " INTEGER NOT NULL DEFAULT 0);");

                db.execSQL("CREATE TABLE " + TABLE_FAVORITES_4_2 + " (" + BaseLauncherColumns._ID
                        + " INTEGER PRIMARY KEY," + BaseLauncherColumns.TITLE + " TEXT,"
                        + BaseLauncherColumns.INTENT + " TEXT," + Favorites.CONTAINER + " INTEGER,"
                        + Favorites.SCREEN_ID + " INTEGER," + Favorites.CELLX + " INTEGER,"
                        + Favorites.CELLY + " INTEGER," + Favorites.SPANX + " INTEGER,"
                        + Favorites.SPANY + " INTEGER," + BaseLauncherColumns.ITEM_TYPE + " INTEGER,"
                        + Favorites.APPWIDGET_ID + " INTEGER NOT NULL DEFAULT -1,"
                        + Favorites.IS_SYSTEM_SHORTCUT + " INTEGER,"
                        + BaseLauncherColumns.ICON_TYPE + " INTEGER,"
                        + BaseLauncherColumns.ICON_PACKAGE + " TEXT,"
                        + BaseLauncherColumns.ICON_RESOURCE + " TEXT,"
                        + BaseLauncherColumns.ICON + " BLOB," + Favorites.URI + " TEXT,"
                        + Favorites.DISPLAY_MODE + " INTEGER,"
                        + Favorites.LAUNCH_COUNT + " INTEGER NOT NULL DEFAULT 1,"
                        + Favorites.SORT_MODE + " INTEGER,"
                        + Favorites.ITEM_FLAGS + " INTEGER NOT NULL DEFAULT 0);");

                db.execSQL("CREATE TABLE " + TABLE_SCREEN_4_1+"("
                        + BaseLauncherColumns._ID+" INTEGER PRIMARY KEY, "
                        +BaseLauncherColumns.TITLE +" TEXT, "
                        +Screens.ORDER+" INTEGER NOT NULL DEFAULT -1"
                        +");");

                db.execSQL("CREATE TABLE " + TABLE_SCREEN_4_2+"("
                        + BaseLauncherColumns._ID+" INTEGER PRIMARY KEY, "
                        +BaseLauncherColumns.TITLE +" TEXT, "
                        +Screens.ORDER+" INTEGER NOT NULL DEFAULT -1"
                        +");");

            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Drops and recreates each favorites and backup table, so any rows already in them are lost;
     * only onCreate calls it. The three favorites tables share one column set and the two backup
     * tables add datetime. Column order within the table does not matter to the readers, which
     * name their columns in each SELECT.
     */
    private void createFavoritesTable(SQLiteDatabase db) {
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_FAVORITES);
        String sql = "CREATE TABLE " + TABLE_FAVORITES + " (" + BaseLauncherColumns._ID
                + " INTEGER PRIMARY KEY," + BaseLauncherColumns.TITLE + " TEXT,"
                + BaseLauncherColumns.INTENT + " TEXT," + Favorites.CONTAINER + " INTEGER,"
                + Favorites.SCREEN_ID + " INTEGER," + Favorites.CELLX + " INTEGER,"
                + Favorites.CELLY + " INTEGER," + Favorites.SPANX + " INTEGER,"
                + Favorites.SPANY + " INTEGER," + BaseLauncherColumns.ITEM_TYPE + " INTEGER,"
                + Favorites.APPWIDGET_ID + " INTEGER NOT NULL DEFAULT -1,"
                + Favorites.IS_SYSTEM_SHORTCUT + " INTEGER,"
                + BaseLauncherColumns.ICON_TYPE + " INTEGER,"
                + BaseLauncherColumns.ICON_PACKAGE + " TEXT,"
                + BaseLauncherColumns.ICON_RESOURCE + " TEXT,"
                + BaseLauncherColumns.ICON + " BLOB," + Favorites.URI + " TEXT,"
                + Favorites.DISPLAY_MODE + " INTEGER,"
                + Favorites.LAUNCH_COUNT + " INTEGER NOT NULL DEFAULT 1,"
                + Favorites.SORT_MODE + " INTEGER,"
                + Favorites.ITEM_FLAGS + " INTEGER NOT NULL DEFAULT 0);";
        db.execSQL(sql);


        db.execSQL("DROP TABLE IF EXISTS " + TABLE_FAVORITES_4_1);
        sql = "CREATE TABLE " + TABLE_FAVORITES_4_1 + " (" + BaseLauncherColumns._ID
                + " INTEGER PRIMARY KEY," + BaseLauncherColumns.TITLE + " TEXT,"
                + BaseLauncherColumns.INTENT + " TEXT," + Favorites.CONTAINER + " INTEGER,"
                + Favorites.SCREEN_ID + " INTEGER," + Favorites.CELLX + " INTEGER,"
                + Favorites.CELLY + " INTEGER," + Favorites.SPANX + " INTEGER,"
                + Favorites.SPANY + " INTEGER," + BaseLauncherColumns.ITEM_TYPE + " INTEGER,"
                + Favorites.APPWIDGET_ID + " INTEGER NOT NULL DEFAULT -1,"
                + Favorites.IS_SYSTEM_SHORTCUT + " INTEGER,"
                + BaseLauncherColumns.ICON_TYPE + " INTEGER,"
                + BaseLauncherColumns.ICON_PACKAGE + " TEXT,"
                + BaseLauncherColumns.ICON_RESOURCE + " TEXT,"
                + BaseLauncherColumns.ICON + " BLOB," + Favorites.URI + " TEXT,"
                + Favorites.DISPLAY_MODE + " INTEGER,"
                + Favorites.LAUNCH_COUNT + " INTEGER NOT NULL DEFAULT 1,"
                + Favorites.SORT_MODE + " INTEGER,"
                + Favorites.ITEM_FLAGS + " INTEGER NOT NULL DEFAULT 0);";
        db.execSQL(sql);

        db.execSQL("DROP TABLE IF EXISTS " + TABLE_FAVORITES_4_2);
        sql = "CREATE TABLE " + TABLE_FAVORITES_4_2 + " (" + BaseLauncherColumns._ID
                + " INTEGER PRIMARY KEY," + BaseLauncherColumns.TITLE + " TEXT,"
                + BaseLauncherColumns.INTENT + " TEXT," + Favorites.CONTAINER + " INTEGER,"
                + Favorites.SCREEN_ID + " INTEGER," + Favorites.CELLX + " INTEGER,"
                + Favorites.CELLY + " INTEGER," + Favorites.SPANX + " INTEGER,"
                + Favorites.SPANY + " INTEGER," + BaseLauncherColumns.ITEM_TYPE + " INTEGER,"
                + Favorites.APPWIDGET_ID + " INTEGER NOT NULL DEFAULT -1,"
                + Favorites.IS_SYSTEM_SHORTCUT + " INTEGER,"
                + BaseLauncherColumns.ICON_TYPE + " INTEGER,"
                + BaseLauncherColumns.ICON_PACKAGE + " TEXT,"
                + BaseLauncherColumns.ICON_RESOURCE + " TEXT,"
                + BaseLauncherColumns.ICON + " BLOB," + Favorites.URI + " TEXT,"
                + Favorites.DISPLAY_MODE + " INTEGER,"
                + Favorites.LAUNCH_COUNT + " INTEGER NOT NULL DEFAULT 1,"
                + Favorites.SORT_MODE + " INTEGER,"
                + Favorites.ITEM_FLAGS + " INTEGER NOT NULL DEFAULT 0);";
        db.execSQL(sql);

        db.execSQL("DROP TABLE IF EXISTS " + TABLE_FAVORITES_BACKUP);
        sql = "CREATE TABLE " + TABLE_FAVORITES_BACKUP + " (" + BaseLauncherColumns._ID
                + " INTEGER PRIMARY KEY," + BaseLauncherColumns.TITLE + " TEXT,"
                + BaseLauncherColumns.INTENT + " TEXT," + Favorites.CONTAINER + " INTEGER,"
                + Favorites.SCREEN_ID + " INTEGER," + Favorites.CELLX + " INTEGER,"
                + Favorites.CELLY + " INTEGER," + Favorites.SPANX + " INTEGER,"
                + Favorites.SPANY + " INTEGER," + BaseLauncherColumns.ITEM_TYPE + " INTEGER,"
                + Favorites.APPWIDGET_ID + " INTEGER NOT NULL DEFAULT -1,"
                + Favorites.IS_SYSTEM_SHORTCUT + " INTEGER,"
                + BaseLauncherColumns.ICON_TYPE + " INTEGER,"
                + BaseLauncherColumns.ICON_PACKAGE + " TEXT,"
                + BaseLauncherColumns.ICON_RESOURCE + " TEXT,"
                + BaseLauncherColumns.ICON + " BLOB," + Favorites.URI + " TEXT,"
                + Favorites.DISPLAY_MODE + " INTEGER,"
                + Favorites.LAUNCH_COUNT + " INTEGER NOT NULL DEFAULT 1,"
                + Favorites.SORT_MODE + " INTEGER,"
                + Favorites.ITEM_FLAGS + " INTEGER NOT NULL DEFAULT 0,"
                + Favorites.DATA_TIME + " LONG NOT NULL DEFAULT 0);";
        db.execSQL(sql);

        db.execSQL("DROP TABLE IF EXISTS " + TABLE_FAVORITES_MISSED_BACKUP);
        sql = "CREATE TABLE " + TABLE_FAVORITES_MISSED_BACKUP + " (" + BaseLauncherColumns._ID
                + " INTEGER PRIMARY KEY," + BaseLauncherColumns.TITLE + " TEXT,"
                + BaseLauncherColumns.INTENT + " TEXT," + Favorites.CONTAINER + " INTEGER,"
                + Favorites.SCREEN_ID + " INTEGER," + Favorites.CELLX + " INTEGER,"
                + Favorites.CELLY + " INTEGER," + Favorites.SPANX + " INTEGER,"
                + Favorites.SPANY + " INTEGER," + BaseLauncherColumns.ITEM_TYPE + " INTEGER,"
                + Favorites.APPWIDGET_ID + " INTEGER NOT NULL DEFAULT -1,"
                + Favorites.IS_SYSTEM_SHORTCUT + " INTEGER,"
                + BaseLauncherColumns.ICON_TYPE + " INTEGER,"
                + BaseLauncherColumns.ICON_PACKAGE + " TEXT,"
                + BaseLauncherColumns.ICON_RESOURCE + " TEXT,"
                + BaseLauncherColumns.ICON + " BLOB," + Favorites.URI + " TEXT,"
                + Favorites.DISPLAY_MODE + " INTEGER,"
                + Favorites.LAUNCH_COUNT + " INTEGER NOT NULL DEFAULT 1,"
                + Favorites.SORT_MODE + " INTEGER,"
                + Favorites.ITEM_FLAGS + " INTEGER NOT NULL DEFAULT 0,"
                + Favorites.DATA_TIME + " LONG NOT NULL DEFAULT 0);";
        db.execSQL(sql);

        // USE counts launches per package and class pair; useApp updates the existing row or
        // inserts one with USE 1.
        db.execSQL("CREATE TABLE " + TABLE_APP_USE_INFO + " (" + BaseColumns._ID
                + " INTEGER PRIMARY KEY,APP_PACKAGE TEXT,"
                + "APP_CLASSNAME TEXT,USE LONG," +
                "DATA_TIME LONG NOT NULL DEFAULT 0" + ");");

    }

    /**
     * Recreates the screens table for every layout; screenOrder defaults to -1 when a row is
     * inserted without it, while insertScreen always sets it.
     */
    private void createScreensTable(SQLiteDatabase db) {
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_SCREEN);
        db.execSQL("CREATE TABLE " + TABLE_SCREEN+"("
                + BaseLauncherColumns._ID+" INTEGER PRIMARY KEY, "
                +BaseLauncherColumns.TITLE +" TEXT, "
                +Screens.ORDER+" INTEGER NOT NULL DEFAULT -1"
                +");");

        db.execSQL("DROP TABLE IF EXISTS " + TABLE_SCREEN_4_1);
        db.execSQL("CREATE TABLE " + TABLE_SCREEN_4_1+"("
                + BaseLauncherColumns._ID+" INTEGER PRIMARY KEY, "
                +BaseLauncherColumns.TITLE +" TEXT, "
                +Screens.ORDER+" INTEGER NOT NULL DEFAULT -1"
                +");");

        db.execSQL("DROP TABLE IF EXISTS " + TABLE_SCREEN_4_2);
        db.execSQL("CREATE TABLE " + TABLE_SCREEN_4_2+"("
                + BaseLauncherColumns._ID+" INTEGER PRIMARY KEY, "
                +BaseLauncherColumns.TITLE +" TEXT, "
                +Screens.ORDER+" INTEGER NOT NULL DEFAULT -1"
                +");");
    }

    /**
     * Returns MAX(_id) of the favorites table FAVORITES_NAME names at that moment, under the
     * favorites lock, and throws a RuntimeException when the query gives back no row at all.
     */
    private long initializeMaxId(SQLiteDatabase db) {

        synchronized (mFavoriteLocker) {
            Cursor c = db.rawQuery("SELECT MAX(_id) FROM " + FAVORITES_NAME, null);

            // get the result
            final int maxIdIndex = 0;
            long id = -1;
            if (c != null && c.moveToNext()) {
                id = c.getLong(maxIdIndex);
            }
            if (c != null) {
                c.close();
            }

            if (id == -1) {
                throw new RuntimeException("Error: could not query max id");
            }

            return id;
        }
    }

    /**
     * Makes sure the item's screen row exists, then lets the item write its own columns through
     * onAddToDatabase and inserts them into the current favorites table. Returns the new row id,
     * or -1 when SQLiteDatabase.insert fails; the placement callers store it as the item's id.
     */
    public long insertItemToScreen(ItemInfo itemInfo) {
        synchronized (mFavoriteLocker) {
            // Runs first so the screens table has a row for itemInfo.screenId before a favorite
            // points at it; this call takes mScreenLocker while mFavoriteLocker is already held.
            checkAndInsertScreen(itemInfo.screenId);
            ContentValues initialValues = new ContentValues();
            // The item decides which columns it writes; the table defaults fill the rest, such as
            // appWidgetId -1, launchCount 1 and itemFlags 0.
            itemInfo.onAddToDatabase(initialValues);
            long rowId = mDb.insert(FAVORITES_NAME, null, initialValues);
            return rowId;
        }

    }

    /**
     * Removes the desktop application rows whose iconPackage equals packageName and returns them
     * as loaded LauncherAppInfo objects, or an empty list when nothing matches. Each row is first
     * copied to the backup table so a return within the hour can reclaim its cell, and
     * missed-backup rows with the same intent are cleared. The DELETE repeats the SELECT's three
     * conditions.
     */
    public List<LauncherAppInfo> deleteAppFromScreen(final String packageName) {
        synchronized (mFavoriteLocker) {
            List<LauncherAppInfo> list = new ArrayList<LauncherAppInfo>();
            String table = FAVORITES_NAME;
            Cursor cursor = null;
            int backupCount = 0;

            // The column order here is a contract: backupFavorite copies indexes 1 to 19 by
            // position, and the load methods are handed cursors of this same 20-column shape, so a
            // new column has to go at the same place in every such SELECT and be copied there too.
            String sql = "SELECT " + BaseLauncherColumns._ID + ", " + BaseLauncherColumns.INTENT
                    + ", " + BaseLauncherColumns.TITLE + ", " + BaseLauncherColumns.ICON_TYPE + ", " + BaseLauncherColumns.ICON + ", "
                    + BaseLauncherColumns.ICON_PACKAGE + ", " + BaseLauncherColumns.ICON_RESOURCE + ", " + Favorites.CONTAINER + ", "
                    + BaseLauncherColumns.ITEM_TYPE + ", " + Favorites.APPWIDGET_ID + ", " + Favorites.SCREEN_ID + ", "
                    + Favorites.CELLX + ", " + Favorites.CELLY + ", " + Favorites.SPANX + ", " + Favorites.SPANY + ", "
                    + Favorites.URI + ", " + Favorites.DISPLAY_MODE + ", " + Favorites.LAUNCH_COUNT + ", "
                    + Favorites.SORT_MODE + ", " + Favorites.ITEM_FLAGS + " FROM " + table + " WHERE " +
                    Favorites.ICON_PACKAGE + "=? AND " +
                    BaseLauncherColumns.ITEM_TYPE + "=? AND " +
                    Favorites.CONTAINER + "=?";

            Log.e("LauncherDB", "sql=" + sql);
            try {
                // Binds the package, ITEM_TYPE_APPLICATION (0) and CONTAINER_DESKTOP (-100) as
                // strings; SQLite compares them with the INTEGER columns after applying those
                // columns' numeric affinity.
                cursor = mDb.rawQuery(sql, new String[]{packageName, String.valueOf(BaseLauncherColumns.ITEM_TYPE_APPLICATION), String.valueOf(Favorites.CONTAINER_DESKTOP)});
                if (cursor != null && cursor.moveToFirst()) {
                    // The match count is taken before the loop; a non-zero count is what lets the
                    // DELETE below run, so an empty result touches no table.
                    backupCount = cursor.getCount();
                    do {
                        LauncherAppInfo appInfo = new LauncherAppInfo();
                        appInfo.load(cursor);
                        list.add(appInfo);
                        //backup deleted item before deleting...
                        backupFavorite(cursor);
                        // Clears any missed-backup row for the same intent, so isMissedFavorites
                        // turns false for this item.
                        removeMissedBackup(appInfo);
                    } while (cursor.moveToNext());
                }
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                if (cursor != null) {
                    cursor.close();
                }
            }
            if (backupCount > 0) {
                mDb.delete(FAVORITES_NAME, Favorites.ICON_PACKAGE + "=? AND " +
                        BaseLauncherColumns.ITEM_TYPE + "=? AND " +
                        Favorites.CONTAINER + "=?", new String[]{packageName, String.valueOf(BaseLauncherColumns.ITEM_TYPE_APPLICATION), String.valueOf(Favorites.CONTAINER_DESKTOP)});
            }
            return list;
        }
    }

    /**
     * Same flow as the package-based deleteAppFromScreen, but for desktop rows of
     * ITEM_TYPE_SHORTCUT (1) whose iconPackage equals packageName, returned as
     * LauncherShortcutInfo objects.
     */
    public List<LauncherShortcutInfo> deleteShortcutFromScreen(final String packageName) {
        synchronized (mFavoriteLocker) {
            List<LauncherShortcutInfo> list = new ArrayList<LauncherShortcutInfo>();
            String table = FAVORITES_NAME;
            Cursor cursor = null;
            int backupCount = 0;

            String sql = "SELECT " + BaseLauncherColumns._ID + ", " + BaseLauncherColumns.INTENT
                    + ", " + BaseLauncherColumns.TITLE + ", " + BaseLauncherColumns.ICON_TYPE + ", " + BaseLauncherColumns.ICON + ", "
                    + BaseLauncherColumns.ICON_PACKAGE + ", " + BaseLauncherColumns.ICON_RESOURCE + ", " + Favorites.CONTAINER + ", "
                    + BaseLauncherColumns.ITEM_TYPE + ", " + Favorites.APPWIDGET_ID + ", " + Favorites.SCREEN_ID + ", "
                    + Favorites.CELLX + ", " + Favorites.CELLY + ", " + Favorites.SPANX + ", " + Favorites.SPANY + ", "
                    + Favorites.URI + ", " + Favorites.DISPLAY_MODE + ", " + Favorites.LAUNCH_COUNT + ", "
                    + Favorites.SORT_MODE + ", " + Favorites.ITEM_FLAGS + " FROM " + table + " WHERE " +
                    Favorites.ICON_PACKAGE + "=? AND " +
                    BaseLauncherColumns.ITEM_TYPE + "=? AND " +
                    Favorites.CONTAINER + "=?";
            Log.e("LauncherDB", "sql11=" + sql);
            try {
                cursor = mDb.rawQuery(sql, new String[]{packageName, String.valueOf(BaseLauncherColumns.ITEM_TYPE_SHORTCUT), String.valueOf(Favorites.CONTAINER_DESKTOP)});
                if (cursor != null && cursor.moveToFirst()) {
                    backupCount = cursor.getCount();
                    do {
                        LauncherShortcutInfo info = new LauncherShortcutInfo();
                        info.load(cursor);
                        list.add(info);
                        backupFavorite(cursor);
                        removeMissedBackup(info);
                    } while (cursor.moveToNext());
                }
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                if (cursor != null) {
                    cursor.close();
                }
            }
            if (backupCount > 0) {
                mDb.delete(FAVORITES_NAME, Favorites.ICON_PACKAGE + "=? AND " +
                        BaseLauncherColumns.ITEM_TYPE + "=? AND " +
                        Favorites.CONTAINER + "=?", new String[]{packageName, String.valueOf(BaseLauncherColumns.ITEM_TYPE_SHORTCUT), String.valueOf(Favorites.CONTAINER_DESKTOP)});
            }
            return list;
        }
    }

    /**
     * Deletes desktop shortcut rows whose stored intent string equals shortcutIntent, with the
     * same backup and missed-backup steps; the argument must be encoded the way the rows were
     * stored, since matching is plain string equality.
     */
    public List<LauncherShortcutInfo> deleteShortcutFromScreenByIntent(final String shortcutIntent) {
        synchronized (mFavoriteLocker) {
            List<LauncherShortcutInfo> list = new ArrayList<LauncherShortcutInfo>();
            String table = FAVORITES_NAME;
            Cursor cursor = null;
            int backupCount = 0;

            String sql = "SELECT " + BaseLauncherColumns._ID + ", " + BaseLauncherColumns.INTENT
                    + ", " + BaseLauncherColumns.TITLE + ", " + BaseLauncherColumns.ICON_TYPE + ", " + BaseLauncherColumns.ICON + ", "
                    + BaseLauncherColumns.ICON_PACKAGE + ", " + BaseLauncherColumns.ICON_RESOURCE + ", " + Favorites.CONTAINER + ", "
                    + BaseLauncherColumns.ITEM_TYPE + ", " + Favorites.APPWIDGET_ID + ", " + Favorites.SCREEN_ID + ", "
                    + Favorites.CELLX + ", " + Favorites.CELLY + ", " + Favorites.SPANX + ", " + Favorites.SPANY + ", "
                    + Favorites.URI + ", " + Favorites.DISPLAY_MODE + ", " + Favorites.LAUNCH_COUNT + ", "
                    + Favorites.SORT_MODE + ", " + Favorites.ITEM_FLAGS + " FROM " + table + " WHERE " +
                    BaseLauncherColumns.INTENT + "=? AND " +
                    BaseLauncherColumns.ITEM_TYPE + "=? AND " +
                    Favorites.CONTAINER + "=?";
            Log.e("LauncherDB", "sql11=" + sql);
            try {
                cursor = mDb.rawQuery(sql, new String[]{
                        shortcutIntent,
                        String.valueOf(BaseLauncherColumns.ITEM_TYPE_SHORTCUT),
                        String.valueOf(Favorites.CONTAINER_DESKTOP)});
                if (cursor != null && cursor.moveToFirst()) {
                    backupCount = cursor.getCount();
                    do {
                        LauncherShortcutInfo info = new LauncherShortcutInfo();
                        info.load(cursor);
                        list.add(info);
                        backupFavorite(cursor);
                        removeMissedBackup(info);
                    } while (cursor.moveToNext());
                }
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                if (cursor != null) {
                    cursor.close();
                }
            }
            if (backupCount > 0) {
                mDb.delete(FAVORITES_NAME,
                        BaseLauncherColumns.INTENT + "=? AND " +
                        BaseLauncherColumns.ITEM_TYPE + "=? AND " +
                        Favorites.CONTAINER + "=?", new String[]{
                        shortcutIntent,
                        String.valueOf(BaseLauncherColumns.ITEM_TYPE_SHORTCUT),
                        String.valueOf(Favorites.CONTAINER_DESKTOP)});
            }
            return list;
        }
    }

    /**
     * Removes the desktop rows for one activity, matched by package and by the strIntent a
     * LauncherAppInfo set to that component carries; item type is not part of the match. Each
     * match goes to the backup table; backupMissed true also copies it into the missed-backup
     * table (deleteMissedFavorite passes true), while false clears that table's rows for the
     * intent.
     */
    public List<LauncherAppInfo> deleteAppFromScreen(final String packageName,
                                                     final String className, boolean backupMissed) {
        synchronized (mFavoriteLocker) {
            ComponentName componentName = new ComponentName(packageName, className);
            LauncherAppInfo appInfo = new LauncherAppInfo();
            appInfo.setActivity(componentName);
            List<LauncherAppInfo> list = new ArrayList<LauncherAppInfo>();
            String table = FAVORITES_NAME;
            Cursor cursor = null;
            int backupCount = 0;

            String sql = "SELECT " + BaseLauncherColumns._ID + ", " + BaseLauncherColumns.INTENT
                    + ", " + BaseLauncherColumns.TITLE + ", " + BaseLauncherColumns.ICON_TYPE + ", " + BaseLauncherColumns.ICON + ", "
                    + BaseLauncherColumns.ICON_PACKAGE + ", " + BaseLauncherColumns.ICON_RESOURCE + ", " + Favorites.CONTAINER + ", "
                    + BaseLauncherColumns.ITEM_TYPE + ", " + Favorites.APPWIDGET_ID + ", " + Favorites.SCREEN_ID + ", "
                    + Favorites.CELLX + ", " + Favorites.CELLY + ", " + Favorites.SPANX + ", " + Favorites.SPANY + ", "
                    + Favorites.URI + ", " + Favorites.DISPLAY_MODE + ", " + Favorites.LAUNCH_COUNT + ", "
                    + Favorites.SORT_MODE + ", " + Favorites.ITEM_FLAGS + " FROM " + table + " WHERE " +
                    Favorites.ICON_PACKAGE + "=? AND " +
                    BaseLauncherColumns.INTENT + "=? AND " +
                    Favorites.CONTAINER + "=?";
            Log.e("LauncherDB", "sql444=" + sql);
            try {
                cursor = mDb.rawQuery(sql, new String[]{packageName, appInfo.strIntent, String.valueOf(Favorites.CONTAINER_DESKTOP)});
                if (cursor != null && cursor.moveToFirst()) {
                    backupCount = cursor.getCount();
                    do {
                        LauncherAppInfo runtimeAppInfo = new LauncherAppInfo();
                        runtimeAppInfo.load(cursor);
                        list.add(runtimeAppInfo);
                        backupFavorite(cursor);
                        if (backupMissed) {
                            backupMissedFavorite(cursor);
                        } else {
                            removeMissedBackup(runtimeAppInfo);
                        }
                    } while (cursor.moveToNext());
                }
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                if (cursor != null) {
                    cursor.close();
                }
            }
            if (backupCount > 0) {
                mDb.delete(FAVORITES_NAME, Favorites.ICON_PACKAGE + "=? AND " +
                        BaseLauncherColumns.INTENT + "=? AND " +
                        Favorites.CONTAINER + "=?", new String[]{packageName, appInfo.strIntent, String.valueOf(Favorites.CONTAINER_DESKTOP)});
            }
            return list;
        }
    }

    /**
     * Removes desktop rows whose iconPackage holds contactId as text, with no item-type condition,
     * and returns them loaded as LauncherContactInfo. Unlike the app and shortcut deletes it
     * writes nothing to the backup tables, so a deleted contact leaves no remembered cell.
     */
    public List<LauncherContactInfo> deleteContactFromScreen(long contactId) {
        synchronized (mFavoriteLocker) {
            List<LauncherContactInfo> list = new ArrayList<LauncherContactInfo>();
            String table = FAVORITES_NAME;
            Cursor cursor = null;
            int backupCount = 0;

            String sql = "SELECT " + BaseLauncherColumns._ID + ", " + BaseLauncherColumns.INTENT
                    + ", " + BaseLauncherColumns.TITLE + ", " + BaseLauncherColumns.ICON_TYPE + ", " + BaseLauncherColumns.ICON + ", "
                    + BaseLauncherColumns.ICON_PACKAGE + ", " + BaseLauncherColumns.ICON_RESOURCE + ", " + Favorites.CONTAINER + ", "
                    + BaseLauncherColumns.ITEM_TYPE + ", " + Favorites.APPWIDGET_ID + ", " + Favorites.SCREEN_ID + ", "
                    + Favorites.CELLX + ", " + Favorites.CELLY + ", " + Favorites.SPANX + ", " + Favorites.SPANY + ", "
                    + Favorites.URI + ", " + Favorites.DISPLAY_MODE + ", " + Favorites.LAUNCH_COUNT + ", "
                    + Favorites.SORT_MODE + ", " + Favorites.ITEM_FLAGS + " FROM " + table + " WHERE " +
                    Favorites.ICON_PACKAGE + "=? AND " +
                    Favorites.CONTAINER + "=?";
            Log.e("LauncherDB", "sql666=" + sql);
            try {
                // contactId is bound as text, matching how contacts keep it in iconPackage.
                cursor = mDb.rawQuery(sql, new String[]{String.valueOf(contactId), String.valueOf(Favorites.CONTAINER_DESKTOP)});
                if (cursor != null && cursor.moveToFirst()) {
                    backupCount = cursor.getCount();
                    do {
                        LauncherContactInfo info = new LauncherContactInfo();
                        info.load(cursor);
                        list.add(info);
                    } while (cursor.moveToNext());
                }
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                if (cursor != null) {
                    cursor.close();
                }
            }
            if (backupCount > 0) {
                mDb.delete(FAVORITES_NAME, Favorites.ICON_PACKAGE + "=? AND " +
                        Favorites.CONTAINER + "=?", new String[]{String.valueOf(contactId), String.valueOf(Favorites.CONTAINER_DESKTOP)});
            }
            return list;
        }
    }

    /**
     * Places an item that has no database row yet, choosing the helper by itemType. Apps,
     * shortcuts and folders return the placed item with the other items shifted to make room, or
     * null when the item already had a row and was loaded from it. A contact comes back in a Pair
     * with a null list, holding null when it already existed or screen 1 had no room. Gadgets and
     * other types return null without touching the database.
     */
    public Pair<ItemInfo, List<ItemInfo>> checkAndInsertUninitItem(int rowCnt, int columnCnt, ItemInfo item){
        synchronized (mFavoriteLocker) {
            Pair<ItemInfo, List<ItemInfo>> ret = null;
            if(item.itemType == BaseLauncherColumns.ITEM_TYPE_APPLICATION){
                return checkAndInsertUninitAppItem(rowCnt, columnCnt, (LauncherAppInfo)item);
            } else if (item.itemType == Favorites.ITEM_TYPE_CONTACT) {
                ItemInfo info = checkAndInsertUninitContactItem(rowCnt, columnCnt, (LauncherContactInfo) item);
                ret = new Pair<ItemInfo, List<ItemInfo>>(info, null);
            } else if (item.itemType == Favorites.ITEM_TYPE_GADGET) {
            } else if (item.itemType == Favorites.ITEM_TYPE_USER_FOLDER){
                return checkAndInsertUninitFolderItem(rowCnt, columnCnt, (LauncherFolderInfo) item);
            } else if (item.itemType == BaseLauncherColumns.ITEM_TYPE_SHORTCUT){
                return checkAndInsertUninitShortcutItem(rowCnt, columnCnt, (LauncherShortcutInfo)item);
            }
            return ret;
        }
    }

    /**
     * Writes new screen and cell values for each item in one transaction, matched by id. An
     * exception anywhere leaves setTransactionSuccessful uncalled, so endTransaction rolls back
     * every update in the batch and false is returned; an empty list commits nothing and returns
     * true. Items whose id matches no row change nothing.
     */
    public boolean updateItemPosition(final List<ItemInfo> lstInfo) {
        synchronized (mFavoriteLocker) {
            mDb.beginTransaction();
            try {
                for (ItemInfo info : lstInfo) {
                    ContentValues initalValue = new ContentValues();
                    initalValue.put(Favorites.SCREEN_ID, info.screenId);
                    initalValue.put(Favorites.CELLX, info.cellX);
                    initalValue.put(Favorites.CELLY, info.cellY);
                    mDb.update(FAVORITES_NAME, initalValue, BaseLauncherColumns._ID + "= ?", new String[]{
                            String.valueOf(info.id)});
                }
                // Marks the batch for commit; without this call the endTransaction in finally
                // rolls it back.
                mDb.setTransactionSuccessful();
            } catch (Exception e) {
                e.printStackTrace();
                return false;
            } finally {
                mDb.endTransaction();
            }
            return true;
        }
    }

    //return ids from deleted screens
    public List<Long> deleteEmptyScreens() {
        // Finds screens with no desktop items, deletes them, and returns their ids; null when none
        // qualifies or an error occurs. Screen 1 is kept even when empty, because the query
        // excludes _id 1.
        synchronized (mScreenLocker) {
            // The correlated subquery counts, for each screen row, the desktop favorites whose
            // screen column equals that row's _id; items in the hotseat or in folders do not keep
            // a screen alive.
            String sql = "SELECT " + BaseLauncherColumns._ID + " "
                    + "FROM " + SCREEN_NAME + " "
                    + "WHERE (SELECT count(0) FROM " + FAVORITES_NAME + " "
                    + "WHERE " + Favorites.SCREEN_ID + " = " + SCREEN_NAME + "." + BaseLauncherColumns._ID
                    + " AND " + Favorites.CONTAINER + " = " + Favorites.CONTAINER_DESKTOP
                    + ") = 0 "
                    + "AND  " + BaseLauncherColumns._ID + " != " + 1;
            Log.e("LauncherDB", "sql888=" + sql);
            Cursor cursor = null;
            try {
                cursor = mDb.rawQuery(sql, null);
                if (cursor != null && cursor.moveToFirst()) {
                    List<Long> idList = new ArrayList<Long>();
                    String whereExp = "";
                    do {
                        long id = cursor.getLong(0);
                        idList.add(id);
                        whereExp += id + ",";
                    } while (cursor.moveToNext());
                    // Closes the trailing comma of the id list: ids 3 and 5 become "3,5,-1",
                    // giving IN ( 3,5,-1 ); the ids come from getLong, so only numbers are placed
                    // in the statement.
                    whereExp += "-1";
                    mDb.delete(SCREEN_NAME, BaseLauncherColumns._ID + " in ( " + whereExp + " )", null);
                    return idList;
                }
                return null;
            } catch (Exception ex) {
                ex.printStackTrace();
            } finally {
                if (cursor != null) {
                    cursor.close();
                }
            }
            return null;
        }
    }

    /**
     * Copies one row of a 20-column favorites cursor into the backup table: indexes 1 to 19 under
     * their column names, then the current time as datetime. _id at index 0 is left out, so SQLite
     * gives the backup row a new, larger id, and the ORDER BY _id DESC lookups find the most
     * recent copy first. Callers already hold mFavoriteLocker.
     */
    private void backupFavorite(Cursor cursor) {
        ContentValues cv = new ContentValues();

        // getString, getInt and getBlob follow each column's declared type: index 4 is the icon
        // blob, indexes 1, 2, 5, 6 and 15 are text, and the rest are integers.
        cv.put(cursor.getColumnName(1), cursor.getString(1));
        cv.put(cursor.getColumnName(2), cursor.getString(2));
        cv.put(cursor.getColumnName(3), cursor.getInt(3));
        cv.put(cursor.getColumnName(4), cursor.getBlob(4));
        cv.put(cursor.getColumnName(5), cursor.getString(5));
        cv.put(cursor.getColumnName(6), cursor.getString(6));
        cv.put(cursor.getColumnName(7), cursor.getInt(7));
        cv.put(cursor.getColumnName(8), cursor.getInt(8));
        cv.put(cursor.getColumnName(9), cursor.getInt(9));
        cv.put(cursor.getColumnName(10), cursor.getInt(10));
        cv.put(cursor.getColumnName(11), cursor.getInt(11));
        cv.put(cursor.getColumnName(12), cursor.getInt(12));
        cv.put(cursor.getColumnName(13), cursor.getInt(13));
        cv.put(cursor.getColumnName(14), cursor.getInt(14));
        cv.put(cursor.getColumnName(15), cursor.getString(15));
        cv.put(cursor.getColumnName(16), cursor.getInt(16));
        cv.put(cursor.getColumnName(17), cursor.getInt(17));
        cv.put(cursor.getColumnName(18), cursor.getInt(18));
        cv.put(cursor.getColumnName(19), cursor.getInt(19));

        // Epoch milliseconds, the same clock findBackupPosition0 subtracts from to measure a
        // backup's age.
        cv.put(Favorites.DATA_TIME, Calendar.getInstance().getTimeInMillis());
        mDb.insert(TABLE_FAVORITES_BACKUP, null, cv);
    }

    /**
     * Same copy as backupFavorite, into the missed-backup table; findMissedBackupPosition later
     * looks rows up by intent alone.
     */
    private void backupMissedFavorite(Cursor cursor) {
        ContentValues cv = new ContentValues();

        cv.put(cursor.getColumnName(1), cursor.getString(1));
        cv.put(cursor.getColumnName(2), cursor.getString(2));
        cv.put(cursor.getColumnName(3), cursor.getInt(3));
        cv.put(cursor.getColumnName(4), cursor.getBlob(4));
        cv.put(cursor.getColumnName(5), cursor.getString(5));
        cv.put(cursor.getColumnName(6), cursor.getString(6));
        cv.put(cursor.getColumnName(7), cursor.getInt(7));
        cv.put(cursor.getColumnName(8), cursor.getInt(8));
        cv.put(cursor.getColumnName(9), cursor.getInt(9));
        cv.put(cursor.getColumnName(10), cursor.getInt(10));
        cv.put(cursor.getColumnName(11), cursor.getInt(11));
        cv.put(cursor.getColumnName(12), cursor.getInt(12));
        cv.put(cursor.getColumnName(13), cursor.getInt(13));
        cv.put(cursor.getColumnName(14), cursor.getInt(14));
        cv.put(cursor.getColumnName(15), cursor.getString(15));
        cv.put(cursor.getColumnName(16), cursor.getInt(16));
        cv.put(cursor.getColumnName(17), cursor.getInt(17));
        cv.put(cursor.getColumnName(18), cursor.getInt(18));
        cv.put(cursor.getColumnName(19), cursor.getInt(19));

        cv.put(Favorites.DATA_TIME, Calendar.getInstance().getTimeInMillis());
        mDb.insert(TABLE_FAVORITES_MISSED_BACKUP, null, cv);
    }

    /**
     * Returns the cell and screen of the newest backup row matching the item's intent, item type
     * and spans on the desktop, with no age limit, or null when there is none or the query fails.
     */
    public CellInfo getBackupByItemInfo(ItemInfo itemInfo) {
        synchronized (mFavoriteLocker) {
            CellInfo info = null;

            String sql = "SELECT " + Favorites.CELLX + ", " + Favorites.CELLY + ", "
                    + Favorites.SCREEN_ID + " FROM " + TABLE_FAVORITES_BACKUP + " WHERE "
                    + BaseLauncherColumns.INTENT + "=? AND " + Favorites.CONTAINER + "=? AND "
                    + BaseLauncherColumns.ITEM_TYPE + "=? AND " + Favorites.SPANX
                    + "=? AND " + Favorites.SPANY + "=? ORDER BY _id DESC Limit 1";

            Cursor cursor = null;

            try {
                cursor = mDb.rawQuery(sql,
                        new String[]{itemInfo.strIntent, String.valueOf(Favorites.CONTAINER_DESKTOP),
                                String.valueOf(itemInfo.itemType), String.valueOf(itemInfo.spanX),
                                String.valueOf(itemInfo.spanY)});
                if (cursor != null && cursor.moveToFirst()) {
                    int cellX = cursor.getInt(0);
                    int cellY = cursor.getInt(1);
                    int screenId = cursor.getInt(2);
                    info = new CellInfo(cellX, cellY, screenId);
                }
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                if (cursor != null) {
                    cursor.close();
                }
            }

            return info;
        }
    }

    /**
     * Places a new application item. If any row of the current favorites table, in any container,
     * already has the same intent string, the item is loaded from it and null is returned.
     * Otherwise it tries, in order: the backup position from findBackupPosition0, which may shift
     * other items; the first free cell from findEmptyPosition; and cell 0,0 of a new screen. The
     * shifted items are written before the insert, so their rows already hold the reflowed cells.
     */
    private Pair<ItemInfo, List<ItemInfo>> checkAndInsertUninitAppItem(int cellCntX, int cellCntY, LauncherAppInfo appInfo) {
        synchronized (mFavoriteLocker) {
            Pair<ItemInfo, List<ItemInfo>> ret = null;
            String table = FAVORITES_NAME;
            String sql = "SELECT " + BaseLauncherColumns._ID + ", " + BaseLauncherColumns.INTENT
                    + ", " + BaseLauncherColumns.TITLE + ", " + BaseLauncherColumns.ICON_TYPE + ", " + BaseLauncherColumns.ICON + ", "
                    + BaseLauncherColumns.ICON_PACKAGE + ", " + BaseLauncherColumns.ICON_RESOURCE + ", " + Favorites.CONTAINER + ", "
                    + BaseLauncherColumns.ITEM_TYPE + ", " + Favorites.APPWIDGET_ID + ", " + Favorites.SCREEN_ID + ", "
                    + Favorites.CELLX + ", " + Favorites.CELLY + ", " + Favorites.SPANX + ", " + Favorites.SPANY + ", "
                    + Favorites.URI + ", " + Favorites.DISPLAY_MODE + ", " + Favorites.LAUNCH_COUNT + ", "
                    + Favorites.SORT_MODE + ", " + Favorites.ITEM_FLAGS + " FROM " + table + " WHERE " + BaseLauncherColumns.INTENT + "=?";
            CellInfo backup = null;
            List<ItemInfo> shiftItems = null;
            // intent.toUri(0) must produce the same string the row was stored with, since the
            // existence test is plain string equality on the intent column.
            Cursor cursor = mDb.rawQuery(sql, new String[]{appInfo.intent.toUri(0)});
            if (cursor != null) {
                try {
                    // The early return inside the try still runs the finally block, so the cursor
                    // is closed on that path too.
                    if(cursor.moveToFirst()){
                        if(cursor.getCount() > 0) {
                            //item exist in db, return
                            appInfo.load(cursor);
                            return null;
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    if (cursor != null) {
                        cursor.close();
                    }
                }
            }

            // A non-null result carries both the cell to use and the other items calcItemPosition
            // moved; null means no usable backup, and the free-cell search takes over.
            Pair<CellInfo, List<ItemInfo>> newPosition = findBackupPosition0(appInfo, cellCntX, cellCntY);
            if (newPosition != null) {
                backup = newPosition.first;
                shiftItems = newPosition.second;
            }
            if (backup == null) {
                backup = findEmptyPosition(cellCntX, cellCntY, appInfo.spanX, appInfo.spanY);
            }

            // shiftItems is null only when no backup position was found; when the backup path
            // succeeded it is a list, possibly empty, and those rows are updated first.
            if (backup != null) {
                if (shiftItems != null) {
                    updateItemPosition(shiftItems);
                }
                appInfo.cellX = backup.cellX;
                appInfo.cellY = backup.cellY;
                appInfo.screenId = backup.screenId;
                appInfo.id = insertItemToScreen(appInfo);
                ret = new Pair<ItemInfo, List<ItemInfo>>(appInfo, shiftItems);
            } else {
                long rowId = -1;
                // insertScreen(-1) numbers the new screen one above the current highest id, for
                // example 5 when screens 1 to 4 exist; a row id of 0 or less means no screen was
                // created, and the method returns null.
                rowId = insertScreen(-1);
                if (rowId > 0) {
                    appInfo.screenId = rowId;
                    appInfo.cellX = 0;
                    appInfo.cellY = 0;
                    appInfo.id = insertItemToScreen(appInfo);
                    ret = new Pair<ItemInfo, List<ItemInfo>>(appInfo, shiftItems);
                }
            }
            return ret;
        }
    }

    /**
     * Same placement sequence as checkAndInsertUninitAppItem for a shortcut, including the
     * any-container existence check by intent string.
     */
    private Pair<ItemInfo, List<ItemInfo>> checkAndInsertUninitShortcutItem(int cellCntX, int cellCntY, LauncherShortcutInfo shortcutInfo) {
        synchronized (mFavoriteLocker) {
            Pair<ItemInfo, List<ItemInfo>> ret = null;

            String table = FAVORITES_NAME;
            String sql = "SELECT " + BaseLauncherColumns._ID + ", " + BaseLauncherColumns.INTENT
                    + ", " + BaseLauncherColumns.TITLE + ", " + BaseLauncherColumns.ICON_TYPE + ", " + BaseLauncherColumns.ICON + ", "
                    + BaseLauncherColumns.ICON_PACKAGE + ", " + BaseLauncherColumns.ICON_RESOURCE + ", " + Favorites.CONTAINER + ", "
                    + BaseLauncherColumns.ITEM_TYPE + ", " + Favorites.APPWIDGET_ID + ", " + Favorites.SCREEN_ID + ", "
                    + Favorites.CELLX + ", " + Favorites.CELLY + ", " + Favorites.SPANX + ", " + Favorites.SPANY + ", "
                    + Favorites.URI + ", " + Favorites.DISPLAY_MODE + ", " + Favorites.LAUNCH_COUNT + ", "
                    + Favorites.SORT_MODE + ", " + Favorites.ITEM_FLAGS + " FROM " + table + " WHERE " + BaseLauncherColumns.INTENT + "=?";
            CellInfo backup = null;
            List<ItemInfo> shiftItems = null;
            Cursor cursor = mDb.rawQuery(sql, new String[]{shortcutInfo.intent.toUri(0)});
            if (cursor != null) {
                try {
                    if(cursor.moveToFirst()){
                        if(cursor.getCount() > 0) {
                            //item exist in db, return
                            shortcutInfo.load(cursor);
                            return null;
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    if (cursor != null) {
                        cursor.close();
                    }
                }
            }

            Pair<CellInfo, List<ItemInfo>> newPosition = findBackupPosition0(shortcutInfo, cellCntX, cellCntY);
            if (newPosition != null) {
                backup = newPosition.first;
                shiftItems = newPosition.second;
            }
            if (backup == null) {
                backup = findEmptyPosition(cellCntX, cellCntY, shortcutInfo.spanX, shortcutInfo.spanY);
            }

            if (backup != null) {
                if (shiftItems != null) {
                    updateItemPosition(shiftItems);
                }
                shortcutInfo.cellX = backup.cellX;
                shortcutInfo.cellY = backup.cellY;
                shortcutInfo.screenId = backup.screenId;
                shortcutInfo.id = insertItemToScreen(shortcutInfo);
                ret = new Pair<ItemInfo, List<ItemInfo>>(shortcutInfo, shiftItems);
            } else {
                long rowId = -1;
                rowId = insertScreen(-1);
                if (rowId > 0) {
                    shortcutInfo.screenId = rowId;
                    shortcutInfo.cellX = 0;
                    shortcutInfo.cellY = 0;
                    shortcutInfo.id = insertItemToScreen(shortcutInfo);
                    ret = new Pair<ItemInfo, List<ItemInfo>>(shortcutInfo, shiftItems);
                }
            }
            return ret;
        }
    }

    /**
     * Same placement sequence for a folder, except that existence is tested by the folder's id
     * rather than an intent, so a folder whose id has no row yet is inserted as new.
     */
    private Pair<ItemInfo, List<ItemInfo>> checkAndInsertUninitFolderItem(int cellCntX, int cellCntY, LauncherFolderInfo folderInfo) {
        synchronized (mFavoriteLocker) {
            Pair<ItemInfo, List<ItemInfo>> ret = null;

            String table = FAVORITES_NAME;
            String sql = "SELECT " + BaseLauncherColumns._ID + ", " + BaseLauncherColumns.INTENT
                    + ", " + BaseLauncherColumns.TITLE + ", " + BaseLauncherColumns.ICON_TYPE + ", " + BaseLauncherColumns.ICON + ", "
                    + BaseLauncherColumns.ICON_PACKAGE + ", " + BaseLauncherColumns.ICON_RESOURCE + ", " + Favorites.CONTAINER + ", "
                    + BaseLauncherColumns.ITEM_TYPE + ", " + Favorites.APPWIDGET_ID + ", " + Favorites.SCREEN_ID + ", "
                    + Favorites.CELLX + ", " + Favorites.CELLY + ", " + Favorites.SPANX + ", " + Favorites.SPANY + ", "
                    + Favorites.URI + ", " + Favorites.DISPLAY_MODE + ", " + Favorites.LAUNCH_COUNT + ", "
                    + Favorites.SORT_MODE + ", " + Favorites.ITEM_FLAGS + " FROM " + table + " WHERE " + BaseLauncherColumns._ID + " =?";
            CellInfo backup = null;
            List<ItemInfo> shiftItems = null;
            Cursor cursor = mDb.rawQuery(sql, new String[]{String.valueOf(folderInfo.id)});
            if (cursor != null) {
                try {
                    if(cursor.moveToFirst()){
                        if(cursor.getCount() > 0) {
                            //item exist in db, return
                            folderInfo.load(cursor);
                            return null;
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    if (cursor != null) {
                        cursor.close();
                    }
                }
            }

            Pair<CellInfo, List<ItemInfo>> newPosition = findBackupPosition0(folderInfo, cellCntX, cellCntY);
            if (newPosition != null) {
                backup = newPosition.first;
                shiftItems = newPosition.second;
            }
            if (backup == null) {
                backup = findEmptyPosition(cellCntX, cellCntY, folderInfo.spanX, folderInfo.spanY);
            }

            if (backup != null) {
                if (shiftItems != null) {
                    updateItemPosition(shiftItems);
                }
                folderInfo.cellX = backup.cellX;
                folderInfo.cellY = backup.cellY;
                folderInfo.screenId = backup.screenId;
                folderInfo.id = insertItemToScreen(folderInfo);
                ret = new Pair<ItemInfo, List<ItemInfo>>(folderInfo, shiftItems);
            } else {
                long rowId = -1;
                rowId = insertScreen(-1);
                if (rowId > 0) {
                    folderInfo.screenId = rowId;
                    folderInfo.cellX = 0;
                    folderInfo.cellY = 0;
                    folderInfo.id = insertItemToScreen(folderInfo);
                    ret = new Pair<ItemInfo, List<ItemInfo>>(folderInfo, shiftItems);
                }
            }
            return ret;
        }
    }

    /**
     * Places a contact on screen 1 only: if its intent string already has a row it is loaded from
     * it and null is returned, and if screen 1 has no free block of the contact's spans null is
     * returned too. No backup lookup, other screen or new screen is tried.
     */
    private ItemInfo checkAndInsertUninitContactItem(int cellCntX, int cellCntY, LauncherContactInfo contactInfo) {
        synchronized (mFavoriteLocker) {
            ItemInfo ret = null;


            String table = FAVORITES_NAME;
            String sql = "SELECT " + BaseLauncherColumns._ID + ", " + BaseLauncherColumns.INTENT
                    + ", " + BaseLauncherColumns.TITLE + ", " + BaseLauncherColumns.ICON_TYPE + ", " + BaseLauncherColumns.ICON + ", "
                    + BaseLauncherColumns.ICON_PACKAGE + ", " + BaseLauncherColumns.ICON_RESOURCE + ", " + Favorites.CONTAINER + ", "
                    + BaseLauncherColumns.ITEM_TYPE + ", " + Favorites.APPWIDGET_ID + ", " + Favorites.SCREEN_ID + ", "
                    + Favorites.CELLX + ", " + Favorites.CELLY + ", " + Favorites.SPANX + ", " + Favorites.SPANY + ", "
                    + Favorites.URI + ", " + Favorites.DISPLAY_MODE + ", " + Favorites.LAUNCH_COUNT + ", "
                    + Favorites.SORT_MODE + ", " + Favorites.ITEM_FLAGS + " FROM " + table + " WHERE " + BaseLauncherColumns.INTENT + "=?";
            Cursor cursor = mDb.rawQuery(sql, new String[]{contactInfo.intent.toUri(0)});
            if (cursor != null) {
                try{
                    if(cursor.moveToFirst()){
                        if(cursor.getCount() > 0) {
                            //item exist in db, return
                            contactInfo.load(cursor);
                            return null;
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    if (cursor != null) {
                        cursor.close();
                    }
                }
            }

            CellInfo backup = null;
            // The 1 is the screen searched, so the returned CellInfo names screen 1.
            backup = findEmptyPositionByScreenId(1, cellCntX, cellCntY,
                    contactInfo.spanX, contactInfo.spanY);

            if (backup != null) {
                contactInfo.cellX = backup.cellX;
                contactInfo.cellY = backup.cellY;
                contactInfo.screenId = backup.screenId;
                contactInfo.id = insertItemToScreen(contactInfo);
                ret = contactInfo;
            }
            return ret;
        }
    }

    /**
     * Tries to put an item back where it was last deleted. It reads the newest backup row for the
     * item's intent, item type and spans on the desktop, and returns null when that row is over an
     * hour old, its screen is empty or already holds cellCntX * cellCntY items, or the reflowed
     * screen runs past the last row. Otherwise the item takes its old cell, joins that screen's
     * items, and the list is sorted and reflowed. The item's cellX, cellY and screenId change even
     * when null follows.
     */
    private Pair<CellInfo, List<ItemInfo>> findBackupPosition0(ItemInfo item, int cellCntX, int cellCntY) {
        synchronized (mFavoriteLocker) {
            Cursor cursor = null;
            try {
                cursor = mDb.rawQuery("SELECT " + Favorites.CELLX + ", " + Favorites.CELLY + ", "
                        + Favorites.SCREEN_ID + ", " + Favorites.DATA_TIME + " FROM " + TABLE_FAVORITES_BACKUP + " WHERE "
                        + BaseLauncherColumns.INTENT + "=? AND " + Favorites.CONTAINER + "=? AND "
                        + BaseLauncherColumns.ITEM_TYPE + "=? AND " + Favorites.SPANX
                        + "=? AND " + Favorites.SPANY + "=? ORDER BY _id DESC Limit 1",
                        new String[]{
                                item.strIntent,
                                String.valueOf(Favorites.CONTAINER_DESKTOP),
                                String.valueOf(item.itemType),
                                String.valueOf(item.spanX),
                                String.valueOf(item.spanY)});

                if (cursor != null && cursor.moveToFirst()) {

                    int cellX = cursor.getInt(0);
                    int cellY = cursor.getInt(1);
                    int screenId = cursor.getInt(2);
                    long dataTime = cursor.getLong(3);

                    // Example: a backup written 20 minutes ago is 1,200,000 ms old and is used;
                    // one written 61 minutes ago is 3,660,000 ms old, above 3,600,000, and is
                    // ignored.
                    long now = Calendar.getInstance().getTimeInMillis();
                    if (now - dataTime > MAX_KEEP_MILLIS) {
                        return null;
                    }

                    // Example on a 4 by 4 grid: a screen with 0 items, or with 16 or more, yields
                    // null and the caller falls back to the free-cell search; 5 items let the
                    // restore go on.
                    int count = getScreenItemCount(screenId);
                    if (count == 0 || count >= cellCntX * cellCntY) {
                        return null;
                    }

                    // getItemsInfoByScreenId returns only the item kinds it can load, so rows of
                    // other types on the screen are absent from the reflow and keep their cells.
                    List<ItemInfo> infos = getItemsInfoByScreenId(screenId);

                    item.cellX = cellX;
                    item.cellY = cellY;
                    item.screenId = screenId;
                    infos.add(0, item);//强制使用该位置
                    // After sorting, the list's order, not the items' current cells, decides where
                    // calcItemPosition packs them; the order is whatever ItemInfoComparator(false)
                    // defines, applied with the restored item already holding its old cell.
                    Collections.sort(infos, new ItemInfo.ItemInfoComparator(false));
                    // calcItemPosition rewrites cellX and cellY in place on each item whose packed
                    // slot differs, the restored item included, so the CellInfo returned below is
                    // where the reflow put it rather than the raw backup cell.
                    Pair<Boolean, List<ItemInfo>> positions = calcItemPosition(infos);
                    if (!positions.first)
                        return null;

                    // items that moved, without the item being placed
                    List<ItemInfo> shiftItems = null;
                    if (positions.second != null) {
                        shiftItems = new ArrayList<ItemInfo>();
                        for (ItemInfo info : positions.second) {
                            // Items are told apart from the restored one by strIntent; each other
                            // item on the screen whose slot changed stays in the list for the
                            // caller to write.
                            if (!info.strIntent.equals(item.strIntent)) {
                                shiftItems.add(info);
                            }
                        }
                    }
                    // The screen id is the backup row's value, read as an int and stored into the
                    // item above.
                    return new Pair<CellInfo, List<ItemInfo>>(new CellInfo(item.cellX, item.cellY, item.screenId),
                            shiftItems);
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
    }

    /**
     * Packs items in list order into rows, left to right, ignoring where they were: the first goes
     * to 0,0 and each next one starts right after the previous item's span on the same row. Grid
     * size comes from ResConfig, not the caller's cellCntX and cellCntY. Returns (true, items
     * whose cell changed, each already updated in place), or (false, null) when an item would pass
     * the bottom row, after earlier items may already have been changed.
     */
    private Pair<Boolean, List<ItemInfo>> calcItemPosition(List<ItemInfo> items) {
        int lastCellX = -1;
        int lastCellY = -1;
        int lastSpanX = -1;
        int lastSpanY = -1;
        List<ItemInfo> adjustedItems = new ArrayList<ItemInfo>();
        for (ItemInfo info : items) {
            int cellX;
            int cellY;
            if (lastCellX == -1) {
                cellX = 0;
                cellY = 0;
            } else {
                // Example with 4 columns: after an item at 1,0 with spanX 1 the next candidate is
                // 2,0; after one at 2,0 with spanX 2, cellX 4 reaches the width and wraps to
                // column 0 on row 0 plus that item's spanY.
                cellX = lastCellX + lastSpanX;
                cellY = lastCellY;
                if (cellX >= ResConfig.getCellCountX()) {
                    cellX = 0;
                    cellY += lastSpanY;
                }
            }
            // An item wider than the room left on the row drops to column 0 one row down. Example
            // with 4 columns: spans 1, 2, 2 land at 0,0, then 1,0, then 1 + 2 = 3 and 3 + 2 = 5 >
            // 4 sends the third to 0,1.
            if (cellX + info.spanX > ResConfig.getCellCountX()) {
                cellX = 0;
                cellY = cellY + 1;
            }
            // cellY + spanY may equal the row count exactly: with 4 rows an item of spanY 1 fits
            // at row 3, while row 4 fails the whole reflow.
            if (cellY + info.spanY > ResConfig.getCellCountY()) {
                logger.error("wow! the cellX(" + cellY + ") " +
                        "greater than max cellCountY(" + ResConfig.getCellCountY() + ")");
                return Pair.create(false, null);
            }
            // Only items that actually move are collected, so the caller rewrites just those rows.
            if (info.cellX != cellX || info.cellY != cellY) {
                info.cellX = cellX;
                info.cellY = cellY;
                adjustedItems.add(info);
            }

            lastCellX = cellX;
            lastCellY = cellY;
            lastSpanX = info.spanX;
            lastSpanY = info.spanY;
        }
        return Pair.create(true, adjustedItems);
    }

    /**
     * Returns the newest backup cell for the item on the desktop, ignoring its age, but only when
     * no favorites row in any container has exactly that cellX, cellY and screen; the test
     * compares top-left cells only.
     */
    private CellInfo findBackupPosition(ItemInfo item) {
        synchronized (mFavoriteLocker) {
            Cursor cursor = null;
            CellInfo info = null;
            try {

                String sql = "SELECT " + Favorites.CELLX + ", " + Favorites.CELLY + ", " + Favorites.SCREEN_ID + " FROM " + TABLE_FAVORITES_BACKUP
                        + " WHERE " + BaseLauncherColumns.INTENT + "=? AND " + Favorites.CONTAINER + "=? AND "
                        + BaseLauncherColumns.ITEM_TYPE + "=? AND " + Favorites.SPANX + "=? AND "
                        + Favorites.SPANY + "=? ORDER BY _id DESC Limit 1";
                cursor = mDb.rawQuery(sql,
                        new String[]{item.strIntent, String.valueOf(Favorites.CONTAINER_DESKTOP),
                                String.valueOf(item.itemType),
                                String.valueOf(item.spanX),
                                String.valueOf(item.spanY)});
                if (cursor != null && cursor.moveToFirst()) {
                    int cellX = cursor.getInt(0);
                    int cellY = cursor.getInt(1);
                    int screenId = cursor.getInt(2);
                    String posQuery = "SELECT " + BaseLauncherColumns._ID + " FROM " + FAVORITES_NAME
                            + " WHERE " + Favorites.CELLX + "=? AND " + Favorites.CELLY + "=? AND "
                            + Favorites.SCREEN_ID + "=?";
                    Cursor cursorPos = null;
                    try {
                        cursorPos = mDb.rawQuery(posQuery,
                                new String[]{String.valueOf(cellX), String.valueOf(cellY),
                                        String.valueOf(screenId)});
                        if (cursorPos == null || cursorPos.getCount() <= 0) {
                            info = new CellInfo(cellX, cellY, screenId);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    } finally {
                        if (cursorPos != null) {
                            cursorPos.close();
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                if (cursor != null) {
                    cursor.close();
                }
            }
            return info;
        }
    }

    /**
     * Builds an occupancy grid for one screen from its desktop items, then scans it row by row for
     * the first top-left cell whose spanX by spanY block is free. Candidates step by the span, so
     * with spanX 2 only columns 0, 2, 4 and so on are tried. Returns null when no candidate fits.
     */
    private CellInfo findEmptyPositionByScreenId(int startSreenId, int cellCntX, int cellCntY,
                                                 int spanX, int spanY) {
        synchronized (mFavoriteLocker) {
            // Indexed [column][row]; cells covered by any item's span are set to 1, and the rest
            // stay 0.
            int[][] arrayCells = new int[cellCntX][cellCntY];

            int screenMaxId = startSreenId;
            Cursor cursor = null;
            try {
                String sql = "SELECT " + Favorites.CELLX + ", " + Favorites.CELLY + ", " + Favorites.SPANX + ", "
                        + Favorites.SPANY + ", " + Favorites.SCREEN_ID + " FROM " + FAVORITES_NAME
                        + " WHERE " + Favorites.SCREEN_ID + "=? AND " + Favorites.CONTAINER + "=?";
                cursor = mDb.rawQuery(sql, new String[]{String.valueOf(screenMaxId), String.valueOf(Favorites.CONTAINER_DESKTOP)});
                if (cursor != null && cursor.moveToFirst()) {
                    int cellX = 0;
                    int cellY = 0;
                    int cellW = 0;
                    int cellH = 0;
                    do {
                        cellX = cursor.getInt(0);
                        cellY = cursor.getInt(1);
                        cellW = cursor.getInt(2);
                        cellH = cursor.getInt(3);
                        // With -1 passed in, the screen id for the result is taken from the first
                        // row read.
                        if (startSreenId == -1) startSreenId = cursor.getInt(4);
                        for (int i = 0; i < cellW; i++) {
                            for (int j = 0; j < cellH; j++) {
                                arrayCells[cellX + i][cellY + j] = 1;
                            }
                        }
                    } while (cursor.moveToNext());
                }
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                if (cursor != null) {
                    cursor.close();
                }
            }

            // Example on a 4 by 4 grid with items at 0,0 and 1,0 and a 1 by 1 request: row 0 is
            // scanned first and 2,0 is returned.
            for (int i = 0; i < cellCntY; i += spanY) {
                for (int j = 0; j < cellCntX; j += spanX) {
                    if (arrayCells[j][i] != 1) {
                        boolean isAvailable = true;
                        // For a 1 by 1 request the top-left test already decides; larger spans
                        // also check every cell of the block.
                        if (spanX > 1 || spanY > 1) {
                            for (int m = 0; m < spanX; m++) {
                                for (int n = 0; n < spanY; n++) {
                                    if (arrayCells[j + m][i + n] == 1) {
                                        isAvailable = false;
                                        break;
                                    }
                                }
                                if (isAvailable == false) break;
                            }
                        }
                        if (isAvailable) {
                            return new CellInfo(j, i, startSreenId);
                        }
                    }
                }
            }

            return null;
        }
    }

    /**
     * Looks for room on the highest-numbered screen that has desktop items, walking down from the
     * largest screen id and stopping above screen 1. Empty screens passed on the way are
     * remembered in newScreenId; the walk stops at the first screen with items, whose grid is then
     * scanned. A free block there wins; otherwise the last empty screen passed is used at 0,0;
     * otherwise null, which makes the caller create a screen.
     */
    private CellInfo findEmptyPosition(int cellCntX, int cellCntY, int spanX, int spanY) {
        synchronized (mFavoriteLocker) {
            int[][] arrayCells = new int[cellCntX][cellCntY];

            Cursor cursor = null;
            int screenMaxId = getScreenMaxId();
            int newScreenId = -1;
            int retScreenId = -1;
            // index + 1 < screenMaxId keeps screen screenMaxId - index at 2 or more. Example with
            // screens 1 to 4, screen 4 empty and screen 3 holding items: index 0 sees screen 4
            // empty and sets newScreenId 4, index 1 reads screen 3 and breaks; if screen 3 is full
            // the result is 0,0 on screen 4. With screenMaxId 1 the loop never runs and null is
            // returned.
            for (int index = 0; (index + 1) < screenMaxId; index++) {

                String sql = "SELECT " + Favorites.CELLX + ", " + Favorites.CELLY + ", " + Favorites.SPANX + ", "
                        + Favorites.SPANY + ", " + Favorites.SCREEN_ID + " FROM " + FAVORITES_NAME
                        + " WHERE " + Favorites.SCREEN_ID + "= (" + screenMaxId + " - " + index + ") AND " + Favorites.CONTAINER + "=?";
                cursor = mDb.rawQuery(sql, new String[]{String.valueOf(Favorites.CONTAINER_DESKTOP)});
                try{
                    if(cursor != null && cursor.moveToFirst()){
                        int cellX = 0;
                        int cellY = 0;
                        int cellW = 0;
                        int cellH = 0;
                        retScreenId = -1;
                        do {
                            cellX = cursor.getInt(0);
                            cellY = cursor.getInt(1);
                            cellW = cursor.getInt(2);
                            cellH = cursor.getInt(3);
                            if (retScreenId == -1){
                                retScreenId = cursor.getInt(4);
                            }
                            for (int i = 0; i < cellW; i++) {
                                for (int j = 0; j < cellH; j++) {
                                    arrayCells[cellX + i][cellY + j] = 1;
                                }
                            }
                        } while (cursor.moveToNext());
                        // Stops at the first screen with any desktop items; screens below it are
                        // not examined.
                        if(cursor.getCount() > 0){
                            break;//first none empty screen
                        }
                    } else {
                        newScreenId = screenMaxId - index;
                        retScreenId = -1;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    if (cursor != null) {
                        cursor.close();
                    }
                }
            }

            // retScreenId is -1 only when no visited screen had items, in which case the grid is
            // all zeros and the scan is skipped.
            if(retScreenId != -1){
                for (int j = 0; j < cellCntY; j += spanY) {
                    for (int i = 0; i < cellCntX; i += spanX) {
                        if (arrayCells[i][j] != 1) {
                            boolean isAvailable = true;
                            if (spanX > 1 || spanY > 1) {
                                for (int m = 0; m < spanX; m++) {
                                    for (int n = 0; n < spanY; n++) {
                                        if (arrayCells[i + m][j + n] == 1) {
                                            isAvailable = false;
                                            break;
                                        }
                                    }
                                    if (isAvailable == false) break;
                                }
                            }
                            if (isAvailable) {
                                return new CellInfo(i, j, retScreenId);
                            }
                        }
                    }
                }
            }
            CellInfo cellInfo = null;
            // newScreenId holds the lowest-numbered empty screen seen above the first non-empty
            // one, or stays -1 when none was passed.
            if(newScreenId > 0){
                cellInfo = new CellInfo(0, 0, newScreenId);
            }
            return cellInfo;
        }
    }

    /**
     * Returns true when no desktop item has its top-left cell at the given cell and screen; false
     * when one does, when the count query returns no row, or when it throws.
     */
    private boolean checkBackupPositionValid(CellInfo info) {
        synchronized (mFavoriteLocker) {
            Cursor cursor = null;
            String query = "SELECT count(0) FROM " + FAVORITES_NAME + " WHERE "
                    + Favorites.CELLX + "=? AND "
                    + Favorites.CELLY + "=? AND "
                    + Favorites.SCREEN_ID + " = ? AND " + Favorites.CONTAINER + "=?";
            try {
                cursor = mDb.rawQuery(query, new String[]{String.valueOf(info.cellX),
                        String.valueOf(info.cellY), String.valueOf(info.screenId),
                        String.valueOf(Favorites.CONTAINER_DESKTOP)});
                if (cursor != null && cursor.moveToFirst()) {
                    int count = cursor.getInt(0);
                    return count <= 0;
                }
            } catch (Exception e) {
                return false;
            } finally {
                if (cursor != null) {
                    cursor.close();
                }
            }
            return false;
        }
    }

    /**
     * Counts desktop items on a screen; an error also yields 0, which findBackupPosition0 treats
     * the same as an empty screen.
     */
    private int getScreenItemCount(int screenId) {
        synchronized (mFavoriteLocker) {
            Cursor cursor = null;
            String query = "SELECT count(0) FROM " + FAVORITES_NAME + " WHERE "
                    + Favorites.SCREEN_ID + "=? AND " + Favorites.CONTAINER + "=?";
            try {
                cursor = mDb.rawQuery(query, new String[]{String.valueOf(screenId),
                        String.valueOf(Favorites.CONTAINER_DESKTOP)});
                if (cursor != null && cursor.moveToFirst()) {
                    return cursor.getInt(0);
                }
            } catch (Exception e) {
                e.printStackTrace();
                return 0;
            } finally {
                if (cursor != null) {
                    cursor.close();
                }
            }
            return 0;
        }
    }

    /**
     * Loads every desktop item of the current layout in id order, building the subclass that
     * matches itemType for apps, contacts, gadgets, folders and shortcuts; other types, and rows
     * whose load throws, are left out of the list.
     */
    public List<ItemInfo> getAllItemInfo() {
        synchronized (mFavoriteLocker) {
            List<ItemInfo> itemInfoList = new ArrayList<ItemInfo>();

            String table = FAVORITES_NAME;
            String sql = "SELECT " + BaseLauncherColumns._ID + ", " + BaseLauncherColumns.INTENT
                    + ", " + BaseLauncherColumns.TITLE + ", " + BaseLauncherColumns.ICON_TYPE + ", " + BaseLauncherColumns.ICON + ", "
                    + BaseLauncherColumns.ICON_PACKAGE + ", " + BaseLauncherColumns.ICON_RESOURCE + ", " + Favorites.CONTAINER + ", "
                    + BaseLauncherColumns.ITEM_TYPE + ", " + Favorites.APPWIDGET_ID + ", " + Favorites.SCREEN_ID + ", "
                    + Favorites.CELLX + ", " + Favorites.CELLY + ", " + Favorites.SPANX + ", " + Favorites.SPANY + ", "
                    + Favorites.URI + ", " + Favorites.DISPLAY_MODE + ", " + Favorites.LAUNCH_COUNT + ", "
                    + Favorites.SORT_MODE + ", " + Favorites.ITEM_FLAGS + " FROM " + table + " WHERE "
                    + Favorites.CONTAINER + "=?  ORDER BY " + BaseLauncherColumns._ID + " ASC";

            Cursor cursor = mDb.rawQuery(sql, new String[]{
                    String.valueOf(Favorites.CONTAINER_DESKTOP)});
            if (cursor != null) {
                try{
                    boolean flag = false;
                    // The flag makes the first pass land on row 0: moveToNext from the initial
                    // position -1 reaches row 0, the body's moveToFirst keeps it there and sets
                    // the flag, and later passes advance with moveToNext until it returns false.
                    // On an empty cursor the condition is still entered through the flag,
                    // moveToFirst fails and the loop breaks, so each row is visited once.
                    while(cursor.moveToNext() || flag == false){
                        if(flag == false){
                            if(cursor.moveToFirst()==false){
                                break;
                            }
                            flag = true;
                        }
                        ItemInfo info = null;
                        try {
                            // ItemQuery.ITEM_TYPE is the index this class uses for the itemType
                            // column of the SELECT above; it has to stay in step with that column
                            // list.
                            int itemType = cursor.getInt(ItemQuery.ITEM_TYPE);
                            if (itemType == BaseLauncherColumns.ITEM_TYPE_APPLICATION) {
                                LauncherAppInfo appInfo = new LauncherAppInfo();
                                appInfo.load(cursor);
                                info = appInfo;
                            } else if (itemType == Favorites.ITEM_TYPE_CONTACT){
                                LauncherContactInfo contactInfo = new LauncherContactInfo();
                                contactInfo.load(cursor);
                                info = contactInfo;
                            } else if (itemType == Favorites.ITEM_TYPE_GADGET) {
                                LauncherGadgetInfo gadgetInfo = new LauncherGadgetInfo(0);
                                gadgetInfo.load(cursor);
                                info = gadgetInfo;
                            } else if (itemType == Favorites.ITEM_TYPE_USER_FOLDER) {
                                LauncherFolderInfo folderInfo = new LauncherFolderInfo();
                                folderInfo.load(cursor);
                                info = folderInfo;
                            } else if (itemType == BaseLauncherColumns.ITEM_TYPE_SHORTCUT) {
                                LauncherShortcutInfo shortcutInfo = new LauncherShortcutInfo();
                                shortcutInfo.load(cursor);
                                info = shortcutInfo;
                            }
                            if (info != null) {
                                itemInfoList.add(info);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    cursor.close();
                }
            }
            return itemInfoList;
        }
    }

    /**
     * Same typed loading as getAllItemInfo for the desktop items of one screen, in id order,
     * giving an empty list for an empty screen; findBackupPosition0 uses it to rebuild a screen's
     * layout.
     */
    public List<ItemInfo> getItemsInfoByScreenId(long screenId) {
        synchronized (mFavoriteLocker) {
            List<ItemInfo> itemInfoList = new ArrayList<ItemInfo>();

            String table = FAVORITES_NAME;
            String sql = "SELECT " + BaseLauncherColumns._ID + ", " + BaseLauncherColumns.INTENT
                    + ", " + BaseLauncherColumns.TITLE + ", " + BaseLauncherColumns.ICON_TYPE + ", " + BaseLauncherColumns.ICON + ", "
                    + BaseLauncherColumns.ICON_PACKAGE + ", " + BaseLauncherColumns.ICON_RESOURCE + ", " + Favorites.CONTAINER + ", "
                    + BaseLauncherColumns.ITEM_TYPE + ", " + Favorites.APPWIDGET_ID + ", " + Favorites.SCREEN_ID + ", "
                    + Favorites.CELLX + ", " + Favorites.CELLY + ", " + Favorites.SPANX + ", " + Favorites.SPANY + ", "
                    + Favorites.URI + ", " + Favorites.DISPLAY_MODE + ", " + Favorites.LAUNCH_COUNT + ", "
                    + Favorites.SORT_MODE + ", " + Favorites.ITEM_FLAGS + " FROM " + table + " WHERE "
                    + Favorites.SCREEN_ID + "=? AND "
                    + Favorites.CONTAINER + "=? ORDER BY " + BaseLauncherColumns._ID + " ASC";

            Cursor cursor = mDb.rawQuery(sql, new String[]{String.valueOf(screenId),
                    String.valueOf(Favorites.CONTAINER_DESKTOP)});
            if (cursor != null) {
                try{
                    if(cursor.moveToFirst()){
                        do {
                            try {
                                ItemInfo info = null;
                                int itemType = cursor.getInt(ItemQuery.ITEM_TYPE);
                                if (itemType == BaseLauncherColumns.ITEM_TYPE_APPLICATION) {
                                    LauncherAppInfo appInfo = new LauncherAppInfo();
                                    appInfo.load(cursor);
                                    info = appInfo;
                                } else if (itemType == Favorites.ITEM_TYPE_CONTACT){
                                    LauncherContactInfo contactInfo = new LauncherContactInfo();
                                    contactInfo.load(cursor);
                                    info = contactInfo;
                                } else if (itemType == Favorites.ITEM_TYPE_GADGET) {
                                    LauncherGadgetInfo gadgetInfo = new LauncherGadgetInfo(0);
                                    gadgetInfo.load(cursor);
                                    info = gadgetInfo;
                                } else if (itemType == Favorites.ITEM_TYPE_USER_FOLDER) {
                                    LauncherFolderInfo folderInfo = new LauncherFolderInfo();
                                    folderInfo.load(cursor);
                                    info = folderInfo;
                                } else if (itemType == BaseLauncherColumns.ITEM_TYPE_SHORTCUT) {
                                    LauncherShortcutInfo shortcutInfo = new LauncherShortcutInfo();
                                    shortcutInfo.load(cursor);
                                    info = shortcutInfo;
                                }
                                if (info != null) {
                                    itemInfoList.add(info);
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        } while (cursor.moveToNext());
                    }
                } catch (Exception e)  {
                    e.printStackTrace();
                } finally {
                    cursor.close();
                }
            }
            return itemInfoList;
        }
    }

    /**
     * Returns the first row, in any container and of any type, whose intent string equals
     * intentInfo, loaded as a LauncherAppInfo; null when none matches or the query fails.
     */
    public LauncherAppInfo getAppInfoByIntent(String intentInfo) {
        synchronized (mFavoriteLocker) {
            LauncherAppInfo info = null;

            String table = FAVORITES_NAME;
            String sql = "SELECT " + BaseLauncherColumns._ID + ", " + BaseLauncherColumns.INTENT
                    + ", " + BaseLauncherColumns.TITLE + ", " + BaseLauncherColumns.ICON_TYPE + ", " + BaseLauncherColumns.ICON + ", "
                    + BaseLauncherColumns.ICON_PACKAGE + ", " + BaseLauncherColumns.ICON_RESOURCE + ", " + Favorites.CONTAINER + ", "
                    + BaseLauncherColumns.ITEM_TYPE + ", " + Favorites.APPWIDGET_ID + ", " + Favorites.SCREEN_ID + ", "
                    + Favorites.CELLX + ", " + Favorites.CELLY + ", " + Favorites.SPANX + ", " + Favorites.SPANY + ", "
                    + Favorites.URI + ", " + Favorites.DISPLAY_MODE + ", " + Favorites.LAUNCH_COUNT + ", "
                    + Favorites.SORT_MODE + ", " + Favorites.ITEM_FLAGS + " FROM " + table + " WHERE "
                    + BaseLauncherColumns.INTENT + "=?";

            Cursor cursor = null;

            try {
                cursor = mDb.rawQuery(sql, new String[]{intentInfo});
                if (cursor != null && cursor.moveToFirst()) {
                    info = new LauncherAppInfo();
                    info.load(cursor);
                }
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                if (cursor != null) {
                    cursor.close();
                }
            }
            return info;
        }
    }

    /**
     * Finds a contact row by its id stored as text in iconPackage, restricted to ITEM_TYPE_CONTACT
     * (11) but not to the desktop, and loads the first match; null when there is none.
     */
    public LauncherContactInfo getContactInfoByContactId(long contactId) {
        synchronized (mFavoriteLocker) {
            LauncherContactInfo info = null;

            String table = FAVORITES_NAME;
            String sql = "SELECT " + BaseLauncherColumns._ID + ", " + BaseLauncherColumns.INTENT
                    + ", " + BaseLauncherColumns.TITLE + ", " + BaseLauncherColumns.ICON_TYPE + ", " + BaseLauncherColumns.ICON + ", "
                    + BaseLauncherColumns.ICON_PACKAGE + ", " + BaseLauncherColumns.ICON_RESOURCE + ", " + Favorites.CONTAINER + ", "
                    + BaseLauncherColumns.ITEM_TYPE + ", " + Favorites.APPWIDGET_ID + ", " + Favorites.SCREEN_ID + ", "
                    + Favorites.CELLX + ", " + Favorites.CELLY + ", " + Favorites.SPANX + ", " + Favorites.SPANY + ", "
                    + Favorites.URI + ", " + Favorites.DISPLAY_MODE + ", " + Favorites.LAUNCH_COUNT + ", "
                    + Favorites.SORT_MODE + ", " + Favorites.ITEM_FLAGS + " FROM " + table + " WHERE "
                    + Favorites.ICON_PACKAGE + "=? AND "
                    + BaseLauncherColumns.ITEM_TYPE + "=?";

            Cursor cursor = null;

            try {
                cursor = mDb.rawQuery(sql, new String[]{String.valueOf(contactId),
                        String.valueOf(Favorites.ITEM_TYPE_CONTACT)});
                if (cursor != null && cursor.moveToFirst()) {
                    info = new LauncherContactInfo();
                    info.load(cursor);
                    return info;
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
    }

    /**
     * Screen ids ordered by screenOrder, which insertScreen sets equal to the id, so screens it
     * created come in ascending id order. Runs without either lock; returns an empty list when the
     * table has no rows.
     */
    public List<Long> getScreenIds() {
        List<Long> ids = new ArrayList<Long>();
        String table = SCREEN_NAME;
        String sql = "SELECT " + BaseLauncherColumns._ID + " FROM "
                + table + " ORDER BY " + Screens.ORDER + " ASC";
        Cursor cursor = mDb.rawQuery(sql, null);
        if (cursor != null) {
            try {
                if(cursor.moveToFirst()){
                    do {
                        long id = cursor.getLong(0);
                        ids.add(id);
                    } while (cursor.moveToNext());
                }
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                if (cursor != null) {
                    cursor.close();
                }
            }
        }
        return ids;
    }

    /**
     * Inserts a screen row with the given id when none exists, so an item is not left pointing at
     * a missing screen. An absent screenId of 0 or less is handed to insertScreen, which numbers
     * it max + 1 instead.
     */
    public void checkAndInsertScreen(long screenId) {
        synchronized (mScreenLocker) {
            String table = SCREEN_NAME;
            String sql = "SELECT " + Screens.ORDER + " FROM "
                    + table + " WHERE " + BaseLauncherColumns._ID + "=?";
            Cursor cursor = mDb.rawQuery(sql, new String[]{String.valueOf(screenId)});
            try {
                if (cursor == null || !cursor.moveToFirst() || cursor.getCount() <= 0) {
                    insertScreen(screenId);
                }
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                if (cursor != null) {
                    cursor.close();
                }
            }
        }
    }

    /**
     * Returns each row of the current favorites table whose iconPackage equals packageName, in any
     * container and of any type, loaded as LauncherAppInfo. An empty list means no match; null
     * means the query threw.
     */
    public List<LauncherAppInfo> queryAppInfoByPackageName(String packageName) {
        synchronized (mScreenLocker) {
            Cursor cursor = null;
            String sql = "SELECT " + BaseLauncherColumns._ID + ", " + BaseLauncherColumns.INTENT
                    + ", " + BaseLauncherColumns.TITLE + ", " + BaseLauncherColumns.ICON_TYPE + ", " + BaseLauncherColumns.ICON + ", "
                    + BaseLauncherColumns.ICON_PACKAGE + ", " + BaseLauncherColumns.ICON_RESOURCE + ", " + Favorites.CONTAINER + ", "
                    + BaseLauncherColumns.ITEM_TYPE + ", " + Favorites.APPWIDGET_ID + ", " + Favorites.SCREEN_ID + ", "
                    + Favorites.CELLX + ", " + Favorites.CELLY + ", " + Favorites.SPANX + ", " + Favorites.SPANY + ", "
                    + Favorites.URI + ", " + Favorites.DISPLAY_MODE + ", " + Favorites.LAUNCH_COUNT + ", "
                    + Favorites.SORT_MODE + ", " + Favorites.ITEM_FLAGS + " FROM " + FAVORITES_NAME + " WHERE " +
                    Favorites.ICON_PACKAGE + "=?";
            List<LauncherAppInfo> list = new ArrayList<LauncherAppInfo>();
            try {
                cursor = mDb.rawQuery(sql, new String[]{packageName});
                if (cursor != null && cursor.moveToFirst()) {
                    do {
                        LauncherAppInfo info = new LauncherAppInfo();
                        info.load(cursor);
                        list.add(info);
                    } while (cursor.moveToNext());
                }
            } catch (Exception e) {
                e.printStackTrace();
                return null;
            } finally {
                if (cursor != null) {
                    cursor.close();
                }
            }

            return list;
        }
    }

    /**
     * Adds a screen and returns SQLiteDatabase.insert's row id, which equals _id for this INTEGER
     * PRIMARY KEY table, or -1 on failure such as an id already taken. A screenId of 0 or less
     * asks for the next id: with screens 1 to 3 the new one is 4.
     */
    public long insertScreen(long screenId) {
        synchronized (mScreenLocker) {
            if (screenId <= 0) {
                screenId = getScreenMaxId() + 1;
            }
            ContentValues cv = new ContentValues();
            cv.put(BaseLauncherColumns._ID, screenId);
            // screenOrder mirrors the id, so getScreenIds lists a new screen after lower-numbered
            // ones.
            cv.put(Screens.ORDER, screenId);
            long ret = mDb.insert(SCREEN_NAME, null, cv);
            return ret;
        }
    }

    /**
     * Highest screen id in the current layout's screens table, or 0 when the query returns no row
     * or throws; findEmptyPosition and insertScreen both build on it.
     */
    public int getScreenMaxId() {
        synchronized (mScreenLocker) {
            String table = SCREEN_NAME;
            String sql = "SELECT MAX(" + BaseLauncherColumns._ID
                    + ") FROM "
                    + table;
            Cursor cursor = mDb.rawQuery(sql, null);
            if (cursor != null) {
                try {
                    if(cursor.moveToFirst()){
                        int maxId = cursor.getInt(0);
                        return maxId;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    if (cursor != null) {
                        cursor.close();
                    }
                }
            }
            return 0;
        }
    }

    /**
     * Deletes one favorites row by id without copying it to a backup table, and returns whether a
     * row was removed. The throw and catch that follow print the current call stack to the log on
     * each call and do not affect the result.
     */
    public boolean deleteFavoriteById(long id) {
        synchronized (mFavoriteLocker) {
            String table = FAVORITES_NAME;
            String whereClause = Favorites._ID + "=?";
            int count = mDb.delete(table, whereClause,
                    new String[]{String.valueOf(id)});
            Log.e("LauncherDB", "deleteFavoriteByIdqwe=");
            try {
                throw new Exception("Stack");
            } catch (Exception e1) {
                e1.printStackTrace();
            }
            return count > 0;
        }
    }

    /**
     * Applications go through deleteAppFromScreen with backupMissed true, so their desktop rows
     * for that component are copied into both backup tables before removal; any other type is
     * deleted by id with no backup. Returns true once the delete call finishes.
     */
    public boolean deleteMissedFavorite(ItemInfo itemInfo) {
        synchronized (mFavoriteLocker) {
            if (itemInfo.itemType == BaseLauncherColumns.ITEM_TYPE_APPLICATION) {
                LauncherAppInfo appInfo = (LauncherAppInfo) itemInfo;
                deleteAppFromScreen(appInfo.getPackageName(), appInfo.getClassName(), true);
            } else {
                deleteFavoriteById(itemInfo.id);
            }
            return true;
        }
    }

    /**
     * Deletes every missed-backup row for the item's intent string; true when at least one was
     * removed.
     */
    public boolean removeMissedBackup(ItemInfo itemInfo) {
        synchronized (mFavoriteLocker) {
            Log.e("LauncherDB", "removeMissedBackup=");
            int count = mDb.delete(TABLE_FAVORITES_MISSED_BACKUP,
                    BaseLauncherColumns.INTENT + "=?",
                    new String[]{itemInfo.strIntent});
            return (count > 0);
        }
    }

    /**
     * True when the missed-backup table has any row for the item's intent string; the cell values
     * of that row are not used here.
     */
    public boolean isMissedFavorites(ItemInfo info) {
        synchronized (mFavoriteLocker) {
            CellInfo cellInfo = findMissedBackupPosition(info);
            return cellInfo != null;
        }
    }

    /**
     * Newest missed-backup cell for an intent, matched on intent alone with no container, type,
     * span or age condition; null when there is none.
     */
    private CellInfo findMissedBackupPosition(ItemInfo item) {
        synchronized (mFavoriteLocker) {
            Cursor cursor = null;
            CellInfo info = null;
            try {

                String sql = "SELECT " + Favorites.CELLX + ", " + Favorites.CELLY + ", " + Favorites.SCREEN_ID + " FROM "
                        + TABLE_FAVORITES_MISSED_BACKUP
                        + " WHERE " + BaseLauncherColumns.INTENT + "=? ORDER BY _id DESC Limit 1";
                cursor = mDb.rawQuery(sql, new String[]{item.strIntent});
                if (cursor != null && cursor.moveToFirst()) {
                    int cellX = cursor.getInt(0);
                    int cellY = cursor.getInt(1);
                    int screenId = cursor.getInt(2);
                    info = new CellInfo(cellX, cellY, screenId);
                }
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                if (cursor != null) {
                    cursor.close();
                }
            }
            return info;
        }
    }

    /**
     * Rewrites title and intent on every row whose iconPackage holds the contact id, in any
     * container, but only after isExistInScreen finds the contact on the desktop; returns false
     * when it is absent or nothing was updated.
     */
    public boolean updateContactInfo(LauncherContactInfo contactInfo) {
        synchronized (mFavoriteLocker) {
            if (!isExistInScreen(contactInfo))
                return false;
            ContentValues initalValue = new ContentValues();
            initalValue.put(BaseLauncherColumns.TITLE, contactInfo.contactName.toString());
            initalValue.put(BaseLauncherColumns.INTENT, contactInfo.intent.toUri(0));
            int count = mDb.update(FAVORITES_NAME, initalValue,
                    Favorites.ICON_PACKAGE + "=?",
                    new String[]{String.valueOf(contactInfo.contactId)});
            return (count > 0);
        }
    }

    /**
     * Dispatches by itemType to a desktop-only existence check; folders, gadgets and other types
     * report false.
     */
    public boolean isExistInScreen(ItemInfo itemInfo) {
        synchronized (mFavoriteLocker) {
            if (itemInfo.itemType == BaseLauncherColumns.ITEM_TYPE_APPLICATION) {
                return isAppExistInScreen((LauncherAppInfo) itemInfo);
            } else if (itemInfo.itemType == Favorites.ITEM_TYPE_CONTACT) {
                return isContactExistInScreen((LauncherContactInfo) itemInfo);
            } else if (itemInfo.itemType == BaseLauncherColumns.ITEM_TYPE_SHORTCUT) {
                return isShortcutExistInScreen((LauncherShortcutInfo) itemInfo);
            }
            return false;
        }
    }

    private boolean isContactExistInScreen(LauncherContactInfo contactInfo) {
        synchronized (mFavoriteLocker) {
            Cursor cursor = null;
            String sql = "SELECT " + BaseLauncherColumns._ID + " FROM " + FAVORITES_NAME
                    + " WHERE " + Favorites.ICON_PACKAGE + "=? AND " + Favorites.CONTAINER + "=?";
            try {
                cursor = mDb.rawQuery(sql,
                        new String[]{String.valueOf(contactInfo.contactId),
                                String.valueOf(Favorites.CONTAINER_DESKTOP)});
                // getCount runs the query and counts its rows, so no moveToFirst is needed for a
                // yes-or-no answer.
                if (cursor != null && cursor.getCount() > 0) {
                    return true;
                }
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                if (cursor != null) {
                    cursor.close();
                }
            }
            return false;
        }
    }

    /**
     * A shortcut counts as present only with the same intent string, the same item type and the
     * desktop container.
     */
    private boolean isShortcutExistInScreen(LauncherShortcutInfo shortcutInfo) {
        synchronized (mFavoriteLocker) {
            Cursor cursor = null;
            String sql = "SELECT " + BaseLauncherColumns._ID + " FROM " + FAVORITES_NAME
                    + " WHERE " + BaseLauncherColumns.INTENT + "=? AND " + BaseLauncherColumns.ITEM_TYPE
                    + "=? AND " + Favorites.CONTAINER + "=?";
            try {
                cursor = mDb.rawQuery(sql,
                        new String[]{shortcutInfo.intent.toUri(0), String.valueOf(shortcutInfo.itemType),
                                String.valueOf(Favorites.CONTAINER_DESKTOP)});
                if (cursor != null && cursor.getCount() > 0) {
                    return true;
                }
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                if (cursor != null) {
                    cursor.close();
                }
            }
            return false;
        }
    }

    /**
     * Matches by intent string and desktop container only; an app in a folder or the hotseat
     * reports false here.
     */
    private boolean isAppExistInScreen(LauncherAppInfo appInfo) {
        synchronized (mFavoriteLocker) {
            Cursor cursor = null;
            String sql = "SELECT " + BaseLauncherColumns._ID + " FROM " + FAVORITES_NAME
                    + " WHERE " + BaseLauncherColumns.INTENT + "=? AND " + Favorites.CONTAINER + "=?";
            try {
                cursor = mDb.rawQuery(sql,
                        new String[]{String.valueOf(appInfo.intent.toUri(0)),
                                String.valueOf(Favorites.CONTAINER_DESKTOP)});
                if (cursor != null && cursor.getCount() > 0) {
                    return true;
                }
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                if (cursor != null) {
                    cursor.close();
                }
            }
            return false;
        }
    }

    /**
     * Records one launch: bumps USE and refreshes DATA_TIME for an existing package and class
     * pair, or inserts a row with USE 1. The check and the write both run under mFavoriteLocker,
     * so two calls through this instance cannot both insert a row for the same pair.
     */
    public void useApp(String packageName, String className) {
        synchronized (mFavoriteLocker) {
            long now = Calendar.getInstance().getTimeInMillis();
            if (isAppUsed(packageName, className)) {
                String sql = "UPDATE " + TABLE_APP_USE_INFO + " SET USE = USE + 1"
                        + ", DATA_TIME=" + now
                        + " WHERE APP_PACKAGE=? AND APP_CLASSNAME=?";
                // Package and class are bound as arguments, while now is a long written into the
                // statement text.
                mDb.execSQL(sql, new String[]{packageName, className});
            } else {
                ContentValues cv = new ContentValues();
                cv.put("APP_PACKAGE", packageName);
                cv.put("APP_CLASSNAME", className);
                cv.put("USE", 1);
                cv.put("DATA_TIME", now);
                mDb.insert(TABLE_APP_USE_INFO, null, cv);
            }
        }
    }

    /**
     * True when a row exists for the pair; false when none does or the count query fails.
     */
    private boolean isAppUsed(String packageName, String className) {
        synchronized (mFavoriteLocker) {
            Cursor cursor = null;

            try {
                cursor = mDb.rawQuery("SELECT COUNT(" + BaseColumns._ID + ") FROM "
                                + TABLE_APP_USE_INFO + " WHERE APP_PACKAGE=? AND APP_CLASSNAME=?",
                        new String[]{packageName, className});
                if (cursor != null && cursor.moveToFirst()) {
                    int useCount = cursor.getInt(0);
                    if (useCount > 0)
                        return true;
                    else
                        return false;
                }
            } catch (Exception e) {
                e.printStackTrace();
                return false;
            } finally {
                if (cursor != null)
                    cursor.close();
            }

            return false;
        }
    }

    /**
     * Returns every app-use row; null, not an empty list, when the table is empty or the query
     * throws, so callers must test for null.
     */
    public List<AppUseInfo> getAllAppUseInfo() {
        synchronized (mFavoriteLocker) {
            Cursor cursor = null;

            try {
                cursor = mDb.rawQuery("SELECT APP_PACKAGE, APP_CLASSNAME, USE, DATA_TIME FROM " + TABLE_APP_USE_INFO,
                        null);
                if (cursor != null && cursor.moveToFirst()) {
                    List<AppUseInfo> list = new ArrayList<AppUseInfo>();
                    do {
                        AppUseInfo useInfo = new AppUseInfo();
                        useInfo.packageName = cursor.getString(0);
                        useInfo.className = cursor.getString(1);
                        useInfo.useCount = cursor.getLong(2);
                        useInfo.touchTime = cursor.getLong(3);
                        list.add(useInfo);
                    } while (cursor.moveToNext());
                    return list;
                }
            } catch (Exception e) {
                e.printStackTrace();
                return null;
            } finally {
                if (cursor != null)
                    cursor.close();
            }

            return null;
        }
    }

    /**
     * Moves one item by id, writing its screen, cell and container in a transaction; true even
     * when no row had that id, false only when an exception was thrown and the update rolled back.
     */
    public boolean updateItemInDatabase(final ItemInfo item) {
        synchronized (mFavoriteLocker) {
            mDb.beginTransaction();
            try {
                ContentValues initalValue = new ContentValues();
                initalValue.put(Favorites.SCREEN_ID, item.screenId);
                initalValue.put(Favorites.CELLX, item.cellX);
                initalValue.put(Favorites.CELLY, item.cellY);
                initalValue.put(Favorites.CONTAINER, item.container);
                mDb.update(FAVORITES_NAME, initalValue, BaseLauncherColumns._ID + "= ?", new String[]{String.valueOf(item.id)});
                mDb.setTransactionSuccessful();
            } catch (Exception e) {
                e.printStackTrace();
                return false;
            } finally {
                mDb.endTransaction();
            }
            return true;
        }
    }

    /**
     * Renames an item by id. A null title throws inside the try, which rolls the transaction back
     * and returns false.
     */
    public boolean updateFolderTitleInDatabase(final ItemInfo item) {
        synchronized (mFavoriteLocker) {
            mDb.beginTransaction();
            try {
                ContentValues initalValue = new ContentValues();
                initalValue.put(BaseLauncherColumns.TITLE, item.title.toString());
                mDb.update(FAVORITES_NAME, initalValue, BaseLauncherColumns._ID + "= ?", new String[]{String.valueOf(item.id)});
                mDb.setTransactionSuccessful();
            } catch (Exception e) {
                e.printStackTrace();
                return false;
            } finally {
                mDb.endTransaction();
            }
            return true;
        }
    }

    /**
     * Returns up to four rows of the given container as LauncherAppInfo; LIMIT 0, 4 means offset 0
     * and count 4, and with no ORDER BY the choice of those four is left to SQLite. Null means the
     * query threw.
     */
    public List<LauncherAppInfo> queryConverAppInfoByContainer(String container) {

        synchronized (mScreenLocker) {
            Cursor cursor = null;
            String sql = "SELECT  " + BaseLauncherColumns._ID + ", " + BaseLauncherColumns.INTENT
                    + ", " + BaseLauncherColumns.TITLE + ", " + BaseLauncherColumns.ICON_TYPE + ", " + BaseLauncherColumns.ICON + ", "
                    + BaseLauncherColumns.ICON_PACKAGE + ", " + BaseLauncherColumns.ICON_RESOURCE + ", " + Favorites.CONTAINER + ", "
                    + BaseLauncherColumns.ITEM_TYPE + ", " + Favorites.APPWIDGET_ID + ", " + Favorites.SCREEN_ID + ", "
                    + Favorites.CELLX + ", " + Favorites.CELLY + ", " + Favorites.SPANX + ", " + Favorites.SPANY + ", "
                    + Favorites.URI + ", " + Favorites.DISPLAY_MODE + ", " + Favorites.LAUNCH_COUNT + ", "
                    + Favorites.SORT_MODE + ", " + Favorites.ITEM_FLAGS + " FROM " + FAVORITES_NAME + " WHERE "
                    + Favorites.CONTAINER + "=? Limit 0, 4";
            List<LauncherAppInfo> list = new ArrayList<LauncherAppInfo>();
            try {
                cursor = mDb.rawQuery(sql, new String[]{container});
                if (cursor != null && cursor.moveToFirst()) {
                    do {
                        LauncherAppInfo info = new LauncherAppInfo();
                        info.load(cursor);
                        list.add(info);
                    } while (cursor.moveToNext());
                }
            } catch (Exception e) {
                e.printStackTrace();
                return null;
            } finally {
                if (cursor != null) {
                    cursor.close();
                }
            }

            return list;
        }
    }

    /**
     * All rows of one container, loaded as LauncherAppInfo regardless of itemType; an empty list
     * when none, null on an exception.
     */
    public List<LauncherAppInfo> queryAllAppInfoByContainer(String container) {

        synchronized (mScreenLocker) {
            Cursor cursor = null;
            String sql = "SELECT  " + BaseLauncherColumns._ID + ", " + BaseLauncherColumns.INTENT
                    + ", " + BaseLauncherColumns.TITLE + ", " + BaseLauncherColumns.ICON_TYPE + ", " + BaseLauncherColumns.ICON + ", "
                    + BaseLauncherColumns.ICON_PACKAGE + ", " + BaseLauncherColumns.ICON_RESOURCE + ", " + Favorites.CONTAINER + ", "
                    + BaseLauncherColumns.ITEM_TYPE + ", " + Favorites.APPWIDGET_ID + ", " + Favorites.SCREEN_ID + ", "
                    + Favorites.CELLX + ", " + Favorites.CELLY + ", " + Favorites.SPANX + ", " + Favorites.SPANY + ", "
                    + Favorites.URI + ", " + Favorites.DISPLAY_MODE + ", " + Favorites.LAUNCH_COUNT + ", "
                    + Favorites.SORT_MODE + ", " + Favorites.ITEM_FLAGS + " FROM " + FAVORITES_NAME + " WHERE "
                    + Favorites.CONTAINER + "=?";
            List<LauncherAppInfo> list = new ArrayList<LauncherAppInfo>();
            try {
                cursor = mDb.rawQuery(sql, new String[]{container});
                if (cursor != null && cursor.moveToFirst()) {
                    do {
                        LauncherAppInfo info = new LauncherAppInfo();
                        info.load(cursor);
                        list.add(info);
                    } while (cursor.moveToNext());
                }
            } catch (Exception e) {
                e.printStackTrace();
                return null;
            } finally {
                if (cursor != null) {
                    cursor.close();
                }
            }

            return list;
        }
    }

    /**
     * Rows with a positive container, so neither desktop (-100) nor hotseat (-101), from the
     * current layout; each is loaded as LauncherAppInfo regardless of itemType.
     */
    public List<LauncherAppInfo> getAllFolderApp() {

        synchronized (mScreenLocker) {
            Cursor cursor = null;
            String sql = "SELECT  " + BaseLauncherColumns._ID + ", " + BaseLauncherColumns.INTENT
                    + ", " + BaseLauncherColumns.TITLE + ", " + BaseLauncherColumns.ICON_TYPE + ", " + BaseLauncherColumns.ICON + ", "
                    + BaseLauncherColumns.ICON_PACKAGE + ", " + BaseLauncherColumns.ICON_RESOURCE + ", " + Favorites.CONTAINER + ", "
                    + BaseLauncherColumns.ITEM_TYPE + ", " + Favorites.APPWIDGET_ID + ", " + Favorites.SCREEN_ID + ", "
                    + Favorites.CELLX + ", " + Favorites.CELLY + ", " + Favorites.SPANX + ", " + Favorites.SPANY + ", "
                    + Favorites.URI + ", " + Favorites.DISPLAY_MODE + ", " + Favorites.LAUNCH_COUNT + ", "
                    + Favorites.SORT_MODE + ", " + Favorites.ITEM_FLAGS + " FROM " + FAVORITES_NAME + " WHERE "
                    + Favorites.CONTAINER + ">0";
            List<LauncherAppInfo> list = new ArrayList<LauncherAppInfo>();
            try {
                cursor = mDb.rawQuery(sql, null);
                if (cursor != null && cursor.moveToFirst()) {
                    do {
                        LauncherAppInfo info = new LauncherAppInfo();
                        info.load(cursor);
                        list.add(info);
                    } while (cursor.moveToNext());
                }
            } catch (Exception e) {
                e.printStackTrace();
                return null;
            } finally {
                if (cursor != null) {
                    cursor.close();
                }
            }

            return list;
        }
    }

    /**
     * Every row of the current favorites table in id order, in any container. Only apps, contacts,
     * gadgets and folders are built; shortcut rows and other types are skipped. Contacts and
     * folders get their title from the cursor before load runs.
     */
    public List<ItemInfo> getAllFavorites() {
        synchronized (mFavoriteLocker) {
            List<ItemInfo> itemInfoList = new ArrayList<ItemInfo>();

            String table = FAVORITES_NAME;
            String sql = "SELECT " + BaseLauncherColumns._ID + ", " + BaseLauncherColumns.INTENT
                    + ", " + BaseLauncherColumns.TITLE + ", " + BaseLauncherColumns.ICON_TYPE + ", " + BaseLauncherColumns.ICON + ", "
                    + BaseLauncherColumns.ICON_PACKAGE + ", " + BaseLauncherColumns.ICON_RESOURCE + ", " + Favorites.CONTAINER + ", "
                    + BaseLauncherColumns.ITEM_TYPE + ", " + Favorites.APPWIDGET_ID + ", " + Favorites.SCREEN_ID + ", "
                    + Favorites.CELLX + ", " + Favorites.CELLY + ", " + Favorites.SPANX + ", " + Favorites.SPANY + ", "
                    + Favorites.URI + ", " + Favorites.DISPLAY_MODE + ", " + Favorites.LAUNCH_COUNT + ", "
                    + Favorites.SORT_MODE + ", " + Favorites.ITEM_FLAGS + " FROM " + table + " ORDER BY " + BaseLauncherColumns._ID + " ASC";

            Cursor cursor = mDb.rawQuery(sql, null);
            try {
                if (cursor != null) {
                    if(cursor.moveToFirst()){
                        do {
                            try {
                                ItemInfo info = null;
                                int itemType = cursor.getInt(ItemQuery.ITEM_TYPE);
                                if (itemType == BaseLauncherColumns.ITEM_TYPE_APPLICATION) {
                                    LauncherAppInfo appInfo = new LauncherAppInfo();
                                    appInfo.load(cursor);
                                    info = appInfo;
                                } else if (itemType == Favorites.ITEM_TYPE_CONTACT){
                                    LauncherContactInfo contactInfo = new LauncherContactInfo();
                                    contactInfo.title = cursor.getString(ItemQuery.TITLE);
                                    contactInfo.load(cursor);
                                    info = contactInfo;
                                } else if (itemType == Favorites.ITEM_TYPE_GADGET) {
                                    LauncherGadgetInfo gadgetInfo = new LauncherGadgetInfo(0);
                                    gadgetInfo.load(cursor);
                                    info = gadgetInfo;
                                } else if (itemType == Favorites.ITEM_TYPE_USER_FOLDER) {
                                    LauncherFolderInfo folderInfo = new LauncherFolderInfo();
                                    folderInfo.title = cursor.getString(ItemQuery.TITLE);
                                    folderInfo.load(cursor);
                                    info = folderInfo;
                                }
                                if (info != null) {
                                    itemInfoList.add(info);
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        } while (cursor.moveToNext());
                    }
                }
            } catch (Exception e)  {
                e.printStackTrace();
            } finally {
                if (cursor != null) {
                    cursor.close();
                }
            }
            return itemInfoList;
        }
    }

    /**
     * A null where clause makes SQLiteDatabase.delete remove every row of the current layout's
     * favorites table, with no backup; the screens tables and the other layouts' tables are
     * untouched. True when any row was removed.
     */
    public boolean deleteAllItemInfoList() {
        synchronized (mFavoriteLocker) {
            String table = FAVORITES_NAME;
            String whereClause = null;
            String[] whereArgs = null;
            Log.e("LauncherDB", "deleteAllItemInfoList1223=");
            int count = mDb.delete(table, whereClause, whereArgs);
            return (count > 0);
        }
    }

    /**
     * True when at least one folder sits directly on the desktop of the current layout; false when
     * none does or the query fails.
     */
    public boolean checkEnableFolder() {
        synchronized (mFavoriteLocker) {
            Cursor cursor = null;
            String sql = "SELECT count(0) FROM " + FAVORITES_NAME
                    + " WHERE " + BaseLauncherColumns.ITEM_TYPE + "=? AND " + Favorites.CONTAINER + "=?";
            try {
                cursor = mDb.rawQuery(sql, new String[]{String.valueOf(Favorites.ITEM_TYPE_USER_FOLDER),
                        String.valueOf(Favorites.CONTAINER_DESKTOP)});
                if (cursor != null && cursor.moveToFirst()) {
                    int count = cursor.getInt(0);
                    return count > 0;
                }
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                if (cursor != null) {
                    cursor.close();
                }
            }
            return false;
        }
    }

    /**
     * Counts desktop items in the table for the given layout rather than in FAVORITES_NAME, so it
     * can measure any layout without switching the active one through getInstance. Returns 0 for
     * an empty table or on an error.
     */
    public int getAllItemCount(LauncherLayout layout) {
        synchronized (mFavoriteLocker) {
            Cursor cursor = null;
            String sql;
            if (layout == LauncherLayout.LAYOUT_4_1) {
                sql = "SELECT count(0) FROM " + TABLE_FAVORITES_4_1
                        + " WHERE " + Favorites.CONTAINER + "=?";
            } else if (layout == LauncherLayout.LAYOUT_4_2) {
                sql = "SELECT count(0) FROM " + TABLE_FAVORITES_4_2
                        + " WHERE " + Favorites.CONTAINER + "=?";
            } else {
                sql = "SELECT count(0) FROM " + TABLE_FAVORITES
                        + " WHERE " + Favorites.CONTAINER + "=?";
            }
            try {
                cursor = mDb.rawQuery(sql, new String[]{String.valueOf(Favorites.CONTAINER_DESKTOP)});
                if (cursor != null && cursor.moveToFirst()) {
                    return cursor.getInt(0);
                }
            } catch (Exception e) {
                e.printStackTrace();
                return 0;
            } finally {
                if (cursor != null) {
                    cursor.close();
                }
            }
            return 0;
        }
    }

}
