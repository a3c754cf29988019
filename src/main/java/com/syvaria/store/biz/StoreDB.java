/*
 * Stores app records and download tasks in a local SQLite database through two tables, one keyed
 * in practice by package plus version code and one mapping a download URL to a download id. Each
 * public method takes the same instance lock around its query, so callers on different threads are
 * serialized; since Java monitors are reentrant, the upsert methods can call the check and write
 * methods that take the lock again. Reads turn cursor rows back into StoreApp objects by column
 * position, and most failures are caught and reported as false, null, -1 or 0 rather than thrown.
 */
package com.syvaria.store.biz;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.syvaria.store.biz.model.StoreApp;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class StoreDB extends SQLiteOpenHelper {
	
	private static final int STORE_DB_VESION = 1;
	private static final String STORE_DB_NAME = "store.db";

	/**
	 * Set to true only by onCreate, which lets the constructor tell a newly created file from one
	 * that already existed.
	 */
	private boolean mRefreshed = false;
	/**
	 * Shared by every public method, so no two database operations on this instance overlap.
	 */
	private Object mLocker = new Object();
	private SQLiteDatabase mDb;
	
	public StoreDB(Context context) {
		super(context, STORE_DB_NAME, null, STORE_DB_VESION);
		// Opening here runs onCreate on the first launch, before forceRefersh reads mRefreshed.
		mDb = getWritableDatabase();
		
		forceRefersh();
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		mRefreshed = true;
		createAppInfoTable(db);
		createAppDownloadTable(db);
	}

	@Override
	public void onUpgrade(SQLiteDatabase d, int oldVersion, int newVersion) {
		
	}
	
	/**
	 * Works as an upsert on the pair of package and version code: a matching row is overwritten,
	 * otherwise a new row is added. For example, version code 5 of a package already stored at 4
	 * gets a second row rather than replacing the first.
	 */
	public boolean insertStoreApp(StoreApp storeApp) {
		synchronized (mLocker) {
			if (isExistStoreApp(storeApp)) {
				return updateStoreApp(storeApp);
			} else {
				return insertStoreApp0(storeApp);
			}
		}
	}
	
	/**
	 * Matches on package name alone, so rows for every version code of that package are removed;
	 * the result is false if nothing matched or the delete threw.
	 */
	public boolean deleteStoreApp(String appPackage) {
		synchronized (mLocker) {
			try {
				return mDb.delete(TableStoreApps.TABLE_STORE_APPS,
						TableStoreApps.COLUMNS_APP_PACKAGE + "=?",
						new String[] { appPackage }) > 0;
			} catch (Exception e) {
			}
			
			return false;
		}
	}
	
	/**
	 * Replaces every column but the id, and refreshes the stored timestamp, in the row whose
	 * package and version code match; true only if some row changed.
	 */
	public boolean updateStoreApp(StoreApp storeApp) {
		synchronized (mLocker) {
			try {
				ContentValues values = convertToDbValues(storeApp);
				
				return mDb.update(TableStoreApps.TABLE_STORE_APPS,
						values,
						TableStoreApps.COLUMNS_APP_PACKAGE + "=? AND " 
								+ TableStoreApps.COLUMNS_APP_VERSIONCODE + "=?",
						new String[] { storeApp.appPackage, String.valueOf(storeApp.appVersionCode) }) > 0;
			} catch (Exception e) {
				e.printStackTrace();
			}
			
			return false;
		}
	}
	
	/**
	 * Selects only the id column because the answer depends just on whether any row matches.
	 */
	public boolean isExistStoreApp(StoreApp storeApp) {
		synchronized (mLocker) {
			Cursor cursor = null;
			try {
				cursor = mDb.rawQuery("SELECT "
										+  TableStoreApps.COLUMNS_APP_ID + " FROM " 
										+ TableStoreApps.TABLE_STORE_APPS
										+ " WHERE " + TableStoreApps.COLUMNS_APP_PACKAGE + "=? AND "
													+ TableStoreApps.COLUMNS_APP_VERSIONCODE + "=?",
										new String[] { storeApp.appPackage,
															String.valueOf(storeApp.appVersionCode)});
				if (cursor != null) {
					if (cursor.moveToFirst()) {
						return cursor.getCount() > 0;
					}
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
	 * Reads the full column list so that buildStoreApp can find each field at its fixed position;
	 * only the first matching row is used.
	 */
	public StoreApp queryStoreApp(String appPackage, int appVersionCode) {
		synchronized (mLocker) {
			Cursor cursor = null;
			try {
				cursor = mDb.query(TableStoreApps.TABLE_STORE_APPS,
						TableStoreApps.STORE_APPS_COLUMNS,
						TableStoreApps.COLUMNS_APP_PACKAGE + "=? AND " + TableStoreApps.COLUMNS_APP_VERSIONCODE + "=?",
						new String[] { appPackage, String.valueOf(appVersionCode) },
						null,
						null,
						null);
				if (cursor != null) {
					if (cursor.moveToFirst()) {
						return buildStoreApp(cursor);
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
	}
	
	/**
	 * Returns the first row with this download URL, or null when there is none or the query fails.
	 */
	public StoreApp queryStoreApp(String appDownloadUrl) {
		synchronized (mLocker) {
			Cursor cursor = null;
			try {
				cursor = mDb.query(TableStoreApps.TABLE_STORE_APPS,
						TableStoreApps.STORE_APPS_COLUMNS,
						TableStoreApps.COLUMNS_APP_DOWNLOAD_URL + "=?",
						new String[] { appDownloadUrl },
						null,
						null,
						null);
				if (cursor != null &&  cursor.moveToFirst()) {
					return buildStoreApp(cursor);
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
	 * Rows that buildStoreApp cannot read are left out. An empty table gives null, not an empty
	 * list, so callers have to check for null.
	 */
	public List<StoreApp> queryStoreApps() {
		synchronized (mLocker) {
			Cursor cursor = null;
			try {
				cursor = mDb.query(TableStoreApps.TABLE_STORE_APPS,
						TableStoreApps.STORE_APPS_COLUMNS,
						null,
						null,
						null,
						null,
						null);
				if (cursor != null) {
					if (cursor.moveToFirst()) {
						List<StoreApp> storeApps = new ArrayList<StoreApp>();
						do {
							StoreApp storeApp = buildStoreApp(cursor);
							if (storeApp != null) {
								storeApps.add(storeApp);
							}
						} while (cursor.moveToNext());
						
						return storeApps;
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
	}
	
	/**
	 * Counts the rows by fetching every id and taking the cursor size; errors give 0.
	 */
	public int queryUpdateStoreAppCount() {
		synchronized (mLocker) {
			Cursor cursor = null;
			try {
				cursor = mDb.rawQuery("SELECT "
									+ TableStoreApps.COLUMNS_APP_ID + " FROM "
									+ TableStoreApps.TABLE_STORE_APPS, null);
				if (cursor != null) {
					return cursor.getCount();
				}
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				if (cursor != null) {
					cursor.close();
				}
			}
			
			return 0;
		}
	}
	
	/**
	 * The row id comes back as -1 only on error and is positive for a new row, so the comparison
	 * with 0 tells the two apart.
	 */
	private boolean insertStoreApp0(StoreApp storeApp) {
		synchronized (mLocker) {
			try {
				ContentValues values = convertToDbValues(storeApp);
				return mDb.insertOrThrow(TableStoreApps.TABLE_STORE_APPS, null, values) > 0;
			} catch (Exception e) {
				e.printStackTrace();
			}
			
			return false;
		}
	}
	
	/**
	 * queryDownloadId returns -1 when no row holds this URL, which sends the call to the insert
	 * path. The download table has no key of its own, so this check is what stops a URL from
	 * getting a second row.
	 */
	public boolean insertDownloadTask(String downloadUrl, long downloadId) {
		synchronized (mLocker) {
			long id = queryDownloadId(downloadUrl);
			if (id > 0) {
				return updateDownloadTask(downloadUrl, downloadId);
			} else {
				return insertDonwloadTask0(downloadUrl, downloadId);
			}
		}
	}
	
	/**
	 * Not wrapped in try, so an exception from update reaches the caller, unlike the delete and
	 * query methods.
	 */
	public boolean updateDownloadTask(String downloadUrl, long downloadId) {
		synchronized (mLocker) {
			ContentValues values = new ContentValues();
			values.put(TableAppDownloads.COLUMN_APP_DOWNLOAD_ID, downloadId);
			return mDb.update(TableAppDownloads.TABLE_APP_DOWNLOADS, values,
					TableAppDownloads.COLUMN_APP_DOWNLOAD_URL + "=?",
					new String[] { downloadUrl }) > 0;
		}
	}
	
	public boolean deleteDownloadTask(String downloadUrl) {
		synchronized (mLocker) {
			try {
				return mDb.delete(TableAppDownloads.TABLE_APP_DOWNLOADS,
						TableAppDownloads.COLUMN_APP_DOWNLOAD_URL + "=?",
						new String[] { downloadUrl }) > 0;
			} catch(Exception e) {
				e.printStackTrace();
			}
			return false;
		}
	}

	/**
	 * Only the first matching row is read; -1 means no match or a failed query.
	 */
	public long queryDownloadId(String downloadUrl) {
		synchronized (mLocker) {
			Cursor cursor = null;
			try {
				cursor = mDb.rawQuery("SELECT "
						+ TableAppDownloads.COLUMN_APP_DOWNLOAD_ID + " FROM "
						+ TableAppDownloads.TABLE_APP_DOWNLOADS
						+ " WHERE " + TableAppDownloads.COLUMN_APP_DOWNLOAD_URL + "=?",
							new String[] { downloadUrl });
				if (cursor != null) {
					if (cursor.moveToFirst()) {
						return cursor.getLong(0);
					}
				}
			} catch(Exception e) {
				e.printStackTrace();
			} finally {
				if (cursor != null) {
					cursor.close();
				}
			}
			return -1;
		}
	}
	
	/**
	 * The id is passed as a string bind argument.
	 */
	public String queryDownloadUrl(long downloadId) {
		synchronized (mLocker) {
			Cursor cursor = null;
			try {
				cursor = mDb.rawQuery("SELECT "
						+ TableAppDownloads.COLUMN_APP_DOWNLOAD_URL + " FROM "
						+ TableAppDownloads.TABLE_APP_DOWNLOADS
						+ " WHERE " + TableAppDownloads.COLUMN_APP_DOWNLOAD_ID + "=?",
							new String[] { String.valueOf(downloadId) });
				if (cursor != null) {
					if (cursor.moveToFirst()) {
						return cursor.getString(0);
					}
				}
			} catch(Exception e) {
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
	 * Like queryStoreApps, an empty table gives null rather than an empty list.
	 */
	public List<String> queryDownloadTask() {
		synchronized (mLocker) {
			Cursor cursor = null;
			try {
				cursor = mDb.rawQuery("SELECT "
						+ TableAppDownloads.COLUMN_APP_DOWNLOAD_URL + " FROM "
						+ TableAppDownloads.TABLE_APP_DOWNLOADS, null);
				if (cursor != null) {
					if (cursor.moveToFirst()) {
						List<String> downloadUrls = new ArrayList<String>();
						do {
							downloadUrls.add(cursor.getString(0));
						} while(cursor.moveToNext());
						
						return downloadUrls;
					}
				}
			} catch(Exception e) {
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
	 * SQLiteDatabase.insert reports failure as -1, so any other row id counts as success.
	 */
	private boolean insertDonwloadTask0(String downloadUrl, long downloadId) {
		synchronized (mLocker) {
			ContentValues values = new ContentValues();
			values.put(TableAppDownloads.COLUMN_APP_DOWNLOAD_URL, downloadUrl);
			values.put(TableAppDownloads.COLUMN_APP_DOWNLOAD_ID, downloadId);
			long rowId = mDb.insert(TableAppDownloads.TABLE_APP_DOWNLOADS, null, values);
			
			return rowId != -1;
		}
	}
	
	// When the database already existed, touch the store table once
	private void forceRefersh() {
		if (!mRefreshed) {
			getStoreAppCount();
		}
	}
	
	/**
	 * Errors are swallowed and give 0; only the constructor uses this, through forceRefersh, and
	 * the count itself is discarded.
	 */
	private int getStoreAppCount() {
		Cursor cursor = null;
		try {
			cursor = mDb.rawQuery("SELECT COUNT(0) FROM " + TableStoreApps.TABLE_STORE_APPS,
					null);
			if (cursor != null) {
				if (cursor.moveToFirst()) {
					return cursor.getInt(0);
				}
			}
		} catch (Exception e) {
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		
		return 0;
	}
	
	private void createAppInfoTable(SQLiteDatabase db) {
		// Dropping first means a leftover table of the same name cannot make the CREATE fail.
		String sqlDrop = "DROP TABLE IF EXISTS " + TableStoreApps.TABLE_STORE_APPS;
		db.execSQL(sqlDrop);
		
		String sqlCreate = "CREATE TABLE " + TableStoreApps.TABLE_STORE_APPS + " ("
						+ TableStoreApps.COLUMNS_APP_ID + " INTEGER PRIMARY KEY,"
						+ TableStoreApps.COLUMNS_APP_PACKAGE + " TEXT,"
						+ TableStoreApps.COLUMNS_APP_NAME + " TEXT,"
						+ TableStoreApps.COLUMNS_APP_VERSION + " TEXT,"
						+ TableStoreApps.COLUMNS_APP_VERSIONCODE + " INTEGER,"
						+ TableStoreApps.COLUMNS_APP_ICON_URL + " TEXT,"
						+ TableStoreApps.COLUMNS_APP_DESC + " TEXT,"
						+ TableStoreApps.COLUMNS_APP_DOWNLOAD_URL + " TEXT,"
						+ TableStoreApps.COLUMNS_APP_MIN_SDK_VERSION + " INTEGER,"
						+ TableStoreApps.COLUMNS_APP_TYPE + " INTEGER,"
						+ TableStoreApps.COLUMNS_APP_IS_PATCH + " INTEGER,"
						+ TableStoreApps.COLUMNS_APP_SRC_APP_SIZE + " INTEGER,"
						+ TableStoreApps.COLUMNS_APP_PATCH_APP_SIZE + " INTEGER,"
						+ TableStoreApps.COLUMNS_APP_DATA_TIME + " LONG NOT NULL DEFAULT 0,"
						+ TableStoreApps.COLUMNS_DATA1 + " TEXT,"
						+ TableStoreApps.COLUMNS_DATA2 + " TEXT,"
						+ TableStoreApps.COLUMNS_DATA3 + " TEXT,"
						+ TableStoreApps.COLUMNS_DATA4 + " TEXT,"
						+ TableStoreApps.COLUMNS_DATA5 + " TEXT,"
						+ TableStoreApps.COLUMNS_DATA6 + " TEXT,"
						+ TableStoreApps.COLUMNS_DATA7 + " TEXT,"
						+ TableStoreApps.COLUMNS_DATA8 + " TEXT,"
						+ TableStoreApps.COLUMNS_DATA9 + " TEXT,"
						+ TableStoreApps.COLUMNS_DATA10 + " TEXT"
						+ ")";
		db.execSQL(sqlCreate);
	}
	
	private void createAppDownloadTable(SQLiteDatabase db) {
		String sqlDrop = "DROP TABLE IF EXISTS " + TableAppDownloads.TABLE_APP_DOWNLOADS;
		db.execSQL(sqlDrop);
		
		// No key or unique constraint here; one row per URL is kept only by insertDownloadTask
		// checking before it inserts.
		String sqlCreate = "CREATE TABLE " + TableAppDownloads.TABLE_APP_DOWNLOADS + " ("
						+ TableAppDownloads.COLUMN_APP_DOWNLOAD_URL + " TEXT,"
						+ TableAppDownloads.COLUMN_APP_DOWNLOAD_ID + " LONG"
						+ ")";
		db.execSQL(sqlCreate);
	}

	/**
	 * Covers every column except app_id. The date column is stamped with the current time on every
	 * insert and update, not copied from the StoreApp.
	 */
	private ContentValues convertToDbValues(StoreApp storeApp) {
		ContentValues values = new ContentValues();
		values.put(TableStoreApps.COLUMNS_APP_PACKAGE, storeApp.appPackage);
		values.put(TableStoreApps.COLUMNS_APP_NAME, storeApp.appName);
		values.put(TableStoreApps.COLUMNS_APP_ICON_URL, storeApp.appIconUrl);
		values.put(TableStoreApps.COLUMNS_APP_VERSIONCODE, storeApp.appVersionCode);
		values.put(TableStoreApps.COLUMNS_APP_VERSION, storeApp.appVersion);
		values.put(TableStoreApps.COLUMNS_APP_DESC, storeApp.appDesc);
		values.put(TableStoreApps.COLUMNS_APP_DOWNLOAD_URL, storeApp.appDownloadUrl);
		values.put(TableStoreApps.COLUMNS_APP_MIN_SDK_VERSION, storeApp.appMinSdkVersion);
		values.put(TableStoreApps.COLUMNS_APP_TYPE, storeApp.appType);
		values.put(TableStoreApps.COLUMNS_APP_IS_PATCH, storeApp.isPatch ? 1 : 0);
		values.put(TableStoreApps.COLUMNS_APP_SRC_APP_SIZE, storeApp.srcApkSize);
		values.put(TableStoreApps.COLUMNS_APP_PATCH_APP_SIZE, storeApp.patchApkSize);
		values.put(TableStoreApps.COLUMNS_APP_DATA_TIME, Calendar.getInstance().getTimeInMillis());
		values.put(TableStoreApps.COLUMNS_DATA1, storeApp.data1);
		values.put(TableStoreApps.COLUMNS_DATA2, storeApp.data2);
		values.put(TableStoreApps.COLUMNS_DATA3, storeApp.data3);
		values.put(TableStoreApps.COLUMNS_DATA4, storeApp.data4);
		values.put(TableStoreApps.COLUMNS_DATA5, storeApp.data5);
		values.put(TableStoreApps.COLUMNS_DATA6, storeApp.data6);
		values.put(TableStoreApps.COLUMNS_DATA7, storeApp.data7);
		values.put(TableStoreApps.COLUMNS_DATA8, storeApp.data8);
		values.put(TableStoreApps.COLUMNS_DATA9, storeApp.data9);
		values.put(TableStoreApps.COLUMNS_DATA10, storeApp.data10);
		return values;
	}

	/**
	 * Reads by position, so the indices must follow the order of STORE_APPS_COLUMNS, not the order
	 * of the CREATE statement. Index 0, the id, and index 13, the date, are skipped. Any exception
	 * gives null for the whole row.
	 */
	private StoreApp buildStoreApp(Cursor cursor) {
		try {
			StoreApp app = new StoreApp();
			app.appPackage = cursor.getString(1);
			app.appName = cursor.getString(2);
			app.appIconUrl = cursor.getString(3);
			app.appVersion = cursor.getString(4);
			app.appVersionCode = cursor.getInt(5);
			app.appDesc = cursor.getString(6);
			app.appMinSdkVersion = cursor.getInt(7);
			app.appDownloadUrl = cursor.getString(8);
			app.appType = cursor.getInt(9);
			app.isPatch = cursor.getInt(10) == 1;
			app.srcApkSize = cursor.getInt(11);
			app.patchApkSize = cursor.getInt(12);
			app.data1 = cursor.getString(14);
			app.data2 = cursor.getString(15);
			app.data3 = cursor.getString(16);
			app.data4 = cursor.getString(17);
			app.data5 = cursor.getString(18);
			app.data6 = cursor.getString(19);
			app.data7 = cursor.getString(20);
			app.data8 = cursor.getString(21);
			app.data9 = cursor.getString(22);
			app.data10 = cursor.getString(23);
			return app;
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		return null;
	}

	private static class TableStoreApps {
		public static final String TABLE_STORE_APPS = "store_apps";

		public static final String COLUMNS_APP_ID = "app_id";
		public static final String COLUMNS_APP_PACKAGE = "app_package";
		public static final String COLUMNS_APP_NAME = "app_name";
		public static final String COLUMNS_APP_VERSION = "app_version";
		public static final String COLUMNS_APP_VERSIONCODE = "app_version_code";
		public static final String COLUMNS_APP_ICON_URL = "app_icon_url";
		public static final String COLUMNS_APP_DESC = "app_desc";
		public static final String COLUMNS_APP_DOWNLOAD_URL = "app_download_url";
		public static final String COLUMNS_APP_MIN_SDK_VERSION = "app_min_sdk";
		public static final String COLUMNS_APP_TYPE = "app_type";
		public static final String COLUMNS_APP_IS_PATCH = "app_is_patch";
		public static final String COLUMNS_APP_SRC_APP_SIZE = "app_src_size";
		public static final String COLUMNS_APP_PATCH_APP_SIZE = "app_patch_size";
		public static final String COLUMNS_APP_DATA_TIME = "app_date";
		public static final String COLUMNS_DATA1 = "data1";
		public static final String COLUMNS_DATA2 = "data2";
		public static final String COLUMNS_DATA3 = "data3";
		public static final String COLUMNS_DATA4 = "data4";
		public static final String COLUMNS_DATA5 = "data5";
		public static final String COLUMNS_DATA6 = "data6";
		public static final String COLUMNS_DATA7 = "data7";
		public static final String COLUMNS_DATA8 = "data8";
		public static final String COLUMNS_DATA9 = "data9";
		public static final String COLUMNS_DATA10 = "data10";
		
		/**
		 * The order here is what buildStoreApp's indices follow, and it differs from the table
		 * layout: the icon URL comes before the version, and the minimum SDK comes before the
		 * download URL. Reordering entries means changing the indices in buildStoreApp as well.
		 */
		public static final String[] STORE_APPS_COLUMNS = new String[] {
			TableStoreApps.COLUMNS_APP_ID,
			TableStoreApps.COLUMNS_APP_PACKAGE,
			TableStoreApps.COLUMNS_APP_NAME,
			TableStoreApps.COLUMNS_APP_ICON_URL,
			TableStoreApps.COLUMNS_APP_VERSION,
			TableStoreApps.COLUMNS_APP_VERSIONCODE,
			TableStoreApps.COLUMNS_APP_DESC,
			TableStoreApps.COLUMNS_APP_MIN_SDK_VERSION,
			TableStoreApps.COLUMNS_APP_DOWNLOAD_URL,
			TableStoreApps.COLUMNS_APP_TYPE,
			TableStoreApps.COLUMNS_APP_IS_PATCH,
			TableStoreApps.COLUMNS_APP_SRC_APP_SIZE,
			TableStoreApps.COLUMNS_APP_PATCH_APP_SIZE,
			TableStoreApps.COLUMNS_APP_DATA_TIME,
			TableStoreApps.COLUMNS_DATA1,
			TableStoreApps.COLUMNS_DATA2,
			TableStoreApps.COLUMNS_DATA3,
			TableStoreApps.COLUMNS_DATA4,
			TableStoreApps.COLUMNS_DATA5,
			TableStoreApps.COLUMNS_DATA6,
			TableStoreApps.COLUMNS_DATA7,
			TableStoreApps.COLUMNS_DATA8,
			TableStoreApps.COLUMNS_DATA9,
			TableStoreApps.COLUMNS_DATA10
		};
	}
	
	private static class TableAppDownloads {
		public static final String TABLE_APP_DOWNLOADS = "app_download";
		
		public static final String COLUMN_APP_DOWNLOAD_URL = "download_url";
		public static final String COLUMN_APP_DOWNLOAD_ID = "download_id";
	}
}
