package com.syvaria.v3.webengine.jsi;

import android.content.Context;

import com.syvaria.v3.webengine.SyvariaWebView;
import com.syvaria.v3.webengine.test.TestClass2;

/**
 * The "android.test" bridge: hands page script a plain Java object, to try the bridge.
 */
public class TestJavascriptInterface extends JavascriptInterface {

    public TestJavascriptInterface(Context context, SyvariaWebView webView) {
        super(context, webView);
    }

    @android.webkit.JavascriptInterface
    public TestClass2 getTestClass2(int num) {
        return new TestClass2(num);
    }
}
