/*
 * Static SQLite access over the articles, recommend and event tables, sharing one writable handle
 * that is opened when the class loads. Most methods reopen the handle first if it is null or
 * closed. insertNewArticleList writes articles. Recommend rows are copied from matching articles
 * rows and retired in bulk by updateRecommendList, which sets isOver. Events are stored, then
 * looked up by time window and marked as triggered. Marking an article read also refreshes the
 * recommendation cache kept by ArticleRecomStore.
 */
package com.syvaria.knowledge.model;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;
import android.text.TextUtils;

import com.syvaria.knowledge.KnowledgeApp;
import com.syvaria.knowledge.bean.Article;
import com.syvaria.knowledge.bean.Constant;
import com.syvaria.knowledge.bean.Event;
import com.syvaria.knowledge.data.ArticleRecomStore;
import com.syvaria.library.log.JLogger;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Database access for articles, recommendations and events.
 */
public class ArticleDb {
	private final static String TAG = "Syvaria_ArticleDb";
	private final static JLogger jjlog = JLogger.getLogger(TAG);

	/**
	 * Single handle shared by every method; closeDB closes it but keeps the reference, which is
	 * why callers check isOpen as well as null.
	 */
	private static SQLiteDatabase mDB;

	static {
		jjlog.debug("static openDB.....");
		// Opening at class load means the first use of ArticleDb needs the application instance to
		// exist already.
		openDB();
	}

	public static void openDB() {
		mDB = new DBHelper(KnowledgeApp.getInstance()).getWritableDatabase();
	}

	public static void closeDB() {
		if (mDB != null) {
			mDB.close();
		}
	}

	// ===========================个性化推荐接口======================
	public static void insertRecommendArticleList(List<Article> articleList) {
		if (mDB == null || !mDB.isOpen()) {
			openDB();
		}

		// One statement is compiled up front and rebound for each article; insert or replace
		// overwrites a row that clashes with an existing unique key instead of failing.
		SQLiteStatement stmt = mDB
				.compileStatement("insert or replace into recommend(uri, title, img_uri, date, category, path, isOver, isRead) values(?, ?, ?, ?, ?, ?, ?, ?)");

		int i = 1;
		Cursor cursor = null;
		for (Article a : articleList) {
			if (a == null) {
				continue;
			}
			try {
				String tmpUri = null;
				// Only articles already stored in the articles table become recommendations; the
				// title, image, category and path come from that row.
				cursor = mDB.query("articles",
						new String[] { "uri", "title", "img_uri", "date", "category", "path" },
						"uri=?", new String[] { String.valueOf(a.uri) }, null, null, null);
				while (cursor != null && cursor.moveToNext()) {
					tmpUri = cursor.getString(0);
					stmt.bindString(1, tmpUri);
					stmt.bindString(2, cursor.getString(1));
					stmt.bindString(3, cursor.getString(2));
					// The date is taken from the incoming recommendation, not from the stored
					// article, so recommendations sort by the date the caller passed.
					stmt.bindLong(4, a.date);
					stmt.bindString(5, cursor.getString(4));
					stmt.bindString(6, cursor.getString(5));
					// New and replaced rows start with isOver and isRead cleared, so they show up
					// in queryRecommendArticleList again.
					stmt.bindLong(7, 0);
					stmt.bindLong(8, 0);
				}

				// insert recommend item
				if (!TextUtils.isEmpty(tmpUri)) {
					stmt.execute();
					jjlog.debug("插入推荐文章信息， 第" + (i++) + "条!");
				}
			} finally {
				if (cursor != null) {
					cursor.close();
				}
			}
		}
		stmt.close();
	}

	public static List<Article> queryRecommendArticleList() {
		if (mDB == null || !mDB.isOpen()) {
			openDB();
		}
		if (mDB == null) {
			return null;
		}

		jjlog.debug("queryRecommendArticleList, mDB = " + mDB);

		Cursor cursor = null;
		Article article = null;
		List<Article> articleList = null;
		try {
			// Returns only rows not yet retired by updateRecommendList, newest date first. Columns
			// are read by position, so PROJECTION must list uri, title, img_uri, date, category,
			// path, isOver, isRead in that order.
			cursor = mDB.query("recommend",
					DbMetaData.RecommendMetaData.PROJECTION, "isOver=0",
					null, null, null, "date desc");
			// Returns null, not an empty list, when nothing matches.
			if (cursor != null && cursor.getCount() > 0) {
				articleList = new ArrayList<Article>(cursor.getCount());
				while (cursor.moveToNext()) {
					article = new Article();
					article.uri = cursor.getString(0);
					article.path = cursor.getString(5);
					article.title = cursor.getString(1);
					article.img_uri = cursor.getString(2);
					article.category = cursor.getString(4);
					article.isOver = (cursor.getInt(6) == 1);
					article.isRead = (cursor.getInt(7) == 1);
					article.date = cursor.getLong(3);
					articleList.add(article);
				}
			}
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}

		return articleList;
	}

