package com.syvaria.webengine.jsi;

import android.content.Context;

import com.syvaria.webengine.SyvariaWebView;
import com.syvaria.webengine.test.TestClass;
import com.syvaria.webengine.test.TestClass2;
import com.syvaria.webengine.test.TestInterface;

/**
 * The "android.test" bridge: hands page script plain Java objects and calls a Java callback, to
 * try the bridge.
 */
public class TestJavascriptInterface {

    protected Context mContext;

    protected SyvariaWebView mWebView;

    public TestJavascriptInterface(Context context, SyvariaWebView webView) {
        mContext = context;
        mWebView = webView;
    }

    @android.webkit.JavascriptInterface
    public TestClass getTestClass() {
        return new TestClass();
    }

    @android.webkit.JavascriptInterface
    public TestClass2 getTestClass2(int num) {
        return new TestClass2(num);
    }

    @android.webkit.JavascriptInterface
    public void callTest(TestInterface test) {
        if (test != null) {
            test.onTest();
        }
    }
}
