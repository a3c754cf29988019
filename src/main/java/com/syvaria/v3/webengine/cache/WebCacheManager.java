/*
 * Serves the web cache. get reads a stored download, falls back to bundled assets, and stamps the
 * result with an expiry taken from the policy rules. download and synchDownload fetch over HTTP
 * and store the response. initCachePolicy loads the rules from a cached or bundled policy file,
 * then asks the server for a newer copy with conditional headers. Asynchronous downloads are
 * posted to one background HandlerThread started in the constructor. Rule reloads from that fetch
 * run on the main thread, and the policy object synchronizes its own list.
 */
package com.syvaria.v3.webengine.cache;

import android.content.Context;
import android.os.Handler;
import android.os.HandlerThread;
import android.text.TextUtils;

import com.syvaria.v3.AppEnv;
import com.syvaria.v3.webengine.net.Downloader;
import com.syvaria.v3.webengine.net.Downloader.IDownloadCallback;
import com.syvaria.v3.webengine.net.HttpContent;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;

public class WebCacheManager {

	/**
	 * Each instance starts its own worker thread at construction.
	 */
	public WebCacheManager(Context context, String cachePolicyUrl,
			String localPolicyName, String assetRoot) {
		mContext = context;
		mLocalPolicyName = localPolicyName;
		mCachePolicyUrl = cachePolicyUrl;
		mCachePolicy = new WebCachePolicy();
		mCacheStorage = new WebCacheStorage(mContext);
		mAssetCacheManager = new AssetCacheManager(context, assetRoot);
		mWorkThread = new HandlerThread("web-thread");
		mWorkThread.start();
		mWorkHandler = new Handler(mWorkThread.getLooper());
	}

	public void initCachePolicy() {
		String policyUrl = mCachePolicyUrl;
		// get sets expires from the rules as they stand before this method loads any. With no
		// matching rule it is 0, so the refresh below is started.
		WebCache webCache = get(policyUrl);
		if (webCache == null) {
			defineCache(mLocalPolicyName);
		} else {
			defineCache(webCache.data);
			try {
				// defineCache has already read the stream, so it is only closed here and a close
				// failure is ignored.
				webCache.data.close();
			} catch (Exception e) {
			}
		}

		String lastModifyed = null;
		String eTag = null;
		long expires = 0;
		if (webCache != null) {
			expires = webCache.expires;
			lastModifyed = webCache.lastModifyed;
			eTag = webCache.eTag;
		}

		long now = Calendar.getInstance().getTimeInMillis();
		// A rule expiry of 0 is always below the current time, so the policy file is requested
		// again.
		if (expires < now) {
			Map<String, String> requestHeaders = new HashMap<String, String>();
			if (!TextUtils.isEmpty(lastModifyed)) {
				requestHeaders.put("If-Modified-Since", lastModifyed);
			}
			if (!TextUtils.isEmpty(eTag)) {
				requestHeaders.put("If-None-Match", eTag);
			}

			// download saves the response to storage before calling succeed, so the next start
			// reads the new policy from storage through get.
			download(policyUrl, requestHeaders, new IDownloadCallback() {

				@Override
				public void succeed(final HttpContent content) {
					// The downloaded rules replace those already loaded, as the stored copy
					// does at the next start.
					AppEnv.application.runOnMainThread(new Runnable() {

						@Override
						public void run() {
							byte[] data = content.outStream.toByteArray();
							mCachePolicy.clear();
							defineCache(new ByteArrayInputStream(data));
						}
					});
				}

				@Override
				public void progress(int percent, int total) {
				}

				@Override
				public void failed(int errorType) {
				}
			});
		}
	}

	/**
	 * Adds one rule with expiry 0. Rules are appended and matched in order, so rules added earlier
	 * take precedence.
	 */
	public void defineCache(String urlPolicy, boolean canStorage) {
		mCachePolicy.defineCache(urlPolicy, canStorage, 0);
	}

	private void defineCache(String cachePolicyFilePath) {
		mCachePolicy.defineCache(mContext, cachePolicyFilePath);
	}

