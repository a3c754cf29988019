/*
 * Singleton entry point for article data: synchronous getters delegate straight to ArticleDb,
 * ArticleFavStore and ArticleRecomStore, while network sync and the event-article check are posted
 * to one background HandlerThread. Those background tasks run one after another on that thread and
 * also hold msInstanceLock, the lock getInstance uses. Favorites are cached in mFavList, filled
 * lazily by searches and refreshed after a successful update.
 */
package com.syvaria.knowledge.biz;

import android.os.Handler;
import android.os.HandlerThread;
import android.text.TextUtils;

import com.syvaria.knowledge.KnowledgeApp;
import com.syvaria.knowledge.bean.Article;
import com.syvaria.knowledge.bean.Event;
import com.syvaria.knowledge.data.ArticleFavStore;
import com.syvaria.knowledge.data.ArticleRecomStore;
import com.syvaria.knowledge.model.ArticleDb;
import com.syvaria.knowledge.model.ArticleNet;
import com.syvaria.knowledge.model.SharePreferenceHelper;
import com.syvaria.knowledge.utils.NetUtil;
import com.syvaria.library.log.JLogger;

import java.util.ArrayList;
import java.util.List;

public class Biz implements IBiz {

	/**
	 * TAG is a compile-time constant, so it already has its value when this static logger is
	 * created, even though it is declared further down.
	 */
	private static final JLogger jjlog = JLogger.getLogger(Biz.TAG);

	/**
	 * Double-checked locking on the volatile msInstance builds only one Biz, and so starts only
	 * one background thread.
	 */
	public static IBiz getInstance() {
		if (msInstance == null) {
			synchronized (msInstanceLock) {
				if (msInstance == null) {
					msInstance = new Biz();
				}
			}
		}
		return msInstance;
	}

	private Biz() {
		// The thread must be started before getLooper, which hands back the looper only once the
		// thread is running.
		mBizThread.start();
		mBizHandler = new Handler(mBizThread.getLooper());

		mWatcherList = new ArrayList<IBizWatcher>();
	}

	@Override
	public List<Article> searchFavoriteArticleListBy(String keyWords) {
		// An empty cache is reloaded too, so an empty favorites store is read again on every
		// search.
		if (mFavList == null || mFavList.isEmpty()) {
			mFavList = getFavoriteArticleList();
		}

		if (TextUtils.isEmpty(keyWords)) {
			return mFavList;
		}

		List<Article> ret = new ArrayList<Article>();
		for (Article a : mFavList) {
			// Plain case-sensitive substring match on the title.
			if (a.title.contains(keyWords)) {
				ret.add(a);
			}
		}

		return ret;
	}

	@Override
	public List<Article> queryRecommendArticleList() {
		// 只从cache中取推荐文章列表
		List<Article> ret = ArticleRecomStore.getCacheRecomendArticleList();
		if (ret != null) {
			return ret;
		}
		return null;
	}

	@Override
	public List<Article> getArticleListOf(String category) {
		if (TextUtils.isEmpty(category)) {
			return null;
		}
		return ArticleDb.queryArticleListOf(category);
	}

	@Override
	public List<Article> getFavoriteArticleList() {
		return ArticleFavStore.getFavoriteArticleList();
	}

	@Override
	public boolean updateFavoriteArticleList(List<Article> articleList) {
		boolean ret = ArticleFavStore.updateFavoriteArticleList(articleList);
		if (ret) {
			mFavList = getFavoriteArticleList();
		}
		return ret;
	}

	@Override
	public void asyncLatestArticle(final IResultSink sink) {
		mBizHandler.post(new Runnable() {
			@Override
			public void run() {
				synchronized (msInstanceLock) {
					// Skips unless getNetworkState returns NETWORK_WIFI or initial data is still needed.
					if (NetUtil.NETWORK_WIFI != NetUtil
							.getNetworkState(KnowledgeApp.getInstance())
							&& !SharePreferenceHelper.getNeedInitData()) {
						jjlog.warn("Non WIFI state, can not async data...");
						return;
					}
					if (isNeedAsyncData()) {
						jjlog.warn("async Latest Article...");
						ArticleNet.asyncLatestArticle(sink);
					} else {
						jjlog.warn("不需要更新文章...");
					}
				}
			}
		});
	}

	/**
	 * 判断是否需要异步数据
	 * 
	 * @return
	 */
	private boolean isNeedAsyncData() {
		// Sync is due once more than 6 hours have passed since the stored async date; e.g. a last
		// sync 7 hours ago gives 25,200,000 ms > 21,600,000 ms, so it runs.
		return (System.currentTimeMillis() - SharePreferenceHelper
				.getAsyncDate()) > ASYNC_DATA_INTERVAL;
	}

	@Override
	public void registerWatcher(IBizWatcher watcher) {
		// Inserted at index 0, so the most recently registered watcher comes first.
		mWatcherList.add(0, watcher);
	}

	@Override
	public void unregisterWatcher(IBizWatcher watcher) {
		mWatcherList.remove(watcher);
	}

	@Override
	public void updateArticleToRead(Article article) {
		ArticleDb.updateArticleToRead(article);
	}

	@Override
	public Article getEventArticle() {
		return ArticleDb.queryEventArticle();
	}

	@Override
	public boolean updateEventToTriggered(Event event) {
		int ret = ArticleDb.updateEvent(event);
		// Any positive count from updateEvent counts as success.
		return ret > 0;
	}

	@Override
	public void isEventArticleExisted(final IResult result) {
		mBizHandler.post(new Runnable() {
			@Override
			public void run() {
				synchronized (msInstanceLock) {
					Article article = getEventArticle();
					// result is called on the biz thread, not the caller's; true needs an event
					// article with a non-empty path.
					if (article != null && !TextUtils.isEmpty(article.path)) {
						result.onResult(true);
					} else {
						result.onResult(false);
					}
				}
			}
		});
	}

	@Override
	public Article getArticleByUri(String uri) {
		return ArticleDb.queryArticleByUri(uri);
	}

	// 版本
	private static final boolean IS_XIAOJING_VERSION = false;

	private static final String TAG = "Syvaria_Biz";

	/**
	 * 1000 * 60 * 60 * 6 = 21,600,000 ms.
	 */
	private static final long ASYNC_DATA_INTERVAL = 1000 * 60 * 60 * 6; // 6
																		// hours

	private static final String BIZ_THREAD_NAME = "biz thread";

	private static Object msInstanceLock = new Object();

	private static volatile IBiz msInstance;

	private HandlerThread mBizThread = new HandlerThread(BIZ_THREAD_NAME);
	private Handler mBizHandler;

	private List<IBizWatcher> mWatcherList;

	private List<Article> mFavList;
}
