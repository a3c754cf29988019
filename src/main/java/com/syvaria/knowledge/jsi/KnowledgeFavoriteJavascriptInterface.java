/*
 * Backs the favorites page. It loads the saved favorite articles, or searches them, through Biz
 * and converts the result with ArticleJsStore.transferListToJson: status 0 with the list, or
 * status 1 with null when nothing is found. The JSON goes to the named JS callback on the main
 * thread. The page can also show, hide or toggle the soft keyboard, and report search keywords to
 * EventReporter.
 */
package com.syvaria.knowledge.jsi;

import android.content.Context;
import android.text.TextUtils;
import android.view.inputmethod.InputMethodManager;

import com.syvaria.knowledge.bean.Article;
import com.syvaria.knowledge.biz.Biz;
import com.syvaria.knowledge.data.ArticleJsStore;
import com.syvaria.knowledge.utils.InputMethodUtil;
import com.syvaria.library.statistics.EventReporter;
import com.syvaria.v3.AppEnv;
import com.syvaria.v3.webengine.SyvariaWebView;
import com.syvaria.v3.webengine.jsi.JavascriptInterface;

import java.util.List;

public class KnowledgeFavoriteJavascriptInterface extends JavascriptInterface {

    public KnowledgeFavoriteJavascriptInterface(Context context, SyvariaWebView webView) {
        super(context, webView);
    }
    
    /**
     * The list is read on the bridge's calling thread, and only the callback moves to the main
     * thread. A null list and an empty list both give the status 1 reply.
     */
    @android.webkit.JavascriptInterface
    public void getFavoriteArticleList(final String callback) {
        List<Article> articleList = Biz.getInstance().getFavoriteArticleList();
        final String jsonStr = 
            (articleList == null || articleList.isEmpty()) ? ArticleJsStore.transferListToJson(
            1, null) : (articleList == null || articleList
            .isEmpty()) ? ArticleJsStore.transferListToJson(
            1, null) : ArticleJsStore.transferListToJson(
            0, articleList);
        AppEnv.application.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                mWebView.invokeJsCallbackWithString(callback, jsonStr);
            }
        });
    }
    
    /**
     * Same reply shape as getFavoriteArticleList, with the list filtered by
     * searchFavoriteArticleListBy(search).
     */
    @android.webkit.JavascriptInterface
    public void search(String search, final String callback) {
        List<Article> articleList = Biz.getInstance().searchFavoriteArticleListBy(search);
        final String jsonStr = 
            (articleList == null || articleList.isEmpty()) ? ArticleJsStore
            .transferListToJson(1, null) : 
                (articleList == null || articleList.isEmpty()) ? ArticleJsStore
                        .transferListToJson(1, null)
                : 
                    ArticleJsStore.transferListToJson(0, articleList);        
        AppEnv.application.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                mWebView.invokeJsCallbackWithString(callback, jsonStr);
            }
        });
    }
    
    /**
     * Flips the soft keyboard between shown and hidden. Failures, such as a null input method
     * service, are only printed.
     */
    @android.webkit.JavascriptInterface
    public void toggleInput() {
        try {
            InputMethodManager inputManager = (InputMethodManager) mContext
                    .getSystemService(Context.INPUT_METHOD_SERVICE);
            inputManager.toggleSoftInput(InputMethodManager.RESULT_UNCHANGED_SHOWN,
                    InputMethodManager.HIDE_NOT_ALWAYS);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    
    /**
     * true shows the input method for the WebView and false hides it, both through
     * InputMethodUtil.
     */
    @android.webkit.JavascriptInterface
    public void toggleInputMethod(boolean flag) {
        if (flag) {
            InputMethodUtil.showInputMethod(mWebView, mContext);
        } else {
            InputMethodUtil.hideInputMethod(mWebView, mContext);
        }
    }
    
    @android.webkit.JavascriptInterface
    public void reportSearchKeyWords(String keyWords) {
        uploadSearchEvent(keyWords);
    }
    
    /**
     * Keywords shorter than two characters are dropped: "a" is not reported, while "ab" is, passed
     * as the event's second argument.
     */
    private void uploadSearchEvent(String word) {
        if (TextUtils.isEmpty(word)) {
            return;
        }
        if (word.length() < 2) {
            return;
        }
        EventReporter.getInstance().writeEvent("knowledge_fav_search", word, null);
    }
}
