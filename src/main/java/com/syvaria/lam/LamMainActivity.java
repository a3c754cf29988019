/*
 * Hosts the Cordova web view that shows LAM app pages. Intents are held until the two-phase
 * environment init finishes, and then open-app requests load a checked app URL. Every load goes
 * through doLoadUrl, which drops repeats of the current URL, records the current app and updates
 * the optional debug address bar. Splash screens are WebView dialogs tracked by an increasing
 * token, and only a removal carrying the latest token dismisses one, so an older timer cannot
 * close a newer splash. Splash changes and init callbacks run on LamEnv's main handler.
 */
package com.syvaria.lam;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.syvaria.lam.comp.LamEnv;
import com.syvaria.lam.comp.LamWebView;
import com.syvaria.lam.model.LamAppName;
import com.syvaria.lam.model.LamConst;
import com.syvaria.lam.model.LamProcess;
import com.syvaria.lam.model.LamTool;
import com.syvaria.library.log.JLogger;
import com.syvaria.library.statistics.EventReporter;
import com.syvaria.library.tools.ReflectUtil;

import org.apache.cordova.CordovaActivity;
import org.apache.cordova.CordovaWebView;

public class LamMainActivity extends CordovaActivity {
    
    private static JLogger logger = JLogger.getLogger("LamMainActivity");
    
    
    //current url
    private String mCurrentUrl = null;
    //current app
    private LamAppName mCurrentAppName = null;
    
    private FrameLayout mTopFL = null;
    private TextView mAddressBarForDebug = null;
    
    /**
     * Last issued splash token. It starts at 1 and only grows: each show takes the next value and
     * each completed removal bumps it, so a token of 0 or any older token never matches.
     */
    private int mLastSplashToken = 1;
    
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
        init();
        
