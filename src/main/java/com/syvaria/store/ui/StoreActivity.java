/*
 * Hosts the store's web pages. Once an interstitial ad load completes, it either hands off to an
 * installed market app or sets up a web view. That view's JavaScript bridges let the page register
 * callback names for upgrade and download changes. render registers watchers on AppUpgrader and
 * AppDownloader and pauses AppMessageEmitter, and onDestroy unregisters them and resumes it, so
 * upgrade-count broadcasts are held back from render until destruction. The first page is chosen
 * from intent extras. Web view callbacks show the error layout and switch the window between full
 * screen and in-screen layout.
 */
package com.syvaria.store.ui;

import android.app.Dialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.PixelFormat;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.TextView;

import com.syvaria.library.ad.AdManager;
import com.syvaria.library.tools.net.NetType;
import com.syvaria.library.tools.net.NetworkCenter;
import com.syvaria.store.R;
import com.syvaria.store.StoreApplication;
import com.syvaria.store.StoreConfig;
import com.syvaria.store.foundation.AppDownloader;
import com.syvaria.store.foundation.AppUpgrader;
import com.syvaria.store.foundation.jsi.StoreAppJavascriptInterface;
import com.syvaria.store.foundation.jsi.StoreDownloadJavascriptInterface;
import com.syvaria.store.foundation.util.AppMessageEmitter;
import com.syvaria.store.foundation.util.PlatformUtil;
import com.syvaria.v3.AppEnv;
import com.syvaria.v3.ui.widget.SyvariaConfirmDialog;
import com.syvaria.v3.webengine.IWebViewCallback;
import com.syvaria.v3.webengine.SyvariaWebView;
import com.syvaria.v3.webengine.SyvariaWebViewClient;
import com.syvaria.v3.webengine.JsDataCache;
import com.syvaria.v3.webengine.WebViewBaseActivity;

import java.lang.reflect.Method;

public class StoreActivity extends WebViewBaseActivity implements StoreAppJavascriptInterface.IStoreAppCallback {
    private ViewGroup mWebViewContainer;

    private View mErrLayout;
    private View mLoadLayout;

    private View mImageLoading;

    /**
     * Filled only by initData when the intent action is APP_INFO_ACTION. mAppVersionCode otherwise
     * stays 0, and it must be above 0 for the app-specific page to load.
     */
    private String mAppPackageName;
    private int    mAppVersionCode;

    /**
     * JavaScript function name handed over by the page through StoreAppJavascriptInterface. Each
     * new registration replaces the previous name.
     */
    private String mUpgradeCallback;

    private static final String APP_INFO_PACKAGE = "packageName";
    private static final String APP_INFO_VERSIONCODE = "versionCode";
    private static final String APP_INFO_ACTION = "com.syvaria.store.APP_INFO";

    /**
     * Works like mUpgradeCallback, but is fired on download changes.
     */
    private String mDownloadCallback;

    /**
     * Set in onDestroy so that a late ad completion does not run render on an activity that is
     * already gone.
     */
    private boolean mDestroyed;

