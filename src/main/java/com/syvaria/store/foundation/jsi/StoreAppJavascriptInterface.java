/*
 * Exposes app-store operations to JavaScript in a SyvariaWebView. Each annotated method is
 * callable from the page and answers either at once, with primitives or JSON strings, or later, by
 * calling succeed or failed on a named JavaScript callback object. Most methods delegate to
 * singletons (filter, downloader, upgrader, info fetcher, StoreBiz, JsDataCache) and serialize
 * apps with StoreApp.convertToJson. Registrations for upgrade and download callbacks are only
 * handed on, with the WebView, to the IStoreAppCallback given at construction.
 */
package com.syvaria.store.foundation.jsi;

import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;

import com.syvaria.store.biz.StoreBiz;
import com.syvaria.store.biz.model.StoreApp;
import com.syvaria.store.foundation.AppDownloader;
import com.syvaria.store.foundation.AppStoreFilter;
import com.syvaria.store.foundation.AppUpgrader;
import com.syvaria.store.foundation.StoreAppInfoFetcher;
import com.syvaria.store.foundation.util.PlatformUtil;
import com.syvaria.v3.AppEnv;
import com.syvaria.v3.webengine.SyvariaWebView;
import com.syvaria.v3.webengine.JsDataCache;
import com.syvaria.v3.webengine.jsi.JavascriptInterface;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class StoreAppJavascriptInterface extends JavascriptInterface {

	/**
	 * Receives the callback names the page registers, plus the WebView to notify later; when no
	 * implementation was supplied, registrations are dropped without telling the page.
	 */
	public interface IStoreAppCallback {
		void registerUpgradeCallback(SyvariaWebView syvariaWebView, String callback);

		void registerDownloadCallback(SyvariaWebView syvariaWebView, String callback);
	}

	private IStoreAppCallback mCallback;

	public StoreAppJavascriptInterface(Context context, SyvariaWebView webView, IStoreAppCallback callback) {
		super(context, webView);
		this.mCallback = callback;
	}

	@android.webkit.JavascriptInterface
	public void registerUpgradeCallback(String callback) {
		if (mCallback != null) {
			mCallback.registerUpgradeCallback(mWebView, callback);
		}
	}

	@android.webkit.JavascriptInterface
	public void registerDownloadCallback(String callback) {
		if (mCallback != null) {
			mCallback.registerDownloadCallback(mWebView, callback);
		}
	}

	/**
	 * Any exception from the filter is logged and reported as not filtered.
	 */
	@android.webkit.JavascriptInterface
	public boolean isFilter(String packageName) {
		try {
			return AppStoreFilter.getInstance().isFilter(packageName);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return false;
	}

	@android.webkit.JavascriptInterface
	public boolean isInstalled(String packageName, int version) {
		try {
			// A missing package makes getPackageInfo throw, which ends in false; otherwise the
			// installed versionCode must be at least the requested one, e.g. installed 12 with
			// requested 10 gives true, with requested 15 false.
			PackageInfo info = mContext.getPackageManager().getPackageInfo(packageName, 0);
			return info != null && info.versionCode >= version;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return false;
	}

	@android.webkit.JavascriptInterface
	public boolean startApp(String packageName) {
		try {
			// Scans every MAIN/LAUNCHER activity on the device and takes the first whose package
			// matches; a package with no launcher activity returns false without trying to start
			// anything.
			ResolveInfo resolveInfo = null;
			Intent intent = new Intent(Intent.ACTION_MAIN);
			intent.addCategory(Intent.CATEGORY_LAUNCHER);
			PackageManager pm = mContext.getPackageManager();
			List<ResolveInfo> apps = pm.queryIntentActivities(intent, 0);
			for (ResolveInfo info : apps) {
				if (info.activityInfo.packageName.equals(packageName)) {
					resolveInfo = info;
					break;
				}
			}
			if (resolveInfo == null) {
				return false;
			}
			Intent startIntent = new Intent();
			startIntent.setComponent(new ComponentName(packageName, resolveInfo.activityInfo.name));
			// mContext is only a Context, and starting an activity from a non-Activity context
			// needs NEW_TASK; any failure to start is logged and returned as false.
			startIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			mContext.startActivity(startIntent);
			return true;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return false;
	}

	@android.webkit.JavascriptInterface
	public int getDownloadTaskCount() {
		return AppDownloader.getInstance().getDownloadCount();
	}

	@android.webkit.JavascriptInterface
	public String getDownloadStoreAppInfo() {
		// Null when the downloader gives no list or any conversion throws, "[]" for an empty list;
		// each entry is parsed back into an object so the array holds objects, not quoted strings.
		List<StoreApp> apps = AppDownloader.getInstance().getDownloadApps();
		if (apps == null) {
			return null;
		}
		try {
			JSONArray array = new JSONArray();
			for (StoreApp app : apps) {
				JSONObject appObj = new JSONObject(StoreApp.convertToJson(app));
				array.put(appObj);
			}
			return array.toString();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	@android.webkit.JavascriptInterface
	public int getUpgradeStoreCount() {
		return AppUpgrader.getInstance().getUpgradeCount();
	}

	@android.webkit.JavascriptInterface
	public String getUpgradeStoreAppInfo() {
		List<StoreApp> apps = AppUpgrader.getInstance().getUpgradeApps();
		if (apps == null) {
			return null;
		}
		try {
			JSONArray array = new JSONArray();
			for (StoreApp app : apps) {
				JSONObject appObj = new JSONObject(StoreApp.convertToJson(app));
				array.put(appObj);
			}
			return array.toString();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	@android.webkit.JavascriptInterface
	public String getStoreAppInfo(String packageName, int versionCode) {
		// An unknown app yields an empty string rather than the null the list getters use.
		StoreApp storeApp = StoreAppInfoFetcher.getInstance().get(packageName, versionCode);
		if (storeApp == null) {
			return "";
		}
		return StoreApp.convertToJson(storeApp);
	}

	@android.webkit.JavascriptInterface
	public boolean fetchStoreAppInfo(String packageName, int versionCode, final String callback) {
		// The return value is whatever fetch reports; the data arrives later through
		// callback.succeed(json) or callback.failed(code), each posted to the main thread because
		// WebView methods must run there.
		return StoreAppInfoFetcher.getInstance().fetch(packageName, versionCode, new StoreAppInfoFetcher.IFetchCallback() {

			@Override
			public void succeed(final StoreApp app) {
				AppEnv.application.runOnMainThread(new Runnable() {

					@Override
					public void run() {
						// jsString turns the JSON into a string literal, e.g. {"a":1} arrives as
						// "{\"a\":1}", so the page must parse it.
						mWebView.invokeJsCallback(callback + ".succeed", jsString(StoreApp.convertToJson(app)));
					}
				});
			}

			@Override
			public void failed(final int err) {
				AppEnv.application.runOnMainThread(new Runnable() {

					@Override
					public void run() {
						mWebView.invokeJsCallback(callback + ".failed", String.valueOf(err));
					}
				});
			}
		});
	}

	@android.webkit.JavascriptInterface
	public boolean deleteStoreAppInfo(String packageName) {
		return StoreBiz.getInstance().deleteStoreApp(packageName);
	}

	@android.webkit.JavascriptInterface
	public void saveJsData(String key, String data) {
		JsDataCache.getInstance().saveJsData(key, data);
	}

	@android.webkit.JavascriptInterface
	public String getJsData(String key) {
		return JsDataCache.getInstance().getJsData(key);
	}

	@android.webkit.JavascriptInterface
	public void startXiaomiStore(String keyword) {
		// Sends an implicit SEARCH intent with the keyword under both query and q; if no activity
		// handles it, the error is logged and ignored.
		Intent intent = new Intent();
		intent.setAction("android.intent.action.SEARCH");
		intent.putExtra("query", keyword);
		intent.putExtra("q", keyword);
		try {
			mContext.startActivity(intent);
		} catch (ActivityNotFoundException e) {
			e.printStackTrace();
			return;
		}
	}

	@android.webkit.JavascriptInterface
	public boolean isMiuiPlatform() {
		return PlatformUtil.isMiuiPlatform();
	}

	@android.webkit.JavascriptInterface
	public boolean getFullScreen() {
		return true;
	}

	@android.webkit.JavascriptInterface
	public int getProtocolVersion() {
		return 1;
	}

	/**
	 * Builds a JavaScript string literal: JSONObject.quote escapes quotes, backslashes and control
	 * characters, and U+2028 and U+2029 are escaped too because older JavaScript treats them as
	 * line breaks inside literals. A null value becomes the text "null".
	 */
	private static String jsString(String value) {
		return JSONObject.quote(String.valueOf(value))
				.replace(String.valueOf((char) 0x2028), "\\u2028")
				.replace(String.valueOf((char) 0x2029), "\\u2029");
	}
}
