/*
 * Feeds the knowledge home page from Biz. getFirstRecommenedArticle returns one article and
 * getRecommendArticleList a list, and both answer through the JS callback on the main thread. When
 * Biz has an event article, that article is the single one and the list is sent whole. Otherwise
 * the single article is the first recommended one, which the list leaves out when addLoadMore is
 * true.
 */
package com.syvaria.knowledge.jsi;

import android.content.Context;

import com.syvaria.knowledge.bean.Article;
import com.syvaria.knowledge.biz.Biz;
import com.syvaria.knowledge.data.ArticleJsStore;
import com.syvaria.knowledge.utils.TransparentBackgroundUtil;
import com.syvaria.v3.AppEnv;
import com.syvaria.v3.webengine.IWebViewCallback;
import com.syvaria.v3.webengine.SyvariaWebView;
import com.syvaria.v3.webengine.jsi.JavascriptInterface;

import java.util.ArrayList;
import java.util.List;

public class KnowledgeMainJavascriptInterface extends JavascriptInterface {

    public KnowledgeMainJavascriptInterface(Context context, SyvariaWebView webView) {
        super(context, webView);
    }
    
    /**
     * Replies with transferToJson: status 0 with the event article if Biz has one; otherwise
     * status 0 with the first recommended article; otherwise status 1 with null when the list is
     * empty or its first entry is null.
     */
    @android.webkit.JavascriptInterface
    public void getFirstRecommenedArticle(final String callback) {
        String jsonStr = null;
        Article recommendArticle = Biz.getInstance().getEventArticle();
        if (recommendArticle != null) {
            jsonStr = ArticleJsStore.transferToJson(0, recommendArticle);
        } else {
            List<Article> articleList = Biz.getInstance().queryRecommendArticleList();
            boolean warn = (articleList == null || articleList.isEmpty());
            jsonStr =
                    warn ? ArticleJsStore.transferToJson(
                            1, null) : (articleList.get(0) == null) ? ArticleJsStore.transferToJson(
                                    1, null) : ArticleJsStore
                                    .transferToJson(0, articleList.get(0));
        }
        final String firstRecommendArticleJson = jsonStr;
        AppEnv.application.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                mWebView.invokeJsCallbackWithString(callback, firstRecommendArticleJson);
            }
        });
    }
    
    /**
     * With recommendations [A, B, C] and no event article, addLoadMore true sends [B, C] and false
     * sends [A, B, C]. With only [A] and addLoadMore true, the list becomes empty and status 1 is
     * sent. With an event article, the full list is always sent.
     */
    @android.webkit.JavascriptInterface
    public void getRecommendArticleList(boolean addLoadMore, String callback) {
        List<Article> articleList = Biz.getInstance().queryRecommendArticleList();
        String jsonStr = null;
        if (articleList == null || articleList.isEmpty()) {
            jsonStr = ArticleJsStore.transferListToJson(1, null);
        } else {
            if (Biz.getInstance().getEventArticle() != null) {
                jsonStr = ArticleJsStore.transferListToJson(0, articleList);
            } else {
                // The copy keeps remove(0) from changing the list Biz returned.
                List<Article> filterList = new ArrayList<Article>(articleList);
                if (addLoadMore) {
                    filterList.remove(0);
                }
                if (filterList == null || filterList.isEmpty()) {
                    jsonStr = ArticleJsStore.transferListToJson(1, null);
                } else {
                    jsonStr = ArticleJsStore.transferListToJson(0, filterList);
                }   
            }
        }  
        final String finalJsonStr = jsonStr;
        AppEnv.application.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                mWebView.invokeJsCallbackWithString(callback, finalJsonStr);
            }
        });
    }
    
    @android.webkit.JavascriptInterface
    public void setSystemUIStatus(boolean status) {
        IWebViewCallback callback = mWebView.getWebViewCallback();
        if (callback != null) {
            callback.setSystemUIStatus(status);
        }
    }
    
    @android.webkit.JavascriptInterface
    public boolean isSyvariaPhone() {
        return TransparentBackgroundUtil.isSyvariaPhone();
    }

    /**
     * Always true, whatever the device.
     */
    @android.webkit.JavascriptInterface
    public boolean isEnableFullScreen() {
        return true;
    }
}
