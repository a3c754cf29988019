// Stand-in for Apache Cordova Android 3.x (Maven Central serves org.apache.cordova:framework only in
// later versions, whose API differs: CordovaWebView is an interface, no IceCream client): only the members the code calls.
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
