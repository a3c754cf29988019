/*
 * Downloads an upgrade APK through the system DownloadManager and later gives back a Uri to the
 * finished file. download queues the request and stores its id in AppConfig, so the id survives
 * restarts. getDownloadFile reads that id, checks the status, and returns a Uri only on success.
 * Below API 11 it copies the file to external storage itself. Version checks are passed through to
 * AppUpgrader.
 */
package com.syvaria.familygallery.biz;

import android.app.DownloadManager;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.ParcelFileDescriptor;

import com.syvaria.familygallery.AppConfig;
import com.syvaria.familygallery.AppEnv;
import com.syvaria.familygallery.foundation.AppUpgrader;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Calendar;

public class UpgradeBiz {

	private static final Object _instanceLocker = new Object();
	private static volatile UpgradeBiz _instance;
	private static Context mContext;
	private static DownloadManager mDownloadMgr;

	/**
	 * Relative path under the public external storage root, used with TEMP_APK_NAME as the
	 * download destination.
	 */
	public static final String TEMP_APK_PATH = "/syvaria/cc/";
	public static final String TEMP_APK_NAME = "cc.apk";

	public static UpgradeBiz getInstance() {
		if (_instance == null) {
			synchronized (_instanceLocker) {
				if (_instance == null) {
					_instance = new UpgradeBiz();
				}
			}
		}
		return _instance;

	}

	private UpgradeBiz() {
		mContext = AppEnv.app.getContext();
		mDownloadMgr = (DownloadManager) mContext.getSystemService(Context.DOWNLOAD_SERVICE);
	}


	/**
	 * Allows mobile and Wi-Fi but not roaming. Each call overwrites the stored id, so only the
	 * latest download is tracked.
	 */
	public void download(String downloadUrl, String title){
		Uri resource = Uri.parse(downloadUrl);
		DownloadManager.Request request = new DownloadManager.Request(resource);
		request.setAllowedNetworkTypes(DownloadManager.Request.NETWORK_MOBILE | DownloadManager.Request.NETWORK_WIFI);
		request.setAllowedOverRoaming(false);

		request.setShowRunningNotification(true);
		// setNotificationVisibility exists only from API 11.
		if (Build.VERSION.SDK_INT >= 11) {
			request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
		}
		request.setDestinationInExternalPublicDir(TEMP_APK_PATH, TEMP_APK_NAME);
		request.setVisibleInDownloadsUi(true);
		request.setTitle(title);
		long id = mDownloadMgr.enqueue(request);
		setDownloadId(id);
	}

	/**
	 * Filters by the id stored in AppConfig. It returns -11 when the cursor is null or empty; -11
	 * matches no DownloadManager status, so callers treat it as not finished.
	 */
	private static int queryDownloadStatus(long id){
		DownloadManager.Query query = new DownloadManager.Query();
		query.setFilterById(getDownloadId());
		Cursor c = null;
		int status = -11;
		try {
			c = mDownloadMgr.query(query);
			if (c != null && c.moveToFirst()) {
				status = c.getInt(c.getColumnIndex(DownloadManager.COLUMN_STATUS));
			}

		} finally {
			// The cursor is closed in finally even when the query throws.
			if (c != null) {
				c.close();
			}
		}
		return status;
	}

	public void forceCheck(AppUpgrader.IUpgradeListener listener){
		AppUpgrader.getInstance().forceReqCloud(listener);
	}

	private static long getDownloadId(){
		return AppConfig.getInstance().getUpgraderDownloadId();
	}

	public static void setDownloadId(long id){
		AppConfig.getInstance().setUpgraderDownloadId(id);
	}

	public boolean hasNewVersion(){
		return AppUpgrader.getInstance().hasNewVersion();
	}

	public AppUpgrader.UpgraderApp getUpgraderApp(){
		return AppUpgrader.getInstance().getUpgraderApp();
	}

	/**
	 * Returns null unless the tracked download reports STATUS_SUCCESSFUL.
	 */
	public Uri getDownloadFile(){
		long downloadId = getDownloadId();
		int status = queryDownloadStatus(downloadId);
		Uri uri = null;
		if (DownloadManager.STATUS_SUCCESSFUL ==  status) {
			if (Build.VERSION.SDK_INT >= 11) {
				uri = mDownloadMgr.getUriForDownloadedFile(downloadId);
			} else {
				ParcelFileDescriptor desc = null;
				ParcelFileDescriptor.AutoCloseInputStream instream = null;
				FileOutputStream outStream = null;
				try {
					desc = mDownloadMgr.openDownloadedFile(downloadId);
					instream = new ParcelFileDescriptor.AutoCloseInputStream(desc);
					String fileName = Environment.getExternalStorageDirectory().getAbsolutePath().toString();
					// Gives a unique name such as <externalRoot>/syvaria/<millis>_42.apk for
					// download id 42, so older copies are not overwritten.
					fileName += "/syvaria/" +  Calendar.getInstance().getTimeInMillis() + "_" + downloadId + ".apk";
					File file = new File(fileName);
					if (!file.getParentFile().exists()) {
						file.getParentFile().mkdirs();
					}
					file.createNewFile();
					outStream = new FileOutputStream(file);
					byte[] buffer = new byte[1024];
					int read = 0;
					// Copies in 1024-byte chunks until read returns -1.
					while ((read = instream.read(buffer)) != -1) {
						outStream.write(buffer, 0, read);
					}
					uri = Uri.fromFile(file);
				} catch (Exception e) {
					e.printStackTrace();
				}
				finally{
					// Both streams are closed separately, and errors while closing are ignored so
					// one failure doesn't skip the other.
					if (outStream != null) {
						try {
							outStream.close();
						} catch (Exception e2) {

						}
					}
					if (instream != null) {
						try {
							instream.close();
						} catch (Exception e2) {

						}
					}
				}
			}
		}

		return uri;
	}
}
