/*
 * Base for script bridges, holding the context and web view that subclasses such as
 * AppJavascriptInterface act on.
 */
package com.syvaria.v3.webengine.jsi;

import android.content.Context;

import com.syvaria.v3.webengine.SyvariaWebView;

public class JavascriptInterface {

    protected Context mContext;

    protected SyvariaWebView mWebView;

    public JavascriptInterface(Context context, SyvariaWebView webView) {
        mContext = context;
        mWebView = webView;
    }

}
