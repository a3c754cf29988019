package com.syvaria.knowledge.bean;

import com.syvaria.knowledge.KnowledgeApp;
import com.syvaria.knowledge.model.DBHelper;

/**
 * Where the knowledge data lives. Both paths end with "/".
 */
public class Constant {
	/** Articles, lists and images: the app's files directory. */
	public static final String DIR_FILE = KnowledgeApp.getInstance().getFilesDir().getAbsolutePath() + "/";
	/** The directory of knowledge.db. */
	public static final String DIR_DATABASE = KnowledgeApp.getInstance().getDatabasePath(DBHelper.DB_NAME).getParent() + "/";
}
