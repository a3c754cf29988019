/*
 * Shared JSON helpers for the article list stores. One parses a list document into a revision and
 * its articles; the others serialize articles under a caller-chosen array key, optionally with a
 * status field.
 */
package com.syvaria.knowledge.data;

import android.text.TextUtils;
import android.util.Pair;

import com.syvaria.knowledge.bean.Article;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public abstract class ArticleStore {
	private static final String ARTICLE_REVISION = "revision";

	/**
	 * Returns null for empty content, malformed JSON, or no array under listTag; a missing
	 * "revision" reads as 0 through optInt.
	 */
	protected static Pair<Integer, List<Article>> fromArticleListJson(String listTag, String listContent) {
		if (TextUtils.isEmpty(listContent)) return null;
		try {
			JSONObject listJson = new JSONObject(listContent);
			int revision = listJson.optInt(ARTICLE_REVISION);
			JSONArray articleArray = listJson.optJSONArray(listTag);
			if (articleArray != null) {
				int length = articleArray.length();
				List<Article> result = new ArrayList<Article>(length);
				for (int i = 0; i < length; i++) {
					JSONObject article = articleArray.optJSONObject(i);
					// Entries that are not objects, or that Article.fromJson rejects, are skipped,
					// so the result can be shorter than the array.
					if (article != null) {
						Article one = Article.fromJson(article.toString());
						if (one != null) {
							result.add(one);
						}
					}
				}
				return new Pair<Integer, List<Article>>(revision, result);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return null;
	}

	protected static String toArticleListJson(String listTag, List<Article> articles) {
		JSONObject result = new JSONObject();
		try {
			// A null or empty list omits the key entirely, producing "{}" rather than an empty
			// array.
			if (articles != null && !articles.isEmpty()) {
				JSONArray all = new JSONArray();
				for (Article article : articles) {
					JSONObject jsonArticle = article.toJsonObject(false);
					if (jsonArticle != null) {
						all.put(jsonArticle);
					}
				}
				result.put(listTag, all);
			}
			// Returns null only if a JSONException is thrown.
			return result.toString();
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * Works like toArticleListJson but writes the status first, so even an empty list gives, for
	 * example, {"status":0}.
	 */
	protected static String toArticleListJsonWithStatus(String listTag, String statusTag, int status, List<Article> articles) {
		JSONObject result = new JSONObject();
		try {
			result.put(statusTag, status);
			if (articles != null && !articles.isEmpty()) {
				JSONArray all = new JSONArray();
				for (Article article : articles) {
					JSONObject jsonArticle = article.toJsonObject(false);
					if (jsonArticle != null) {
						all.put(jsonArticle);
					}
				}
				result.put(listTag, all);
			}
			return result.toString();
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return null;
	}
}
