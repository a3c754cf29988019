/*
 * Runs a knowledge-reading web app inside a WebView-based activity. onCreate first waits for an
 * interstitial ad to finish; only then does render bind the views, attach the WebView container
 * and, after an optional first-launch network prompt, call loadData. loadData opens the index
 * page, starts a background article sync and an event check, and records usage statistics.
 * onInitWebView registers the JavaScript bridges and serves page requests for files under the
 * app's files directory straight from disk. The page and the activity talk through
 * WebviewJavascriptInterface: the page asks for the menu, the loading spinner and deletions, and
 * the activity answers by calling the page's registered callback with code "1" or "2".
 */
package com.syvaria.knowledge.ui;

import android.app.Dialog;
import android.content.Context;
import android.graphics.PixelFormat;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AnimationUtils;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.widget.TextView;

import com.syvaria.component.widget.SyvariaAlertDialog;
import com.syvaria.component.widget.SyvariaMenuDialog;
import com.syvaria.global.tts.TTSManager;
import com.syvaria.knowledge.BuildInfo;
import com.syvaria.knowledge.R;
import com.syvaria.knowledge.bean.Article;
import com.syvaria.knowledge.biz.Biz;
import com.syvaria.knowledge.biz.IResult;
import com.syvaria.knowledge.biz.IResultSink;
import com.syvaria.knowledge.data.ArticleJsStore;
import com.syvaria.knowledge.jsi.AppJavascriptInterface;
import com.syvaria.knowledge.jsi.CacheJavascriptInterface;
import com.syvaria.knowledge.jsi.KnowledgeArticleJavascriptInterface;
import com.syvaria.knowledge.jsi.KnowledgeFavoriteJavascriptInterface;
import com.syvaria.knowledge.jsi.KnowledgeListJavascriptInterface;
import com.syvaria.knowledge.jsi.KnowledgeMainJavascriptInterface;
import com.syvaria.v3.webengine.jsi.SystemJavascriptInterface;
import com.syvaria.knowledge.manager.CacheManager;
import com.syvaria.account.ui.utils.AlertUtil;
import com.syvaria.knowledge.utils.AppUtil;
import com.syvaria.knowledge.utils.PreferenceUtil;
import com.syvaria.knowledge.utils.SystemUtil;
import com.syvaria.library.ad.AdManager;
import com.syvaria.library.statistics.EventReporter;
import com.syvaria.library.tools.net.NetType;
import com.syvaria.library.tools.net.NetworkCenter;
import com.syvaria.v3.AppEnv;
import com.syvaria.v3.webengine.IWebViewCallback;
import com.syvaria.v3.webengine.SyvariaWebView;
import com.syvaria.v3.webengine.SyvariaWebViewClient;
import com.syvaria.v3.webengine.WebViewBaseActivity;
import com.syvaria.v3.webengine.cache.AssetCacheManager;
import com.syvaria.v3.webengine.jsi.JavascriptInterface;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Method;
import java.util.List;

public class WebViewActivity extends WebViewBaseActivity {

    private View mImageLoading;
    private View mErrLayout;
    private ViewGroup mWebViewContainer;

    /**
     * Receives the progress of Biz.asyncLatestArticle, which loadData starts, and turns its
     * completion into a spinner stop and a list refresh in every open page.
     */
    private IResultSink mAsyncSink = new IResultSink() {

        @Override
        public void onEnd(int type, int status) {
            // Runs for every type and status, so the cached content and recommendation list are
            // dropped after every sync, whether or not it succeeded.
            CacheManager.getInstance().setFrContent(null);
            CacheManager.getInstance().setRecommendList(null);
        }

        @Override
        public void onPre(int type) {

        }

        @Override
        public void onStart(int type, int totalNum) {

        }

        @Override
        public void onPost(int type) {
            // Only these two result types refresh the pages. Any other type passes through without
            // touching the UI.
            if (1001 == type || 1002 == type) {
                // The sink may be called off the UI thread, and views may only be changed on the
                // main thread, so the work is posted there.
                AppEnv.application.runOnMainThread(new Runnable() {
                    @Override
                    public void run() {
                        stopLoading();
                        // Every WebView in the stack is notified, not just the top one, so pages
                        // further back also reload their lists. A view with no
                        // "WebViewJsInterface" is skipped.
                        for (SyvariaWebView view : getWebViewStack()) {
                            WebviewJavascriptInterface iface = (WebviewJavascriptInterface) view
                                    .getJavascriptInterface("WebViewJsInterface");
                            if (null != iface) {
                                iface.notifyJs(WebviewJavascriptInterface.REFRESH_LIST);
                            }
                        }
                    }
                });
            }
        }

        @Override
        public void onProgress(int totalNum, int processIndex) {

        }

    };

