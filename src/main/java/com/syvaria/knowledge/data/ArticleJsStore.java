/*
 * Converts article data to and from JSON for exchange with JavaScript, wrapping lists under "root"
 * next to a "status" field. It also turns a JSON array of URIs into Article objects through Biz.
 */
package com.syvaria.knowledge.data;

import android.text.TextUtils;
import android.util.Pair;

import com.syvaria.knowledge.bean.Article;
import com.syvaria.knowledge.biz.Biz;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/*
 * @mainpage: json data store util
 * @subpage 1: javascript-native json communicator
 */
public class ArticleJsStore extends ArticleStore {
	public static final String JS_LIST_JSON_TAG = "root";
	public static final String STATUS_TAG = "status";

	/**
	 * Returns null for empty or invalid JSON, or when "root" holds no array; the revision is
	 * discarded.
	 */
	public static List<Article> fromArticleListJson(String json) {
		Pair<Integer, List<Article>> result = fromArticleListJson("root", json);
		if (result == null) return null;
		return result.second;
	}

	public static String transferListToJson(int status, List<Article> data) {
		return toArticleListJsonWithStatus("root", STATUS_TAG, status, data);
	}

	/**
	 * Always writes the status; a null article yields only that, so status 2 gives {"status":2},
	 * otherwise the article object goes under "root".
	 */
	public static String transferToJson(int status, Article article) {
		JSONObject result = new JSONObject();
		try {
			result.put(STATUS_TAG, status);
			if (article == null) return result.toString();
			JSONObject dataJsonObj = article.toJsonObject(true);
			if (dataJsonObj != null) {
				result.putOpt(JS_LIST_JSON_TAG, dataJsonObj);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return result.toString();
	}

	/**
	 * Expects a JSON array of URI strings such as ["a","b"] and resolves each one in order; any
	 * parse error discards the partial list and returns null.
	 */
	public static List<Article> getArticleList(String articleUriStr) {
		if (TextUtils.isEmpty(articleUriStr)) return null;
		List<Article> data = new ArrayList<Article>();
		try {
			JSONArray articleUriArr = new JSONArray(articleUriStr);
			for (int i = 0; i < articleUriArr.length(); i++) {
				String uri = articleUriArr.getString(i);
				data.add(Biz.getInstance().getArticleByUri(uri));
			}
		} catch (JSONException e) {
			e.printStackTrace();
			return null;
		}
		return data;
	}
}
