/*
 * Drives page loading for the app WebView. It reports loading, loaded and timeout through the
 * view's callback, opens links to other hosts in external apps, and serves subresources from a
 * local cache when the cache manager accepts the URL. onPageStarted arms a 10,000 ms timeout and
 * posts a loading signal. onPageFinished removes the timeout and posts the loaded signal, so a
 * page that never finishes reports error -1000. Expired cache entries are still served while a
 * conditional re-download is scheduled.
 */
package com.syvaria.webengine;

import android.annotation.SuppressLint;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.webkit.HttpAuthHandler;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.syvaria.home.SyvariaApplication;
import com.syvaria.webengine.cache.AssetCacheManager;
import com.syvaria.webengine.cache.WebCache;
import com.syvaria.webengine.cache.WebCacheManager;

import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;

public class SyvariaWebViewClient extends WebViewClient {

	private static final String TAG = "SyvariaWebViewClient";

	private Context mContext;
	private SyvariaWebView mWebView;
	/**
	 * Holds the URL of the latest page start; its host decides which links stay in this view.
	 */
	private String mMainUrl = "";

	private String mUserAgent;
	// 缓存有效期：5天
	private static final long MAX_EXPIRES = 432000000l;

	/**
	 * Set when a response comes from cache. Before Honeycomb it is also set at page start, and
	 * from Honeycomb on it is cleared at page finish.
	 */
	private boolean mUseCache = false;

	/**
	 * 设置网页加载的超时
	 */
	private static final int TIMEOUT = 10000;

	public SyvariaWebViewClient(Context context, SyvariaWebView webView, String userAgent) {
		mContext = context;
		mUserAgent = userAgent;
		mWebView = webView;
	}

	@Override
	public void doUpdateVisitedHistory(WebView webView, String url, boolean isReload) {
		Log.d(TAG, "doUpdateVisitedHistory url=" + url);
		super.doUpdateVisitedHistory(webView, url, isReload);
	}

