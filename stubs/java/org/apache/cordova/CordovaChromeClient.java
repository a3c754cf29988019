// Stand-in for Apache Cordova Android 3.x (the 4.x+ framework served on Maven Central has another
// API: no IceCream client, a WebView that is no longer subclassed): only the members the code calls.
package org.apache.cordova;

import android.webkit.WebChromeClient;

public class CordovaChromeClient extends WebChromeClient {
    protected CordovaInterface cordova;
    protected CordovaWebView appView;

    @Deprecated
    public CordovaChromeClient(CordovaInterface cordova) {
        this.cordova = cordova;
    }

    public CordovaChromeClient(CordovaInterface cordova, CordovaWebView app) {
        this.cordova = cordova;
        this.appView = app;
    }
}
