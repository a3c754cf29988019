package com.syvaria.webengine.jsi;

import android.content.Context;

import com.syvaria.webengine.SyvariaWebView;

/**
 * The "android.syvaria" bridge. No page script of this tree calls a member of it yet.
 */
public class SyvariaJavascriptInterface {

    protected Context mContext;

    protected SyvariaWebView mWebView;

    public SyvariaJavascriptInterface(Context context, SyvariaWebView webView) {
        mContext = context;
        mWebView = webView;
    }
}
