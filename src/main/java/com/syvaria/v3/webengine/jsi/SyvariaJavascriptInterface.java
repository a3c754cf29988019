package com.syvaria.v3.webengine.jsi;

import android.content.Context;

import com.syvaria.v3.webengine.SyvariaWebView;

/**
 * The "android.syvaria" bridge. No page script of this tree calls a member of it yet.
 */
public class SyvariaJavascriptInterface extends JavascriptInterface {

    public SyvariaJavascriptInterface(Context context, SyvariaWebView webView) {
        super(context, webView);
    }
}
