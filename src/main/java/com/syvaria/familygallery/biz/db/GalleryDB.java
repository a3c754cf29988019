/*
 * Keeps a local SQLite copy of galleries, photos, gallery membership and per-gallery new-photo
 * counts, and reads it back as model objects. One writable connection is opened in the constructor
 * and every method runs on it. Photos are stored once in a photo table, while two pool tables link
 * photo ids to a gallery or to a gallery member. Photo queries select ids from a pool in a
 * subquery and then read full rows from the photo table, highest id first. Builder methods read
 * columns by position, so each projection array and its builder must list columns in the same
 * order. Errors are printed and returned as false, -1 or null, and null also stands for a query
 * with no rows.
 */
package com.syvaria.familygallery.biz.db;

import android.annotation.SuppressLint;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.database.sqlite.SQLiteStatement;

import com.syvaria.familygallery.biz.db.model.GalleryInfo;
import com.syvaria.familygallery.biz.db.model.PhotoCount;
import com.syvaria.familygallery.biz.db.model.PhotoInfo;
import com.syvaria.familygallery.biz.db.model.UserInfo;
import com.syvaria.familygallery.utils.ListUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Extends SQLiteOpenHelper, so the platform calls onCreate or onUpgrade from getWritableDatabase
 * when the file is new or its stored version is lower than GALLERY_DB_VESION.
 */
public class GalleryDB extends SQLiteOpenHelper {
	/**
	 * cache db refresh status
	 */
	private boolean mRefreshed = false;
	/**
	 * Opened once in the constructor and shared by every query, insert, update and delete below.
	 */
	private SQLiteDatabase mDb;

	/**
	 * getWritableDatabase runs onCreate or onUpgrade before it returns, so a brand-new file has
	 * already set mRefreshed to true when forceRefersh checks it, and the probe query is skipped;
	 * on an existing file the flag is still false and dbRefresh runs. mDb must be assigned before
	 * forceRefersh because dbRefresh queries through it.
	 */
	public GalleryDB(Context context) {
		super(context, GALLERY_DB_NAME, null, GALLERY_DB_VESION);
		mDb = getWritableDatabase();
		forceRefersh();
	}

	private void forceRefersh() {
		if (false == mRefreshed) {
			// force refresh
			dbRefresh();
		}
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		// Set before the tables are built so that the constructor's forceRefersh skips the probe
		// on a freshly created file.
		mRefreshed = true;
		createTable(db);
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		// Only a stored version of 1 matches; it drops and recreates every table, so all cached
		// rows are discarded. Any other old version leaves the schema as it is.
		switch (oldVersion) {
		case 1:
			createTable(db);
		}
	}

	/**
	 * Each helper drops its table before creating it, so running this on a populated database
	 * empties it; the order is free because no CREATE statement references another table.
	 */
	private void createTable(SQLiteDatabase db) {
		createGalleryTable(db);
		createPhotoTable(db);
		createGalleryPhotoPool(db);
		createMemberPhotoPool(db);
		createMemberTable(db);
		createNewPhotoCountTable(db);

	}

	private void createGalleryTable(SQLiteDatabase db) {
		db.execSQL("DROP TABLE IF EXISTS " + TableGallery.TABLE_GALLERY);
		db.execSQL(TableGallery.SQL_CREATE_TABLE);
	}

	private void createGalleryPhotoPool(SQLiteDatabase db) {
		db.execSQL("DROP TABLE IF EXISTS "
				+ TableGalleryPhotoPool.TABLE_GALLERY_PHOTO_POOL);
		db.execSQL(TableGalleryPhotoPool.SQL_CREATE_TABLE);
	}

	private void createMemberPhotoPool(SQLiteDatabase db) {
		db.execSQL("DROP TABLE IF EXISTS "
				+ TableMemberPhotoPool.TABLE_MEMBER_PHOTO_POOL);
		db.execSQL(TableMemberPhotoPool.SQL_CREATE_TABLE);
	}

	private void createPhotoTable(SQLiteDatabase db) {
		db.execSQL("DROP TABLE IF EXISTS " + TablePhoto.TABLE_GALLERY_PHOTOS);
		db.execSQL(TablePhoto.SQL_CREATE_TABLE);
	}

	private void createMemberTable(SQLiteDatabase db) {
		db.execSQL("DROP TABLE IF EXISTS " + TableMember.TABLE_GALLERY_MEMBER);
		db.execSQL(TableMember.SQL_CREATE_TABLE);
	}

	private void createNewPhotoCountTable(SQLiteDatabase db) {
		db.execSQL("DROP TABLE IF EXISTS "
				+ TableNewPhotoCount.TABLE_NEW_PHOTO_COUNT);
		db.execSQL(TableNewPhotoCount.SQL_CREATE_TABLE);
	}