    /**
     * When this package is installed, render opens its MarketTabActivity and finishes the store
     * instead of loading any page.
     */
    private static String MIUI_MARKET_APP_PACKAGE = "com.xiaomi.market";
    private static String MIUI_MARKET_APP_CLASSNAME = "com.xiaomi.market.ui.MarketTabActivity";


 
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_store);
        // The window starts in in-screen layout mode. setSystemUIStatus can later switch it to
        // full screen and back.
        setInScreenWindowFlags();

        AdManager.prepare(this.getApplicationContext());
        // Views are only set up from onCompleted, so only the bare layout shows until the ad load
        // reports completion. The values 1000 and 5000 are passed straight to AdManager.
        AdManager.getInstance().loadInterstitialAd(this, new AdManager.AdCallback() {
                    @Override
                    public void onSuccess() {
                    }

                    @Override
                    public void onFailed(int code, String message) {
                    }

                    @Override
                    public void onCompleted() {
                        if (!mDestroyed) {
                            render();
                        }
                    }
                }, 1000, 5000);

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        mDestroyed = true;
        AppUpgrader.getInstance().unregisterWatcher(mUpgradeWatcher);
        AppDownloader.getInstance().unregisterWatcher(mDownloadWatcher);

        // resume pairs with the pause in render, so the emitter broadcasts again once this screen
        // is destroyed.
        AppMessageEmitter.getInstance().resume();
    }

    private void render() {
        // In the hand-off case the activity finishes and returns before any watcher is registered
        // or the emitter is paused.
        if (isInstaledApp(this, MIUI_MARKET_APP_PACKAGE)) {
            ComponentName component = new ComponentName(MIUI_MARKET_APP_PACKAGE,
                    MIUI_MARKET_APP_CLASSNAME);
            Intent intent = new Intent();
            intent.addCategory(Intent.CATEGORY_LAUNCHER);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.setComponent(component);
            startActivity(intent);
            finish();
            return;
        }

        Log.d("StoreActivity", "act_store=" + R.layout.act_store);

        AppUpgrader.getInstance().registerWatcher(mUpgradeWatcher);
        AppDownloader.getInstance().registerWatcher(mDownloadWatcher);

        AppMessageEmitter.getInstance().pause();
        AppUpgrader.getInstance().setReadFlag();

        // setupView must come before initData, because initData passes mWebViewContainer to
        // setWebViewContainer.
        setupView();
        initData();
        // The consent dialog appears only when both the stored flag and the main-process check are
        // true. Otherwise the page loads straight away.
        if (StoreConfig.getInstance().isFirstUseAlerted() &&
                StoreApplication.getInstance().isMainProcess()) {
            alertDialog();
        } else {
            initView();
        }
    }

    private void setupView() {
        mWebViewContainer = (ViewGroup) findViewById(R.id.layout_webview_container);

        mErrLayout = findViewById(R.id.layout_error);
        mLoadLayout = findViewById(R.id.layout_loading);

        mImageLoading = findViewById(R.id.img_loading);
    }

    private void initData() {
        String action = getIntent().getAction();
        // Extras are read only for APP_INFO_ACTION. A missing version code becomes -1 and fails
        // the check below.
        if (action != null && action.equals(APP_INFO_ACTION)) {
            mAppPackageName = getIntent().getStringExtra(APP_INFO_PACKAGE);
            mAppVersionCode = getIntent().getIntExtra(APP_INFO_VERSIONCODE, -1);
        }
        if (!TextUtils.isEmpty(mAppPackageName) && mAppVersionCode > 0) {
            // The values are joined into JSON text for the page. For example, package a.b with
            // version 5 gives {"package":"a.b", "versioncode":5}.
            JsDataCache.getInstance().saveJsData("app_info","{\"package\":\"" + mAppPackageName + "\", \"versioncode\":" + mAppVersionCode + "}");
        }

        ViewGroup.LayoutParams params =
                new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.MATCH_PARENT);
        setWebViewContainer(mWebViewContainer, params);
    }

    private void initView() {
        // Uses the same test as initData, so the app-info page loads only when a package name and
        // a positive version code were given.
        int resId = !TextUtils.isEmpty(mAppPackageName) && mAppVersionCode > 0
                ? R.string.store_app_info_url : R.string.store_web_site;
        loadUrl(getString(resId));
    }

    @Override
    protected void onInitWebView(SyvariaWebView webView) {
        String cachePolicyUrl = getString(R.string.store_web_cache_policy);
        String file = "asset://store/store_cache_policy.txt";
        String dir = "store/www/";
        webView.setCachePolicy(cachePolicyUrl, file, dir);
        webView.setWebViewCallback(mWebViewCallback);
        // Pages reach the bridges under the names store.app and store.download. The app bridge
        // gets this activity as its callback, which is how registerUpgradeCallback and
        // registerDownloadCallback are reached.
        webView.addJavascriptInterface(
                new StoreAppJavascriptInterface(this, webView, this),
                "store.app");
        webView.addJavascriptInterface(new StoreDownloadJavascriptInterface(this, webView),
                "store.download");

        webView.setScrollBarStyle(WebView.SCROLLBARS_OUTSIDE_OVERLAY);

        // Returning false and null keeps the default handling for every URL and request.
        webView.getWebViewClient().setWebViewClientEx(new SyvariaWebViewClient.IWebViewClientEx(){

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                return false;
            }

            @Override
            public WebResourceResponse shouldInterceptRequest(WebView view, String url) {
                return null;
            }
        });

        // Any Exception or Error from this settings call is ignored, so setup continues.
        try {
            webView.getSettings().setBlockNetworkImage(false);
        } catch (Exception e) {
            // Ignore
        } catch (Error e) {
            // Ignore
        }
        // On API level 10 and lower, the web view loads without its cache.
        if (Build.VERSION.SDK_INT <= 10) {
            webView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
        }
    }

    private void alertDialog() {
        SyvariaConfirmDialog.Builder builder = new SyvariaConfirmDialog.Builder(this);
        builder.setContent(getString(R.string.use_network_alert));
        // OK loads the page and then records that the alert was shown. Cancel finishes the
        // activity without loading anything.
        builder.setButtonOK(getString(R.string.store_ok), new SyvariaConfirmDialog.IDialogClickListener() {
            @Override
            public void onClick(Dialog dialog) {
                initView();
                StoreConfig.getInstance().setFirstUseAlerted();
            }
        });
        builder.setButtonCancel(getString(R.string.store_cancel), new SyvariaConfirmDialog.IDialogClickListener() {
            @Override
            public void onClick(Dialog dialog) {
                finish();
            }
        });
        builder.create().show();
    }

    private void onFailed(int error) {
        mWebViewContainer.setVisibility(View.GONE);

        TextView textErrHint = (TextView) findViewById(R.id.text_error_hint);

        mErrLayout.setVisibility(View.VISIBLE);
        mLoadLayout.setVisibility(View.GONE);


        // The no-network hint appears only when error is not -1000 and the device reports no
        // network. For example, -1000 always gets the generic hint, even offline.
        if (error != -1000 &&
                NetType.NONE == NetworkCenter.getInstance(StoreActivity.this).getNetType()) {
            textErrHint.setText(R.string.web_err_network_error);
        } else {
            textErrHint.setText(R.string.web_err_error);
        }
    }

    private void onLoading() {
        // The rotation starts only when the loading layout was hidden, so repeated calls do not
        // restart it.
        if (mLoadLayout.getVisibility() == View.GONE) {
            Animation anim = AnimationUtils.loadAnimation(this, R.anim.anim_loading_rotate);
            mImageLoading.startAnimation(anim);
        }
        mLoadLayout.setVisibility(View.VISIBLE);
        mErrLayout.setVisibility(View.GONE);
    }

    private void onLoaded() {
        mImageLoading.clearAnimation();
        mLoadLayout.setVisibility(View.GONE);
    }

    /**
     * Routes web view events into this activity. Only onError and setSystemUIStatus do anything.
     */
    private IWebViewCallback mWebViewCallback = new IWebViewCallback() {

        @Override
        public void onLoading() {
        }

        @Override
        public void onLoaded() {
        }

        @Override
        public void setTitle(String title) {
        }

        @Override
        public void setTopbarStatus(boolean isShow) {
        }

        @Override
        public void onError(int error) {
            onFailed(error);
        }

        @Override
        public void onPosting() {
        }

        @Override
        public void onPosted() {
        }

        @Override
        public void setSystemUIStatus(final boolean isShow) {
            // Posting to the main thread keeps the window flag changes there, whichever thread the
            // web view reports from. Hiding the system UI sets full screen, and showing it
            // restores the in-screen flags.
            AppEnv.application.runOnMainThread(new Runnable() {
                @Override
                public void run() {
                    if (!isShow) {
                        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                                WindowManager.LayoutParams.FLAG_FULLSCREEN);
                    } else {
                        setInScreenWindowFlags();
                    }
                }
            });
        }
    };

    /**
     * Each change calls the registered JavaScript function, with an empty argument, in every web
     * view on the stack. Nothing happens until the page has registered a name.
     */
    private AppUpgrader.IUpgradeWatcher mUpgradeWatcher = new AppUpgrader.IUpgradeWatcher() {
        @Override
        public void onChanged() {
            if (!TextUtils.isEmpty(mUpgradeCallback)) {
                for (SyvariaWebView webView : getWebViewStack()) {
                    webView.invokeJsCallback(mUpgradeCallback, "");
                }
            }
        }
    };

    /**
     * Works like mUpgradeWatcher, but uses mDownloadCallback for download changes.
     */
    private AppDownloader.IDownloadWatcher mDownloadWatcher = new AppDownloader.IDownloadWatcher() {
        @Override
        public void onChanged() {
            if (!TextUtils.isEmpty(mDownloadCallback)) {
                for (SyvariaWebView webView : getWebViewStack()) {
                    webView.invokeJsCallback(mDownloadCallback, "");
                }
            }
        }
    };


    @Override
    public void registerUpgradeCallback(SyvariaWebView webView, String callback) {
        // Only the latest callback name is kept, and it is used for every web view.
        mUpgradeCallback = callback;
    }

    @Override
    public void registerDownloadCallback(SyvariaWebView webView, String callback) {
        mDownloadCallback = callback;
    }

    /**
     * Returns false when PackageManager reports the package as not found.
     */
    private static boolean isInstaledApp(Context ctx, String packageName)
    {
        PackageInfo packageInfo = null;
        try
        {
            packageInfo = ctx.getPackageManager().getPackageInfo(packageName, 0);
        }
        catch (PackageManager.NameNotFoundException e)
        {
            e.printStackTrace();
        }
        return packageInfo != null;
    }


    protected void setInScreenWindowFlags() {
        Window window = getWindow();
        WindowManager.LayoutParams attrs = getWindow().getAttributes();

        final int flags = WindowManager.LayoutParams.FLAG_FULLSCREEN;
        // FULLSCREEN is cleared only when some other flag bit is set. With FULLSCREEN as the only
        // bit, the value is written back as it is.
        if ((attrs.flags & ~flags) > 0) {
            attrs.flags &= ~flags;
        }

        window.setAttributes(attrs);
        // Lays the window out in screen with inset decor and lets it draw the system bar
        // backgrounds.
        window.setFlags(WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN,
                WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN
                        | WindowManager.LayoutParams.FLAG_LAYOUT_INSET_DECOR);
        window.setFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS,
                WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);

        // When isMiuiPlatform is true, FLAG_LAYOUT_INSET_DECOR is cleared again: the mask selects
        // that bit, and ~FLAG_LAYOUT_INSET_DECOR has it at zero. The extra flags and the RGBA_8888
        // format are then applied.
        if (PlatformUtil.isMiuiPlatform()) {
            window.setFlags(WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN,
                    WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN);
            window.setFlags(~WindowManager.LayoutParams.FLAG_LAYOUT_INSET_DECOR,
                    WindowManager.LayoutParams.FLAG_LAYOUT_INSET_DECOR);
            setXiaoMiExtraFlags(window);
            window.setFormat(PixelFormat.RGBA_8888);
        }
    }

    private void setXiaoMiExtraFlags(Window window) {
        try {
            // Looks up setExtraFlags by reflection and calls it with 1 and 1. If the method is
            // missing or the call fails, the exception is swallowed and nothing else happens.
            Method method = Window.class.getMethod("setExtraFlags", int.class, int.class);
            method.invoke(window, 1, 1);
        } catch (Exception e) {
        }
    }
}