	@Override
	public void onPageStarted(WebView webView, String url, Bitmap bitmap) {
		Log.d(TAG, "onPageStarted(view, url, favicon) url=" + url);
		super.onPageStarted(webView, url, bitmap);
		// Both tasks are removed first, so an earlier page's pending timeout or loaded signal
		// cannot fire during this load.
		SyvariaApplication.getInstance().removeFromMainThread(mStopLoadingTask);
		SyvariaApplication.getInstance().removeFromMainThread(mTimeoutTask);
		// If onPageFinished has not removed this task within the 10,000 ms timeout, the callback
		// gets onError(-1000).
		SyvariaApplication.getInstance().runOnMainThread(mTimeoutTask, TIMEOUT);
		SyvariaApplication.getInstance().runOnMainThread(mLoadingTast);
		mMainUrl = url;
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB) {
			mUseCache = true;
		}
	}

	@Override
	public void onPageFinished(WebView webView, String url) {
		Log.d(TAG, "onPageFinished(view, url) url=" + url);
		super.onPageFinished(webView, url);
		SyvariaApplication.getInstance().removeFromMainThread(mTimeoutTask);

		try {
			if (webView.getSettings().getBlockNetworkImage()) {
				// Lifts the network-image block set in the WebView constructor, so images load
				// after the page text.
				webView.getSettings().setBlockNetworkImage(false);
			}
		} catch (Exception e) {
		} catch (Error e) {
		}

		IWebViewCallback callback = mWebView.getWebViewCallback();
		SyvariaApplication.getInstance().runOnMainThread(mStopLoadingTask);
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
			mUseCache = false;
		}
	}

	@Override
	public void onReceivedError(WebView webView, int errorCode, String description, String failingUrl) {
		Log.d(TAG, "onReceivedError(view, errorCode, description, failingUrl) error=" + errorCode);
		IWebViewCallback callback = mWebView.getWebViewCallback();
		if (callback != null) {
			// WebView error codes are negative, so the offset maps, for example, -2 to 998 and
			// keeps them apart from the -1000 timeout.
			callback.onError(errorCode + 1000);
		}

		super.onReceivedError(webView, errorCode, description, failingUrl);
	}

	@Override
	public void onReceivedHttpAuthRequest(WebView view, HttpAuthHandler handler, String host, String realm) {
		Log.d(TAG, "onReceivedHttpAuthRequest(view, errorCode, description, failingUrl)");
		super.onReceivedHttpAuthRequest(view, handler, host, realm);
	}

	@Override
	public boolean shouldOverrideUrlLoading(WebView view, String url) {
		Log.d(TAG, "shouldOverrideUrlLoading(WebView view, String url)");
		// 外部网站不在带 JS 接口的本视图中打开，交给系统浏览器
		String host = Uri.parse(url).getHost();
		String mainHost = Uri.parse(mMainUrl).getHost();
		// A link stays in this view when either host is null or the two hosts match ignoring case;
		// any other host goes to an external app.
		if (host != null && mainHost != null && !host.equalsIgnoreCase(mainHost)) {
			try {
				mContext.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
			} catch (ActivityNotFoundException e) {
				e.printStackTrace();
			}
			// Returns true even when no app can open the link, so the WebView does not load it
			// either.
			return true;
		}
		// Same-host links go through SyvariaWebView.loadUrl, which adds the device headers.
		view.loadUrl(url);
		return true;
	}

	@Override
	public boolean shouldOverrideKeyEvent(WebView view, KeyEvent event) {
		Log.d(TAG, "shouldOverrideKeyEvent(WebView view, KeyEvent event)");
		return super.shouldOverrideKeyEvent(view, event);
	}

	@SuppressLint("NewApi")
	@Override
	public WebResourceResponse shouldInterceptRequest(WebView webView, final String fUrl) {
		Log.d(TAG, "shouldInterceptRequest url=" + fUrl);
		// Returning null lets the WebView fetch the URL itself.
		if (!WebCacheManager.getInstance().canStorageCache(fUrl)) {
			return null;
		}

		// Lookup order is stored cache, then bundled asset cache, then a blocking download with
		// the extended user agent; the WebView calls this method off the main thread.
		WebCache cache = WebCacheManager.getInstance().get(fUrl);
		if (cache == null) {
			cache = AssetCacheManager.getInstance().getAssetCache(fUrl);
		}
		if (cache == null) {
			Map<String, String> additionalHeaders = new HashMap<String, String>();
			additionalHeaders.put("User-Agent", mUserAgent);
			cache = WebCacheManager.getInstance().synchDownload(fUrl, additionalHeaders);

		} else {
			long currentMills = Calendar.getInstance().getTimeInMillis();
			// The expiry is the stored time plus the smaller of the entry's expires and
			// MAX_EXPIRES (5 × 24 × 3,600 × 1,000 = 432,000,000 ms). For example, an entry stored
			// at 0 with expires 86,400,000 expires at 86,400,000.
			long timeout = cache.datetime + Math.min(MAX_EXPIRES, cache.expires);
			Log.d(TAG, "use local cache url=" + cache + " maxExpires=" + timeout + " currentMills=" + currentMills);
			// Stale images are served with no refresh; other stale entries are served now and
			// re-downloaded later.
			if (timeout < currentMills) {
				// expires 过期后，更新缓存
				if (!isEternalCache(cache)) {
					final WebCache fCache = cache;
					// Posted to run 100 ms later without being awaited, so the refreshed entry
					// only serves later requests.
					SyvariaApplication.getInstance().runOnMainThread(new Runnable() {

						@Override
						public void run() {
							Map<String, String> additionalHeaders = new HashMap<String, String>();
							// Validators from the stored entry let the server answer not-modified
							// instead of sending the body again.
							if (!TextUtils.isEmpty(fCache.lastModifyed)) {
								additionalHeaders.put("If-Modified-Since", fCache.lastModifyed);
							}
							if (!TextUtils.isEmpty(fCache.eTag)) {
								additionalHeaders.put("If-None-Match", fCache.eTag);
							}
							additionalHeaders.put("User-Agent", mUserAgent);
							WebCacheManager.getInstance().download(fUrl, additionalHeaders, null);

						}
					}, 100);
				}
			}
		}
		// A null response, when there is no cache and the download failed, makes the WebView load
		// the URL normally.
		WebResourceResponse response = null;
		if (cache != null) {
			Log.d(TAG, "use cache url=" + fUrl);
			mUseCache = true;
			String mime = cache.mimeType;
			String encoding = cache.encoding;
			response = new WebResourceResponse(mime, encoding, cache.data);
		}
		return response;
	}

	/**
	 * Only entries with an image/ MIME type are never refreshed, and a null MIME type counts as
	 * refreshable.
	 */
	private boolean isEternalCache(WebCache cache) {
		// 图片缓存长期有效
		if (cache.mimeType != null) {
			if (cache.mimeType.startsWith("image/")) {
				return true;
			}
		}

		return false;
	}

	/**
	 * Each task reads the callback when it runs, so a callback set after posting is still used.
	 */
	private Runnable mTimeoutTask = new Runnable() {

		@Override
		public void run() {
			IWebViewCallback callback = mWebView.getWebViewCallback();
			if (callback != null) {
				callback.onError(-1000);
			}
		}
	};

	private Runnable mLoadingTast = new Runnable() {

		@Override
		public void run() {
			IWebViewCallback callback = mWebView.getWebViewCallback();
			if (callback != null) {
				callback.onLoading();
			}
		}
	};

	private Runnable mStopLoadingTask = new Runnable() {

		@Override
		public void run() {
			IWebViewCallback callback = mWebView.getWebViewCallback();
			if (callback != null) {
				callback.onLoaded();
			}
		}
	};

	/**
	 * Returns the HTTP status of url without following redirects, or -100 if the request fails.
	 * setFollowRedirects changes the setting for all HttpURLConnection instances, and the call
	 * blocks on the network.
	 */
	private int getUrlStatus(String url) {
		int code = -100;
		try {
			HttpURLConnection.setFollowRedirects(false);
			HttpURLConnection con = (HttpURLConnection) new URL(url).openConnection();
			con.setReadTimeout(5000);
			code = con.getResponseCode();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return code;
	}

}
