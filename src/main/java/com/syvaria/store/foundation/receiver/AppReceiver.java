/*
 * Reacts to package add, replace and remove broadcasts. It reports each install or removal to the
 * store server with an asynchronous GET, then refreshes the upgrader's installed-app list. Any
 * exception, such as an intent without data, is logged and skips the refresh.
 */
package com.syvaria.store.foundation.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.util.Log;

import com.syvaria.store.R;
import com.syvaria.store.foundation.AppUpgrader;
import com.syvaria.store.foundation.util.HttpUtil;
import com.syvaria.v3.utils.SystemUtil;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import org.apache.http.Header;

public class AppReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		try {
			String action = intent.getAction();
			String packageName = intent.getData().getSchemeSpecificPart();
			// A removed package has no installed version; a result of zero is treated as not
			// found, and the version the upgrader recorded is used instead.
			int versionCode = SystemUtil.getVersionCode(context, packageName);
			if (versionCode == 0) {
				versionCode = AppUpgrader.getInstance().getVersionCode(packageName);
			}
			// Any other action skips the report but still reaches the reload below.
			if (Intent.ACTION_PACKAGE_ADDED.equals(action) || Intent.ACTION_PACKAGE_REPLACED.equals(action)) {
				reportAppInstall(context, packageName, versionCode, true);
			} else if (Intent.ACTION_PACKAGE_REMOVED.equals(action)) {
				reportAppInstall(context, packageName, versionCode, false);
			}
			AppUpgrader.getInstance().reloadInstallApp();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void reportAppInstall(Context context, String packageName, long versionCode, boolean installed) {
		String url = context.getString(R.string.store_app_install_url);
		AsyncHttpClient httpClient = new AsyncHttpClient();
		httpClient.setMaxConnections(5);
		RequestParams requestParams = new RequestParams();
		// pn is the URI-encoded package name, vc the version code, and type is 1 for added or
		// replaced and 2 for removed; the response is only logged, so a failed report is not
		// retried.
		requestParams.put("pn", Uri.encode(packageName));
		requestParams.put("vc", versionCode);
		requestParams.put("type", installed ? 1 : 2);
		httpClient.get(context, url, HttpUtil.getExtraHeader(context), requestParams, new AsyncHttpResponseHandler() {

			@Override
			public void onSuccess(int status, Header[] headers, byte[] body) {
				Log.d("AppReceiver", "reportAppInstall onSuccess status=" + status);
			}

			@Override
			public void onFailure(int status, Header[] headers, byte[] body, Throwable error) {
				Log.d("AppReceiver", "reportAppInstall onFailure status=" + status);
			}
		});
	}
}