    /**
     * Receives the answer from refreshEventArticle. The pages refresh only when it reports true,
     * and that work is also posted to the main thread.
     */
    private IResult mEventResult = new IResult() {
        @Override
        public void onResult(final boolean isExisted) {
            AppEnv.application.runOnMainThread(new Runnable() {
                @Override
                public void run() {
                    if (isExisted) {
                        for (SyvariaWebView view : getWebViewStack()) {
                            WebviewJavascriptInterface iface = (WebviewJavascriptInterface) view
                                    .getJavascriptInterface("WebViewJsInterface");
                            if (null != iface) {
                                iface.notifyJs(WebviewJavascriptInterface.REFRESH_LIST);
                            }
                        }
                    }
                }
            });
        }

    };

    /**
     * Passed to each WebView in onInitWebView. It maps page load start and end to the spinner, and
     * maps errors to the error layout.
     */
    private IWebViewCallback mWebViewCallback = new IWebViewCallback() {

        public void onLoading() {
            WebViewActivity.this.startLoading();
        }

        public void onLoaded() {
            WebViewActivity.this.stopLoading();
        }

        public void onPosting() {

        }

        public void onPosted() {

        }

        public void onError(int errorType) {
            WebViewActivity.this.onFailed(errorType);
        }

        public void setTitle(String title) {
            // 不处理
        }

        @Override
        public void setSystemUIStatus(boolean isDisplay) {
            // The parameter is copied into a final local so the anonymous Runnable can capture it.
            final boolean visibilityStatus = isDisplay;
            AppEnv.application.runOnMainThread(new Runnable() {
                @Override
                public void run() {
                    // Hiding the system UI only adds FLAG_FULLSCREEN. Showing it removes full
                    // screen and then reapplies the normal in-screen window flags.
                    if (!visibilityStatus) {
                        WebViewActivity.this.getWindow().setFlags(
                                WindowManager.LayoutParams.FLAG_FULLSCREEN,
                                WindowManager.LayoutParams.FLAG_FULLSCREEN);
                    } else {
                        WebViewActivity.this.quitFullScreen();
                        WebViewActivity.this.setInScreenWindowFlags();
                    }
                }
            });
        }

        @Override
        public void setTopbarStatus(boolean isDisplay) {

        }
    };

    private void showNetworkAlert() {
        // 判断是否需要显示网络警告框并第一次启动
        if (BuildInfo.SHOW_FIRST_ALERT && PreferenceUtil.getIsFirstLunch()) {
            // Shown only when the build flag is on and this is the first launch. OK records that
            // the first launch is over and loads the data; Cancel closes the activity.
            SyvariaAlertDialog.Builder builder = new SyvariaAlertDialog.Builder(this);
            builder.setContent(getString(R.string.use_network_alert));
            builder.setButtonOK(getString(R.string.ok),
                    new SyvariaAlertDialog.IDialogClickListener() {

                        @Override
                        public void onClick(Dialog dialog) {
                            AlertUtil.dismissDialog(dialog);
                            // 设置不再首次启动
                            PreferenceUtil.setIsFirstLunch(false);
                            loadData();
                        }
                    });

            builder.setButtonCancel(getString(R.string.cancel),
                    new SyvariaAlertDialog.IDialogClickListener() {

                        @Override
                        public void onClick(Dialog dialog) {
                            AlertUtil.dismissDialog(dialog);
                            WebViewActivity.this.finish();
                        }
                    });
            SyvariaAlertDialog dialog = builder.create();
            // Neither back nor an outside touch can dismiss the dialog. The user must pick a
            // button, because dismissing it another way would leave the page without any loadData
            // call.
            dialog.setCancelable(false);
            dialog.setCanceledOnTouchOutside(false);
            AlertUtil.showDialog(dialog);
        } else {
            loadData();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_webview);
        setInScreenWindowFlags();

        AdManager.prepare(getApplicationContext());
        // The views are bound only in onCompleted, via render. onSuccess and onFailed just log.
        // Until onCompleted runs, mImageLoading, mErrLayout and mWebViewContainer are still null.
        AdManager.getInstance().loadInterstitialAd(this, new AdManager.AdCallback() {
            @Override
            public void onSuccess() {
                Log.d("KnowledgeActivity", "onSuccess!!!");
            }

            @Override
            public void onFailed(int code, String errorMsg) {
                Log.d("KnowledgeActivity", "onFailed errorCode=" + code + " " + errorMsg);
            }

            @Override
            public void onCompleted() {
                Log.d("KnowledgeActivity", "onCompleted");
                WebViewActivity.this.render();
            }
        }, 1000, 5000);
    }