	public static void updateRecommendList() {
		if (mDB == null || !mDB.isOpen()) {
			openDB();
		}

		ContentValues values = new ContentValues();
		values.put("isOver", 1);
		// With no where clause every recommend row is retired at once, so the next query shows
		// only rows inserted after this call.
		mDB.update("recommend", values, null, null);
	}

	// ============================ 定时推送接口===========================
	public static void insertEventsList(List<Event> eventList) {
		if (mDB == null || !mDB.isOpen()) {
			openDB();
		}

		// insert or replace lets a re-sent event overwrite the row with the same key instead of
		// failing.
		SQLiteStatement stmt = mDB
				.compileStatement("insert or replace into event(e_id, title, article_uri, action, startDate, endDate, isTriggered) values(?, ?, ?, ?, ?, ?, ?)");

		int i = 1;
		for (Event e : eventList) {
			if (e == null) {
				continue;
			}
			stmt.bindLong(1, e.e_id);
			stmt.bindString(2, e.title);
			stmt.bindString(3, e.article_uri);
			stmt.bindString(4, e.action);
			stmt.bindLong(5, e.startDate);
			stmt.bindLong(6, e.endDate);
			// Booleans are stored as 0 or 1 and read back by comparing with 1.
			stmt.bindLong(7, e.isTriggered ? 1 : 0);

			stmt.execute();
			jjlog.debug("插入定时推送事件信息， 第" + (i++) + "条!");
		}
		stmt.close();
	}

