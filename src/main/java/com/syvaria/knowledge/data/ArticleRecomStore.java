/*
 * Manages the recommended article list in two files, a primary one under "recommend/" and a copy
 * under "cache/". Reads can come from either file, and writes go only to the cache file.
 * delRecomFile copies the primary file into the cache location and then deletes the primary file.
 */
package com.syvaria.knowledge.data;

import android.util.Pair;

import com.syvaria.knowledge.bean.Article;
import com.syvaria.knowledge.bean.Constant;
import com.syvaria.knowledge.utils.FileUtil;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

public class ArticleRecomStore extends ArticleStore {
	private static final String RECOMMEND_ARTICLE_LIST_TAG = "recommend_article_list.json";

	/**
	 * Reads the primary file and returns an empty list when it can't be read or parsed.
	 */
	public static List<Article> getRecomendArticleList() {
		File file = getReommendArticleListFile();
		try {
			Pair<Integer, List<Article>> result = fromArticleListJson("recommend_article_list", FileUtil.readTextFile(file));
			if (result != null) {
				return result.second;
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
		return new ArrayList<Article>();
	}

	/**
	 * Writes to the cache file, not the file that getRecomendArticleList reads.
	 */
	public static boolean updateRecomendArticleList(List<Article> articles) {
		File file = getCacheReommendArticleListFile();
		try {
			FileUtil.writeTextFile(file, toArticleListJson("recommend_article_list", articles));
			return true;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return false;
	}

	public static void delRecomFile() {
		File cacheFile = getCacheReommendArticleListFile();
		// The cache directory is created first because FileOutputStream fails when the parent
		// directory is missing.
		final File dir = cacheFile.getParentFile();
		if (!dir.exists()) {
			dir.mkdirs();
		}
		File oriFile = getReommendArticleListFile();
		if (oriFile.exists()) {
			InputStream is = null;
			OutputStream os = null;
			try {
				is = new FileInputStream(oriFile);
				os = new FileOutputStream(cacheFile);
				FileUtil.copyFile(is, os);
			} catch (FileNotFoundException e) {
				e.printStackTrace();
			} finally {
				if (is != null) {
					try {
						is.close();
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
				if (os != null) {
					try {
						os.close();
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
			}
			// The primary file is deleted only after both streams have been closed.
			oriFile.delete();
		}
	}

	/**
	 * Unlike getRecomendArticleList, this returns null rather than an empty list when the cache
	 * content can't be read or parsed.
	 */
	public static List<Article> getCacheRecomendArticleList() {
		File file = getCacheReommendArticleListFile();
		try {
			Pair<Integer, List<Article>> result = fromArticleListJson("recommend_article_list", FileUtil.readTextFile(file));
			if (result != null) {
				return result.second;
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
		return null;
	}

	private static File getReommendArticleListFile() {
		File file = new File(Constant.DIR_FILE + "recommend/recommend_article_list.json");
		return file;
	}

	private static File getCacheReommendArticleListFile() {
		File file = new File(Constant.DIR_FILE + "cache/recommend_article_list.json");
		return file;
	}
}
