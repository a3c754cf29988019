/*
 * Extends CordovaChromeClient without overriding anything; each constructor passes its arguments
 * straight to the matching superclass constructor, so it behaves as the base client.
 */
package com.syvaria.lam.comp;

import org.apache.cordova.CordovaChromeClient;
import org.apache.cordova.CordovaInterface;
import org.apache.cordova.CordovaWebView;

public class LamChromeClient extends CordovaChromeClient {
    /** Instantiate the WebChromeClient. */
    @Deprecated
    public LamChromeClient(CordovaInterface ctx) {
        super(ctx);
    }

    /** Instantiate the WebChromeClient. */
    public LamChromeClient(CordovaInterface ctx, CordovaWebView app) {
        super(ctx, app);
    }


}
