/*
 * Stores per-user health summaries and their location, pill and exercise reports in two SQLite
 * tables. The health table holds one etag row per user. The records table holds report rows whose
 * flag separates snapshots (1) from history rows (other values, written as 0). Writing a
 * HealthInfo replaces its three snapshots and inserts or updates the user's health row; reading
 * one takes the newest health row and attaches the highest-reportId snapshot of each type. All
 * methods share the writable database opened in the constructor, and most print and swallow their
 * exceptions.
 */
package com.syvaria.familygallery.biz.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.syvaria.familygallery.biz.db.model.ExerciseReport;
import com.syvaria.familygallery.biz.db.model.HealthInfo;
import com.syvaria.familygallery.biz.db.model.HealthReportInfo;
import com.syvaria.familygallery.biz.db.model.HealthReportType;
import com.syvaria.familygallery.biz.db.model.LocationReport;
import com.syvaria.familygallery.biz.db.model.PillReport;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

public class HealthDB extends SQLiteOpenHelper {
	private static final int HEALTH_DB_VESION = 1;
	private static final String HEALTH_DB_NAME = "health_v3.db";
	/**
	 * Opened once in the constructor and used by every query and write.
	 */
	private SQLiteDatabase mDb;
	/**
	 * Set only by onCreate, so dbRefresh is skipped on the run that first creates the database.
	 */
	private boolean mRefreshed = false;

	/**
	 * getWritableDatabase must come first: on a fresh install it runs onCreate, which sets
	 * mRefreshed before forceRefersh checks it.
	 */
	public HealthDB(Context context) {
		super(context, HEALTH_DB_NAME, null, HEALTH_DB_VESION);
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
		createHealthTable(db);
		createRecordTable(db);
	}

