/*
 * Loads the article list for one category. A numeric category id picks a title constant,
 * Biz.getArticleListOf runs on the app thread pool, and the result goes back to the JS callback on
 * the main thread as transferListToJson output.
 */
package com.syvaria.knowledge.jsi;

import android.content.Context;

import com.syvaria.knowledge.bean.Article;
import com.syvaria.knowledge.biz.Biz;
import com.syvaria.knowledge.data.ArticleJsStore;
import com.syvaria.v3.AppEnv;
import com.syvaria.v3.webengine.SyvariaWebView;
import com.syvaria.v3.webengine.jsi.JavascriptInterface;

import java.util.List;

public class KnowledgeListJavascriptInterface extends JavascriptInterface {

    public KnowledgeListJavascriptInterface(Context context, SyvariaWebView webView) {
        super(context, webView);
    }

    private static final String TITLE_YUNDONG = "运动知识";
    private static final String TITLE_YANGSHENG = "养生知识";
    private static final String TITLE_GAOXUEYA = "高血压知识";
    public static final String TITLE_YAOPIN = "药品知识";
    
    private static final int CAT_YANGSHENG = 100;
    private static final int CAT_YUNDONG = 101;
    private static final int CAT_GAOXUEYA = 102;
    private static final int CAT_YAOPIN = 103;

    /**
     * Ids 100 to 103 map to TITLE_YANGSHENG, TITLE_YUNDONG, TITLE_GAOXUEYA and TITLE_YAOPIN, so
     * 102 gives TITLE_GAOXUEYA. Any other id leaves the title null, and the query still runs with
     * it.
     */
    @android.webkit.JavascriptInterface
    public void getArticleListByCatId(int catId, final String callback) {
        String title = null;
        switch (catId) {
        case CAT_YANGSHENG:
            title = TITLE_YANGSHENG;
            break;
        case CAT_YUNDONG:
            title = TITLE_YUNDONG;
            break;
        case CAT_GAOXUEYA:
            title = TITLE_GAOXUEYA;
            break;
        case CAT_YAOPIN:
            title = TITLE_YAOPIN;
            break;
        }
        
        // Copied into a final local so the anonymous Runnable can capture it.
        final String textTitle = title;    
        AppEnv.application.runOnThreadPool(new Runnable() {
            
            @Override
            public void run() {
                List<Article> resultList =  Biz.getInstance().getArticleListOf(textTitle);
                deliveryArticleList(resultList, callback);
            } 
        });
    }

    /**
     * Runs on a pool thread and builds the JSON there: status 1 with null for a null or empty
     * list, otherwise status 0 with the list. Only the callback is posted to the main thread,
     * where WebView calls must happen.
     */
    private void deliveryArticleList(List<Article> list, final String callback) {
        final String jsonStr = 
            (list == null || list.isEmpty()) ? ArticleJsStore.transferListToJson(
            1, null) : (list == null || list
            .isEmpty()) ? ArticleJsStore.transferListToJson(
            1, null) : ArticleJsStore.transferListToJson(
            0, list);
        AppEnv.application.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                mWebView.invokeJsCallbackWithString(callback, jsonStr);
            }
        });
    }

}
