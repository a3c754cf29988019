package com.syvaria.knowledge.biz;

import com.syvaria.knowledge.bean.Article;
import com.syvaria.knowledge.bean.Event;

import java.util.List;

public interface IBiz {
	List<Article> searchFavoriteArticleListBy(String keyWords);

	List<Article> queryRecommendArticleList();

	List<Article> getArticleListOf(String category);

	List<Article> getFavoriteArticleList();

	boolean updateFavoriteArticleList(List<Article> articleList);

	void asyncLatestArticle(IResultSink sink);

	void registerWatcher(IBizWatcher watcher);

	void unregisterWatcher(IBizWatcher watcher);

	void updateArticleToRead(Article article);

	Article getEventArticle();

	boolean updateEventToTriggered(Event event);

	void isEventArticleExisted(IResult result);

	Article getArticleByUri(String uri);
}
