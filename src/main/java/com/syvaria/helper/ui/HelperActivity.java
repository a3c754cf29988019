/*
 * Hosts a SyvariaWebView for the help page and acts as its callback. It turns loading, posting and
 * error events into overlay visibility, topbar visibility and window-flag changes. onCreate
 * inflates the layout and binds views in init, which also shows the loading overlay. It then posts
 * the URL load from HelperResConfig to the main thread with a delay of 1000. The back key walks
 * the WebView history before the activity closes. Posting, topbar and system-UI callbacks route
 * their view work through SyvariaApplication's main-thread runner, while onLoading, onLoaded,
 * setTitle and onError touch views directly.
 */
package com.syvaria.helper.ui;

import android.annotation.SuppressLint;
import android.graphics.PixelFormat;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AnimationUtils;
import android.widget.TextView;

import com.syvaria.common.foundation.NetworkMonitor;
import com.syvaria.common.platform.Plaforms;
import com.syvaria.common.ui.base.BaseActivity;
import com.syvaria.common.v3.utils.SystemUtil;
import com.syvaria.family.R;
import com.syvaria.helper.HelperResConfig;
import com.syvaria.home.SyvariaApplication;
import com.syvaria.library.log.JLogger;
import com.syvaria.webengine.IWebViewCallback;
import com.syvaria.webengine.SyvariaWebView;

import java.lang.reflect.Method;

/**
 * Shows the help page in a SyvariaWebView and maps its callbacks onto the loading, posting and
 * error overlays and the window flags.
 */
@SuppressLint("JavascriptInterface")
public class HelperActivity extends BaseActivity implements IWebViewCallback {

    private static final JLogger logger = JLogger.getLogger("HelperActivity");

    /**
     * 对WebView的引用
     */
    private SyvariaWebView mWebView;

    private View mLayoutTopbar;
    private View mLayoutError;
    private TextView mTextTopbarTitle;
    private View mLayoutLoading;
    private View mLayoutPostLoading;
    private View mImageLoading;

    private TextView mTextLoading;
    private View mImagePostLoading;

