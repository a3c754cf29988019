// Stand-in for Apache Cordova Android 3.x (Maven Central serves org.apache.cordova:framework only in
// later versions, whose API differs: CordovaWebView is an interface, no IceCream client): only the members the code calls.
package org.apache.cordova;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.view.ViewGroup;
import android.widget.LinearLayout;

public class CordovaActivity extends Activity implements CordovaInterface {
    protected LinearLayout root;
    protected CordovaWebView appView;
    protected Dialog splashDialog;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public Activity getActivity() {
        return this;
    }

    /** Makes the web view and the views around it, once. */
    public void init() {
        if (appView != null) {
            return;
        }
        appView = makeWebView();
        createViews();
    }

    protected CordovaWebView makeWebView() {
        return new CordovaWebView(this);
    }

    protected void createViews() {
        root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        appView.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT, 1.0f));
        root.addView(appView);
        setContentView(root);
    }

    public void loadUrl(String url) {
        init();
        appView.loadUrl(url);
    }

    /** Shows the splash screen for time milliseconds, then loads the url. */
    public void loadUrl(String url, int time) {
        init();
        showSplashScreen(time);
        appView.loadUrl(url, time);
    }

    protected void showSplashScreen(int time) {
    }

    public void removeSplashScreen() {
        if (splashDialog != null && splashDialog.isShowing()) {
            splashDialog.dismiss();
        }
        splashDialog = null;
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (appView != null) {
            appView.handlePause(false);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (appView != null) {
            appView.handleResume(false, true);
        }
    }

    @Override
    public void onDestroy() {
        removeSplashScreen();
        if (appView != null) {
            appView.handleDestroy();
        }
        super.onDestroy();
    }
}