    /**
     * The order matters. setupView binds the fields that startLoading, stopLoading and onFailed
     * dereference. initView hands the container to the base class. Only after that may
     * showNetworkAlert reach loadData.
     */
    private void render() {
        setupView();
        initView();
        showNetworkAlert();
        TTSManager.getInstance().remount();
    }

    /**
     * Exposed to page script as "WebViewJsInterface". The activity looks it up by that name to
     * push codes back into the page.
     */
    private class WebviewJavascriptInterface extends JavascriptInterface {

        /**
         * Codes passed to the page's registered callback. "1" asks the page to enter
         * selection-for-delete mode, and "2" asks it to reload its list.
         */
        public static final String CHOOSE_TO_DEL = "1";
        public static final String REFRESH_LIST = "2";

        /**
         * mDelJson holds the page's selection between delChoosedArticles and the user confirming
         * the dialog. mCallback holds the name of the page function that notifyJs invokes.
         */
        private String mDelJson;
        private String mCallback;

        public WebviewJavascriptInterface(Context context, SyvariaWebView webView) {
            super(context, webView);
        }

        @android.webkit.JavascriptInterface
        public void showMenu() {
            // Bridge methods are called from a WebView background thread, so any UI work is posted
            // to the main thread.
            AppEnv.application.runOnMainThread(new Runnable() {
                @Override
                public void run() {
                    WebViewActivity.this.showPopupMenu();
                }
            });
        }

        @android.webkit.JavascriptInterface
        public void delChoosedArticles(final String delJson) {
            // Stored before the dialog opens, so that delArticles can read it later if the user
            // confirms. A second call before confirmation overwrites it.
            this.mDelJson = delJson;
            AppEnv.application.runOnMainThread(new Runnable() {
                @Override
                public void run() {
                    WebViewActivity.this.showAlertDialog(false);
                }
            });
        }

        @android.webkit.JavascriptInterface
        public void registerCallback(String callback) {
            this.mCallback = callback;
        }

        @android.webkit.JavascriptInterface
        public void startLoadingJs() {
            AppEnv.application.runOnMainThread(new Runnable() {
                @Override
                public void run() {
                    WebViewActivity.this.startLoading();
                }
            });
        }

        @android.webkit.JavascriptInterface
        public void stopLoadingJs() {
            AppEnv.application.runOnMainThread(new Runnable() {
                @Override
                public void run() {
                    WebViewActivity.this.stopLoading();
                }
            });
        }

        /**
         * Returns false when no selection was received or either list cannot be produced.
         * Otherwise it removes the selected articles from the stored favorites and writes the
         * remainder back. For example, favorites [A, B, C] with selection [B] saves [A, C].
         * Matching relies on Article.equals. The result is whatever updateFavoriteArticleList
         * returns.
         */
        private boolean delArticles() {
            if (TextUtils.isEmpty(mDelJson)) {
                return false;
            }

            List<Article> deleteList = ArticleJsStore.getArticleList(mDelJson);
            List<Article> dbArticleList = Biz.getInstance().getFavoriteArticleList();
            if (null == dbArticleList || null == deleteList) {
                return false;
            }

            dbArticleList.removeAll(deleteList);

            return Biz.getInstance().updateFavoriteArticleList(dbArticleList);

        }

        /**
         * Does nothing until the page has called registerCallback. Until then, refresh and
         * delete-mode requests are silently dropped.
         */
        private void notifyJs(String index) {
            if (!TextUtils.isEmpty(mCallback)) {
                mWebView.invokeJsCallbackWithString(mCallback, index);
            }
        }
    }

    private void setupView() {
        mImageLoading = findViewById(R.id.img_loading);
        mErrLayout = findViewById(R.id.layout_error);
        mWebViewContainer = (ViewGroup) findViewById(R.id.layout_webview_container);
    }

    private void initView() {
        // The WebView container fills its parent in both directions.
        ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        setWebViewContainer(mWebViewContainer, layoutParams);
    }

