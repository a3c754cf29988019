// Stand-in for Apache Cordova Android 3.x (the 4.x+ framework served on Maven Central has another
// API: no IceCream client, a WebView that is no longer subclassed): only the members the code calls.
package org.apache.cordova;

public class IceCreamCordovaWebViewClient extends CordovaWebViewClient {

    public IceCreamCordovaWebViewClient(CordovaInterface cordova, CordovaWebView view) {
        super(cordova, view);
    }
}
