/*
 * Hosts pak apps inside a Cordova web view and routes each URL by kind. An app URL closes the
 * current app and shows a splash. It then looks up and loads the app runtime on the background
 * handler, and initializes the runtime and loads its page back on the main handler. A system URL
 * closes any app and loads directly, while any other URL goes straight to the underlying loader.
 * Every close bumps mOpenSeq, so a background load that finishes after a later open or close is
 * dropped. A per-app weak pack manager watcher reopens the app when it is listed as invalid, and
 * onPageFinished, called from the web view clients, clears history and removes the splash.
 */
package com.syvaria.lam.comp;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.util.AttributeSet;
import android.webkit.WebView;
import android.widget.FrameLayout;

import com.syvaria.lam.LamMainActivity;
import com.syvaria.lam.interf.ILamHostCallback;
import com.syvaria.lam.interf.ILamPackObject;
import com.syvaria.lam.model.LamAppMeta;
import com.syvaria.lam.model.LamAppName;
import com.syvaria.lam.model.LamConst;
import com.syvaria.lam.model.LamPackName;
import com.syvaria.lam.model.LamTool;
import com.syvaria.library.log.JLogger;
import com.syvaria.library.statistics.EventReporter;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.cordova.CordovaChromeClient;
import org.apache.cordova.CordovaInterface;
import org.apache.cordova.CordovaWebView;
import org.apache.cordova.CordovaWebViewClient;
import org.json.JSONObject;

/**
 * LAM核心WebView.
 * 
 * 可以载入和卸载pak应用。
 * 完全载入一个新pak应用的次序为：
 * 1."loadUrl" -> "doLoadUrl" -> "doOpenAppAsync" -> "doCallSuperLoadUrl"
 * 2.页面载入完成 -> "onPageFinished"
 * 若需要重新载入一个pak应用，直接按"doOpenAppAsync"即可开始流程。<br/>
 */
public class LamWebView extends CordovaWebView{
	
	private static JLogger logger = JLogger.getLogger("LamWebView");
	
	private LamAppName mAppName = null;  // 目前应用的名字
	private LamAppRuntime mAppRuntime = null;  // 目前应用的运行时
	/**
	 * Set by the first finished page that had a history clear pending; that first page skips
	 * clearHistory, and later ones call it.
	 */
	private boolean mFinishedPageEver = false;
	/**
	 * Token returned by showSplashScreenOnUrl and handed back to removeSplashScreenDelayed; 0
	 * means no splash is waiting to be removed.
	 */
	private int mShowingSplashToken = 0;
	/**
	 * Set by a load that asked to clear history and consumed by the next onPageFinished.
	 */
	private boolean mWantClearHistory = false;
	private int mOpenSeq = 0;  // 每次关闭应用时递增, 用于识别过期的后台载入结果
	
	// 使用中的包管理器收听者
	private XWeakILamPackManagerWatcher mUsingIPackManagerWatcher = null;
	
	public LamWebView(Context context) {
		super(context);
	}
	
	public LamWebView(Context context, AttributeSet attributes) {
        super(context, attributes);
    }
	
	public LamWebView(Context context, AttributeSet attributes, int defStyle) {
        super(context, attributes, defStyle);
    }

    public LamWebView(Context context, AttributeSet attributes, int defStyle, boolean privateBrowsing) {
        super(context, attributes, defStyle, privateBrowsing);
    }


	@Override
	public CordovaChromeClient makeWebChromeClient(CordovaInterface cordova) {
		// 返回我们内定的LamChromeClient
		return new LamChromeClient(cordova, this);
	}
	
