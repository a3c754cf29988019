// Stand-in for Apache Cordova Android 3.x (Maven Central serves org.apache.cordova:framework only in
// later versions, whose API differs: CordovaWebView is an interface, no IceCream client): only the members the code calls.
package org.apache.cordova;

import android.content.Intent;
import android.net.Uri;
import android.webkit.WebView;
import android.webkit.WebViewClient;

public class CordovaWebViewClient extends WebViewClient {
    protected CordovaInterface cordova;
    protected CordovaWebView appView;

    public CordovaWebViewClient(CordovaInterface cordova, CordovaWebView view) {
        this.cordova = cordova;
        this.appView = view;
    }

    /** Hands tel:, sms: and mailto: links to the system; the page loads everything else. */
    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        if (url.startsWith("tel:") || url.startsWith("sms:") || url.startsWith("mailto:")) {
            try {
                Intent intent = new Intent(url.startsWith("tel:") ? Intent.ACTION_DIAL
                        : url.startsWith("sms:") ? Intent.ACTION_SENDTO : Intent.ACTION_VIEW, Uri.parse(url));
                cordova.getActivity().startActivity(intent);
            } catch (RuntimeException e) {
                // no activity answers it
            }
            return true;
        }
        return false;
    }
}
