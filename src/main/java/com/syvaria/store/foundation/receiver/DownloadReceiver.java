/*
 * Handles a download-complete broadcast: it maps the DownloadManager id back to the store's
 * download URL, tells AppDownloader the download finished, and opens the package installer on the
 * downloaded file.
 */
package com.syvaria.store.foundation.receiver;

import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.syvaria.store.biz.StoreBiz;
import com.syvaria.store.foundation.AppDownloader;

public class DownloadReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		long downloadId = intent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, -1);
		// An id of -1 (extra missing) or 0 is ignored, as is any id StoreBiz has no URL for, so
		// only downloads it knows about reach the installer; failure to start the installer is
		// ignored.
		if (downloadId > 0) {
			String downloadUrl = StoreBiz.getInstance().queryDownloadUrl(downloadId);
			if (!TextUtils.isEmpty(downloadUrl)) {
				AppDownloader.getInstance().onDownloaded(downloadUrl);
				Uri downloadFile = AppDownloader.getInstance().getDownloadFile(downloadId);
				if (downloadFile != null) {
					try {
						Intent iapk = new Intent(Intent.ACTION_VIEW);
						iapk.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
						iapk.setDataAndType(downloadFile, "application/vnd.android.package-archive");
						context.startActivity(iapk);
					} catch (Exception e) {
					}
				}
			}
		}
	}
}
