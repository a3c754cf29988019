/*
 * Drives page loads for a SyvariaWebView. It reports loading, loaded, timeout and error events to
 * the view's callback, sends links to other hosts out to the system, and can answer resource
 * requests from the view's WebCacheManager. onPageStarted records the main URL that later host
 * checks compare against, then arms a timeout and signals loading. onPageFinished cancels the
 * timeout and signals loaded. An optional IWebViewClientEx gets the first say on both URL
 * overriding and request interception. mUseCache is set on each cache hit and reset by the page
 * lifecycle, depending on SDK level.
 */
package com.syvaria.v3.webengine;

import android.annotation.SuppressLint;
import android.app.AlarmManager;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.webkit.HttpAuthHandler;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.syvaria.v3.AppEnv;
import com.syvaria.v3.webengine.cache.WebCache;
import com.syvaria.v3.webengine.cache.WebCacheManager;

import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Calendar;
import java.util.HashMap;

public class SyvariaWebViewClient extends WebViewClient {
	private final static String TAG = "SyvariaWebViewClient";


	/**
	 * A hook consulted before the built-in handling. Returning true from shouldOverrideUrlLoading
	 * means it handled the URL. A non-null response from shouldInterceptRequest is returned
	 * unchanged, bypassing the cache.
	 */
	public interface IWebViewClientEx {

		public boolean shouldOverrideUrlLoading(WebView view, String url);
	
		public WebResourceResponse shouldInterceptRequest(WebView view, String url);
	}
	
	private Context mContext = null;
	private String mUserAgent = null;
	private IWebViewClientEx mWebViewClientEx;
	private String mMainUrl = "";
	private boolean mUseCache = false;
	/**
	 * The freshness ceiling for cached entries: five days in milliseconds, applied whatever
	 * expires value an entry carries.
	 */
	private static final long MAX_EXPIRES =  AlarmManager.INTERVAL_DAY * 5;
	/**
	 * The milliseconds after a page start before mTimeoutTask reports error -1000.
	 */
	private static final int TIMEOUT = 10000;
	private SyvariaWebView mWebView = null;
	/**
	 * Posted on the main thread, and cancelled when the page finishes or the next page starts.
	 */
	private Runnable mTimeoutTask = new Runnable() {
		
		@Override
		public void run() {
			IWebViewCallback webContainer = mWebView.getWebViewCallback();
			if (webContainer != null) {
				webContainer.onError(-1000);
			}
		}
	};
	
	private Runnable mLoadingTast = new Runnable() {
		
		@Override
		public void run() {
			IWebViewCallback webContainer = mWebView.getWebViewCallback();
			if (webContainer != null) {
				webContainer.onLoading();
			}
		}
	};
	
	private Runnable mStopLoadingTask = new Runnable() {
		
		@Override
		public void run() {
			IWebViewCallback webContainer = mWebView.getWebViewCallback();
			if (webContainer != null) {
				webContainer.onLoaded();
			}
		}
	};

	public SyvariaWebViewClient(Context context, SyvariaWebView webView, String userAgent) {
		super();
		mContext = context;
		mUserAgent = userAgent;
		mWebView = webView;
	}

	@Override
	public void doUpdateVisitedHistory(WebView view, String url, boolean isReload) {
		Log.d(TAG, "doUpdateVisitedHistory url=" + url);
		super.doUpdateVisitedHistory(view, url, isReload);
	}

	@Override
	public void onPageStarted(WebView view, String url, Bitmap favicon) {
		Log.d(TAG, "onPageStarted(view, url, favicon) url=" + url);
		super.onPageStarted(view , url, favicon);
		
		// Pending tasks from the previous load are cancelled first. This stops a late loaded
		// signal or a stale timeout from firing for the new page; the 10-second timeout then
		// restarts.
		AppEnv.application.removeFromMainThread(mStopLoadingTask);
		AppEnv.application.removeFromMainThread(mTimeoutTask);
		AppEnv.application.runOnMainThread(mTimeoutTask, TIMEOUT);
		AppEnv.application.runOnMainThread(mLoadingTast);
		mMainUrl = url;
		// Below API 11 the flag is set on every start, and onPageFinished clears it only on API 11
		// and up, so on older devices it stays true.
		if (android.os.Build.VERSION.SDK_INT < 11) {
			mUseCache = true;
		}
	}

	@Override
	public void onPageFinished(WebView view, String url) {
		Log.d(TAG, "onPageFinished(view, url) url=" + url);
		super.onPageFinished(view, url);
		AppEnv.application.removeFromMainThread(mTimeoutTask);
		try {
			// Network images are unblocked once the page finishes. Any exception or error from the
			// settings is swallowed so the loaded signal below still runs.
			if(view.getSettings().getBlockNetworkImage()) {
				view.getSettings().setBlockNetworkImage(false);
			}
		} catch (Exception e) {
		} catch(Error err) {
		}

		AppEnv.application.runOnMainThread(mStopLoadingTask);
		if (android.os.Build.VERSION.SDK_INT >= 11) {
			mUseCache = false;
		}
	}
	
	public void setWebViewClientEx(IWebViewClientEx wvce) {
		mWebViewClientEx = wvce;
	}