	/**
	 * Below Ice Cream Sandwich the plain client is used, otherwise the IceCream one; both forward
	 * page-finished events to onPageFinished here.
	 */
	@Override
	public CordovaWebViewClient makeWebViewClient(CordovaInterface cordova) {
		// 返回我们内定的LamWebViewClient
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
			return new LamWebViewClient(cordova, this);
		}
		else {
			return new LamWebViewClient_IceCream(cordova, this);
		}
	}
	
	
	@Override
	public void loadUrl(String url) {
		// -1 makes doCallSuperLoadUrl use the one-argument super loadUrl.
		doLoadUrl(url, -1);
	}
	
	@Override
	@Deprecated
	public void loadUrl(String url, int time) {
		doLoadUrl(url, time);
	}
	
	/**
	 * General URLs neither close the current app nor clear history; only app and system URLs end
	 * the current app session.
	 */
	private void doLoadUrl(String url, int time) {
		logger.info(String.format("view load url: %s, time=%d", url, time));
		
		if (LamTool.isLamAppUrl(url)) {
			LamAppName appName = LamTool.extractAppNameFromUrl(url);
			doOpenAppAsync(appName, time, false);
		}
		else if ( LamTool.isLamSysUrl(url) ) {
			// mAppName is read before doOpenSysPage closes the app, so the event report names the
			// app being left.
			doOpenSysPage(url, time, mAppName);
		}
		else {
			logger.info("load general url: " + url + " ," + time);
			doCallSuperLoadUrl(url, time, false);
		}
	}
	
	
	/**
	 * reloading only changes the log text, the splash URL and the failure URL.
	 */
	private void doOpenAppAsync(final LamAppName appName, final int time, final boolean reloading) {
		
		// Closing increments mOpenSeq first, so the value captured next identifies this open, and
		// any earlier pending load will see a mismatch.
		doCloseAppAndSo();
		final int openSeq = mOpenSeq;
		
		if (!reloading) logger.info("opening app: " + appName);
		else            logger.info("reloading app: " + appName);
		
		mAppName = appName;
		mAppRuntime = null;
		mShowingSplashToken = doGetLamActivity().showSplashScreenOnUrl(appName, 
				!reloading ? LamConst.SYS_OPENING_APP_SPLASH_URL : LamConst.SYS_RELOADING_APP_SPLASH_URL,
				-1L);
		
		// Pack lookup and runtime loading run on the background handler; the result is posted back
		// to the main handler, where all field updates happen.
		LamEnv.bkgndHandler.post(new Runnable() {
			@Override
			public void run() {
				
				boolean hostVersionOK = true;
				
				LamPackManager packManager = LamPackManager.getInstance();
				LamAppMeta appMeta = packManager.getApp(appName);
				
				// A missing app also counts as incompatible, so an unknown app name ends on the
				// incompatible page rather than the failed page.
				if ( appMeta==null || LamTool.compareVersion(appMeta.needHostVersion, LamConst.MY_HOST_VERSION)>0 ) {
					hostVersionOK = false;
				}
				
				final LamAppRuntime appRuntime = hostVersionOK ? packManager.loadApp(appMeta) : null;
				
				final boolean f_hostVersionOK = hostVersionOK;  // final value.
				
				LamEnv.mainHandler.post(new Runnable() {
					@Override
					public void run() {
						// Another open or close happened meanwhile, so this runtime is closed and
						// discarded instead of replacing the current one.
						if ( openSeq!=mOpenSeq ) {
							if ( appRuntime!=null ) appRuntime.close();
							return;
						}
						if ( appRuntime!=null ) {
							mAppRuntime = appRuntime;
							// The second argument is true when the view is not paused; if init
							// returns false, the runtime stays in mAppRuntime until the next
							// close.
							if ( appRuntime.init(new XILamHostCallback(), !isPaused()) ) {
								
								// The watcher is created only after a successful init, so failed
								// opens register none.
								XWeakILamPackManagerWatcher packManagerWatcher = new XWeakILamPackManagerWatcher(LamWebView.this);
								EventReporter.getInstance().writeEvent("view_open_app", appName.toString(), null);
								
								doPrepareSession(packManagerWatcher);
								doCallSuperLoadUrl( LamTool.makeLamAppUrl(appName), time, true );
								return;
							}
						}
						
						logger.error("app failed: " + String.valueOf(appName));
						
						
						if ( appRuntime==null ) {
							logger.error("app runtime failed: " + String.valueOf(appName));
						}
						
						// When the version check passed, loading or init failed and the failed
						// page is shown; otherwise the incompatible page is shown, both with time
						// 0.
						if    ( f_hostVersionOK == true ) loadUrl(!reloading ? LamConst.SYS_OPEN_APP_FAILED_URL : LamConst.SYS_RELOAD_APP_FAILED_URL, 0);
						else if ( f_hostVersionOK == false ) loadUrl(LamConst.SYS_OPEN_APP_INCOMPATIBLE_URL, 0);
					}
				});
			}
		});
	}
	
	private void doOpenSysPage(String sysUrl, int time, LamAppName appName) {
		doCloseAppAndSo();
		
		Map<String, String> attrs = new HashMap<String, String>();
		attrs.put("sys_url", sysUrl);
		EventReporter.getInstance().writeEvent("view_sys_page", (appName!=null) ? appName.toString() : null, attrs);
		
		doPrepareSession(null);
		doCallSuperLoadUrl(sysUrl, time, true);
	}
	
	/**
	 * Can be called with nothing open: it still increments mOpenSeq and unregisters any watcher.
	 */
	private void doCloseAppAndSo() {
		if (mAppName!=null) {
			EventReporter.getInstance().writeEvent("view_close_app", mAppName.toString(), null);
		}
		
		if ( mAppRuntime!=null ) {
			logger.info("unload app: " + mAppRuntime.getAppName());
			mAppRuntime.close();
		}
		mAppRuntime = null;
		mAppName = null;
		mOpenSeq++;
		
		doClearSession();
	}
	
	/**
	 * The previous watcher is always removed first, so at most one is registered; passing null
	 * leaves none.
	 */
	private void doPrepareSession(XWeakILamPackManagerWatcher packManagerWatcher) {
		// 清空状态
		doClearSession();
		
		if ( packManagerWatcher!=null )	{
			// 注册新收听者
			mUsingIPackManagerWatcher = packManagerWatcher;
			LamPackManager.getInstance().addWatcher(mUsingIPackManagerWatcher);
		}
	}
	
	private void doClearSession() {
		// 释放现时的收听者
		if ( mUsingIPackManagerWatcher != null ) {
			LamPackManager.getInstance().removeWatcher(mUsingIPackManagerWatcher);
			mUsingIPackManagerWatcher = null;
		}
	}
	
	private void doCallSuperLoadUrl(String url, int time, boolean clearHistory) {
		logger.info(String.format("view real load url: %s, time=%d, fp=%s", url, time, clearHistory));
		// Both entry paths load the realized URL, not the LAM URL the caller passed.
		url = LamEnv.realizeLamUrl(url);
		if (time == -1) {
			super.loadUrl(url);
		} else {
			super.loadUrl(url, time);
		}
		
		// Clearing happens twice: a posted clearHistory runs after the current main-thread
		// message, and the flag makes onPageFinished clear again once the new page finishes,
		// except on the very first finished page.
		if ( clearHistory==true ) {
			LamEnv.mainHandler.post(new Runnable() {
				@Override
				public void run() {
					clearHistory();
				}
			});
			mWantClearHistory = true;
		}
		
		requestFocus();
		requestFocusFromTouch();
	}
	
	@Override
	public void handleResume(boolean keepRunning, boolean activityResuming) {
		// Resume runs the super handler before the runtime, while pause and destroy notify the
		// runtime before super.
		super.handleResume(keepRunning, activityResuming);
		if ( mAppRuntime != null ) {
			mAppRuntime.onResume();
		}
	}
	
	@Override
	public void handlePause(boolean keepRunning) {
		if ( mAppRuntime != null ) {
			mAppRuntime.onPause();
		}
		super.handlePause(keepRunning);
	}
	
	@Override
	public void handleDestroy() {
		if ( mAppRuntime != null ) {
			mAppRuntime.onDestroy();
		}
		super.handleDestroy();
	}
	
	/**
	 * Given to the runtime at init; it reads mAppRuntime and mAppName live, so after a close its
	 * answers reflect the newer state.
	 */
	private class XILamHostCallback implements ILamHostCallback {
		@Override
		public JSONObject getHostDesc() {
			try {
				JSONObject hostDesc = new JSONObject();
				hostDesc.put("my_cat", LamConst.MY_PACK_CAT);
				return hostDesc;
			} catch(Exception e) {
				logger.error("XILamHostCallback.getHostDescJson exception!", e);
				// Returns null instead of throwing if building the JSON fails.
				return null;
			}
		}
		
		@Override
		public String realizeLamUrl(String url) {
			return LamEnv.realizeLamUrl(url);
		}
		
		@Override
		public Context getAppContext() {
			return getContext().getApplicationContext();
		}
		
		@Override
		public Activity getActivity() {
			return doGetLamActivity();
		}
		
		@Override
		public FrameLayout getTopFL() {
			return doGetLamActivity().getTopFL();
		}
		
		@Override
		public WebView getWebView() {
			return LamWebView.this;
		}
		
		@Override
		public Handler getMainHandler() {
			return LamEnv.mainHandler;
		}
		
		@Override
		public Handler getBkgndHandler() {
			return LamEnv.bkgndHandler;
		}
		
		@Override
		public Object queryInterface(String packCat, String packName, String interfaceName) {
			// Null when no runtime is loaded, when the pack is not found, or whatever the pack
			// object returns.
			if ( mAppRuntime==null ) return null;
			LamPackName pn = LamPackName.create(packCat, packName);
			ILamPackObject packObject = mAppRuntime.findPackObject(pn);
			if ( packObject==null ) return null;
			return packObject.queryInterface(interfaceName);
		}
		
		@Override
		public void quit() {
			// 退出当前应用
			logger.info("will quit me: " + String.valueOf(mAppName));
			if ( mAppName!=null ) {
				// The name is captured now, so the posted quit targets the app that was current at
				// this call even if another app opens before it runs.
				final LamAppName fAppName = mAppName;
				LamEnv.mainHandler.post(new Runnable() {
					@Override
					public void run() {
						doGetLamActivity().quitApp(fAppName);
					}
				});
			}
		}
		
		@Override
		public List<JSONObject> getAllAppDesc() {
			List<JSONObject> ret = new ArrayList<JSONObject>();
			for ( LamAppMeta appMeta : LamPackManager.getInstance().getAllApps() ) {
				JSONObject desc = LamAppMeta.dumpAsDesc(appMeta);
				// One failed dump makes the whole result null rather than a partial list.
				if ( desc==null ) return null;
				ret.add(desc);
			}
			return ret;
		}
		
		@Override
		public JSONObject getCurrentAppDesc() {
			if ( mAppName==null ) return null;
			return LamAppMeta.dumpAsDesc( LamPackManager.getInstance().getApp(mAppName) );
		}
		
		@Override
		public boolean openApp(String appOrg, String appName) {
			LamAppName na = LamAppName.create(appOrg, appName);
			// Returns false for unknown apps; otherwise opening is delegated to the activity and
			// true is returned without waiting.
			if ( !LamPackManager.getInstance().isAppExists(na) ) return false;
			doGetLamActivity().openApp(na);
			return true;
		}
	}
	
	private LamMainActivity doGetLamActivity() {
		// Throws ClassCastException if the view's context is not a LamMainActivity.
		return (LamMainActivity) getContext();
	}
	
	/**
     * Called when the WebView has finished loading a page.
     */
    public void onPageFinished() {
    	if ( mWantClearHistory ) {
    		logger.info("web view clear history when page finished.");
    		mWantClearHistory = false;
    		if ( !mFinishedPageEver ) {
    			mFinishedPageEver = true;
    		} else {
    			clearHistory();
    		}
    	}
    	
    	// The token is zeroed before removal, so a second finished page does not remove the splash
    	// again.
    	if ( mShowingSplashToken!=0 ) {
    		logger.info("web view remove splash when page finished.");
    		int showingToken = mShowingSplashToken;
    		mShowingSplashToken = 0;
    		
    		// System pages have no runtime and use delay 0; an app with readyDelay 500 calls
    		// removeSplashScreenDelayed(500, token), and a negative readyDelay leaves the splash
    		// in place.
    		int delay = mAppRuntime!=null ? mAppRuntime.getAppMeta().readyDelay : 0;
    		if (delay >= 0) {
    			doGetLamActivity().removeSplashScreenDelayed(delay, showingToken);
    		}
    	}
        
        requestFocus();
        requestFocusFromTouch();
    }
	
	/**
	 * 配合注销机制的WeakReference, 收听者不强持有view.
	 */
	private static class XWeakILamPackManagerWatcher implements LamPackManager.ILamPackManagerWatcher {
		/**
		 * The pack manager holds the watcher, and the weak reference keeps the watcher from
		 * holding the view.
		 */
		private WeakReference<LamWebView> mWeakOwner;
		public XWeakILamPackManagerWatcher(LamWebView owner) {
			mWeakOwner = new WeakReference<LamWebView>(owner);
		}
		@Override
		public void onAppListChanged(final List<LamAppName> addedApps, final List<LamAppName> removedApps, List<LamAppName> updatedApps, List<LamAppName> invalidApps) {
			final LamWebView owner = mWeakOwner.get();
			// If the view is gone or has switched to another watcher, this one unregisters itself
			// and does nothing else.
			if ( owner==null || owner.mUsingIPackManagerWatcher!=this ) {
				logger.error("LamWebView leak pack manager watcher!");
				LamPackManager.getInstance().removeWatcher(this);
				return;
			}
			// Only the invalid list is checked; added, removed and updated apps are ignored.
			if ( !LamConst.DEBUGGING_DISABLE_RELOAD_APP_WHEN_UPDATED_FROM_INVALID_VERSION 
					&& owner.mAppName!=null 
					&& invalidApps!=null 
					&& invalidApps.contains(owner.mAppName) ) 
			{
				final LamAppName appName = owner.mAppName;
				// The reopen is posted to the main handler with reloading true and time 0, because
				// the view's fields are only changed there.
				LamEnv.mainHandler.post(new Runnable() {
					@Override
					public void run() {
						owner.doOpenAppAsync(appName, 0, true);
					}
				});
			}
		}
	}

}