	/**
	 * Empty at version 1; raising the version without code here leaves the old tables as they are.
	 */
	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}

	/**
	 * Runs a count query on the health table and closes the cursor. The count is not read, and
	 * failures are only printed.
	 */
	private void dbRefresh() {
		Cursor cursor = null;
		try {
			cursor = mDb.query(TableHealth.TABLE_HEALTH,
					new String[] { "count(0)" }, null, null, null, null, null);
			if (cursor == null)
				return;
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
	}

	private static class TableRecord {
		private static final String TABLE_RECORD = "records";
		private static final String COLUMNS_ID = "_id";
		private static final String COLUMNS_REPORT_ID = "reportId";
		private static final String COLUMNS_TYPE = "type";
		private static final String COLUMNS_USERID = "userId";
		private static final String COLUMNS_DATA = "data";
		private static final String COLUMNS_FLAG = "flag";
		private static final String COLUMNS_DATETIME = "datetime";
		/**
		 * Omits _id. buildReportInfo reads by position in this order, so index 4 is flag and 5 is
		 * datetime.
		 */
		private static final String[] RECORD_COLUMNS = { COLUMNS_REPORT_ID,
				COLUMNS_TYPE, COLUMNS_USERID, COLUMNS_DATA, COLUMNS_FLAG,
				COLUMNS_DATETIME };
	}

	private void createRecordTable(SQLiteDatabase db) {
		db.execSQL("DROP TABLE IF EXISTS " + TableRecord.TABLE_RECORD);
		// flag is 1 for snapshot rows and 0 for history rows as written by createRecordValues;
		// queries treat any value other than 1 as history.
		db.execSQL("CREATE TABLE " + TableRecord.TABLE_RECORD + "("
				+ TableRecord.COLUMNS_ID + " Integer PRIMARY KEY,"
				+ TableRecord.COLUMNS_REPORT_ID + " LONG,"
				+ TableRecord.COLUMNS_USERID + " LONG,"
				+ TableRecord.COLUMNS_TYPE + " INTEGER,"
				+ TableRecord.COLUMNS_DATA + " TEXT,"
				+ TableRecord.COLUMNS_FLAG + " INTEGER,"
				+ TableRecord.COLUMNS_DATETIME + " LONG)");
	}

	private static class TableHealth {
		private static final String TABLE_HEALTH = "health";
		private static final String COLUMNS_ID = "_id";
		private static final String COLUMNS_USERID = "userId";
		private static final String COLUMNS_HEALTH_ETAG = "healthEtag";
		private static final String COLUMNS_DATETIME = "datetime";
		/**
		 * Starts with _id, so buildHealthInfo reads userId at index 1 and the etag at index 2.
		 */
		private static final String[] HEALTH_CULUMNS = new String[] { COLUMNS_ID,
				COLUMNS_USERID, COLUMNS_HEALTH_ETAG, COLUMNS_DATETIME, };
	}

	private void createHealthTable(SQLiteDatabase db) {
		db.execSQL("DROP TABLE IF EXISTS " + TableHealth.TABLE_HEALTH);
		db.execSQL("CREATE TABLE " + TableHealth.TABLE_HEALTH + "("
				+ TableHealth.COLUMNS_ID + " Integer PRIMARY KEY,"
				+ TableHealth.COLUMNS_USERID + " LONG,"
				+ TableHealth.COLUMNS_HEALTH_ETAG + " TEXT,"
				+ TableHealth.COLUMNS_DATETIME + " LONG)");
	}

	/**
	 * Returns true for any non-empty list even when individual inserts fail, because
	 * insertHealthInfo0's results are ignored. A null or empty list gives false.
	 */
	public boolean insertHealthInfo(List<HealthInfo> healthList) {
		boolean ret = false;
		if (healthList != null && !healthList.isEmpty()) {
			for (HealthInfo healthInfo : healthList) {
				insertHealthInfo0(healthInfo);
			}
			ret = true;
		}
		return ret;
	}

	/**
	 * Same contract as insertHealthInfo: true for any non-empty list, whatever each insert
	 * returns.
	 */
	public boolean insertRecordInfo(List<HealthReportInfo> reportInfos,
			boolean record, boolean deleteHistory) {
		boolean ret = false;
		if (reportInfos != null && !reportInfos.isEmpty()) {
			for (HealthReportInfo reportInfo : reportInfos) {
				insertRecordInfo(reportInfo, record, deleteHistory);
			}
			ret = true;
		}
		return ret;
	}

	/**
	 * With record false, the snapshot row with this reportId, type and userId is removed first and
	 * the report is reinserted as a snapshot. With record true, it is inserted only if no history
	 * row has the same type,
	 * reportId and userId. Returns true even when nothing was inserted, and false only for null
	 * input or an exception.
	 */
	public boolean insertRecordInfo(HealthReportInfo reportInfo,
			boolean record, boolean deleteHistory) {
		boolean ret = false;
		if (reportInfo != null) {
			try {
				boolean insert = false;
				if (!record) {
					insert = true;
					// A false result from deleteRecordInfo (no earlier snapshot) is ignored, so a
					// first snapshot is inserted too.
					deleteRecordInfo(reportInfo);
				} else {
					// A duplicate history row is skipped, and then the same-day cleanup does not
					// run either.
					insert = !isExistedHealthReportInfo(reportInfo);
					if (insert) {
						if (deleteHistory) {
							deleteRecordInSameDay(reportInfo);
						}
					}
				}
				if (insert) {
					ContentValues values = createRecordValues(reportInfo, record);
					mDb.insert(TableRecord.TABLE_RECORD, null, values);
				}
				ret = true;
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return ret;
	}

	/**
	 * Takes the user's health row with the highest _id and fills its reports from snapshot rows.
	 * Returns null when the user has no row or on error.
	 */
	public HealthInfo queryHealthInfo(long userId) {
		Cursor cursor = null;
		try {
			cursor = mDb.query(TableHealth.TABLE_HEALTH,
					TableHealth.HEALTH_CULUMNS, TableHealth.COLUMNS_USERID
							+ "=?",
					new String[] { String.valueOf(userId) }, null, null,
					TableHealth.COLUMNS_ID + " DESC", String.valueOf("1"));
			if (cursor != null && cursor.moveToFirst()) {
				return buildHealthInfo(cursor);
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
	 * Reads the user's snapshot rows of this type by descending reportId and builds only the
	 * first. The cast is unchecked: the caller's T must match what buildReportInfo yields for that
	 * type, as in buildHealthInfo.
	 */
	@SuppressWarnings("unchecked")
	public <T extends HealthReportInfo> T queryNewestHealthReport(long userId,
			HealthReportType type) {
		Cursor cursor = null;
		try {
			cursor = mDb.query(TableRecord.TABLE_RECORD,
					TableRecord.RECORD_COLUMNS, TableRecord.COLUMNS_USERID +
							"=? AND " + TableRecord.COLUMNS_TYPE + "=? AND "
							+ TableRecord.COLUMNS_FLAG + "=" + String.valueOf("1"),
					new String[] { String.valueOf(userId),
							String.valueOf(type.ordinal()) }, null, null,
					TableRecord.COLUMNS_REPORT_ID + " DESC");
			if (cursor != null && cursor.moveToFirst()) {
				return (T) buildReportInfo(cursor);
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
	 * Highest reportId among the user's history rows of this type, so reportIds 3, 7 and 5 give 7.
	 * Returns -1 when there are none or on error.
	 */
	public long queryNewestReportId(long userId, HealthReportType type) {
		Cursor cursor = null;
		try {
			cursor = mDb.query(TableRecord.TABLE_RECORD,
					new String[]{TableRecord.COLUMNS_REPORT_ID}, TableRecord.COLUMNS_USERID +
							"=? AND " + TableRecord.COLUMNS_FLAG + " <> " + String.valueOf("1")
							+ " AND " + TableRecord.COLUMNS_TYPE + "=?",
					new String[] { String.valueOf(userId),String.valueOf(type.ordinal()) }, null, null,
					TableRecord.COLUMNS_REPORT_ID + " DESC",String.valueOf("1"));
			if (cursor != null && cursor.moveToFirst()) {
				return cursor.getLong(0);
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		return -1;
	}

	/**
	 * Same filter as queryNewestReportId but ascending, so reportIds 3, 7 and 5 give 3. Returns -1
	 * when there are none.
	 */
	public long queryLastestReportId(long userId, HealthReportType type) {
		Cursor cursor = null;
		try {
			cursor = mDb.query(TableRecord.TABLE_RECORD,
					new String[]{TableRecord.COLUMNS_REPORT_ID}, TableRecord.COLUMNS_USERID +
							"=? AND " + TableRecord.COLUMNS_FLAG + " <> " + String.valueOf("1")
							+ " AND " + TableRecord.COLUMNS_TYPE + "=?",
					new String[] { String.valueOf(userId),String.valueOf(type.ordinal()) }, null, null,
					TableRecord.COLUMNS_REPORT_ID + " ASC",String.valueOf("1"));
			if (cursor != null && cursor.moveToFirst()) {
				return cursor.getLong(0);
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		return -1;
	}

	/**
	 * Returns the user's history rows of this type in ascending reportId order. Gives null rather
	 * than an empty list when nothing matches, so callers must check for null.
	 */
	@SuppressWarnings("unchecked")
	public <T extends HealthReportInfo> List<T> queryHealthReports(long userId,
			HealthReportType type) {
		Cursor cursor = null;
		try {
			cursor = mDb.query(TableRecord.TABLE_RECORD,
					TableRecord.RECORD_COLUMNS, TableRecord.COLUMNS_USERID +
							"=? AND " + TableRecord.COLUMNS_TYPE + "=? AND " +
							TableRecord.COLUMNS_FLAG + " <> " + String.valueOf("1"),
					new String[] { String.valueOf(userId),
							String.valueOf(type.ordinal()) }, null, null,
					TableRecord.COLUMNS_REPORT_ID + " ASC");
			if (cursor != null && cursor.moveToFirst()) {
				List<T> ret = new ArrayList<T>();
				do {
					HealthReportInfo reportInfo = buildReportInfo(cursor);
					if (reportInfo != null) {
						ret.add((T) reportInfo);
					}
				} while (cursor.moveToNext());
				return ret;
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
	 * Deletes the snapshot row with this reportId, type and userId. Returns false when nothing
	 * matched or on error, including null input.
	 */
	public boolean deleteRecordInfo(HealthReportInfo reportInfo) {
		boolean result = true;
		try {
			// type is matched against reportInfo.reportType, which holds the enum ordinal that the
			// queries also use.
			int deleteCount = mDb.delete(TableRecord.TABLE_RECORD,
					TableRecord.COLUMNS_REPORT_ID + "=? AND " + TableRecord.COLUMNS_TYPE
							+ "=? AND " + TableRecord.COLUMNS_USERID + "=? AND "
							+ TableRecord.COLUMNS_FLAG + "=" + String.valueOf("1"),
					new String[] { String.valueOf(reportInfo.reportId),
							String.valueOf(reportInfo.reportType),
							String.valueOf(reportInfo.userId) });
			if (deleteCount <= 0) {
				result = false;
			}
		} catch (Exception e) {
			e.printStackTrace();
			result = false;
		}
		return result;
	}

	/**
	 * Each report is replaced as a snapshot. A null report makes insertRecordInfo return false
	 * without deleting, so that type's old snapshot stays.
	 */
	private boolean insertHealthInfo0(HealthInfo health) {
		boolean ret = true;
		try {
			insertRecordInfo(health.location, false, false);
			insertRecordInfo(health.pill, false, false);
			insertRecordInfo(health.exercise, false, false);
			ContentValues values = createHealthValues(health);
			// The update matches by userId alone, so it rewrites every health row of that user
			// with the new etag and current time.
			if (!isExistedHealthInfo(health)) {
				mDb.insert(TableHealth.TABLE_HEALTH, null, values);
			} else {
				mDb.update(TableHealth.TABLE_HEALTH, values,
						TableHealth.COLUMNS_USERID + "=?",
						new String[] { String.valueOf(health.userId) });
			}
		} catch (Exception e) {
			e.printStackTrace();
			ret = false;
		}
		return ret;
	}

	private boolean isExistedHealthInfo(HealthInfo health) {
		boolean ret = false;
		Cursor cursor = null;
		try {
			cursor = mDb.query(TableHealth.TABLE_HEALTH,
					new String[] { "count(*)" }, TableHealth.COLUMNS_USERID
							+ "=?",
					new String[] { String.valueOf(health.userId) }, null, null,
					null, null);
			if (cursor != null && cursor.moveToFirst()) {
				ret = cursor.getInt(0) > 0;
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		return ret;
	}

	/**
	 * Counts only history rows, so a snapshot with the same keys does not block a history insert.
	 */
	private boolean isExistedHealthReportInfo(HealthReportInfo reportInfo) {
		boolean ret = false;
		Cursor cursor = null;
		try {
			cursor = mDb.query(TableRecord.TABLE_RECORD,
					new String[] { "count(*)" }, TableRecord.COLUMNS_TYPE
							+ "=? AND " + TableRecord.COLUMNS_REPORT_ID
							+ "=? AND " + TableRecord.COLUMNS_USERID
							+ "=? AND " + TableRecord.COLUMNS_FLAG + "<> " + String.valueOf("1"),
					new String[] { String.valueOf(reportInfo.reportType),
							String.valueOf(reportInfo.reportId),
							String.valueOf(reportInfo.userId) }, null, null,
					null, null);
			if (cursor != null && cursor.moveToFirst()) {
				ret = cursor.getInt(0) > 0;
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		return ret;
	}

	private boolean deleteRecordInSameDay(HealthReportInfo reportInfo) {
		boolean ret = true;
		try {
			// Records count as the same day when datetime and the report time fall into the same
			// 86,400,000 ms bucket, compared with SQL integer division. For example, 90,000,000 /
			// 86,400,000 = 1 and 100,000,000 / 86,400,000 = 1, so they match. Buckets start at UTC
			// midnight. Only history rows of the same user and type on that day are deleted.
			final int DATE_DIVIDE_LINE = 24 * 3600 * 1000;
			String dateformat = "%s/%d=%s/%d";
			// reportInfo.time is formatted into the SQL text, while userId and type are bound as
			// arguments.
			int deleteCount = mDb.delete(TableRecord.TABLE_RECORD, String
					.format(Locale.US, dateformat, TableRecord.COLUMNS_DATETIME,
							DATE_DIVIDE_LINE, reportInfo.time,
							DATE_DIVIDE_LINE) + " AND " + TableRecord.COLUMNS_USERID
							+ "=? AND " + TableRecord.COLUMNS_TYPE + "=? AND "
							+ TableRecord.COLUMNS_FLAG + " <> " + String.valueOf("1"),
					new String[] { String.valueOf(reportInfo.userId),
							String.valueOf(reportInfo.reportType) });
			// No deleted row gives false, which insertRecordInfo does not check.
			if (deleteCount <= 0) {
				ret = false;
			}
		} catch (Exception e) {
			e.printStackTrace();
			ret = false;
		}
		return ret;
	}

	/**
	 * Runs three further queries for the user's newest snapshot of each report type; any of them
	 * may come back null.
	 */
	private HealthInfo buildHealthInfo(Cursor cursor) {
		HealthInfo health = new HealthInfo();
		health.userId = cursor.getLong(1);
		health.healthEtag = cursor.getString(2);
		LocationReport location = queryNewestHealthReport(health.userId,
				HealthReportType.LOCATION);
		PillReport pill = queryNewestHealthReport(health.userId,
				HealthReportType.PILL);
		ExerciseReport exercise = queryNewestHealthReport(health.userId,
				HealthReportType.EXERCISE);
		health.location = location;
		health.pill = pill;
		health.exercise = exercise;
		return health;
	}

	/**
	 * Wraps the row as LocationReport, ExerciseReport or PillReport by type ordinal; other types
	 * stay a plain HealthReportInfo. The flag at index 4 is not copied.
	 */
	private HealthReportInfo buildReportInfo(Cursor cursor) {
		HealthReportInfo info = new HealthReportInfo();
		info.reportId = cursor.getLong(0);
		info.reportType = cursor.getInt(1);
		info.userId = cursor.getLong(2);
		info.data = cursor.getString(3);
		info.time = cursor.getLong(5);
		if (info.reportType == HealthReportType.LOCATION.ordinal()) {
			info = LocationReport.build(info);
		} else if (info.reportType == HealthReportType.EXERCISE.ordinal()) {
			info = ExerciseReport.build(info);
		} else if (info.reportType == HealthReportType.PILL.ordinal()) {
			info = PillReport.build(info);
		}
		return info;
	}

	private ContentValues createHealthValues(HealthInfo health) {
		ContentValues values = new ContentValues();
		values.put(TableHealth.COLUMNS_USERID, health.userId);
		values.put(TableHealth.COLUMNS_HEALTH_ETAG, health.healthEtag);
		// datetime records when the row was written, not a time taken from the HealthInfo.
		values.put(TableHealth.COLUMNS_DATETIME, Calendar.getInstance()
				.getTimeInMillis());
		return values;
	}

	private ContentValues createRecordValues(HealthReportInfo reportInfo,
			boolean isNewest) {
		ContentValues values = new ContentValues();
		values.put(TableRecord.COLUMNS_REPORT_ID, reportInfo.reportId);
		values.put(TableRecord.COLUMNS_TYPE, reportInfo.reportType);
		values.put(TableRecord.COLUMNS_USERID, reportInfo.userId);
		values.put(TableRecord.COLUMNS_DATA, reportInfo.data);
		// isNewest true writes flag 0 (history) and false writes 1 (snapshot). insertRecordInfo
		// passes its record argument here, so record true yields a history row.
		values.put(TableRecord.COLUMNS_FLAG, Integer.valueOf(isNewest ? 0 : 1));
		values.put(TableRecord.COLUMNS_DATETIME, reportInfo.time);
		return values;
	}
}
