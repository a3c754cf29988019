/*
 * Reads a deleted-article list from a JSON file in a caller-given directory. It parses the file
 * with the shared ArticleStore helper and returns the stored revision together with the articles.
 */
package com.syvaria.knowledge.data;

import android.util.Pair;

import com.syvaria.knowledge.bean.Article;
import com.syvaria.knowledge.utils.FileUtil;

import java.io.File;
import java.io.IOException;
import java.util.List;

public class ArticleDelStore extends ArticleStore {
	private static final String DEL_ARTICLE_LIST_TAG = "del_article_list.json";

	/**
	 * Returns null when the file content is empty or unparsable, when it has no "del_article_list"
	 * array, or when reading throws IOException.
	 */
	public static Pair<Integer, List<Article>> getDelArticleList(String dir) {
		File file = getDelArticleListFile(dir);
		try {
			Pair<Integer, List<Article>> ret = fromArticleListJson("del_article_list", FileUtil.readTextFile(file));
			if (ret != null) {
				return ret;
			} else {
				return null;
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * The dir is joined without a separator, so it must end with one; for example "/x/" gives
	 * "/x/del_article_list.json".
	 */
	private static File getDelArticleListFile(String dir) {
		File file = new File(dir + DEL_ARTICLE_LIST_TAG);
		return file;
	}
}
