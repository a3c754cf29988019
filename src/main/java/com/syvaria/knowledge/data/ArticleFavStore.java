/*
 * Loads and saves the favorite article list as one JSON file under the app file directory. It
 * converts between JSON and Article lists through the ArticleStore helpers, using
 * "favorite_article_list" as the array key.
 */
package com.syvaria.knowledge.data;

import android.util.Pair;

import com.syvaria.knowledge.bean.Article;
import com.syvaria.knowledge.bean.Constant;
import com.syvaria.knowledge.utils.FileUtil;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class ArticleFavStore extends ArticleStore {
	private static final String FAVORITE_ARTICLE_LIST_TAG = "favorite_article_list.json";

	/**
	 * Falls back to a new empty list on read errors or unparsable content, so callers never
	 * receive null; the stored revision is dropped.
	 */
	public static List<Article> getFavoriteArticleList() {
		File file = getFavoriteArticleListFile();
		try {
			Pair<Integer, List<Article>> result = fromArticleListJson("favorite_article_list", FileUtil.readTextFile(file));
			if (result != null) {
				return result.second;
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
		return new ArrayList<Article>();
	}

	public static boolean updateFavoriteArticleList(List<Article> articles) {
		File file = getFavoriteArticleListFile();
		// A null list removes the existing file first; the write below then stores "{}" because
		// toArticleListJson omits the key for null.
		if(articles == null && file.exists()) file.delete();
		try {
			FileUtil.writeTextFile(file, toArticleListJson("favorite_article_list", articles));
			return true;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return false;
	}

	private static File getFavoriteArticleListFile() {
		File file = new File(Constant.DIR_FILE + "favorite/favorite_article_list.json");
		return file;
	}
}