        doInitOn(getIntent(), false);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        
        doInitOn(intent, true);
    }
    
    private void doInitOn(final Intent intent, final boolean isFromNewIntent) {
        // Once phase 2 is done the intent is handled at once; otherwise handling waits for the
        // phase-2 callback below.
        if (LamEnv.isPhase2Inited()) {
            doProcIntent(intent, isFromNewIntent);
            return;
        }
        
        LamEnv.tryInitPhase1(getApplicationContext(), LamProcess.MAIN);
        
        // Loads the start page only when phase 2 is not already initing and a start URL is set.
        if (!LamEnv.isPhase2Initing() && !TextUtils.isEmpty(LamConst.SYS_START_URL)) {
            loadUrl(LamConst.SYS_START_URL);
        }
        // Shows the initing splash with limit -1, which the splash code clamps to
        // MAX_SPLASH_DURATION.
        final int splashToken = showSplashScreenOnUrl(null, LamConst.SYS_INITING_SPLASH_URL, -1);
        
        // The callback runs on the main handler. It removes that splash with no delay, then
        // handles the intent that arrived while init was running.
        LamEnv.tryInitPhase2Async(new Runnable() {
            @Override
            public void run() {
                removeSplashScreenDelayed(0, splashToken);
                doProcIntent(intent, isFromNewIntent);
            }
        }, LamEnv.mainHandler);
    }
    
    private void doProcIntent(Intent intent, boolean isFromNewIntent) {
        String action = intent.getAction();
        // In debug mode a plain launcher MAIN intent is treated as an open-app request.
        if (LamConst.DEBUGGING_LAM_ACTIVITY_MAIN_ACTION_AS_OPEN_APP) {
            if (Intent.ACTION_MAIN.equals(action)) {
                action = LamConst.LAM_MAIN_ACTIVITY_ACTION_OPEN_APP;
            }
        }
        if (LamConst.LAM_MAIN_ACTIVITY_ACTION_OPEN_APP.equals(action)) {
            String url = intent.getStringExtra(LamConst.LAM_MAIN_ACTIVITY_EXTRA_APP_URL);
            // An empty or missing extra falls back to the debug default URL. Only URLs passing
            // isLamAppUrl are loaded; anything else is logged.
            if (TextUtils.isEmpty(url)) {
                url = LamConst.DEBUGGING_LAM_ACTIVITY_DEFAULT_APP_URL;
            }
            if (url != null && LamTool.isLamAppUrl(url)) {
                loadUrl(url);
            }
            else {
                logger.error("invalid app url: "+url);
            }
        }
    }
    
    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * Supplies a LamWebView in place of the default Cordova view. Each settings setter is called
     * by reflection, and any exception is only logged, so the view is returned even when a setter
     * is missing.
     */
    @Override
    protected CordovaWebView makeWebView() {
        LamWebView webView = new LamWebView(this);
        try {
            ReflectUtil.invokeMethodEasy(webView.getSettings(), "setAllowFileAccess", 
                new Class<?>[]{boolean.class}, 
                new Object[]{true});
        } catch (Exception e) {
            logger.info("webview setAllowFileAccess err.", e);
        }
        try {
            ReflectUtil.invokeMethodEasy(webView.getSettings(), "setAllowFileAccessFromFileURLs", 
                new Class<?>[]{boolean.class}, 
                new Object[]{true});
        } catch (Exception e) {
            logger.info("webview setAllowFileAccessFromFileURLs err.", e);
        }
        try {
            ReflectUtil.invokeMethodEasy(webView.getSettings(), "setAllowUniversalAccessFromFileURLs", 
                new Class<?>[]{boolean.class}, 
                new Object[]{true});
        } catch (Exception e) {
            logger.info("webview setAllowUniversalAccessFromFileURLs err.", e);
        }
        return webView;
    }
    
    @SuppressLint("RtlHardcoded")
    @Override
    protected void createViews() {
        super.createViews();
        
        // topFL holds a vertical LinearLayout that holds root. topFL becomes the content view and
        // is exposed through getTopFL.
        FrameLayout topFL = new FrameLayout(this);
        topFL.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 
                ViewGroup.LayoutParams.MATCH_PARENT, 0));
        
        LinearLayout yll = new LinearLayout(this);
        yll.setOrientation(LinearLayout.VERTICAL);
        yll.setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 
                ViewGroup.LayoutParams.MATCH_PARENT));
        
        //remove from parent, or root will exists in two different parent.
        ViewGroup rootParent = (ViewGroup)root.getParent();
        rootParent.removeView(root);
        
        yll.addView(root);
        
        topFL.addView(yll);
        
        
        // Debug only: a row with an address field and a GO button is appended to root after its
        // existing children. The field's weight of 1 makes it fill the width left by the button,
        // and the field is kept so doLoadUrl can show each loaded URL.
        if (LamConst.DEBUGGING_SHOW_NAVIGATOR_BAR) {
            LinearLayout.LayoutParams wrapContentAutoLp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, 
                ViewGroup.LayoutParams.WRAP_CONTENT);
            
            LinearLayout xll = new LinearLayout(this);
            xll.setLayoutParams(wrapContentAutoLp);
            xll.setOrientation(LinearLayout.HORIZONTAL);
            xll.setGravity(Gravity.RIGHT);
            
            EditText addr = new EditText(this);
            LinearLayout.LayoutParams wrapContentLp = new LinearLayout.LayoutParams(0, 
                ViewGroup.LayoutParams.WRAP_CONTENT, 1);
            addr.setLayoutParams(wrapContentLp);
            xll.addView(addr);
            
            Button go = new Button(this);
            go.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, 
                ViewGroup.LayoutParams.WRAP_CONTENT));
            go.setText(" GO ");
            xll.addView(go);
            final EditText finalAddr = addr;
            go.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Input that is blank after trimming is ignored; otherwise the web view takes
                    // focus before the URL goes through the activity's loadUrl.
                    String url = finalAddr.getText().toString().trim();
                    if (!TextUtils.isEmpty(url)) {
                        appView.requestFocus();
                        appView.requestFocusFromTouch();
                        loadUrl(url);
                    }
                }
            });
            
            root.addView(xll);
            mAddressBarForDebug = addr;
        }
        mTopFL = topFL;
        setContentView(topFL);
    }
    
    public FrameLayout getTopFL() {
        return mTopFL;
    }
    
    @Override
    public void loadUrl(String url) {
        doLoadUrl(url, -1);
    }
    
    @Override
    @Deprecated
    public void loadUrl(String url, int time) {
        doLoadUrl(url, time);
    }
    
    /**
     * url must be non-null, since it is compared with equals. Loading the current URL again is
     * skipped and logged, so reloading the same page through this path does nothing.
     */
    private void doLoadUrl(String url, int time) {
        if (url.equals(mCurrentUrl)) {
            logger.info(String.format("act load url skip: %s, time=%d", url, time));
            return;
        }
        logger.info(String.format("act load url: %s, time=%d", url, time));
        EventReporter.getInstance().writeEvent("load_url", url, null);
        // Recorded before loading. A lam app URL also updates mCurrentAppName, while other URLs
        // leave the previous app name in place.
        mCurrentUrl = url;
        
        if (LamTool.isLamAppUrl(url)) {
            //open app.
            LamAppName appName = LamTool.extractAppNameFromUrl(url);
            logger.info("current app: " + appName);
            EventReporter.getInstance().writeEvent("act_open_app", appName.toString(), null);
            
            mCurrentAppName = appName;
        }
        
        // -1 is the marker passed by loadUrl(String) and selects the untimed super call; any other
        // value goes to the timed overload.
        if (time == -1) {
            super.loadUrl(url);
        }
        else {
            super.loadUrl(url, time);
        }
        if (mAddressBarForDebug != null) {
            mAddressBarForDebug.setText(url);
        }
    }
    
    //////////////////////////////////////////////////////////////////
    
    public LamAppName getCurrentAppName() {
        return mCurrentAppName;
    }

    /**
     * The URL is built by LamTool and loaded through doLoadUrl, so opening an app whose URL is
     * already current does nothing.
     */
    public void openApp(LamAppName appName) {
        logger.info("will open app: " + appName);
        String url = LamTool.makeLamAppUrl(appName);
        loadUrl(url);
    }

    public void quitApp(LamAppName appName) {
        // appName must be non-null. A quit for any app other than the current one is ignored.
        if (!appName.equals(mCurrentAppName)) { //protect from invalid caller.
            return;
        }
        logger.info("will quit app: " + appName);
        EventReporter.getInstance().writeEvent("act_quit_app", appName.toString(), null);
        mCurrentAppName = null;
        
        loadUrl(LamConst.SYS_QUIT_APP_DONE_URL);
    }
    
    /**
     * Returns the token for this splash, or 0 when splashes are disabled; 0 never matches
     * mLastSplashToken, so removing it does nothing. The dialog itself is built later on the main
     * handler, so splashDialog may still be unset right after this returns.
     */
    public int showSplashScreenOnUrl(final LamAppName appName, final String url, final long limitTime) {
        if (LamConst.DEBUGGING_DISABLE_SPLASH) {
            return 0;
        }
        
        //for reset current wait splash screen.
        doCallSuperRemoveSplashScreen();
        
        // Example: with mLastSplashToken at 1, the first splash gets 2. A second call before
        // removal gets 3, after which a pending removal for 2 is skipped.
        final int splashToken = ++mLastSplashToken;
        final LamMainActivity that = this;
        Runnable runnable = new Runnable() {
            @Override
            @SuppressLint("SetJavaScriptEnabled")
            public void run() {
                WebView webView = new WebView(that);
                LinearLayout.LayoutParams ll = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 
                        ViewGroup.LayoutParams.MATCH_PARENT, 0);
                webView.setLayoutParams(ll);
                
                WebSettings ws = webView.getSettings();
                ws.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NORMAL);
                ws.setJavaScriptEnabled(true);
                
                webView.loadUrl(LamEnv.realizeLamUrl(url));
                
                splashDialog = new Dialog(that, android.R.style.Theme_Translucent_NoTitleBar);
                // check to see if the splash screen should be full screen
                if ((LamMainActivity.this.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_FULLSCREEN) 
                        == WindowManager.LayoutParams.FLAG_FULLSCREEN) {
                    splashDialog.getWindow().setFlags(
                            WindowManager.LayoutParams.FLAG_FULLSCREEN,
                            WindowManager.LayoutParams.FLAG_FULLSCREEN);
                } 
                splashDialog.setContentView(webView);
                splashDialog.setCancelable(false);
                splashDialog.show();
                
                // Clamps the limit: a negative value such as -1, or one above MAX_SPLASH_DURATION,
                // becomes MAX_SPLASH_DURATION, so each splash schedules its own removal.
                long hideTime = limitTime;
                if (hideTime < 0) {
                    hideTime = LamConst.MAX_SPLASH_DURATION;
                }
                else if (hideTime > LamConst.MAX_SPLASH_DURATION) {
                    hideTime = LamConst.MAX_SPLASH_DURATION;
                }
                
                removeSplashScreenDelayed(hideTime, splashToken);
            }
        };
        LamEnv.mainHandler.post(runnable);
        
        logger.info(String.format("show splash: token=%d, url=%s, time=%d", splashToken, url, limitTime));
        return splashToken;
    }
    /*
     * 如果timeToHide>0，延后hide。
    */
    public void removeSplashScreenDelayed(long timeToHide, final int token) {
        // Skips unless the token is the latest and a dialog is set at call time. The token is
        // checked again when the delayed task runs, because a newer splash may be shown in the
        // meantime.
        if (token != mLastSplashToken || splashDialog == null) {
            logger.warn(String.format("remove splash skip2: token=%d, want=%d", 
                token, mLastSplashToken));
            return;
        }
        
        LamEnv.mainHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (token == mLastSplashToken) {
                    logger.info(String.format("remove splash: token=%d", token));
                    // After dismissing, the counter is bumped so any other pending removal for the
                    // same token is skipped.
                    doCallSuperRemoveSplashScreen();
                    //现在已经自己可以管理hide了，
                    ++mLastSplashToken;
                }
                else {
                    logger.warn(String.format("remove splash skip: token=%d, want=%d", 
                        token, mLastSplashToken));
                }
            }
        }, timeToHide);
    }
    
    private void doCallSuperRemoveSplashScreen() {
        super.removeSplashScreen();
    }
    
    ///////////////////////////////////////////////////////////////////
    
    @Override
    protected void showSplashScreen(int time) {
        // Cordova's own splash requests are redirected to a WebView splash on the general waiting
        // URL for the current app, with Cordova's time as the limit.
        showSplashScreenOnUrl(mCurrentAppName, LamConst.SYS_GENERAL_WAITING_SPLASH_URL, time);
    }
    
    //Removes the splash of the latest token through our own token handling.
    @Override
    public void removeSplashScreen() {
        removeSplashScreenDelayed(0L, mLastSplashToken);
    }
    
}
