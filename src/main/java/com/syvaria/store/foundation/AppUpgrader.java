/*
 * Keeps a list of installed apps for which the store server reports newer versions, and refreshes
 * it on a private background thread. prepare builds the single instance, whose constructor starts
 * the worker thread, caches installed version codes and loads the last saved server reply. enable
 * then posts UPLOAD_TASK, which checks the network and whether a check is due before cloudCheck
 * posts the installed launcher packages with their version codes. A good reply is saved to
 * StoreConfig and StoreBiz, load rebuilds mUpgradeApps and watchers are told on the main thread,
 * while a failure raises mTryCount. Every outcome goes through nextCheckLoop to schedule the next
 * run; mLocker guards the enabled flag, the installed-app map and the upgrade list, and mWatchers
 * is its own lock.
 */
package com.syvaria.store.foundation;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.ResolveInfo;
import android.os.Handler;
import android.os.HandlerThread;
import android.text.TextUtils;
import android.util.Log;

import com.syvaria.library.tools.net.HttpRespFd;
import com.syvaria.library.tools.net.NetType;
import com.syvaria.library.tools.net.NetworkCenter;
import com.syvaria.store.R;
import com.syvaria.store.StoreConfig;
import com.syvaria.store.biz.StoreBiz;
import com.syvaria.store.biz.model.StoreApp;
import com.syvaria.store.foundation.util.AppUtil;
import com.syvaria.store.foundation.util.HttpUtil;
import com.syvaria.v3.AppEnv;
import com.syvaria.v3.utils.AssetUtil;
import com.syvaria.v3.utils.FileUtil;
import com.syvaria.v3.utils.SystemUtil;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AppUpgrader {
    private static final String TAG = "AppUploader";

    /**
     * 24*3600*1000 = 86,400,000, small enough to compute in int before it widens to long.
     */
    private static final long UPLOAD_INTERVAL_MILLIS = 24*3600*1000;// 1 day
    /**
     * Base retry step; nextCheckLoop multiplies it by mTryCount, so a third straight failure waits
     * 30 minutes.
     */
    private static final long UPLOAD_TRY_DELAY_MILLIS = 10*60*1000;// 10 minutes
    /**
     * Written once under sInstanceLocker in prepare; volatile lets the unlocked first null check
     * see a fully built instance.
     */
    private static volatile AppUpgrader sInstance;
    private static final Object sInstanceLocker = new Object();

    private HandlerThread mThread;
    private Handler mWorkHandler;

    private Context mContext;
    private Object mLocker = new Object();
    private boolean mEnabled = false;
    private boolean mIsOnlyWifi = false;
    private String mUploadUrl;

    /**
     * Consecutive failed checks; only saveCloudResult resets it to 0, and any value above 0 makes
     * isInvalied report a check as due.
     */
    private int mTryCount = 0;
    /**
     * Time of the last successful check in milliseconds, also saved in StoreConfig; 0 makes
     * nextCheckLoop use the short retry delay instead of the day interval.
     */
    private long mLastRequestTime;
    /**
     * Rebuilt by load from the saved server reply, then pruned in place by filterApp.
     */
    private List<StoreApp> mUpgradeApps;

    private UpgradeFilter mFilter;

    private List<IUpgradeWatcher> mWatchers = new ArrayList<IUpgradeWatcher>();

    /**
     * Package name to version code for apps with a launcher activity, filled by reloadInstallApp.
     */
    private HashMap<String, Integer> mInstalledApps = new HashMap<String, Integer>();

    /**
     * onChanged is always called on the main thread, through fireUpgradeChanged.
     */
    public interface IUpgradeWatcher {
        public void onChanged();
    }

    /**
     * The first call fixes isOnlyWifi; later calls ignore it and only re-enable, which moves the
     * next check to 5 seconds from now.
     */
    public static void prepare(Context context, boolean isOnlyWifi) {
        if (sInstance == null) {
            synchronized (sInstanceLocker) {
                if (sInstance == null) {
                    sInstance = new AppUpgrader(context, isOnlyWifi);
                }
            }
        }
        sInstance.enable();
    }

    /**
     * Only stops the scheduled task; the thread and instance stay, so a later prepare resumes
     * checking.
     */
    public static void unprepare() {
        AppUpgrader uploader = sInstance;
        if (uploader != null) {
            uploader.disable();
        }
    }

    /**
     * Null until prepare has run.
     */
    public static AppUpgrader getInstance() {
        return sInstance;
    }

    /**
     * The worker thread and its handler must exist before enable posts UPLOAD_TASK to them.
     */
    private AppUpgrader(Context context, boolean isOnlyWifi) {
        mFilter = new UpgradeFilter();
        mContext = context;
        mIsOnlyWifi = isOnlyWifi;
        mThread = new HandlerThread("app-upgrader");
        mThread.start();
        mWorkHandler = new Handler(mThread.getLooper());
        mUploadUrl = mContext.getString(R.string.store_app_upgrade_url);
        // With an empty parameter array the URL comes back unchanged.
        mUploadUrl = adjustUrl(mUploadUrl, new String[0]);
        // Restores the last success time so the one-day interval spans process restarts.
        mLastRequestTime = StoreConfig.getInstance().getCloudAppRequestTime();
        reloadInstallApp();
        
        load();
    }

    /**
     * Removing first keeps at most one pending task, however often prepare is called.
     */
    private void enable() {
        synchronized (mLocker) {
            mEnabled = true;
            mWorkHandler.removeCallbacks(UPLOAD_TASK);
            mWorkHandler.postDelayed(UPLOAD_TASK, 5000);
        }
    }

    /**
     * Does nothing if already disabled; only cancels the pending task.
     */
    private void disable() {
        synchronized (mLocker) {
            if (!mEnabled) {
                return;
            }
            mEnabled = false;
            mWorkHandler.removeCallbacks(UPLOAD_TASK);
        }
    }

    /**
     * Duplicates are ignored, compared with equals.
     */
    public void registerWatcher(IUpgradeWatcher watcher) {
        synchronized (mWatchers) {
            if (!mWatchers.contains(watcher)) {
                mWatchers.add(watcher);
            }
        }
    }

    public void unregisterWatcher(IUpgradeWatcher watcher) {
        synchronized (mWatchers) {
            mWatchers.remove(watcher);
        }
    }

    /**
     * Marks the current saved reply as seen; load compares the saved reply against this copy and
     * notifies only when they differ.
     */
    public void setReadFlag() {
        String json = StoreConfig.getInstance().getUpgradeAppJson();
        StoreConfig.getInstance().setReadedUpgradeAppJson(json);
    }

    /**
     * Iterates under the mWatchers lock, so onChanged must not register or unregister watchers,
     * since that would change the list mid-iteration.
     */
    private void fireUpgradeChanged() {
        AppEnv.application.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                synchronized (mWatchers) {
                    Log.d(TAG, "Watchers.length=" + mWatchers.size());
                    for (Iterator<IUpgradeWatcher> iter = mWatchers
                            .iterator(); iter.hasNext();) {
                        IUpgradeWatcher watcher = iter.next();
                        watcher.onChanged();
                    }
                }
            }
        });
    }

    // caches the version codes of the installed launcher apps
    public void reloadInstallApp() {
        // Clearing first drops apps that have been removed; apps with no versionName are skipped,
        // and a package whose lookup throws is skipped alone.
        synchronized (mLocker) {

            mInstalledApps.clear();

            Intent intent = new Intent(Intent.ACTION_MAIN);
            intent.addCategory(Intent.CATEGORY_LAUNCHER);
            List<ResolveInfo> appList = mContext.getPackageManager()
                    .queryIntentActivities(intent, 0);
            if (appList == null) {
                return;
            }
            for (ResolveInfo resolveInfo : appList) {
                String packageName = resolveInfo.activityInfo.packageName;
                try {
                    PackageInfo packageInfo = mContext.getPackageManager()
                            .getPackageInfo(packageName, 0);
                    String versionName = packageInfo.versionName;
                    int versionCode = packageInfo.versionCode;

                    if (TextUtils.isEmpty(packageName)
                            || TextUtils.isEmpty(versionName)) {
                        continue;
                    }
                    mInstalledApps.put(packageName, versionCode);
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        }
    }

    /**
     * Linear scan of the map; an empty name or unknown package gives 0.
     */
    public int getVersionCode(String packageName) {

        if (mInstalledApps == null || TextUtils.isEmpty(packageName)) {
            return 0;
        }

        for (Map.Entry<String, Integer> entry : mInstalledApps.entrySet()) {
            if (packageName.equals(entry.getKey())) {
                return entry.getValue();
            }
        }
        return 0;
    }

    /**
     * Parses the saved reply and keeps apps that AppStoreFilter does not exclude, that are
     * installed and that checkStoreAppInvalid does not flag; an unreadable reply leaves an empty
     * list.
     */
    private void load() {
        synchronized (mLocker) {
            String json = StoreConfig.getInstance().getUpgradeAppJson();
            try {
                CloudAppResult cloudAppResult = parseCloudContent(json);
                mUpgradeApps = new ArrayList<StoreApp>();
                if (cloudAppResult != null && cloudAppResult.storeApps != null) {
                    
                    for(StoreApp a :cloudAppResult.storeApps){
                        boolean isFiltered = AppStoreFilter.getInstance().isFilter(a.appPackage);
                        if(isFiltered){
                            continue;
                        }
                        boolean isAppInstalled = AppUtil.isInstalled(mContext, a.appPackage);
                        if (isAppInstalled) {
                            boolean isAppInvalied = AppUtil.checkStoreAppInvalid(mContext, a);
                            if (!isAppInvalied) {
                                mUpgradeApps.add(a);
                            }
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Watchers hear about the list only if the saved reply differs from the one last
            // marked as read by setReadFlag.
            boolean isValied = isValid(StoreConfig.getInstance()
                    .getReadedUpgradeAppJson(), json);
            Log.d(TAG, "load upgradeApps=" + mUpgradeApps.size() + "needUpdate="
                    + isValied);
            if (isValied) {
                fireUpgradeChanged();
            }
        }
    }

    /**
     * filterApp runs first so apps updated or removed since load are not counted.
     */
    public int getUpgradeCount() {
        if (mUpgradeApps == null) {
            return 0;
        } else {
            filterApp();
            return mUpgradeApps.size();
        }
    }

    /**
     * Returns the field's list itself, not a copy; filterApp removes from it in place and load
     * swaps in a new list.
     */
    public List<StoreApp> getUpgradeApps() {
        filterApp();
        return this.mUpgradeApps;
    }

    /**
     * Drops entries that are no longer installed or that checkStoreAppInvalid now flags; removals
     * are collected in tmpApps and removed afterwards so the list is not changed while it is
     * iterated.
     */
    private void filterApp() {

        synchronized (mLocker) {
            if (mUpgradeApps == null) {
                return;
            }

            List<StoreApp> tmpApps = new ArrayList<StoreApp>();

            for (StoreApp a : mUpgradeApps) {
                boolean isAppInstalled = AppUtil.isInstalled(mContext,
                        a.appPackage);

                if (isAppInstalled && !AppUtil.checkStoreAppInvalid(mContext, a)) {
                    continue;
                }
                tmpApps.add(a);
            }
            mUpgradeApps.removeAll(tmpApps);
        }
    }

    /**
     * True means changed: a parse failure, a different status or app count, or any new app whose
     * package and version code pair is missing from the old list. Old [a:5, b:3] against new [a:6,
     * b:3] gives true, since a:6 has no match.
     */
    private boolean isValid(String oldJson, String newJson) {
        try {
            CloudAppResult oldResult = parseCloudContent(oldJson);
            CloudAppResult nowResult = parseCloudContent(newJson);
            if (oldResult == null || nowResult == null) {
                return true;
            }
            if (oldResult.status != nowResult.status
                    || oldResult.storeApps.size() != nowResult.storeApps.size()) {
                return true;
            }
            boolean matched;
            for (StoreApp nowApp : nowResult.storeApps) {
                matched = false;
                for (StoreApp oldApp : oldResult.storeApps) {
                    if (oldApp.appPackage.equals(nowApp.appPackage)
                            && oldApp.appVersionCode == nowApp.appVersionCode) {
                        matched = true;
                        break;
                    }
                }
                if (!matched) {
                    return true;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            return true;
        }
        return false;
    }

    /**
     * Builds {"packages":["pkg,versionCode",...],"sdk":...} from launcher apps, skipping filtered
     * ones; returns "" if the JSON cannot be built.
     */
    private String buildRequestEntity() {
        JSONObject jsonObject = new JSONObject();
        JSONArray jsonArray = new JSONArray();

        Intent intent = new Intent(Intent.ACTION_MAIN);
        intent.addCategory(Intent.CATEGORY_LAUNCHER);
        List<ResolveInfo> appList = mContext.getPackageManager()
                .queryIntentActivities(intent, 0);
        for (ResolveInfo resolveInfo : appList) {
            String packageName = resolveInfo.activityInfo.packageName;
            try {
                PackageInfo packageInfo = mContext.getPackageManager()
                        .getPackageInfo(packageName, 0);
                String versionName = packageInfo.versionName;
                int versionCode = packageInfo.versionCode;
                if (TextUtils.isEmpty(packageName)
                        || TextUtils.isEmpty(versionName) || checkFilter(packageName)) {
                    continue;
                }
                // For example a package at version 42 becomes "its.package.name,42".
                String obj = packageName + "," + versionCode;
                jsonArray.put(obj);
            } catch (Exception e) {
                e.printStackTrace();
                continue;
            }

            // Runs on the worker thread after each included package only, so fifty listed apps add
            // about five seconds.
            try {
                Thread.sleep(100);
            } catch (Exception e) {
            }
        }

        try {
            jsonObject.put("packages", jsonArray);
            jsonObject.put("sdk", SystemUtil.getSdkVersion());
            return jsonObject.toString();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * The local filter list is checked before the store-wide AppStoreFilter.
     */
    private boolean checkFilter(String packageName) {
        if (mFilter.isFilter(packageName)) {
            return true;
        }
        return AppStoreFilter.getInstance().isFilter(packageName);
    }

    /**
     * Package patterns read once, from the system file when it exists and otherwise from the
     * bundled asset; lines starting with "#" are skipped.
     */
    private class UpgradeFilter {
        private static final String EXTERNAL_PATH = "/system" + "/etc"
                + "/syvaria/store_upgrade_filter";
        private static final String FILTER_NAME = "store/store_upgrade_filter";

        private boolean isInited = false;
        private List<String> mFilterPackages = new ArrayList<String>();

        private void init() {
            if (isInited) {
                return;
            }
            // Set before reading, so a failed read is not retried and leaves the list empty, since
            // parse swallows its exceptions.
            isInited = true;
            String filterStr;
            if (FileUtil.isExist(EXTERNAL_PATH)) {
                filterStr = FileUtil.readToString(EXTERNAL_PATH);
            } else {
                filterStr = AssetUtil.readAssetToString(mContext, FILTER_NAME);
            }
            parse(filterStr);
        }

        private void parse(String filterInfo) {
            try {
                filterInfo = filterInfo.replace("\r", "");
                String[] filterList = filterInfo.split("\n");
                for (int i = 0; i < filterList.length; i++) {
                    String s = filterList[i];
                    if (s.startsWith("#")) {
                        continue;
                    }
                    mFilterPackages.add(s);
                }
            } catch (Exception e) {
            }
        }

        /**
         * Patterns use the first "*" position after stripping every "*". "*.test" matches by
         * suffix, "com.foo.*" by prefix, and "com.*.demo" (star at 4, stripped "com..demo") needs
         * prefix "com." and suffix ".demo"; a pattern with no star must equal the name.
         */
        private boolean isFilter(String packageName) {
            init();
            String original;
            for (String filter : mFilterPackages) {
                original = filter;
                int position = filter.indexOf("*");
                filter = filter.replace("*", "");
                if (position < 0) {
                    if (filter.equals(packageName)) {
                        return true;
                    }
                } else if (position == 0) {// *x
                    if (packageName.endsWith(filter)) {
                        return true;
                    }
                } else if (position == original.length() - 1) {// x*
                    if (packageName.startsWith(filter)) {
                        return true;
                    }
                } else {
                    if (packageName.startsWith(filter.substring(0, position))
                            && packageName.endsWith(filter.substring(position,
                                    filter.length()))) {
                        return true;
                    }
                }
            }
            return false;
        }
    }

    // appends each parameter to the url, using "?" or "&" as separator
    private String adjustUrl(String requestUrl, String[] params) {
        // A null URL or null parameter array returns the URL as given.
        if (requestUrl == null || params == null) {
            return requestUrl;
        }
        String finalUrl = requestUrl;
        for (String param : params) {
            finalUrl = finalUrl + (finalUrl.contains("?") ? "&" : "?") + param;
        }
        return finalUrl;
    }

    /**
     * A check is due when a retry is pending, or at least a day has passed since the last success;
     * 25 hours since then gives true.
     */
    private boolean isInvalied() {
        long now = Calendar.getInstance().getTimeInMillis();
        if (mTryCount > 0) {
            return true;
        }
        if (now - mLastRequestTime < UPLOAD_INTERVAL_MILLIS) {
            return false;
        } else {
            return true;
        }
    }

    /**
     * Posts the installed-package list as "content" with "v"=1; both callbacks end in
     * nextCheckLoop.
     */
    private void cloudCheck() {
        
        Log.d(TAG, "cloudCheck " + Thread.currentThread().getId()+" name="+Thread.currentThread().getName());

        String entity = buildRequestEntity();
        AsyncHttpClient client = new AsyncHttpClient();
        client.setMaxConnections(5);
        RequestParams params = new RequestParams();
        params.put("content", entity);
        params.put("v", 1);
        
        client.post(mContext, mUploadUrl, HttpUtil.getExtraHeader(mContext), params, null, new AsyncHttpResponseHandler() {

            @Override
            public void onFailure(int statusCode, Header[] headers,
                    byte[] responseBody, Throwable error) {
                procErrorResp();
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers,
                    byte[] responseBody) {
                procCloudResp(statusCode, responseBody);
            }
        });
    }

    /**
     * After failures the wait grows linearly with no cap (1 failure 10 minutes, 3 failures 30).
     * With no recorded success it is 10 minutes, otherwise the rest of the day: a success 20 hours
     * ago gives 4 hours, an overdue one 0. If the clock reads earlier than the last success, the
     * full day is kept.
     */
    private void nextCheckLoop() {
        long delayMillis = UPLOAD_INTERVAL_MILLIS;
        if (mTryCount > 0) {
            delayMillis = UPLOAD_TRY_DELAY_MILLIS * mTryCount;
        } else {
            long now = Calendar.getInstance().getTimeInMillis();
            if (mLastRequestTime == 0) {
                delayMillis = UPLOAD_TRY_DELAY_MILLIS;
            } else if (now > mLastRequestTime) {
                delayMillis = Math.max(UPLOAD_INTERVAL_MILLIS
                        - (now - mLastRequestTime), 0);
            } else {
                // NO-OP
            }
        }
        Log.d(TAG, "nextCheckLoop delay=" + delayMillis);
        mWorkHandler.removeCallbacks(UPLOAD_TASK);
        mWorkHandler.postDelayed(UPLOAD_TASK, delayMillis);
    }

    /**
     * Only a 200 whose body parses with status 1 counts as new data; a 304 is accepted without
     * touching mTryCount or the success time, and anything else counts as a failure.
     */
    private void procCloudResp(int statusCode, byte[] resp) {
        boolean isOk = false;
        if (statusCode == 200) {
            String content = new String(resp);
            CloudAppResult result = parseCloudContent(content);
            if (result != null && result.status == CloudStatus.STATUS_OK) {
                isOk = true;
                // Saved before load because load reads the reply back from StoreConfig.
                StoreConfig.getInstance().setUpgradeAppJson(content);
                saveCloudResult(result);
                load();
            }
        }
        if (statusCode == 304) {
            isOk = true;
        }
        if (!isOk) {
            mTryCount++;
        }
        nextCheckLoop();
    }

    /**
     * Same outcome rules as the byte-array overload, reading the status and body through the
     * library HttpUtil.
     */
    private void procCloudResp(HttpRespFd fd) {
        boolean isOk = false;
        int statusCode = com.syvaria.library.tools.net.HttpUtil.getHttpRespStatusCode(fd);
        if (statusCode == 200) {
            String content = com.syvaria.library.tools.net.HttpUtil.getHttpRespContent(fd, null);
            CloudAppResult result = parseCloudContent(content);
            if (result != null && result.status == CloudStatus.STATUS_OK) {
                isOk = true;
                StoreConfig.getInstance().setUpgradeAppJson(content);
                saveCloudResult(result);
                load();
            }
        }
        if (statusCode == 304) {
            isOk = true;
        }
        if (!isOk) {
            mTryCount++;
        }
        nextCheckLoop();
    }

    private void procErrorResp() {
        mTryCount++;
        nextCheckLoop();
    }

    /**
     * Expects {"status":int,"apps":[...]} with each element read as a string; entries StoreApp
     * cannot convert are dropped, and any parse error, including null content, gives null.
     */
    private CloudAppResult parseCloudContent(String content) {
        try {
            JSONObject root = new JSONObject(content);
            int status = root.getInt("status");
            JSONArray jsonApps = root.getJSONArray("apps");
            List<StoreApp> storeApps = new ArrayList<StoreApp>();
            for (int i = 0; i < jsonApps.length(); i++) {
                String jsonAppInfo = jsonApps.getString(i);
                StoreApp a = StoreApp.convertToStoreApp(jsonAppInfo);
                if (a != null) {
                    storeApps.add(a);
                }
            }
            CloudAppResult result = new CloudAppResult();
            result.status = CloudStatus.valueof(status);
            result.storeApps = storeApps;
            return result;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Records the success time, clears the retry count, persists the time and writes the apps to
     * the store database.
     */
    private void saveCloudResult(CloudAppResult result) {
        mLastRequestTime = Calendar.getInstance().getTimeInMillis();
        mTryCount = 0;
        StoreConfig.getInstance().setCloudAppRequestTime(mLastRequestTime);
        StoreBiz.getInstance().insertStoreApps(result.storeApps);
    }

    /**
     * Clears any other pending copy first. When there is no network, or when it is Wi-Fi-only and
     * not on Wi-Fi, it tries again after the retry delay. When no check is due, it schedules the
     * next run for when the day is up.
     */
    private Runnable UPLOAD_TASK = new Runnable() {
        @Override
        public void run() {
            mWorkHandler.removeCallbacks(UPLOAD_TASK);
            
            NetType netType = NetworkCenter.getInstance(mContext).getNetType();
            if(netType==NetType.NONE){
                mWorkHandler.postDelayed(UPLOAD_TASK, UPLOAD_TRY_DELAY_MILLIS);
                return;
            }
            if(mIsOnlyWifi){
                if(NetworkCenter.getInstance(mContext).getNetType()!=NetType.WIFI){
                    mWorkHandler.postDelayed(UPLOAD_TASK, UPLOAD_TRY_DELAY_MILLIS);
                    return;
                }
            }
            if(isInvalied()){
                cloudCheck();
            } else {
                nextCheckLoop();
            }
        }
    };

    /**
     * Parsed form of a server reply.
     */
    private static class CloudAppResult {
        List<StoreApp> storeApps;
        CloudStatus status;
    }

    private enum CloudStatus {
        STATUS_UNKNOWN, STATUS_OK, STATUS_ERROR;

        /**
         * 1 maps to OK, 2 to ERROR, any other code to UNKNOWN.
         */
        private static CloudStatus valueof(int i) {
            switch (i) {
            case 1:
                return STATUS_OK;
            case 2:
                return STATUS_ERROR;
            default:
                return STATUS_UNKNOWN;
            }
        }
    }
}
