/*
 * Singleton that queues app APK downloads with the platform DownloadManager and keeps an in-memory
 * list of the store apps being downloaded. StoreBiz persists the mapping from download URL to
 * DownloadManager id, and status, reason, progress and file lookups go through it. The list is
 * loaded from StoreBiz at construction and pruned of apps that AppUtil reports invalid whenever it
 * is read. download enqueues a request, records the id, lists the app, sends a report to the
 * "before" URL and notifies watchers on the main thread. remove cancels the queued entry, deletes
 * the persisted id and drops the list entry.
 */
package com.syvaria.store.foundation;

import android.annotation.SuppressLint;
import android.app.DownloadManager;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.ParcelFileDescriptor;
import android.util.Log;

import com.syvaria.store.R;
import com.syvaria.store.biz.StoreBiz;
import com.syvaria.store.biz.model.StoreApp;
import com.syvaria.store.foundation.model.DownloadTask;
import com.syvaria.store.foundation.util.AppUtil;
import com.syvaria.store.foundation.util.HttpUtil;
import com.syvaria.v3.AppEnv;
import com.syvaria.v3.utils.FileUtil;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.apache.http.Header;

public class AppDownloader {

    static private final String TAG = "AppDownloader";

    private static final Object sInstanceLocker = new Object();
    /**
     * Volatile so that a thread which skips the lock in getInstance sees a fully constructed
     * instance.
     */
    private static volatile AppDownloader sInstance = null;

    private Object mLocker = new Object();
    /**
     * Guarded by its own monitor; registerWatcher skips duplicates, so a watcher is called at most
     * once per change.
     */
    private List<IDownloadWatcher> mWatchers = new ArrayList<IDownloadWatcher>();

    /**
     * Synchronized on itself in load, onDownload, onRemove and the removal step of checkAndFilter;
     * getDownloadApps hands out this same list object.
     */
    private List<StoreApp> mDownloadStoreApps = new ArrayList<StoreApp>();

    private Context mContext;
    private DownloadManager mDownloadMgr;
    /**
     * Report endpoints read from string resources; reportBeforeDownload uses the first and
     * reportAfterDownload the second.
     */
    private String mBeforeDownloadUrl;
    private String mAfterDownloadUrl;

    public static AppDownloader getInstance() {
        if (sInstance == null) {
            synchronized (sInstanceLocker) {
                if (sInstance == null) {
                    sInstance = new AppDownloader();
                }
            }
        }
        return sInstance;
    }

    /**
     * Needs AppEnv.application to be set before the first getInstance call, and runs load's
     * StoreBiz queries on whichever thread makes that call.
     */
    private AppDownloader() {
        mContext = AppEnv.application.getContext();
        mDownloadMgr = (DownloadManager) mContext.getSystemService(Context.DOWNLOAD_SERVICE);
        mBeforeDownloadUrl = mContext.getString(R.string.store_app_download_before_url);
        mAfterDownloadUrl = mContext.getString(R.string.store_app_download_after_url);

        load();

    }

    public void registerWatcher(IDownloadWatcher watcher) {
        synchronized (mWatchers) {
            if (!mWatchers.contains(watcher)) {
                mWatchers.add(watcher);
            }
        }
    }

    public void unregisterWatcher(IDownloadWatcher watcher) {
        synchronized (mWatchers) {
            mWatchers.remove(watcher);
        }
    }

