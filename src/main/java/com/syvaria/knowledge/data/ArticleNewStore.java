/*
 * Reads the list of new articles from a JSON file in a plugin directory, returning an empty list
 * rather than null when the file can't be read or parsed.
 */
package com.syvaria.knowledge.data;

import android.util.Pair;

import com.syvaria.knowledge.bean.Article;
import com.syvaria.knowledge.utils.FileUtil;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class ArticleNewStore extends ArticleStore {
	private static final String NEW_ARTICLE_LIST_TAG = "new_article_list.json";

	public static List<Article> getNewArticleList(String pluginDir) {
		File file = getNewArticleListFile(pluginDir);
		try {
			Pair<Integer, List<Article>> result = fromArticleListJson("new_article_list", FileUtil.readTextFile(file));
			if (result != null) {
				return result.second;
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
		return new ArrayList<>();
	}

	/**
	 * pluginDir is joined without a separator, so it must end with one; for example "/p/" gives
	 * "/p/new_article_list.json".
	 */
	private static File getNewArticleListFile(String pluginDir) {
		File file = new File(pluginDir + NEW_ARTICLE_LIST_TAG);
		return file;
	}
}