	@Override
	public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
		Log.d(TAG, "onReceivedError(view, errorCode, description, failingUrl) error=" + errorCode);
		IWebViewCallback webContainer = mWebView.getWebViewCallback();
		if (webContainer != null) {
			// WebView error codes are offset by 1000 to keep them apart from the timeout's -1000.
			// For example, ERROR_HOST_LOOKUP (-2) is reported as 998.
			webContainer.onError(1000 + errorCode);
		}
		super.onReceivedError(view, errorCode, description, failingUrl);
	}

	@Override
	public void onReceivedHttpAuthRequest(WebView view, HttpAuthHandler handler, String host, String realm) {
		Log.d(TAG, "onReceivedHttpAuthRequest(view, errorCode, description, failingUrl)");
		super.onReceivedHttpAuthRequest(view, handler, host, realm);
	}

	@Override
	public boolean shouldOverrideUrlLoading(WebView view, String url) {
		Log.d(TAG, "shouldOverrideUrlLoading(WebView view, String url)");
		// 外部网站不在带 JS 接口的视图中打开，交给系统浏览器
		String host = Uri.parse(url).getHost();
		// mMainUrl is empty until the first onPageStarted. Its host is then null, so no URL is
		// handed outside before the first page starts.
		String mainHost = Uri.parse(mMainUrl).getHost();
		if (host != null && mainHost != null && !host.equalsIgnoreCase(mainHost)) {
			try {
				mContext.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
			} catch (ActivityNotFoundException e) {
				e.printStackTrace();
			}
			return true;
		}
		// The method always returns true, so WebView never navigates by itself. The URL is loaded
		// here unless the hook reports it handled the URL.
		boolean rst = true;
		if (mWebViewClientEx != null) {
			rst = !mWebViewClientEx.shouldOverrideUrlLoading(view, url);
		}
		if (rst) {
			view.loadUrl(url);
		}
		return true;
	}

	@Override
	public boolean shouldOverrideKeyEvent(WebView view, KeyEvent event) {
		Log.d(TAG, "shouldOverrideKeyEvent(WebView view, KeyEvent event)");
		return super.shouldOverrideKeyEvent(view, event);
	}

	@SuppressLint("NewApi")
	@Override
	public WebResourceResponse shouldInterceptRequest(WebView view, String fUrl) {
		WebResourceResponse rst = null;
		
		Log.d(TAG, "shouldInterceptRequest url=" + fUrl);
		
		if (mWebViewClientEx != null) {
			rst = mWebViewClientEx.shouldInterceptRequest(view, fUrl);
			if (rst != null)
				return rst;
		}

		final WebCacheManager cacheMgr = mWebView.getWebCacheManager();
		// Only URLs the manager agrees to store take the cache path; everything else gets default
		// handling.
		if (cacheMgr != null && cacheMgr.canStorageCache(fUrl)) {
			WebCache cache = cacheMgr.get(fUrl);
			if (cache == null) {
				HashMap<String, String> headers = new HashMap<String, String>();
				headers.put("User-Agent", mUserAgent);
				// On a miss the resource is downloaded synchronously on the calling thread with
				// this client's user agent. A null result leaves rst null, so WebView fetches the
				// resource itself.
				cache = cacheMgr.synchDownload(fUrl, headers);
			} else {
				long currentMills = Calendar.getInstance().getTimeInMillis();
				// Freshness ends at the entry's timestamp plus the smaller of its own expires and
				// five days. For example, an expires of 3,600,000 ms makes the entry stale one
				// hour after datetime.
				long maxExpires = cache.datetime + Math.min(MAX_EXPIRES, cache.expires);
				Log.d(TAG, "use local cache url=" + fUrl + " maxExpires=" + maxExpires + " currentMills="+currentMills);
				if(maxExpires < currentMills) {
					// 过期资源，但是图片直接用
					if (!isEternalCache(cache)){
						final WebCache fCache = cache;
						// The stale entry is still served now. A conditional re-download is posted
						// 100 ms later with If-Modified-Since and If-None-Match taken from the
						// stored values.
						AppEnv.application.runOnMainThread(new Runnable() {
	
							@Override
							public void run() {
								HashMap<String,String> requestHeaders = new HashMap<String,String>();
								if (!TextUtils.isEmpty(fCache.lastModifyed))
									requestHeaders.put("If-Modified-Since",
											fCache.lastModifyed);
								if (!TextUtils.isEmpty(fCache.eTag))
									requestHeaders.put("If-None-Match", fCache.eTag);
								requestHeaders.put("User-Agent",
										mUserAgent);
								cacheMgr.download(fUrl, requestHeaders, null);
							}
						}, 100);
					}
				}
			}
			if (cache != null) {
				Log.d(TAG, "use cache url=" + fUrl);
				mUseCache = true;
				rst = new WebResourceResponse(cache.mimeType, cache.encoding, cache.data);
			}
		} else {
			rst = super.shouldInterceptRequest(view, fUrl);
		}

		return rst;
	}
	
	/**
	 * Entries whose MIME type starts with "image/" count as eternal and are never revalidated once
	 * stale.
	 */
	private boolean isEternalCache(WebCache cache){
		return cache.mimeType != null && cache.mimeType.startsWith("image/");
	}
	
	private int getUrlStatus(String urlString){
		// setFollowRedirects is static, so it turns off redirects for every later
		// HttpURLConnection in the process. The method returns the raw status code, or -100 if the
		// request throws.
		HttpURLConnection.setFollowRedirects(false);
        HttpURLConnection con; 
        try { 
            URL url = new URL(urlString); 
            con = (HttpURLConnection) url.openConnection();
            con.setReadTimeout(5000);
            return con.getResponseCode();
        } catch (Exception e) { 
        	e.printStackTrace(); 
        }
        return -100;
	}
}