	/**
	 * Returns false for a null or empty list without touching the database.
	 */
	public boolean insertNewPhotoCounts(List<PhotoCount> photoCountList) {
		if (photoCountList == null || photoCountList.isEmpty()) {
			return false;
		}
		boolean success = true;
		SQLiteStatement stat = null;
		try {
			String sql = "insert or replace into "
					+ TableNewPhotoCount.TABLE_NEW_PHOTO_COUNT + " ("
					+ TableNewPhotoCount.COLUMN_GALLERY_ID + ", "
					+ TableNewPhotoCount.COLUMN_COUNT
					+ ") values(?, ?)";
			// One compiled statement is rebound for every entry; insert or replace on the
			// galleryId primary key overwrites an existing count, so writing (7, 3) and then (7,
			// 5) leaves gallery 7 with count 5. No transaction wraps the loop, so an exception
			// keeps the rows already written and returns false.
			stat = mDb.compileStatement(sql);
			for (PhotoCount pCount : photoCountList) {
				// Null entries are skipped and do not affect the result.
				if (pCount != null) {
					stat.bindLong(1, pCount.galleryId);
					stat.bindLong(2, pCount.count);
					stat.execute();
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
			success = false;
		} finally {
			// Runs on success and on failure, so the compiled statement is released either way.
			if (null != stat) {
				stat.close();
			}
		}
		return success;
	}

	/**
	 * Returns null when the table has no rows as well as on error; rows whose build fails are left
	 * out of the list.
	 */
	public List<PhotoCount> queryNewPhotoCount() {
		Cursor cursor = null;
		try {
			cursor = mDb.query(
					TableNewPhotoCount.TABLE_NEW_PHOTO_COUNT,
					TableNewPhotoCount.NEW_PHOTO_COUNT_CULUMNS, null, null,
					null, null, null);
			if (null == cursor || false == cursor.moveToFirst()) {
				return null;
			}
			List<PhotoCount> list = new ArrayList<PhotoCount>();
			do {
				PhotoCount photoCount = buildPhotoCount(cursor);
				if (null != photoCount) {
					list.add(photoCount);
				}
			} while (cursor.moveToNext());
			return list;
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (null != cursor) {
				cursor.close();
			}
		}
		return null;
	}

	/**
	 * Returns true only when the gallery already has a count row; this update never creates one.
	 */
	public boolean updateNewPhotoCountToZero(long galleryId) {
		try {
			ContentValues cv = new ContentValues();
			cv.put(TableNewPhotoCount.COLUMN_COUNT, 0);
			int count = mDb.update(TableNewPhotoCount.TABLE_NEW_PHOTO_COUNT, cv, TableNewPhotoCount.COLUMN_GALLERY_ID + "=?",
					new String[] { String.valueOf(galleryId) });
			return count > 0;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return false;
	}
	
	/**
	 * Null means no galleries stored or an error; otherwise one entry per row that could be built.
	 */
	public List<GalleryInfo> queryGalleries() {
		Cursor cursor = null;
		try {
			cursor = mDb.query(TableGallery.TABLE_GALLERY,
					TableGallery.GALLERY_CULUMNS, null, null, null, null, null);
			if (null == cursor || false == cursor.moveToFirst()) {
				return null;
			}
			List<GalleryInfo> list = new ArrayList<GalleryInfo>();
			do {
				GalleryInfo gallery = buildGallery(cursor);
				if (null != gallery) {
					list.add(gallery);
				}
			} while (cursor.moveToNext());
			return list;
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (null != cursor) {
				cursor.close();
			}
		}
		return null;
	}

	/**
	 * galleryId is the primary key, so at most one row matches; null when it is absent, on error,
	 * or when the row cannot be built.
	 */
	public GalleryInfo queryGallery(long galleryId) {
		Cursor cursor = null;
		try {
			cursor = mDb.query(TableGallery.TABLE_GALLERY,
					TableGallery.GALLERY_CULUMNS,
					TableGallery.COLUMN_GALLERY_ID + "=?",
					new String[] { String.valueOf(galleryId) }, null, null,
					null);
			if (null == cursor || false == cursor.moveToFirst()) {
				return null;
			}
			GalleryInfo gallery = buildGallery(cursor);
			return gallery;

		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (null != cursor) {
				cursor.close();
			}
		}
		return null;
	}

	/**
	 * An existing gallery is left unchanged rather than updated, and that case returns false just
	 * like a failed insert; insert returns -1 on failure, which the > 0 test also maps to false.
	 */
	public boolean insertGallery(GalleryInfo gallery) {
		boolean success = false;
		try {
			if (false == isExistGallery(gallery)) {
				ContentValues cv = createGalleryValues(gallery);
				long insert = mDb
						.insert(TableGallery.TABLE_GALLERY, null, cv);
				success = insert > 0;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return success;
	}

	/**
	 * Returns true for any non-empty list even if every insert was skipped or failed; a null entry
	 * ends in an exception caught inside insertGallery and is skipped.
	 */
	public boolean insertGalleries(List<GalleryInfo> galleries) {
		if (null == galleries || galleries.isEmpty()) {
			return false;
		}
		for (GalleryInfo gallery : galleries) {
			insertGallery(gallery);
		}
		return true;
	}

	/**
	 * Returns false when the table was already empty, not only on error.
	 */
	public boolean clearGalleries() {
		boolean success = false;
		try {
			int count = mDb.delete(TableGallery.TABLE_GALLERY, null, null);
			success = count > 0;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return success;
	}

	public boolean clearMembers() {
		boolean success = false;
		try {
			int count = mDb.delete(TableMember.TABLE_GALLERY_MEMBER, null,
					null);
			success = count > 0;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return success;
	}

	/**
	 * Empties only the two pool tables; the photos table keeps its rows, so queryPhotoInfo and
	 * queryNewestPhotoInfo still find them. Returns true whenever neither delete throws, even if
	 * nothing was removed.
	 */
	public boolean clearPhotos() {
		boolean success = false;
		try {
			mDb.delete(TableGalleryPhotoPool.TABLE_GALLERY_PHOTO_POOL, null,
					null);
			mDb.delete(TableMemberPhotoPool.TABLE_MEMBER_PHOTO_POOL, null,
					null);
			success = true;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return success;
	}

	/**
	 * Removes only the gallery row; pool, member and new-photo-count rows for that gallery stay.
	 */
	public boolean deleteGallery(long galleryId) {
		boolean success = false;
		try {
			int count = mDb.delete(TableGallery.TABLE_GALLERY,
					TableGallery.COLUMN_GALLERY_ID + "=?",
					new String[] { String.valueOf(galleryId) });
			success = count > 0;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return success;
	}

	/**
	 * query photos of a gallery from database by pagination
	 * 
	 * @param galleryId
	 *            query galley id
	 * @param endPageNO
	 *            end page number, PhotoInfo from page one to endPageNO.
	 *            endPageNO > 0
	 * @param pageSize
	 *            size of a page. pageSize > 0
	 */
	public List<PhotoInfo> queryPhotosUntilPage(long galleryId, int endPageNO,
			int pageSize) {
		// Both arguments are raised to at least 1 instead of rejected; with endPageNO 3 and
		// pageSize 20 the limit is 60, giving the 60 highest photo ids of pages one through three.
		endPageNO = endPageNO > 1 ? endPageNO : 1;
		pageSize = pageSize > 0 ? pageSize : 1;
		Cursor cursor = null;
		try {
			String sql = String
					.format(Locale.US,
							"SELECT %s FROM %s WHERE %s=%d order by %s desc limit %d ",
							TableGalleryPhotoPool.COLUMN_PHOTO_ID,
							TableGalleryPhotoPool.TABLE_GALLERY_PHOTO_POOL,
							TableGalleryPhotoPool.COLUMN_GALLERY_ID, galleryId,
							TableGalleryPhotoPool.COLUMN_PHOTO_ID, endPageNO
									* pageSize);

			// The subquery becomes an IN filter on the photos table; both tables name the column
			// photoId, which is why the pool constant works in the outer where and order by. The
			// outer order by is needed because IN does not carry the subquery's order.
			sql = TableGalleryPhotoPool.COLUMN_PHOTO_ID + " in(" + sql + ")";
			cursor = mDb.query(TablePhoto.TABLE_GALLERY_PHOTOS,
					TablePhoto.PHOTO_CULUMNS, sql, null, null, null,
					TableGalleryPhotoPool.COLUMN_PHOTO_ID + " desc ");
			if (null == cursor || false == cursor.moveToFirst()) {
				return null;
			}
			List<PhotoInfo> list = new ArrayList<PhotoInfo>();
			do {
				PhotoInfo photo = buildPhoto(cursor);
				if (null != photo) {
					list.add(photo);
				}
			} while (cursor.moveToNext());
			return list;
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (null != cursor) {
				cursor.close();
			}
		}
		return null;
	}

	/**
	 * result photos order by {@link TableGalleryPhotoPool#COLUMN_PHOTO_ID} DESC
	 * 
	 * @param galleryId
	 * @param fromPhotoId
	 * @param size
	 */
	public List<PhotoInfo> queryPhotos(long galleryId, long fromPhotoId, int size) {
		Cursor cursor = null;
		try {
			String sql = String
					.format(Locale.US,
							"SELECT %s FROM %s WHERE %s=%d ",
							TableGalleryPhotoPool.COLUMN_PHOTO_ID,
							TableGalleryPhotoPool.TABLE_GALLERY_PHOTO_POOL,
							TableGalleryPhotoPool.COLUMN_GALLERY_ID, galleryId);
			// fromPhotoId is an exclusive cursor: with 500 and size 20 the result is the 20
			// highest ids below 500 in that gallery, and 0 or a negative value starts from the
			// newest photo. size goes into the limit as given.
			if (fromPhotoId > 0) {
				String subSql = String.format(Locale.US,
						" and %s < %d ",
						TableGalleryPhotoPool.COLUMN_PHOTO_ID, fromPhotoId);
				sql += subSql;
			}
			sql += String.format(Locale.US, " order by %s desc limit %d ",
					TableGalleryPhotoPool.COLUMN_PHOTO_ID, size);

			// Full photo rows are read for the ids chosen above and sorted again by id, highest
			// first.
			cursor = mDb.query(TablePhoto.TABLE_GALLERY_PHOTOS,
					TablePhoto.PHOTO_CULUMNS,

					TableGalleryPhotoPool.COLUMN_PHOTO_ID + " in(" + sql + ")",
					null, null, null, TableGalleryPhotoPool.COLUMN_PHOTO_ID
							+ " desc");
			if (null == cursor || false == cursor.moveToFirst()) {
				return null;
			}
			List<PhotoInfo> list = new ArrayList<PhotoInfo>();
			do {
				PhotoInfo photo = buildPhoto(cursor);
				if (null != photo) {
					list.add(photo);
				}
			} while (cursor.moveToNext());
			return list;
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (null != cursor) {
				cursor.close();
			}
		}
		return null;
	}

	@SuppressLint("DefaultLocale")
	public List<PhotoInfo> queryPhotosInGallery(long galleryId) {
		Cursor cursor = null;
		try {
			String sql = String.format(Locale.US, "SELECT %s FROM %s WHERE %s=%d",
					TableGalleryPhotoPool.COLUMN_PHOTO_ID,
					TableGalleryPhotoPool.TABLE_GALLERY_PHOTO_POOL,
					TableGalleryPhotoPool.COLUMN_GALLERY_ID, galleryId);

			cursor = mDb.query(TablePhoto.TABLE_GALLERY_PHOTOS,
					TablePhoto.PHOTO_CULUMNS,
					TableGalleryPhotoPool.COLUMN_PHOTO_ID + " in(" + sql + ")",
					null, null, null, TableGalleryPhotoPool.COLUMN_PHOTO_ID
							+ " desc");
			if (null == cursor || false == cursor.moveToFirst()) {
				return null;
			}
			List<PhotoInfo> list = new ArrayList<PhotoInfo>();
			do {
				PhotoInfo photo = buildPhoto(cursor);
				if (null != photo) {
					list.add(photo);
				}
			} while (cursor.moveToNext());
			return list;
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (null != cursor) {
				cursor.close();
			}
		}
		return null;
	}

	/**
	 * query the photos in gallery that have been uploaded by special user
	 * 
	 * @param galleryId
	 * @param userId
	 */
	@SuppressLint("DefaultLocale")
	public List<PhotoInfo> queryPhotosOfMember(long galleryId, long userId) {
		// The subquery filters the member pool by both gallery and user, so a photo pooled for
		// another gallery or user is not returned.
		Cursor cursor = null;
		try {
			String subSql = String.format(Locale.US,
					"SELECT %s FROM %s WHERE %s=%d AND %s=%d",
					TableMemberPhotoPool.COLUMN_PHOTO_ID,
					TableMemberPhotoPool.TABLE_MEMBER_PHOTO_POOL,
					TableMemberPhotoPool.COLUMN_GALLERY_ID, galleryId,
					TableMemberPhotoPool.COLUMN_USER_ID, userId);

			cursor = mDb.query(TablePhoto.TABLE_GALLERY_PHOTOS,
					TablePhoto.PHOTO_CULUMNS, TableMemberPhotoPool.COLUMN_PHOTO_ID + " in ("
							+ subSql + ")", null, null, null,
					TableMemberPhotoPool.COLUMN_PHOTO_ID + " desc");
			if (null == cursor || false == cursor.moveToFirst()) {
				return null;
			}
			List<PhotoInfo> list = new ArrayList<PhotoInfo>();
			do {
				PhotoInfo photo = buildPhoto(cursor);
				if (null != photo) {
					list.add(photo);
				}
			} while (cursor.moveToNext());
			return list;
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (null != cursor) {
				cursor.close();
			}
		}
		return null;
	}

	/**
	 * Reads the photos table directly, without any pool, so a photo is found as long as its row
	 * exists.
	 */
	public PhotoInfo queryPhotoInfo(long photoId) {
		Cursor cursor = null;
		try {
			cursor = mDb.query(TablePhoto.TABLE_GALLERY_PHOTOS,
					TablePhoto.PHOTO_CULUMNS, TablePhoto.COLUMN_PHOTO_ID
							+ "=?",
					new String[] { String.valueOf(photoId) }, null, null, null);
			if (null == cursor || false == cursor.moveToFirst()) {
				return null;
			}
			return buildPhoto(cursor);
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (null != cursor) {
				cursor.close();
			}
		}
		return null;
	}

	public PhotoInfo queryNewestPhotoInfo() {
		Cursor cursor = null;
		try {
			// Picks the single photo with the highest id whose uploader appears in any members
			// row, across all galleries. The limit is appended to the order-by text because this
			// query overload has no separate limit argument.
			String subSql = String.format(Locale.getDefault(),
					"SELECT DISTINCT %s FROM %s",
					TableMember.COLUMN_USER_ID,
					TableMember.TABLE_GALLERY_MEMBER);
			String sql = TablePhoto.COLUMN_USER_ID + " in"
					+ "(" + subSql + ")";
			cursor = mDb.query(TablePhoto.TABLE_GALLERY_PHOTOS,
					TablePhoto.PHOTO_CULUMNS, sql, null,
					null, null,
					TablePhoto.COLUMN_PHOTO_ID + " desc limit 1");
			if (null == cursor || false == cursor.moveToFirst()) {
				return null;
			}
			return buildPhoto(cursor);
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (null != cursor) {
				cursor.close();
			}
		}
		return null;
	}

	/**
	 * Returns the highest photo id pooled under the gallery; -1 stands for both an empty pool and
	 * an error. String.valueOf here only yields the column name.
	 */
	public long queryNewestPhotoId(long galleryId) {
		Cursor cursor = null;
		try {
			cursor = mDb.query(
					TableGalleryPhotoPool.TABLE_GALLERY_PHOTO_POOL,
					new String[] { String
							.valueOf(TableGalleryPhotoPool.COLUMN_PHOTO_ID) },
					TableGalleryPhotoPool.COLUMN_GALLERY_ID + "=?",
					new String[] { String.valueOf(galleryId) }, null, null,
					TableGalleryPhotoPool.COLUMN_PHOTO_ID + " desc", "1");
			if (null == cursor || false == cursor.moveToFirst()) {
				return -1;
			}
			return cursor.getLong(0);
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (null != cursor) {
				cursor.close();
			}
		}
		return -1;
	}

	/**
	 * Same as queryNewestPhotoId, narrowed to rows matching both the gallery and the user.
	 */
	public long queryNewestPhotoIdOfMember(long galleryId, long userId) {
		Cursor cursor = null;
		try {
			String sql = String.format("%s=? AND %s=?",
					TableMemberPhotoPool.COLUMN_GALLERY_ID,
					TableMemberPhotoPool.COLUMN_USER_ID);
			cursor = mDb.query(TableMemberPhotoPool.TABLE_MEMBER_PHOTO_POOL,
					new String[] { String
							.valueOf(TableMemberPhotoPool.COLUMN_PHOTO_ID) },
					sql, new String[] { String.valueOf(galleryId),
							String.valueOf(userId) }, null, null,
					TableMemberPhotoPool.COLUMN_PHOTO_ID + " desc", "1");
			if (null == cursor || false == cursor.moveToFirst()) {
				return -1;
			}
			return cursor.getLong(0);
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (null != cursor) {
				cursor.close();
			}
		}
		return -1;
	}

	/**
	 * The ascending order makes this return the smallest photo id pooled under the gallery: pool
	 * ids 12, 40 and 95 give 12; -1 when none or on error.
	 */
	public long queryLatestPhotoId(long galleryId) {
		Cursor cursor = null;
		try {
			cursor = mDb.query(
					TableGalleryPhotoPool.TABLE_GALLERY_PHOTO_POOL,
					new String[] { String
							.valueOf(TableGalleryPhotoPool.COLUMN_PHOTO_ID) },
					TableGalleryPhotoPool.COLUMN_GALLERY_ID + "=?",
					new String[] { String.valueOf(galleryId) }, null, null,
					TableGalleryPhotoPool.COLUMN_PHOTO_ID + " asc", "1");
			if (null == cursor || false == cursor.moveToFirst()) {
				return -1;
			}
			return cursor.getLong(0);
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (null != cursor) {
				cursor.close();
			}
		}
		return -1;
	}

	/**
	 * Smallest photo id pooled for this gallery and user, or -1.
	 */
	public long queryLatestPhotoIdOfMember(long galleryId, long userId) {
		Cursor cursor = null;
		try {
			String sql = String.format("%s=? AND %s=?",
					TableMemberPhotoPool.COLUMN_GALLERY_ID,
					TableMemberPhotoPool.COLUMN_USER_ID);
			cursor = mDb.query(TableMemberPhotoPool.TABLE_MEMBER_PHOTO_POOL,
					new String[] { String
							.valueOf(TableMemberPhotoPool.COLUMN_PHOTO_ID) },
					sql, new String[] { String.valueOf(galleryId),
							String.valueOf(userId) }, null, null,
					TableMemberPhotoPool.COLUMN_PHOTO_ID + " asc", "1");
			if (null == cursor || false == cursor.moveToFirst()) {
				return -1;
			}
			return cursor.getLong(0);
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (null != cursor) {
				cursor.close();
			}
		}
		return -1;
	}

	/**
	 * For each photo, writes the pool link first and then the shared photo row. Each inner call
	 * catches its own exceptions, so a bad entry is skipped and the loop goes on; the result is
	 * true after the loop whatever the single results were, and false only for a null or empty
	 * list.
	 */
	public boolean insertGalleryPhotoList(long galleryId,
			List<PhotoInfo> photos) {
		boolean success = false;
		try {
			if (null != photos && false == photos.isEmpty()) {
				// insert into gallery
				for (PhotoInfo photo : photos) {
					insertGalleryPhoto(galleryId, photo);
					// insert into photo storage
					insertPhotoInfo(photo);
				}
				return true;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return success;
	}

	public boolean insertGalleryPhoto(long galleryId, PhotoInfo photo) {
		boolean success = false;
		try {
			ContentValues mValues = new ContentValues();
			mValues.put(TableGalleryPhotoPool.COLUMN_GALLERY_ID, galleryId);
			mValues.put(TableGalleryPhotoPool.COLUMN_PHOTO_ID, photo.photoId);
			// The duplicate check looks at photoId across the whole pool, not at galleryId, so a
			// photo already pooled under any gallery is not added again and still counts as
			// success.
			if (!isExistPhotoInGallery(photo.photoId)) {
				long insert = mDb.insert(
						TableGalleryPhotoPool.TABLE_GALLERY_PHOTO_POOL, null,
						mValues);
				success = insert > 0;
			} else {
				success = true;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return success;
	}

	public boolean insertMemberPhotoList(long galleryId, long userId,
			List<PhotoInfo> photos) {
		boolean success = false;
		try {
			if (null != photos && false == photos.isEmpty()) {
				// insert into member pool
				for (PhotoInfo photo : photos) {
					insertMemberPhoto(galleryId, userId, photo);
					// insert into photo storage
					insertPhotoInfo(photo);
				}
				return true;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return success;
	}

	public boolean insertMemberPhoto(long galleryId, long userId,
			PhotoInfo photo) {
		boolean success = false;
		try {
			ContentValues mValues = new ContentValues();
			mValues.put(TableMemberPhotoPool.COLUMN_GALLERY_ID, galleryId);
			mValues.put(TableMemberPhotoPool.COLUMN_PHOTO_ID, photo.photoId);
			// The stored user id is taken from photo.user, while the duplicate check below uses
			// the userId argument and the photo id, not galleryId. A null photo.user ends in a
			// caught exception and false.
			mValues.put(TableMemberPhotoPool.COLUMN_USER_ID,
					photo.user.userId);
			if (!isExistMemberPhoto(userId, photo.photoId)) {
				long insert = mDb.insert(
						TableMemberPhotoPool.TABLE_MEMBER_PHOTO_POOL, null,
						mValues);
				success = insert > 0;
			} else {
				success = true;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return success;
	}

	/**
	 * Removes every pool row for this member in this gallery; false when there were none.
	 */
	public boolean deletePhotosInMember(long galleryId, long userId) {
		boolean success = false;
		try {
			int row = mDb.delete(
					TableMemberPhotoPool.TABLE_MEMBER_PHOTO_POOL, String
							.format("%s=? AND %s=?",
									TableMemberPhotoPool.COLUMN_GALLERY_ID,
									TableMemberPhotoPool.COLUMN_USER_ID),
					new String[] { String.valueOf(galleryId),
							String.valueOf(userId) });
			success = row > 0;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return success;
	}

	/**
	 * The id list is turned into text by ListUtil.toString and placed inside in (...), so that
	 * text must be a list SQL accepts; only gallery and user go through bind arguments.
	 */
	public boolean deletePhotosInMember(long galleryId, long userId,
			List<Long> photoIds) {
		boolean success = false;
		try {
			int row = mDb.delete(
					TableMemberPhotoPool.TABLE_MEMBER_PHOTO_POOL, String
							.format("%s=? AND %s=? AND %s in (%s)",
									TableMemberPhotoPool.COLUMN_GALLERY_ID,
									TableMemberPhotoPool.COLUMN_USER_ID,
									TableMemberPhotoPool.COLUMN_PHOTO_ID,
									ListUtil.toString(photoIds)),
					new String[] { String.valueOf(galleryId),
							String.valueOf(userId) });
			success = row > 0;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return success;
	}

	/**
	 * Same id filter as above, applied to every member of the gallery.
	 */
	public boolean deletePhotosInMember(long galleryId, List<Long> photoIds) {
		boolean success = false;
		try {
			int row = mDb.delete(
					TableMemberPhotoPool.TABLE_MEMBER_PHOTO_POOL, String
							.format("%s=? AND %s in (%s)",
									TableMemberPhotoPool.COLUMN_GALLERY_ID,
									TableMemberPhotoPool.COLUMN_PHOTO_ID,
									ListUtil.toString(photoIds)),
					new String[] { String.valueOf(galleryId) });
			success = row > 0;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return success;
	}

	/**
	 * Removes all pool links of the gallery; the photo rows themselves stay in the photos table.
	 */
	public boolean deletePhotosInGallery(long galleryId) {
		boolean success = false;
		try {
			int row = mDb.delete(
					TableGalleryPhotoPool.TABLE_GALLERY_PHOTO_POOL, String
							.format("%s=?",
									TableGalleryPhotoPool.COLUMN_GALLERY_ID),
					new String[] { String.valueOf(galleryId) });
			success = row > 0;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return success;
	}

	/**
	 * The id list is placed into the SQL text the same way as in deletePhotosInMember.
	 */
	public boolean deletePhotosInGallery(long galleryId, List<Long> photoIds) {
		boolean success = false;
		try {
			int row = mDb.delete(
					TableGalleryPhotoPool.TABLE_GALLERY_PHOTO_POOL, String
							.format("%s=? AND %s in (%s)",
									TableGalleryPhotoPool.COLUMN_GALLERY_ID,
									TableGalleryPhotoPool.COLUMN_PHOTO_ID,
									ListUtil.toString(photoIds)),
					new String[] { String.valueOf(galleryId) });
			success = row > 0;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return success;
	}

	/**
	 * Uses the member-pool column constant, which holds the same galleryId text as the members
	 * table's column, so the clause matches; the effect equals deleteGalleryMembers.
	 */
	public boolean deleteMemeberByGalleryId(long galleryId) {
		boolean success = false;
		try {
			int row = mDb.delete(TableMember.TABLE_GALLERY_MEMBER, String
					.format("%s=?",
							TableMemberPhotoPool.COLUMN_GALLERY_ID),
					new String[] { String.valueOf(galleryId) });
			success = row > 0;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return success;
	}

	/**
	 * Same column-name sharing as above; user ids are returned in row order with repeats kept,
	 * unlike queryUsersInGallery.
	 */
	public List<Long> queryGalleryMembers(long galleryId) {
		Cursor cursor = null;
		try {
			cursor = mDb.query(TableMember.TABLE_GALLERY_MEMBER,
					new String[] { String
							.valueOf(TableMemberPhotoPool.COLUMN_USER_ID) },
					TableMemberPhotoPool.COLUMN_GALLERY_ID + "=?",
					new String[] { String.valueOf(galleryId) }, null, null,
					null);
			if (null == cursor || false == cursor.moveToFirst()) {
				return null;
			}
			List<Long> list = new ArrayList<Long>();
			do {
				long userId = cursor.getLong(0);
				list.add(userId);
			} while (cursor.moveToNext());
			return list;
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (null != cursor) {
				cursor.close();
			}
		}
		return null;
	}

	/**
	 * Repeated user ids are dropped with list.contains, keeping first-seen order; each check scans
	 * the list, which is fine for member-sized lists.
	 */
	public List<Long> queryUsersInGallery(long galleryId) {
		Cursor cursor = null;
		try {
			cursor = mDb.query(TableMember.TABLE_GALLERY_MEMBER,
					new String[] { String.valueOf(TableMember.COLUMN_USER_ID) },
					TableMember.COLUMN_GALLERY_ID + "=?",
					new String[] { String.valueOf(galleryId) }, null, null,
					null);
			if (null == cursor || false == cursor.moveToFirst()) {
				return null;
			}
			List<Long> list = new ArrayList<Long>();
			do {
				long userId = cursor.getLong(0);
				if (!list.contains(userId)) {					
					list.add(userId);
				}
			} while (cursor.moveToNext());
			return list;
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (null != cursor) {
				cursor.close();
			}
		}
		return null;
	}
	
	/**
	 * Distinct user ids over all galleries; null when the members table is empty or on error.
	 */
	public List<Long> queryAllGalleryMembers() {
		Cursor cursor = null;
		try {
			cursor = mDb.query(TableMember.TABLE_GALLERY_MEMBER,
					new String[] { String
							.valueOf(TableMemberPhotoPool.COLUMN_USER_ID) },
					null, null, null, null,
					null);
			if (null == cursor || false == cursor.moveToFirst()) {
				return null;
			}
			List<Long> list = new ArrayList<Long>();
			do {
				long userId = cursor.getLong(0);
				if (!list.contains(userId)) {					
					list.add(userId);
				}
			} while (cursor.moveToNext());
			return list;
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (null != cursor) {
				cursor.close();
			}
		}
		return null;
	}

	/**
	 * Replaces the gallery's member set: old rows are deleted first because the members table has
	 * no unique constraint, so inserting again would duplicate pairs. An empty list clears the
	 * members and returns true; null returns false and changes nothing. Single insert results are
	 * not checked.
	 */
	public boolean insertGalleryMembers(long galleryId, List<Long> userIds) {
		boolean success = false;
		try {
			if (null != userIds) {
				// delete old member records
				deleteGalleryMembers(galleryId);

				// insert into db
				for (long userId : userIds) {
					ContentValues m = new ContentValues();
					m.put(TableMember.COLUMN_GALLERY_ID, galleryId);
					m.put(TableMember.COLUMN_USER_ID, userId);
					mDb.insert(TableMember.TABLE_GALLERY_MEMBER, null, m);
				}
				return true;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return success;
	}

	public boolean deleteGalleryMembers(long galleryId) {
		boolean success = false;
		try {
			int count = mDb.delete(TableMember.TABLE_GALLERY_MEMBER,
					TableMember.COLUMN_GALLERY_ID + "=?",
					new String[] { String.valueOf(galleryId) });
			success = count > 0;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return success;
	}

	/**
	 * An existing photo row is kept unchanged and that case returns false; callers in this class
	 * ignore the result.
	 */
	private boolean insertPhotoInfo(PhotoInfo photoInfo) {
		boolean success = false;
		try {
			if (false == isExistPhoto(photoInfo)) {
				ContentValues cv = createPhotoValues(photoInfo);
				long insert = mDb.insert(TablePhoto.TABLE_GALLERY_PHOTOS,
						null, cv);
				success = insert > 0;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return success;
	}

	/**
	 * Returns true only when the gallery row exists.
	 */
	public boolean updateGalleryInviteCode(long galleryId, String inviteCode) {
		try {
			ContentValues cv = new ContentValues();
			cv.put(TableGallery.COLUMN_GALLERY_INVITE_CODE, inviteCode);
			int count = mDb.update(TableGallery.TABLE_GALLERY, cv,
					TableGallery.COLUMN_GALLERY_ID + "=?",
					new String[] { String.valueOf(galleryId) });
			return count > 0;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return false;
	}

	/**
	 * The name is stored as given; the substitution done in createGalleryValues is not applied
	 * here.
	 */
	public boolean updateGalleryName(long galleryId, String name) {
		try {
			ContentValues cv = new ContentValues();
			cv.put(TableGallery.COLUMN_GALLERY_NAME, name);
			int count = mDb.update(TableGallery.TABLE_GALLERY, cv,
					TableGallery.COLUMN_GALLERY_ID + "=?",
					new String[] { String.valueOf(galleryId) });
			return count > 0;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return false;
	}

	/**
	 * A count(*) query always yields one row; an error reads as not existing, which lets
	 * insertGallery try the insert anyway.
	 */
	private boolean isExistGallery(GalleryInfo gallery) {
		Cursor cursor = null;
		boolean exist = false;
		try {
			cursor = mDb.query(TableGallery.TABLE_GALLERY,
					new String[] { "count(*)" },
					TableGallery.COLUMN_GALLERY_ID + "=?",

					new String[] { String.valueOf(gallery.galleryId) }, null,
					null, null, null);
			if (null == cursor || false == cursor.moveToFirst()) {
				return false;
			}
			int count = cursor.getInt(0);
			exist = count > 0;
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (null != cursor) {
				cursor.close();
			}
		}
		return exist;
	}

	/**
	 * Checks photo id alone, across every gallery in the pool.
	 */
	private boolean isExistPhotoInGallery(long photoId) {
		Cursor cursor = null;
		boolean exist = false;
		try {
			cursor = mDb.query(TableGalleryPhotoPool.TABLE_GALLERY_PHOTO_POOL,
					new String[] { "count(*)" },
					TableGalleryPhotoPool.COLUMN_PHOTO_ID + "=?",
					new String[] { String.valueOf(photoId) }, null, null, null);
			if (null == cursor || false == cursor.moveToFirst()) {
				return false;
			}
			int count = cursor.getInt(0);
			exist = count > 0;
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (null != cursor) {
				cursor.close();
			}
		}
		return exist;
	}

	/**
	 * Matches photo id and user id together, ignoring the gallery.
	 */
	private boolean isExistMemberPhoto(long userId, long photoId) {
		Cursor cursor = null;
		try {
			cursor = mDb.query(
					TableMemberPhotoPool.TABLE_MEMBER_PHOTO_POOL,
					new String[] { "count(*)" }, TableMemberPhotoPool.COLUMN_PHOTO_ID + "=? AND "
							+ TableMemberPhotoPool.COLUMN_USER_ID + "=?",
					new String[] { String.valueOf(photoId),
							String.valueOf(userId) }, null, null, null);
			if (null == cursor || false == cursor.moveToFirst()) {
				return false;
			}
			int count = cursor.getInt(0);
			return count > 0;
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (null != cursor) {
				cursor.close();
			}
		}
		return false;
	}

	/**
	 * True when the photos table already has a row with this photo id.
	 */
	private boolean isExistPhoto(PhotoInfo photoInfo) {
		Cursor cursor = null;
		boolean exist = false;
		try {
			cursor = mDb.query(
					TablePhoto.TABLE_GALLERY_PHOTOS,
					new String[] { "count(*)" },
					TablePhoto.COLUMN_PHOTO_ID + "=?",
					new String[] { String.valueOf(photoInfo.photoId) }, null,
					null, null);
			if (null == cursor || false == cursor.moveToFirst()) {
				return false;
			}
			int count = cursor.getInt(0);
			exist = count > 0;
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (null != cursor) {
				cursor.close();
			}
		}
		return exist;
	}

	/**
	 * Runs a count query on the gallery table and discards the value, so it only confirms that the
	 * table can be queried. The cursor is closed only when the query returned one.
	 */
	private void dbRefresh() {
		boolean refershSuccess = false;
		Cursor cursor = null;
		try {
			cursor = mDb.query(TableGallery.TABLE_GALLERY,
					new String[] { "count(0)" }, null, null, null, null, null);
			if (null == cursor) {
				return;
			}
			refershSuccess = true;
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (refershSuccess) {
				cursor.close();
			}
		}
	}

	/**
	 * Reads by position in NEW_PHOTO_COUNT_CULUMNS order: gallery id, then count. A read error
	 * yields null, which callers skip.
	 */
	private PhotoCount buildPhotoCount(Cursor cursor) {
		PhotoCount count = null;
		try {
			count = new PhotoCount();
			int index = 0;
			count.galleryId = cursor.getLong(index++);
			count.count = cursor.getInt(index++);
		} catch (Exception e) {
			e.printStackTrace();
			count = null;
		}
		return count;
	}

	/**
	 * Positions follow GALLERY_CULUMNS (id, owner, member count, photo count, name, invite code),
	 * which differs from the CREATE TABLE order; reordering one without the other puts values into
	 * the wrong fields. Only the owner's userId is filled in.
	 */
	private GalleryInfo buildGallery(Cursor cursor) {
		GalleryInfo gallery = null;
		try {
			gallery = new GalleryInfo();
			int index = 0;
			gallery.galleryId = cursor.getLong(index++);
			gallery.owner = new UserInfo();
			gallery.owner.userId = cursor.getLong(index++);
			gallery.memberCount = cursor.getInt(index++);
			gallery.photoCount = cursor.getInt(index++);
			gallery.name = cursor.getString(index++);
			gallery.inviteCode = cursor.getString(index++);
		} catch (Exception e) {
			e.printStackTrace();
			gallery = null;
		}
		return gallery;
	}

	/**
	 * Positions follow PHOTO_CULUMNS: id, gallery, url, user, datetime; the user object carries
	 * only its id.
	 */
	private PhotoInfo buildPhoto(Cursor cursor) {
		PhotoInfo photo = null;
		try {
			photo = new PhotoInfo();
			int index = 0;
			photo.photoId = cursor.getLong(index++);
			photo.galleryId = cursor.getLong(index++);
			photo.photoUrl = cursor.getString(index++);
			photo.user = new UserInfo();
			photo.user.userId = cursor.getLong(index++);
			photo.datetime = cursor.getLong(index++);
		} catch (Exception e) {
			e.printStackTrace();
			photo = null;
		}
		return photo;
	}

	private ContentValues createGalleryValues(GalleryInfo gallery) {
		ContentValues cv = new ContentValues();
		cv.put(TableGallery.COLUMN_GALLERY_ID, gallery.galleryId);
		cv.put(TableGallery.COLUMN_OWNER_ID, gallery.owner.userId);
		final String defaultGalleryName = "快乐一家人";
		// A name equal to "default" is replaced by a fixed display name before storing; any other
		// value, null included, is stored as given. A null owner ends in an exception caught by
		// insertGallery.
		String galleryName = "default".equals(gallery.name) ? defaultGalleryName
				: gallery.name;
		cv.put(TableGallery.COLUMN_GALLERY_NAME, galleryName);
		cv.put(TableGallery.COLUMN_GALLERY_INVITE_CODE, gallery.inviteCode);
		cv.put(TableGallery.COLUMN_MEMBER_COUNT, gallery.memberCount);
		cv.put(TableGallery.COLUMN_PHOTO_COUNT, gallery.photoCount);
		return cv;
	}

	/**
	 * photo.user must not be null; insertPhotoInfo catches the exception if it is.
	 */
	private ContentValues createPhotoValues(PhotoInfo photo) {
		ContentValues cv = new ContentValues();
		cv.put(TablePhoto.COLUMN_PHOTO_ID, photo.photoId);
		cv.put(TablePhoto.COLUMN_GALLERY_ID, photo.galleryId);
		cv.put(TablePhoto.COLUMN_PHOTO_URL, photo.photoUrl);
		cv.put(TablePhoto.COLUMN_USER_ID, photo.user.userId);
		cv.put(TablePhoto.COLUMN_DATETIME, photo.datetime);
		return cv;
	}

	private static final String GALLERY_DB_NAME = "gallery_v3.db";
	/**
	 * A stored version of 1 triggers onUpgrade, which rebuilds every table.
	 */
	private static final int GALLERY_DB_VESION = 2;

	/**
	 * The _id column is an INTEGER PRIMARY KEY assigned by SQLite; nothing makes a gallery and
	 * user pair unique, so repeats can exist, which queryUsersInGallery and queryAllGalleryMembers
	 * filter out.
	 */
	private static class TableMember {

		public static final String TABLE_GALLERY_MEMBER = "members";

		public static final String COLUMN_GALLERY_ID = "galleryId";
		public static final String COLUMN_USER_ID = "userId";
		public static final String COLUMN_ID = "_id";

		public static final String SQL_CREATE_TABLE = "CREATE TABLE "
				+ TABLE_GALLERY_MEMBER
				+ "("
				+ COLUMN_ID
				+ " INTEGER PRIMARY KEY,"
				+ COLUMN_GALLERY_ID
				+ " LONG,"
				+ COLUMN_USER_ID + " LONG)";

	}

	/**
	 * Links photo ids to galleries; with no unique constraint, duplicates are kept out only by
	 * isExistPhotoInGallery.
	 */
	private static class TableGalleryPhotoPool {
		public static final String TABLE_GALLERY_PHOTO_POOL = "gallery_photo_pool";

		public static final String COLUMN_GALLERY_ID = "galleryId";
		public static final String COLUMN_PHOTO_ID = "photoId";
		public static final String COLUMN_ID = "_id";

		public static final String SQL_CREATE_TABLE = "CREATE TABLE "
				+ TABLE_GALLERY_PHOTO_POOL + "(" + COLUMN_ID
				+ " INTEGER PRIMARY KEY," + COLUMN_GALLERY_ID + " LONG,"
				+ COLUMN_PHOTO_ID + " LONG)";

	}

	/**
	 * Links photo ids to a gallery and uploader; duplicates are kept out only by
	 * isExistMemberPhoto.
	 */
	private static class TableMemberPhotoPool {
		public static final String TABLE_MEMBER_PHOTO_POOL = "member_photo_pool";

		public static final String COLUMN_GALLERY_ID = "galleryId";
		public static final String COLUMN_USER_ID = "userId";
		public static final String COLUMN_PHOTO_ID = "photoId";
		public static final String COLUMN_ID = "_id";

		public static final String SQL_CREATE_TABLE = "CREATE TABLE "
				+ TABLE_MEMBER_PHOTO_POOL + "(" + COLUMN_ID
				+ " INTEGER PRIMARY KEY," + COLUMN_GALLERY_ID + " LONG,"
				+ COLUMN_USER_ID + " LONG," + COLUMN_PHOTO_ID + " LONG)";

	}

	private static class TableGallery {
		public static final String TABLE_GALLERY = "gallery";

		public static final String COLUMN_GALLERY_ID = "galleryId";
		public static final String COLUMN_OWNER_ID = "ownerId";
		public static final String COLUMN_GALLERY_NAME = "name";
		public static final String COLUMN_GALLERY_INVITE_CODE = "inviteCode";
		public static final String COLUMN_MEMBER_COUNT = "memberCount";
		public static final String COLUMN_PHOTO_COUNT = "photoCount";

		/**
		 * galleryId is the primary key, so a second insert with the same id fails, which
		 * insertGallery avoids by checking first.
		 */
		public static final String SQL_CREATE_TABLE = "CREATE TABLE "
				+ TABLE_GALLERY + "(" + COLUMN_GALLERY_ID
				+ " LONG PRIMARY KEY," + COLUMN_OWNER_ID + " LONG,"
				+ COLUMN_GALLERY_NAME + " TEXT," + COLUMN_GALLERY_INVITE_CODE
				+ " TEXT," + COLUMN_MEMBER_COUNT + " INTEGER,"
				+ COLUMN_PHOTO_COUNT + " INTEGER)";

		/**
		 * Column order read by buildGallery; change both together.
		 */
		public static final String[] GALLERY_CULUMNS = new String[] {
				COLUMN_GALLERY_ID, COLUMN_OWNER_ID, COLUMN_MEMBER_COUNT,
				COLUMN_PHOTO_COUNT, COLUMN_GALLERY_NAME,
				COLUMN_GALLERY_INVITE_CODE };
	}

	/** gallery new photo count table **/
	private static class TableNewPhotoCount {
		public static final String TABLE_NEW_PHOTO_COUNT = "new_photo_count";

		public static final String COLUMN_GALLERY_ID = "galleryId";
		public static final String COLUMN_COUNT = "count";

		/**
		 * galleryId is the primary key that insert or replace in insertNewPhotoCounts relies on to
		 * overwrite a gallery's count.
		 */
		public static final String SQL_CREATE_TABLE = "CREATE TABLE "
				+ TABLE_NEW_PHOTO_COUNT + "(" + COLUMN_GALLERY_ID
				+ " LONG PRIMARY KEY," + COLUMN_COUNT + " INTEGER)";

		public static final String[] NEW_PHOTO_COUNT_CULUMNS = new String[] {
				COLUMN_GALLERY_ID, COLUMN_COUNT };
	}

	private static class TablePhoto {
		public static final String TABLE_GALLERY_PHOTOS = "photos";

		public static final String COLUMN_PHOTO_ID = "photoId";
		public static final String COLUMN_GALLERY_ID = "galleryId";
		public static final String COLUMN_PHOTO_URL = "photoUrl";
		public static final String COLUMN_USER_ID = "userId";
		public static final String COLUMN_DATETIME = "datetime";

		/**
		 * photoId is the primary key, so each photo is stored once however many pools reference
		 * it.
		 */
		public static final String SQL_CREATE_TABLE = "CREATE TABLE "
				+ TABLE_GALLERY_PHOTOS + "(" + COLUMN_PHOTO_ID
				+ " LONG PRIMARY KEY," + COLUMN_GALLERY_ID + " LONG,"
				+ COLUMN_PHOTO_URL + " TEXT," + COLUMN_USER_ID + " LONG,"
				+ COLUMN_DATETIME + " LONG" + ")";

		/**
		 * Column order read by buildPhoto; every photo query projects this array, so change both
		 * together.
		 */
		public static final String[] PHOTO_CULUMNS = new String[] {
				COLUMN_PHOTO_ID, COLUMN_GALLERY_ID, COLUMN_PHOTO_URL,
				COLUMN_USER_ID, COLUMN_DATETIME };
	}
}
