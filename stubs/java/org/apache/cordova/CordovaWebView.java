// Stand-in for Apache Cordova Android 3.x (Maven Central serves org.apache.cordova:framework only in
// later versions, whose API differs: CordovaWebView is an interface, no IceCream client): only the members the code calls.
package org.apache.cordova;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebView;

public class CordovaWebView extends WebView {
    protected CordovaInterface cordova;
    private boolean paused;

    public CordovaWebView(Context context) {
        super(context);
        setup(context);
    }

    public CordovaWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setup(context);
    }

    public CordovaWebView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setup(context);
    }

    public CordovaWebView(Context context, AttributeSet attrs, int defStyle, boolean privateBrowsing) {
        super(context, attrs, defStyle);
        setup(context);
    }

    private void setup(Context context) {
        if (context instanceof CordovaInterface) {
            cordova = (CordovaInterface) context;
        }
        getSettings().setJavaScriptEnabled(true);
        setWebViewClient(makeWebViewClient(cordova));
        setWebChromeClient(makeWebChromeClient(cordova));
    }

    public CordovaWebViewClient makeWebViewClient(CordovaInterface cordova) {
        return new IceCreamCordovaWebViewClient(cordova, this);
    }

    public CordovaChromeClient makeWebChromeClient(CordovaInterface cordova) {
        return new CordovaChromeClient(cordova, this);
    }

    /** Loads the url after time milliseconds (the splash screen's time). */
    public void loadUrl(final String url, int time) {
        if (time <= 0) {
            loadUrl(url);
            return;
        }
        postDelayed(new Runnable() {
            @Override
            public void run() {
                loadUrl(url);
            }
        }, time);
    }

    public boolean isPaused() {
        return paused;
    }

    public void handlePause(boolean keepRunning) {
        paused = true;
        onPause();
    }

    public void handleResume(boolean keepRunning, boolean activityResuming) {
        paused = false;
        onResume();
    }

    public void handleDestroy() {
        destroy();
    }
}
