/*
 * Lets page JavaScript drive APK downloads keyed by download URL. The URL is mapped to a StoreApp
 * or a download id through StoreBiz and AppDownloader. With that it starts or cancels downloads,
 * reads status, opens the package installer for a finished file, and reports a task's details
 * through a named callback.
 */
package com.syvaria.store.foundation.jsi;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.syvaria.store.biz.StoreBiz;
import com.syvaria.store.biz.model.StoreApp;
import com.syvaria.store.foundation.AppDownloader;
import com.syvaria.store.foundation.model.DownloadTask;
import com.syvaria.v3.webengine.SyvariaWebView;
import com.syvaria.v3.webengine.jsi.JavascriptInterface;

import org.json.JSONObject;

public class StoreDownloadJavascriptInterface extends JavascriptInterface {

	public StoreDownloadJavascriptInterface(Context context, SyvariaWebView webView) {
		super(context, webView);
	}

	@android.webkit.JavascriptInterface
	public int getDownloadStatus(String downloadUrl) {
		return AppDownloader.getInstance().getDownloadStatus(downloadUrl);
	}

	@android.webkit.JavascriptInterface
	public int getDownloadReason(String downloadUrl) {
		return AppDownloader.getInstance().getDonwloadReason(downloadUrl);
	}

	/**
	 * Downloading and cancelling act on the StoreApp that StoreBiz returns for this URL.
	 */
	@android.webkit.JavascriptInterface
	public boolean downloadApkFile(String downloadUrl, boolean wifionly) {
		StoreApp app = StoreBiz.getInstance().queryStoreApp(downloadUrl);
		return AppDownloader.getInstance().download(app, wifionly);
	}

	@android.webkit.JavascriptInterface
	public boolean cancelDownloadApk(String downloadUrl) {
		StoreApp app = StoreBiz.getInstance().queryStoreApp(downloadUrl);
		return AppDownloader.getInstance().remove(app);
	}

	@android.webkit.JavascriptInterface
	public boolean installApk(String downloadUrl) {
		boolean success = false;
		// An id of zero or below means no known download; the installer opens only when a file Uri
		// exists too, and any failure to start it leaves the result false.
		long downloadId = AppDownloader.getInstance().getDownloadId(downloadUrl);
		if (downloadId > 0) {
			Uri downloadFile = AppDownloader.getInstance().getDownloadFile(downloadId);
			if (downloadFile != null) {
				try {
					Intent intent = new Intent(Intent.ACTION_VIEW);
					intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					intent.setDataAndType(downloadFile, "application/vnd.android.package-archive");
					mContext.startActivity(intent);
					success = true;
				} catch (Exception e) {
				}
			}
		}
		return success;
	}

	@android.webkit.JavascriptInterface
	public boolean queryDownloadTask(String downloadUrl, String callback) {
		long id = AppDownloader.getInstance().getDownloadId(downloadUrl);
		if (id <= 0) {
			// Both failure paths call callback.failed(url, -1) and return false; success calls
			// callback.succeed(url, taskJson), with the DownloadTask JSON passed as a string
			// literal.
			mWebView.invokeJsCallback(callback + ".failed", jsString(downloadUrl) + ", -1");
			return false;
		}
		DownloadTask downloadTask = AppDownloader.getInstance().getDownloadTaskInfo(downloadUrl);
		if (downloadTask == null) {
			mWebView.invokeJsCallback(callback + ".failed", jsString(downloadUrl) + ", -1");
			return false;
		}
		mWebView.invokeJsCallback(callback + ".succeed", jsString(downloadUrl) + "," + jsString(downloadTask != null ? downloadTask.toJson() : null));
		return true;
	}

	/**
	 * Quotes the value as JSON and escapes U+2028 and U+2029 so the literal survives inside
	 * injected script.
	 */
	private static String jsString(String value) {
		return JSONObject.quote(String.valueOf(value))
				.replace(String.valueOf((char) 0x2028), "\\u2028")
				.replace(String.valueOf((char) 0x2029), "\\u2029");
	}
}