	private void defineCache(InputStream ins) {
		try {
			// The buffer is sized from available(). For the ByteArrayInputStream made by storage
			// and downloads, that is the whole remaining content. The text is decoded with the
			// platform default charset. Errors are swallowed, leaving the rules as they were.
			byte[] data = new byte[ins.available()];
			ins.read(data);
			String cacheConfig = new String(data);
			mCachePolicy.defineCacheByContent(mContext, cacheConfig);
		} catch (Exception ex) {
		}
	}

	public boolean canStorageCache(String url) {
		return mCachePolicy.canStorageCache(url);
	}

	public void set(WebCache cache) {
		mCacheStorage.set(cache);
	}

	/**
	 * Stored responses come before assets. The expiry saved with a response is replaced by the
	 * first matching rule's value, or 0 if no rule matches.
	 */
	public WebCache get(String url) {
		WebCache cache = mCacheStorage.get(url);
		if (cache == null) {
			cache = mAssetCacheManager.getAssetCache(url);
		}
		if (cache != null) {
			cache.expires = mCachePolicy.getPolicyCacheExpires(url);
		}
		return cache;
	}
	
	/**
	 * Blocks the calling thread. Only HTTP 200 is cached and returned; any other status, including
	 * 304, gives null.
	 */
	public WebCache synchDownload(String url, Map<String, String> requestHeaders){
		HttpContent content = new HttpContent();
		String urlToDownload = addClientToUrl(url);
		int result = Downloader.getInstance().syncDownload(urlToDownload,
				requestHeaders, content);
		if (result != HttpURLConnection.HTTP_OK) {
			return null;
		}
		try {
			// The entry is keyed by the caller's URL, not the URL actually requested.
			WebCache cache = new WebCache(url);
			cache.encoding = content.charset;
			cache.mimeType = content.contentType;
			cache.lastModifyed = content.lastModifyed;
			cache.eTag = content.eTag;
			cache.expires = content.expires;
			cache.datetime = Calendar.getInstance().getTimeInMillis();
			byte[] data = content.outStream.toByteArray();
			InputStream ins = new ByteArrayInputStream(
					data);
			cache.data = ins;
			set(cache);
			// After set has handed the stream to the file write, reset moves the
			// ByteArrayInputStream back to its start, so the caller can read the whole body.
			cache.data.reset();
			return cache;
		} catch (Exception e) {
		}
		return null;
		
	}

	/**
	 * Returns at once; the fetch runs on the worker thread. The response is saved under the
	 * original URL before the caller's succeed runs. The caller's callback may be null.
	 */
	public void download(final String url,
			final Map<String, String> requestHeaders,
			final IDownloadCallback callback) {
		mWorkHandler.post(new Runnable() {

			@Override
			public void run() {
				String modifiedUrl = addClientToUrl(url);
				Downloader.getInstance().download(modifiedUrl, requestHeaders,
						new IDownloadCallback() {

							@Override
							public void succeed(HttpContent content) {
								WebCache cache = new WebCache(url);
								cache.encoding = content.charset;
								cache.mimeType = content.contentType;
								cache.lastModifyed = content.lastModifyed;
								cache.eTag = content.eTag;
								cache.expires = content.expires;
								cache.datetime = Calendar.getInstance()
										.getTimeInMillis();
								byte[] data = content.outStream.toByteArray();
								InputStream ins = new ByteArrayInputStream(
										data);
								cache.data = ins;
								set(cache);
								if (callback != null) {
									callback.succeed(content);
								}
							}

							@Override
							public void progress(int percent, int total) {
								if (callback != null) {
									callback.progress(percent, total);
								}
							}

							@Override
							public void failed(int errorType) {
								if (callback != null) {
									callback.failed(errorType);
								}
							}
						});
			}
		});
	}

	/**
	 * Returns the URL unchanged. Both download paths pass through it but cache under the original
	 * URL.
	 */
	private String addClientToUrl(String url) {
		return url;
	}
	private Context mContext = null;
	private WebCacheStorage mCacheStorage = null;
	
	private WebCachePolicy mCachePolicy = null;
	private AssetCacheManager mAssetCacheManager = null;

	private HandlerThread mWorkThread = null;
	private Handler mWorkHandler = null;

	private String mLocalPolicyName = null;
	private String mCachePolicyUrl = null;
	
}