    private void fireDownloadChanged() {
        // Callbacks always run on the main thread, and the loop holds the watcher lock, so a
        // concurrent register or unregister waits until every watcher has been called.
        AppEnv.application.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                synchronized (mWatchers) {
                    for (IDownloadWatcher w : mWatchers) {
                        w.onChanged();
                    }
                }
            }
        });
    }

    /**
     * Rebuilds the list from persisted ids; a null id list leaves it empty, and ids with no stored
     * app or with an app that AppUtil flags invalid are skipped.
     */
    private void load() {
        synchronized (mDownloadStoreApps) {
            List<String> storedAppIds = StoreBiz.getInstance().queryDownloadTask();
            if (storedAppIds == null) {
                return;
            }
            for (String storeAppId : storedAppIds) {
                StoreApp storeApp = StoreBiz.getInstance().queryStoreApp(storeAppId);
                if (storeApp != null) {
                    if (!AppUtil.checkStoreAppInvalid(mContext, storeApp)) {
                        mDownloadStoreApps.add(storeApp);
                    }
                }
            }
        }
    }

    /**
     * Only sends the "after" report for the app StoreBiz returns for this URL; the download list
     * is not changed here.
     */
    public void onDownloaded(String downloadUrl) {
        StoreApp app = StoreBiz.getInstance().queryStoreApp(downloadUrl);
        if (app != null) {
            reportAfterDownload(app);
        }
    }

    /**
     * Apps are matched by package and version code, so the same version is listed once; the
     * "before" report is sent even when the app was already listed.
     */
    private void onDownload(StoreApp app) {
        synchronized (mDownloadStoreApps) {
            boolean listed = false;
            for (StoreApp a : mDownloadStoreApps) {
                if (a.appPackage.equals(app.appPackage) && a.appVersionCode == app.appVersionCode) {
                    listed = true;
                }
            }
            if (!listed) {
                mDownloadStoreApps.add(app);
            }
            reportBeforeDownload(app);
        }
    }

    /**
     * Uses the same package and version code match as onDownload and removes the last matching
     * entry.
     */
    private void onRemove(StoreApp app) {
        synchronized (mDownloadStoreApps) {
            StoreApp matched = null;
            for (StoreApp a : mDownloadStoreApps) {
                if (a.appPackage.equals(app.appPackage) && a.appVersionCode == app.appVersionCode) {
                    matched = a;
                }
            }
            if (matched != null) {
                mDownloadStoreApps.remove(matched);
            }
        }
    }

    public int getDownloadCount() {
        checkAndFilter();
        return mDownloadStoreApps.size();
    }

    /**
     * Callers get the live internal list rather than a copy, so later downloads and removals show
     * up in it.
     */
    public List<StoreApp> getDownloadApps() {
        checkAndFilter();
        return mDownloadStoreApps;
    }

    @SuppressLint("NewApi")
    public boolean download(StoreApp app, boolean isPatch) {
        if (app == null) {
            return false;
        }
        String downloadUrl = app.appDownloadUrl;
        long downloadId = getDownloadId(downloadUrl);
        if (downloadId > 0) {
            if (isDownloading(downloadId)) {
                return true;
            } else {
                remove(app);
            }
        }

        try {
            Uri uri = Uri.parse(downloadUrl);
            DownloadManager.Request request = new DownloadManager.Request(uri);
            // Hides the system notification with the API 11 setting where available and the older
            // flag below it.
            if (Build.VERSION.SDK_INT >= 11) {
                request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_HIDDEN);
            } else {
                request.setShowRunningNotification(false);
            }
            // Limits the download to Wi-Fi, so on other networks it stays queued and waits.
            request.setAllowedNetworkTypes(DownloadManager.Request.NETWORK_WIFI);

            FileUtil.makeDirs(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS));
            request.setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, app.appName + "_" + app.appVersionCode + ".apk");
            downloadId = mDownloadMgr.enqueue(request);
            // The id is stored under the URL before the app is listed, so watchers notified next
            // can already resolve status by URL.
            StoreBiz.getInstance().insertDownloadId(downloadUrl, downloadId);
            onDownload(app);
            fireDownloadChanged();

            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    public long getDownloadId(String downloadUrl) {
        return StoreBiz.getInstance().queryDownloadId(downloadUrl);
    }

    /**
     * Only a negative id returns null before the query; a missing row, a cursor error or a null
     * cursor also return null, and the cursor is always closed.
     */
    public DownloadTask getDownloadTaskInfo(String downloadUrl) {
        long downloadId = getDownloadId(downloadUrl);
        if (downloadId < 0) {
            return null;
        }
        Cursor cursor = null;
        try {
            cursor = query(downloadId);
            if (cursor == null) {
                return null;
            }
            if (!cursor.moveToFirst()) {
                return null;
            }
            int reason = cursor.getInt(cursor.getColumnIndexOrThrow(DownloadManager.COLUMN_REASON));
            int status = cursor.getInt(cursor.getColumnIndexOrThrow(DownloadManager.COLUMN_STATUS));
            int soFar = cursor.getInt(cursor.getColumnIndexOrThrow(DownloadManager.COLUMN_BYTES_DOWNLOADED_SO_FAR));
            int total = cursor.getInt(cursor.getColumnIndexOrThrow(DownloadManager.COLUMN_TOTAL_SIZE_BYTES));

            DownloadTask task = new DownloadTask();
            task.downloadUrl = downloadUrl;
            task.status = status;
            task.reason = reason;
            task.totalSize = total;
            task.downloadedSize = soFar;
            return task;
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return null;
    }

    public int getDownloadStatus(String downloadUrl) {
        return getDownloadStatus(getDownloadId(downloadUrl));
    }

    public int getDonwloadReason(String downloadUrl) {
        return getDownloadReason(getDownloadId(downloadUrl));
    }

    public Uri getDownloadFile(String downloadUrl) {
        return getDownloadFile(getDownloadId(downloadUrl));
    }

    @SuppressLint("NewApi")
    public Uri getDownloadFile(long downloadId) {
        int status = getDownloadStatus(downloadId);
        if (status == DownloadManager.STATUS_SUCCESSFUL) {
            if (Build.VERSION.SDK_INT >= 11) {
                Uri downloadPath = mDownloadMgr.getUriForDownloadedFile(downloadId);
                File file = new File(downloadPath.getPath());
                // When the manager's URI path is not an existing file ending in .apk, for example
                // a content URI, the file name is taken from the COLUMN_LOCAL_FILENAME column
                // instead.
                if (!file.exists() || !file.getAbsolutePath().endsWith(".apk")) {
                    Cursor cursor = null;
                    try {
                        DownloadManager.Query query = new DownloadManager.Query().setFilterById(downloadId);
                        cursor = mDownloadMgr.query(query);
                        if (cursor == null) {
                            return null;
                        }
                        if (!cursor.moveToFirst()) {
                            return null;
                        }
                        int uriIdx = cursor.getColumnIndexOrThrow(DownloadManager.COLUMN_LOCAL_FILENAME);
                        String fileUri = cursor.getString(uriIdx);
                        file = new File(fileUri);
                        return Uri.fromFile(file);
                    } finally {
                        if (cursor != null) {
                            cursor.close();
                        }
                    }
                }
                return downloadPath;
            } else {
                // Copy the downloaded file out to external storage on older platforms
                ParcelFileDescriptor.AutoCloseInputStream input = null;
                FileOutputStream output = null;
                try {
                    ParcelFileDescriptor file = mDownloadMgr.openDownloadedFile(downloadId);
                    input = new ParcelFileDescriptor.AutoCloseInputStream(file);

                    // Naming the copy with the current time in milliseconds plus the id gives each
                    // call a new file, for example "<millis>_42.apk" for id 42.
                    String filePath = Environment.getExternalStorageDirectory().getAbsolutePath().toString() + "/jj/" + Calendar.getInstance().getTimeInMillis() + "_" + downloadId + ".apk";
                    File apkFile = new File(filePath);
                    if (!apkFile.getParentFile().exists()) {
                        apkFile.getParentFile().mkdirs();
                    }
                    apkFile.createNewFile();

                    output = new FileOutputStream(apkFile);
                    int readBytes = 0;
                    byte[] buffer = new byte[1024];
                    while ((readBytes = input.read(buffer)) != -1) {
                        output.write(buffer, 0, readBytes);
                    }

                    return Uri.fromFile(apkFile);
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    try {
                        if (output != null) {
                            output.close();
                        }
                    } catch (Exception e) {
                    }
                    try {
                        if (input != null) {
                            input.close();
                        }
                    } catch (Exception e) {
                    }
                }
            }
        }
        return null;
    }

    /**
     * Fire-and-forget GET carrying package and vc parameters plus the HttpUtil extra headers, on a
     * new client each call; the response is only logged.
     */
    private void reportBeforeDownload(StoreApp app) {
        AsyncHttpClient client = new AsyncHttpClient();
        client.setMaxConnections(5);
        RequestParams params = new RequestParams();
        params.put("package", app.appPackage);
        params.put("vc", app.appVersionCode);
        client.get(mContext, mBeforeDownloadUrl, HttpUtil.getExtraHeader(mContext), params, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] bytes) {
                Log.d(TAG, "Before onSuccess status=" + statusCode);
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] bytes, Throwable throwable) {
                throwable.printStackTrace();
                Log.d(TAG, "Before onFailure status=" + statusCode);
            }
        });
    }

    /**
     * Same request shape as reportBeforeDownload, sent to the "after" endpoint.
     */
    private void reportAfterDownload(StoreApp app) {
        AsyncHttpClient client = new AsyncHttpClient();
        client.setMaxConnections(5);
        RequestParams params = new RequestParams();
        params.put("package", app.appPackage);
        params.put("vc", app.appVersionCode);
        client.get(mContext, mAfterDownloadUrl, HttpUtil.getExtraHeader(mContext), params, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] bytes) {
                Log.d(TAG, "Before onSuccess status=" + statusCode);
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] bytes, Throwable throwable) {
                throwable.printStackTrace();
                Log.d(TAG, "Before onFailure status=" + statusCode);
            }
        });
    }

    /**
     * Returns 0 when there is no row or the query fails. A successful download whose local file no
     * longer exists also becomes 0, so download queues it again.
     */
    private int getDownloadStatus(long downloadId) {
        Cursor cursor = null;
        try {
            cursor = query(downloadId);
            if (cursor == null) {
                return 0;
            }
            if (!cursor.moveToFirst()) {
                return 0;
            }

            int status = cursor.getInt(cursor.getColumnIndexOrThrow(DownloadManager.COLUMN_STATUS));
            boolean fileExist = true;
            try {
                // If the column is missing, getColumnIndex returns -1 and getString throws; the
                // exception is swallowed and fileExist stays true.
                String filePath = cursor.getString(cursor.getColumnIndex("local_filename"));
                fileExist = FileUtil.isExist(filePath);
            } catch (Throwable e) {
            }
            // A finished download whose file is gone counts as unknown
            if (status == DownloadManager.STATUS_SUCCESSFUL && !fileExist) {
                status = 0;
            }
            return status;
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return 0;
    }

    /**
     * Distinguishes a missing row, which returns 0, from a failure while reading, which returns
     * -1.
     */
    private int getDownloadReason(long downloadId) {
        Cursor cursor = null;
        try {
            cursor = query(downloadId);
            if (cursor == null) {
                return 0;
            }
            if (!cursor.moveToFirst()) {
                return 0;
            }
            return cursor.getInt(cursor.getColumnIndexOrThrow(DownloadManager.COLUMN_REASON));
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return -1;
    }

    /**
     * DownloadManager.remove cancels the entry and deletes any downloaded file. The result is true
     * unless a step throws, even when nothing was listed.
     */
    public boolean remove(StoreApp app) {
        if (app == null) {
            return false;
        }
        try {
            String downloadUrl = app.appDownloadUrl;
            long downloadId = getDownloadId(downloadUrl);
            mDownloadMgr.remove(downloadId);
            StoreBiz.getInstance().deleteDownloadId(downloadUrl);
            onRemove(app);
            return true;
        } catch (Exception e) {
        }
        return false;
    }

    private boolean isDownloading(long downloadId) {
        int status = getDownloadStatus(downloadId);
        // Including successful lets download treat a finished download whose file is still present
        // as current and return without downloading it again.
        return status == DownloadManager.STATUS_PENDING || status == DownloadManager.STATUS_RUNNING
                || status == DownloadManager.STATUS_SUCCESSFUL;
    }

    private Cursor query(long downloadId) {
        DownloadManager.Query query = new DownloadManager.Query();
        query.setFilterById(downloadId);

        Cursor cursor = null;
        try {
            cursor = mDownloadMgr.query(query);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
        if (cursor == null) {
            return null;
        }
        return cursor;
    }

    /**
     * Invalid apps are collected first and removed afterwards, because calling remove inside the
     * for-each loop would change the list it iterates and throw ConcurrentModificationException.
     */
    private void checkAndFilter() {
        List<StoreApp> removeApps = new ArrayList<StoreApp>();
        for (StoreApp storeApp : mDownloadStoreApps) {
            if (storeApp != null) {
                if (AppUtil.checkStoreAppInvalid(mContext, storeApp)) {
                    removeApps.add(storeApp);
                }
            }
        }
        synchronized (mDownloadStoreApps) {
            for (StoreApp app : removeApps) {
                remove(app);
            }
        }
    }

    /**
     * In the code here, onChanged is invoked through fireDownloadChanged only after download
     * queues a request, and always on the main thread.
     */
    public interface IDownloadWatcher {
        public abstract void onChanged();
    }

}