    private void loadData() {
        String indexUrl = getString(R.string.web_site_index_url);
        // The spinner starts before the page loads. Either the WebView callback or
        // mAsyncSink.onPost stops it, whichever comes first.
        startLoading();
        loadUrl(indexUrl);
        // The sync runs asynchronously; its results reach the pages through mAsyncSink. The
        // statistics calls that follow pair with uploadCloseAppEvent in onDestroy.
        Biz.getInstance().asyncLatestArticle(mAsyncSink);
        refreshEventArticle();
        uploadOpenAppEvent();
        uploadFavCountEvent();
    }

    private void refreshEventArticle() {
        Biz.getInstance().isEventArticleExisted(mEventResult);
    }

    /**
     * Called by the base class for each WebView it creates. It wires up caching, callbacks,
     * bridges and request handling before any page loads in that view.
     */
    @Override
    protected void onInitWebView(SyvariaWebView webView) {
        /** 设置缓存策略 **/
        webView.setCachePolicy(getString(R.string.web_site_cache_policy_url), "asset://"
                + AppUtil.getAssetRoot() + "cache_policy.txt", AppUtil.getAssetWebRoot());
        /** 设置webview全局回调 **/
        webView.setWebViewCallback(mWebViewCallback);
        webView.setScrollBarStyle(View.SCROLLBARS_OUTSIDE_OVERLAY);
        // Each bridge becomes a global object under the given name in page script.
        // "WebViewJsInterface" must match the name used in the getJavascriptInterface lookups in
        // this class.
        webView.addJavascriptInterface(new KnowledgeMainJavascriptInterface(this, webView),
                "MainJsInterface");
        webView.addJavascriptInterface(new WebviewJavascriptInterface(this, webView),
                "WebViewJsInterface");
        webView.addJavascriptInterface(new KnowledgeListJavascriptInterface(this, webView),
                "ListJsInterface");
        webView.addJavascriptInterface(new KnowledgeFavoriteJavascriptInterface(this, webView),
                "FavJsInterface");
        webView.addJavascriptInterface(new KnowledgeArticleJavascriptInterface(this, webView),
                "ArticleJsInterface");
        webView.addJavascriptInterface(new SystemJavascriptInterface(this, webView),
                "SystemJsInterface");
        webView.addJavascriptInterface(new AppJavascriptInterface(this, webView), "AppJsInterface");
        webView.addJavascriptInterface(new CacheJavascriptInterface(this, webView),
                "CacheJsInterface");

        SyvariaWebViewClient jwvClient = webView.getWebViewClient();
        jwvClient.setWebViewClientEx(new SyvariaWebViewClient.IWebViewClientEx() {
            @SuppressWarnings("deprecation")
            @Override
            public WebResourceResponse shouldInterceptRequest(WebView webView, String url) {
                if (TextUtils.isEmpty(url)) {
                    return null;
                } else {
                    String fileRootDir = WebViewActivity.this.getFilesDir().getPath();
                    if (url.contains(fileRootDir)) {
                        int index = url.indexOf(fileRootDir);
                        String realUrl = url.substring(index);
                        File file = new File(realUrl);
                        if (isInsideDir(file, WebViewActivity.this.getFilesDir())
                                && file.exists() && file.length() > 0) {
                            try {
                                // The open stream is handed to the WebResourceResponse, which the
                                // WebView reads. The MIME type comes from the file extension.
                                InputStream is = new FileInputStream(file);
                                String contentType = AssetCacheManager.getMimeType(realUrl);
                                return new WebResourceResponse(contentType, "UTF-8", is);
                            } catch (FileNotFoundException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                }

                return null;
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Every navigation goes through the activity's loadUrl for this view. Returning
                // true stops the WebView from also loading the URL itself.
                WebViewActivity.this.loadUrl((SyvariaWebView) view, url);
                return true;
            }
        });

        // Both Exception and Error are caught, so a failing settings call cannot abort the rest of
        // the WebView setup.
        try {
            webView.getSettings().setBlockNetworkImage(false);
        } catch (Exception e) {
        } catch (Error e) {
        }

        // On API level 10 and below, the WebView's own HTTP cache is turned off.
        if (Build.VERSION.SDK_INT <= 10) {
            webView.getSettings().setCacheMode(android.webkit.WebSettings.LOAD_NO_CACHE);
        }
    }

    /**
     * Canonical paths resolve "..", "." and symbolic links before the comparison. Appending the
     * separator means the directory itself fails the test, and so does a sibling such as
     * "/d/files2". An IOException counts as outside.
     */
    private static boolean isInsideDir(File file, File dir) {
        try {
            String dirPath = dir.getCanonicalPath();
            String filePath = file.getCanonicalPath();
            return filePath.startsWith(dirPath + File.separator);
        } catch (IOException e) {
            return false;
        }
    }

    @Override
    public void onDestroy() {
        // Ends the usage track that loadData started. TTS is shut down before the base class tears
        // down the activity.
        uploadCloseAppEvent();
        TTSManager.getInstance().shutdown();
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        // Stops any speech before the base class handles back navigation.
        TTSManager.getInstance().stop();
        super.onBackPressed();
    }

    /**
     * Hides the WebView and shows the error layout at once. It repeats this 500 ms later on the
     * main thread, so the error still shows if a late load callback changes the views again.
     */
    private void onFailed(int err) {
        mWebViewContainer.setVisibility(View.GONE);
        TextView errView = (TextView) findViewById(R.id.text_error_hint);
        mErrLayout.setVisibility(View.VISIBLE);
        stopLoading();

        AppEnv.application.runOnMainThread(new Runnable() {

            @Override
            public void run() {
                mErrLayout.setVisibility(View.VISIBLE);
                WebViewActivity.this.stopLoading();
            }
        }, 500L);

        // The network hint appears only when the code is not -1000 and there is no network. For
        // example, code -2 with NetType.NONE shows the network error, while -1000 always shows the
        // general error.
        if (err == -1000
                || NetworkCenter.getInstance(this).getNetType() != NetType.NONE) {
            errView.setText(R.string.web_err_error);
        } else {
            errView.setText(R.string.web_err_network_error);
        }
    }

    private void startLoading() {
        // Also hides the error layout, so a retry clears a previous failure.
        mImageLoading.setVisibility(View.VISIBLE);
        mImageLoading.startAnimation(AnimationUtils.loadAnimation(this, R.anim.anim_loading_rotate));
        mErrLayout.setVisibility(View.GONE);
    }

    private void stopLoading() {
        mImageLoading.clearAnimation();
        mImageLoading.setVisibility(View.GONE);
    }


    /**
     * Reapplied whenever the system UI is shown again. It drops FLAG_FULLSCREEN from the
     * attributes, then sets FLAG_LAYOUT_IN_SCREEN and clears FLAG_LAYOUT_INSET_DECOR, since both
     * sit in the mask but only the first is in the value.
     */
    protected void setInScreenWindowFlags() {
        Window win = getWindow();
        WindowManager.LayoutParams params = getWindow().getAttributes();
        final int statusBarFlag = WindowManager.LayoutParams.FLAG_FULLSCREEN;
        // clear flags
        if ((params.flags & (~statusBarFlag)) > 0) {
            params.flags &= ~statusBarFlag;
        }
        // set flags
        win.setAttributes(params);
        win.setFlags(WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN,
                WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN
                        | WindowManager.LayoutParams.FLAG_LAYOUT_INSET_DECOR);
        win.setFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS, 0);

        if (SystemUtil.isMiuiPlatform()) {
            win.setFlags(WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN,
                    WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN);
            // The mask is FLAG_LAYOUT_INSET_DECOR and the value has that bit cleared, so this call
            // clears it.
            win.setFlags(~WindowManager.LayoutParams.FLAG_LAYOUT_INSET_DECOR,
                    WindowManager.LayoutParams.FLAG_LAYOUT_INSET_DECOR);
            setXiaoMiExtraFlags(win);
            win.setFormat(PixelFormat.RGBA_8888);
        }
    }

    /**
     * Calls Window.setExtraFlags(1, 1) through reflection, as the method is not part of the public
     * Window API. Any failure, including the method being absent, is ignored.
     */
    private void setXiaoMiExtraFlags(Window w) {
        try {
            Method method = Window.class.getMethod("setExtraFlags",
                    int.class, int.class);
            method.invoke(w, 1, 1);
        } catch (Exception e) {
            //do nothing...
        }
    }

    /**
     * Clears FLAG_FULLSCREEN through the attributes and clears FLAG_LAYOUT_NO_LIMITS, undoing the
     * full-screen state that setSystemUIStatus(false) set.
     */
    private void quitFullScreen() {
        final WindowManager.LayoutParams attrs = getWindow().getAttributes();
        attrs.flags &= (~WindowManager.LayoutParams.FLAG_FULLSCREEN);
        getWindow().setAttributes(attrs);
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
    }

    /**
     * Requested by the page through showMenu. The first item sends code "1" to every page, the
     * second opens a confirm dialog for deleting all favorites, and the third has an empty
     * handler.
     */
    private void showPopupMenu() {
        SyvariaMenuDialog menu = new SyvariaMenuDialog(this);
        menu.addMenuItem(getResources().getString(R.string.menu_action_del_choose),
                new View.OnClickListener() {

                    @Override
                    public void onClick(View view) {
                        for (SyvariaWebView v : getWebViewStack()) {
                            WebviewJavascriptInterface iface = (WebviewJavascriptInterface) v
                                    .getJavascriptInterface("WebViewJsInterface");
                            if (null != iface) {
                                iface.notifyJs(WebviewJavascriptInterface.CHOOSE_TO_DEL);
                            }
                        }
                    }
                });
        menu.addMenuItem(getResources().getString(R.string.menu_action_del_all),
                new View.OnClickListener() {

                    @Override
                    public void onClick(View view) {
                        WebViewActivity.this.showAlertDialog(true);
                    }
                });
        menu.addMenuItem(getResources().getString(R.string.menu_action_cancel),
                new View.OnClickListener() {

                    @Override
                    public void onClick(View view) {

                    }
                });
        menu.show();
    }

    /**
     * isAll selects both the title and the action: true deletes every favorite, false deletes the
     * current page's selection.
     */
    private void showAlertDialog(final boolean isAll) {
        SyvariaAlertDialog.Builder builder = new SyvariaAlertDialog.Builder(this);
        builder.setTitle(isAll ? getResources().getString(R.string.menu_confirm_bar_all_title)
                : getResources().getString(R.string.menu_confirm_bar_choosed_title))
                .setButtonCancel(
                        getResources().getString(R.string.menu_confirm_cancel_title),
                        new SyvariaAlertDialog.IDialogClickListener() {

                            public void onClick(Dialog builder) {

                            }
                        })
                .setButtonOK(getResources().getString(R.string.menu_confirm_ok_title),
                        new SyvariaAlertDialog.IDialogClickListener() {

                            public void onClick(Dialog builder) {
                                // Starts at true, so if there is no current view or bridge, the
                                // list is still refreshed.
                                boolean result = true;
                                if (isAll) {
                                    // Passing null to updateFavoriteArticleList is the path taken
                                    // to clear all favorites.
                                    result = Biz.getInstance().updateFavoriteArticleList(null);
                                } else {
                                    SyvariaWebView view = getCurrenSyvariaWebView();
                                    if (null != view) {
                                        WebviewJavascriptInterface iface = (WebviewJavascriptInterface) view
                                                .getJavascriptInterface("WebViewJsInterface");
                                        if (null != iface) {
                                            result = iface.delArticles();
                                        }
                                    }
                                }
                                // After a successful delete, only the current WebView gets the
                                // refresh code, unlike mAsyncSink, which notifies every view in
                                // the stack.
                                if (result) {
                                    SyvariaWebView view = getCurrenSyvariaWebView();
                                    if (null != view) {
                                        WebviewJavascriptInterface iface = (WebviewJavascriptInterface) view
                                                .getJavascriptInterface("WebViewJsInterface");
                                        if (null != iface) {
                                            iface.notifyJs(WebviewJavascriptInterface.REFRESH_LIST);
                                        }
                                    }
                                }
                            }
                        }).create().show();
    }

    /**
     * Reports the number of favorites, using 0 when the list is null.
     */
    private void uploadFavCountEvent() {
        List<Article> articleList = Biz.getInstance().getFavoriteArticleList();
        if (articleList == null) {
            EventReporter.getInstance().writeEvent("knowledge_fav_count", String.valueOf(0), null);
        } else {
            EventReporter.getInstance().writeEvent("knowledge_fav_count", String.valueOf(articleList.size()), null);
        }
    }

    /**
     * Starts the "knowledge_use_app" track. It is closed by uploadCloseAppEvent under the same
     * key.
     */
    private void uploadOpenAppEvent() {
        EventReporter.getInstance().startTrack("knowledge_use_app", null, null);
    }

    /**
     * Ends the track started in uploadOpenAppEvent. It runs in onDestroy even when loadData was
     * never reached.
     */
    private void uploadCloseAppEvent() {
        EventReporter.getInstance().endTrack("knowledge_use_app");
    }
}
