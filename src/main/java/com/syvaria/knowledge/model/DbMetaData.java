package com.syvaria.knowledge.model;

/**
 * Column orders of the knowledge.db tables, as ArticleDb reads them by index.
 */
public class DbMetaData {

	public static final class ArticlesMetaData {
		public static final String[] PROJECTION = { "uri", "title", "img_uri", "date", "category", "path", "isRead" };
	}

	public static final class RecommendMetaData {
		public static final String[] PROJECTION = { "uri", "title", "img_uri", "date", "category", "path", "isOver",
				"isRead" };
	}

	public static final class EventMetaData {
		public static final String[] PROJECTION = { "e_id", "title", "article_uri", "action", "startDate", "endDate",
				"isTriggered" };
	}
}
