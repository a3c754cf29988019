/*
 * Gives the rest of the app a single process-wide access point to the store database:
 * prepare(Context) builds the one instance and its StoreDB, and getInstance() hands that instance
 * back. Every other method passes straight through to StoreDB, so all locking and error handling
 * happen there. prepare must run before getInstance, which returns null until then.
 */
package com.syvaria.store.biz;

import android.content.Context;

import com.syvaria.store.biz.model.StoreApp;

import java.util.List;

public class StoreBiz {

	/**
	 * Guards only the creation in prepare; getInstance reads the field without taking this lock.
	 */
	private static final Object sInstanceLocker = new Object();
	private static StoreBiz sInstance = null;

	private Context mContext;
	private StoreDB mStoreDb;
	
	/**
	 * Later calls are ignored once an instance exists, so a different Context passed afterwards
	 * has no effect.
	 */
	public static void prepare(Context context) {
		synchronized (sInstanceLocker) {
			if (sInstance == null) {
				sInstance = new StoreBiz(context);
			}
		}
	}
	
	public static StoreBiz getInstance() {
		return sInstance;
	}
	
	private StoreBiz(Context context) {
		mStoreDb = new StoreDB(context);
	}
	
	
	public boolean insertStoreApp(StoreApp storeApp) {
		return mStoreDb.insertStoreApp(storeApp);
	}
	
	/**
	 * Keeps going after a failed row, so one bad app does not stop the rest from being written;
	 * the result is true only if every row succeeded. An empty list gives true and a null list
	 * gives false.
	 */
	public boolean insertStoreApps(List<StoreApp> storeApps) {
		if (storeApps == null) {
			return false;
		}
		
		boolean successed = true;
		
		for (StoreApp app : storeApps) {
			boolean inserted = this.insertStoreApp(app);
			if (!inserted) {
				successed = false;
			}
		}
		
		return successed;
	}
	
	public boolean deleteStoreApp(String appPackage) {
		return mStoreDb.deleteStoreApp(appPackage);
	}
	
	public boolean updateStoreApp(StoreApp storeApp) {
		return mStoreDb.updateStoreApp(storeApp);
	}
	
	public StoreApp queryStoreApp(String packageName, int versionCode) {
		return mStoreDb.queryStoreApp(packageName, versionCode);
	}
	
	public StoreApp queryStoreApp(String downloadUrl) {
		return mStoreDb.queryStoreApp(downloadUrl);
	}
	
	public List<StoreApp> queryStoreApps() {
		return mStoreDb.queryStoreApps();
	}
	
	public boolean insertDownloadId(String downloadUrl, long downloadId) {
		return mStoreDb.insertDownloadTask(downloadUrl, downloadId);
	}
	
	public boolean deleteDownloadId(String downloadUrl) {
		return mStoreDb.deleteDownloadTask(downloadUrl);
	}
	
	public long queryDownloadId(String downloadUrl) {
		return mStoreDb.queryDownloadId(downloadUrl);
	}
	
	public String queryDownloadUrl(long downloadId) {
		return mStoreDb.queryDownloadUrl(downloadId);
	}
	
	public List<String> queryDownloadTask() {
		return mStoreDb.queryDownloadTask();
	}
}