	public static List<Event> queryEventList() {
		if (mDB == null || !mDB.isOpen()) {
			openDB();
		}
		Cursor cursor = null;
		Event event = null;
		List<Event> eventList = null;
		try {
			// Returns all events with no filter or order; the result is null when the table is
			// empty.
			cursor = mDB.query("event", DbMetaData.EventMetaData.PROJECTION,
					null, null, null, null, null);
			if (cursor != null && cursor.getCount() > 0) {
				eventList = new ArrayList<Event>(cursor.getCount());
				while (cursor.moveToNext()) {
					event = new Event();
					event.e_id = cursor.getLong(0);
					event.title = cursor.getString(1);
					event.article_uri = cursor.getString(2);
					event.action = cursor.getString(3);
					event.startDate = cursor.getLong(4);
					event.endDate = cursor.getLong(5);
					event.isTriggered = (cursor.getInt(6) == 1);

					eventList.add(event);
				}
			}
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		return eventList;
	}

	public static Article queryEventArticle() {
		if (mDB == null || !mDB.isOpen()) {
			openDB();
		}

		if (mDB == null) {
			return null;
		}

		Cursor cursor = null;
		Article article = null;
		Event event = new Event();
		long curTime = System.currentTimeMillis();
		jjlog.debug("Query event article, now curTime = " + curTime);
		try {
			// Picks events whose window strictly contains now: with startDate 1000, endDate 5000
			// and now 3000 the row matches, but now equal to 5000 does not. Only the first
			// matching row is used, and the query sets no order.
			cursor = mDB.query("event",
					DbMetaData.EventMetaData.PROJECTION,
					"endDate>" + curTime + " and startDate<" + curTime,
					null, null, null, null);
			if (cursor != null && cursor.moveToFirst()) {
				event.title = cursor.getString(1);
				event.article_uri = cursor.getString(2);
				event.action = cursor.getString(3);
				event.startDate = cursor.getLong(4);
				event.endDate = cursor.getLong(5);
				event.isTriggered = (cursor.getInt(6) == 1);
			}
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}

		// When no event matched, article_uri stays null and the method returns null; it also
		// returns null when the event points at an article missing from the articles table.
		String articleUri = event.article_uri;
		if (!TextUtils.isEmpty(articleUri)) {
			// 从 articles 表中查询推送的文章
			try {
				cursor = mDB
						.query("articles",
								DbMetaData.ArticlesMetaData.PROJECTION,
								"uri=?", new String[] { articleUri }, null, null,
								null);
				if (cursor != null && cursor.moveToFirst()) {
					article = new Article();
					article.uri = cursor.getString(0);
					article.path = cursor.getString(5);
					article.title = cursor.getString(1);
					article.img_uri = cursor.getString(2);
					article.category = cursor.getString(4);
					article.isRead = (cursor.getInt(6) == 1);
					article.date = cursor.getLong(3);
				}
			} finally {
				if (cursor != null) {
					cursor.close();
				}
			}
		}
		return article;
	}

	public static int updateEvent(Event event) {
		ContentValues cv = new ContentValues();
		cv.put("isTriggered", 1);
		// Marks one event as triggered by its id and returns the number of rows changed, which is
		// 0 when no row has that e_id.
		return mDB.update("event", cv, "e_id=" + event.e_id, null);
	}

	public static void insertNewArticleList(List<Article> articleList) {
		if (mDB == null || !mDB.isOpen()) {
			openDB();
		}

		SQLiteStatement stmt = mDB
				.compileStatement("insert or replace into articles(uri, title, img_uri, date, category, path, isRead) values(?, ?, ?, ?, ?, ?, ?)");

		int i = 1;
		for (Article a : articleList) {
			if (a != null) {
				// 查找资源
				File file = new File(Constant.DIR_FILE + "repos/" + a.path);
				if (!file.exists()) {
					continue; // 寻找下一个
				}

				String tmpUri = a.uri;
				stmt.bindString(1, tmpUri);
				stmt.bindString(2, a.title);
				stmt.bindString(3, a.img_uri);
				stmt.bindLong(4, a.date);
				stmt.bindString(5, a.category);
				stmt.bindString(6, a.path);
				stmt.bindLong(7, 0);

				// insert articles item
				if (!TextUtils.isEmpty(tmpUri)) {
					try {
						stmt.execute();
					} catch (Exception e) {
						e.printStackTrace();
						continue;
					}
					jjlog.debug("插入新文章信息， 第" + (i++) + "条!");
				}
			}
		}
		stmt.close();
	}

	/**
	 * Deletes the given articles from the articles table.
	 */
	public static boolean delete(List<Article> dels) {
		if (dels != null && !dels.isEmpty()) {
			for (Article a : dels) {
				if (a != null && !TextUtils.isEmpty(a.uri)) {
					jjlog.debug("Del articles.........a.uri = " + a.uri);
					// Stops at the first uri that deletes no row and returns false; rows deleted
					// before that stay deleted. Null entries and empty uris are skipped, and a
					// null or empty list returns true.
					if (mDB.delete("articles", "uri =?",
							new String[] { a.uri }) < 1) {
						return false;
					}
				}
			}
		}
		return true;
	}

	public static void updateArticleToRead(Article article) {
		if (article == null) {
			return;
		}

		if (mDB == null || !mDB.isOpen()) {
			openDB();
		}

		ContentValues values = new ContentValues();
		values.put("isRead", 1);
		jjlog.debug("updateArticle, uri = " + article.uri);
		// The same isRead flag is set in both tables, so the article reads as read whether it is
		// reached through its category or through recommendations.
		mDB.update("articles", values, "uri=?",
				new String[] { article.uri });
		int rowsAffected = mDB.update("recommend", values, "uri=?",
				new String[] { article.uri });
		// A changed recommend row means the cached recommendation list is stale, so it is rebuilt
		// from the database.
		if (rowsAffected > 0) {
			jjlog.debug("是推荐文章，需要重新缓存");
			cacheReommendArticleFile();
		}
	}

	public static List<Article> queryArticleListOf(String category) {
		Cursor cursor = null;
		Article article = null;
		List<Article> articleList = null;
		try {
			// Uses the same positional reads as the other articles queries. Here index 6 is read
			// as isRead, whereas in the recommend table it is isOver. Returns null when the
			// category has no articles.
			cursor = mDB.query("articles",
					DbMetaData.ArticlesMetaData.PROJECTION, "category=?",
					new String[] { category }, null, null, "date desc");
			if (cursor != null && cursor.getCount() > 0) {
				articleList = new ArrayList<Article>(cursor.getCount());
				while (cursor.moveToNext()) {
					article = new Article();
					article.uri = cursor.getString(0);
					article.path = cursor.getString(5);
					article.title = cursor.getString(1);
					article.img_uri = cursor.getString(2);
					article.category = cursor.getString(4);
					article.isRead = (cursor.getInt(6) == 1);
					article.date = cursor.getLong(3);
					articleList.add(article);
				}
			}
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		return articleList;
	}

	public static Article queryArticleByUri(String uri) {
		Cursor cursor = null;
		Article article = null;
		try {
			cursor = mDB.query("articles",
					DbMetaData.ArticlesMetaData.PROJECTION, "uri=?",
					new String[] { uri }, null, null, null);
			if (cursor != null && cursor.moveToFirst()) {
				article = new Article();
				article.uri = cursor.getString(0);
				article.path = cursor.getString(5);
				article.title = cursor.getString(1);
				article.img_uri = cursor.getString(2);
				article.category = cursor.getString(4);
				article.isRead = (cursor.getInt(6) == 1);
				article.date = cursor.getLong(3);
			}
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		return article;
	}

	public static void cacheReommendArticleFile() {
		// Passes the current unretired recommendations, or null when there are none, to
		// ArticleRecomStore.
		ArticleRecomStore.updateRecomendArticleList(queryRecommendArticleList());
	}
}