    private TextView mTextError;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.act_helper);
        init();

        // Until this delayed task runs, the loading overlay started in init stays visible.
        SyvariaApplication.getInstance().runOnMainThread(new Runnable() {
            @Override
            public void run() {
                String url = HelperResConfig.getDefaultWebSite();
                if (Build.VERSION.SDK_INT < 11) {
                    url = url.replace("http://",
                            "file:///android_asset/www/");
                    mWebView.loadUrl(url);
                } else {
                    mWebView.loadUrl(HelperResConfig.getDefaultWebSite());
                }
            }
        }, 1000);

    }

    /**
     * Looks up Window.setExtraFlags(int,int) by reflection and passes the same value as both flags
     * and mask; if the method is absent or the call throws, the exception is swallowed and the
     * window is left unchanged.
     */
    private void setXiaoMiExtraFlags(Window window) {
        try {
            Method method = Window.class.getMethod("setExtraFlags",
                    new Class[]{int.class, int.class});

            int flags = 0b00000000000000000000000000000001;

            method.invoke(window, flags, flags);
        } catch (Exception ex) {
        }
    }

    @SuppressWarnings("deprecation")
    private void init() {
        mWebView = (SyvariaWebView) findViewById(R.id.webview);
        mLayoutTopbar = findViewById(R.id.layout_topbar);
        mLayoutError = findViewById(R.id.layout_error);
        mTextTopbarTitle = (TextView) findViewById(R.id.text_topbar_title);
        mLayoutLoading = findViewById(R.id.layout_loading);
        mImageLoading = findViewById(R.id.img_loading);
        mTextError = (TextView) findViewById(R.id.text_error);
        mTextLoading = (TextView) findViewById(com.syvaria.store.R.id.text_loading);
        mLayoutPostLoading = findViewById(com.syvaria.family.R.id.layout_post_loading);
        mImagePostLoading = findViewById(com.syvaria.family.R.id.img_post_loading);

        // Pads the topbar by the status bar height so that its content starts below the status
        // bar.
        int statusBarH = SystemUtil.getStatusBarHeight(this);
        mLayoutTopbar.setPadding(0, statusBarH, 0, 0);

        mWebView.setWebViewCallback(this);
        mWebView.setScrollBarStyle(android.view.View.SCROLLBARS_OUTSIDE_OVERLAY);
        // Setting a listener makes the overlay clickable, so taps on it are consumed instead of
        // reaching the page underneath; the post-loading overlay below does the same.
        mLayoutLoading.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Nothing to do
            }
        });

        mLayoutPostLoading.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // nothing to do
            }
        });

        // Shows the loading overlay at once, so it covers the delay before the first load.
        onLoading();
    }


    @Override
    public void onBackPressed() {
        if (mWebView.canGoBack()) {
            // Clear the current page before going back.
            mWebView.clearHtml();
            mWebView.goBack();

            // Hide the error layout after going back.
            SyvariaApplication.getInstance().runOnMainThread(new Runnable() {
                @Override
                public void run() {
                    mLayoutError.setVisibility(View.GONE);
                }
            }, 50);
        } else {
            // With no history left, the normal back handling runs.
            super.onBackPressed();
        }
    }

    /**
     * onPosting and onPosted share this one instance, which lets onPosted pass the same Runnable
     * to removeFromMainThread before it hides the overlay.
     */
    private Runnable mPostLoadingTask = new Runnable() {

        @Override
        public void run() {
            // The rotation starts only on a hidden-to-visible change, so repeated onPosting calls
            // don't restart it.
            if (mLayoutPostLoading.getVisibility() != View.VISIBLE) {
                mImagePostLoading.startAnimation(AnimationUtils.loadAnimation(
                        HelperActivity.this, R.anim.anim_loading_rotate));
            }
            mLayoutPostLoading.setVisibility(View.VISIBLE);
        }
    };


    @Override
    public void onPosting() {
        SyvariaApplication.getInstance().runOnMainThread(mPostLoadingTask);
    }


    @Override
    public void onPosted() {
        SyvariaApplication.getInstance().removeFromMainThread(mPostLoadingTask);
        SyvariaApplication.getInstance().runOnMainThread(new Runnable() {

            @Override
            public void run() {
                mImagePostLoading.clearAnimation();
                mLayoutPostLoading.setVisibility(View.GONE);
            }
        });
    }

    @Override
    public void onLoading() {
        // Uses the same guard as mPostLoadingTask: the spinner animation starts only if the
        // overlay was not already visible.
        if (mLayoutLoading.getVisibility() != View.VISIBLE) {
            mImageLoading.startAnimation(AnimationUtils.loadAnimation(
                    HelperActivity.this, R.anim.anim_loading_rotate));

        }
        mLayoutLoading.setVisibility(View.VISIBLE);
    }

    @Override
    public void onLoaded() {

        // onError also calls this directly, so the spinner stops before the error layout appears.
        mImageLoading.clearAnimation();
        mLayoutLoading.setVisibility(View.GONE);
    }

    @Override
    public void setTitle(String title) {
        // The title view may be missing from the layout; in that case titles are ignored.
        if (mTextTopbarTitle != null) {
            mTextTopbarTitle.setText(title);
        }
    }

    /**
     * 当出现错误时，回调此方法
     *
     * @param errorCode 错误码
     */
    @Override
    public void onError(int errorCode) {
        logger.error("onErrro errCode=" + errorCode);
        onLoaded();
        // The network message appears only when errorCode isn't -1000 and NetworkMonitor reports
        // no connection; -1000, or any error while connected, shows the generic text.
        if (errorCode != -1000 && NetworkMonitor.getInstance()
                .getNetType() == NetworkMonitor.NetType.NONE) {
            // 网络错误
            mTextError.setText(getString(R.string.text_network_error));
        } else {
            // 其它错误
            mTextError.setText(getString(R.string.text_error));
        }
        mLayoutError.setVisibility(View.VISIBLE);
    }

    /**
     * 控制顶部栏的显示状态
     */
    @Override
    public void setTopbarStatus(final boolean show) {
        SyvariaApplication.getInstance().runOnMainThread(new Runnable() {
            @Override
            public void run() {
                if (!show) {
                    // 隐藏
                    mLayoutTopbar.setVisibility(View.GONE);
                } else {
                    // 显示
                    mLayoutTopbar.setVisibility(View.VISIBLE);
                }
            }
        });
    }

    @Override
    public void setSystemUIStatus(final boolean show) {
        SyvariaApplication.getInstance().runOnMainThread(new Runnable() {
            @Override
            public void run() {

                // Hiding sets FLAG_FULLSCREEN; showing rewrites the attributes with that bit
                // removed and then applies the layout flags.
                if (!show) {
                    getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                            WindowManager.LayoutParams.FLAG_FULLSCREEN);
                } else {
                    Window window = getWindow();
                    WindowManager.LayoutParams winParams = getWindow().getAttributes();
                    int bits = WindowManager.LayoutParams.FLAG_FULLSCREEN;
                    if ((winParams.flags & ~WindowManager.LayoutParams.FLAG_FULLSCREEN) > 0) {
                        winParams.flags &= ~bits;
                    }
                    window.setAttributes(winParams);

                    // These are the same two setFlags calls as in
                    // TransparentBackgroundUtil.setTransparent: the layout mask includes
                    // inset-decor but the value doesn't, so that bit ends up cleared.
                    window.setFlags(
                            WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN,
                            WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN
                                    | WindowManager.LayoutParams.FLAG_LAYOUT_INSET_DECOR);
                    window.setFlags(
                            WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS,
                            WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
                    // One platform type gets extra steps: layout-in-screen is set again, the
                    // reflective extra flags are applied and the pixel format becomes 32-bit RGBA.
                    if (Plaforms.getCurPlatformType().isXiaoMiPlatform()) {
                        window.setFlags(
                                WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN,
                                WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN);

                        window.setFlags(
                                ~WindowManager.LayoutParams.FLAG_LAYOUT_INSET_DECOR,
                                WindowManager.LayoutParams.FLAG_LAYOUT_INSET_DECOR);

                        setXiaoMiExtraFlags(window);
                        window.setFormat(PixelFormat.RGBA_8888);

                    }

                }

            }
        });
    }
}
