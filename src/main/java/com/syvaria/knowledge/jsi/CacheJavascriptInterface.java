/*
 * Lets page scripts store two strings, the Fr content and the recommend list, in the CacheManager
 * singleton and read them back. Every method only delegates to CacheManager.getInstance(), so all
 * instances of this bridge see the same values.
 */
package com.syvaria.knowledge.jsi;

import android.content.Context;

import com.syvaria.knowledge.manager.CacheManager;
import com.syvaria.v3.webengine.SyvariaWebView;
import com.syvaria.v3.webengine.jsi.JavascriptInterface;

public class CacheJavascriptInterface extends JavascriptInterface{

    public CacheJavascriptInterface(Context context, SyvariaWebView webView) {
        super(context, webView);
    }
    
    @android.webkit.JavascriptInterface
    public void setFrContent(String content) {
        CacheManager.getInstance().setFrContent(content);
    }
    
    @android.webkit.JavascriptInterface
    public String getFrContent() {
        return CacheManager.getInstance().getFrContent();
    }
    
    @android.webkit.JavascriptInterface
    public void setRecommendList(String list) {
        CacheManager.getInstance().setRecommendList(list);
    }
    
    @android.webkit.JavascriptInterface
    public String getRecommendList() {
        return CacheManager.getInstance().getRecommendList();
    }
}
