/*
 * Keeps one process-wide upgrade checker that asks a server whether a newer build of this app
 * exists and tells listeners when one does. prepare creates the instance, whose constructor starts
 * a private worker thread and posts load() to read the last server reply cached in AppConfig;
 * enable then queues UPDATE_TASK on that thread. UPDATE_TASK checks the network, calls cloudCheck
 * when a check is due and otherwise reschedules itself through nextCheckLoop. Replies pass through
 * procCloudResp or procErrorResp, which update mTryCount, mLastRequestTime and the cached reply
 * before rescheduling. mLocker guards the enabled flag, the listener list and the current
 * UpgraderApp, and listeners are called on the main thread through AppEnv.app.runOnMainThread.
 */
package com.syvaria.familygallery.foundation;

import android.content.Context;
import android.os.Handler;
import android.os.HandlerThread;
import android.text.TextUtils;

import com.syvaria.familygallery.AppConfig;
import com.syvaria.familygallery.AppEnv;
import com.syvaria.familygallery.biz.R;
import com.syvaria.familygallery.utils.SystemUtil;
import com.syvaria.library.log.JLogger;
import com.syvaria.library.tools.net.NetType;
import com.syvaria.library.tools.net.NetworkCenter;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.apache.http.Header;
import org.apache.http.HttpStatus;
import org.apache.http.message.BasicHeader;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AppUpgrader {
    private static final String TAG = "Syvaria_AppUploader";
    private static JLogger logger = JLogger.getLogger(TAG);

    /**
     * 24 h in ms (86,400,000): after a successful reply the next check waits this long, counted
     * from mLastRequestTime.
     */
    private static final long UPLOAD_INTERVAL_MILLIS = 24 * 3600 * 1000;
    /**
     * 1 h in ms (3,600,000): the wait when offline and before the first recorded check, and the
     * unit of the growing delay after failures (mTryCount times this).
     */
    private static final long UPLOAD_TRY_DELAY_MILLIS = 3600 * 1000;
    /**
     * Sent as the "v" form field with every check.
     */
    private static final int APP_PROTOCOL_VERSION = 1;

    private static final Object _instanceLocker = new Object();
    private static volatile AppUpgrader _instance;

    /**
     * Creates the instance on the first call with double-checked locking; later calls reuse it, so
     * their context and wifiOnly are ignored, but each still registers its listener and re-enables
     * checking. Example: prepare, unprepare, prepare resumes the same worker thread with the first
     * call's flags.
     */
    public static void prepare(Context context, boolean wifiOnly, IUpgradeListener listener) {
        if (_instance == null) {
            synchronized (_instanceLocker) {
                if (_instance == null) {
                    _instance = new AppUpgrader(context, wifiOnly);
                }
            }
        }

        _instance.registerListener(listener);
        _instance.enable();
    }

    /**
     * Only stops scheduled checks; the instance, its worker thread and its listeners stay, and a
     * check already in flight still completes, while its nextCheckLoop call then queues nothing
     * because mEnabled is false.
     */
    public static void unprepare() {
        if (_instance != null)
            _instance.disable();
    }

    /**
     * Null until prepare has run once.
     */
    public static AppUpgrader getInstance() {
        return _instance;
    }

    private Context mContext;

    private HandlerThread mThread;
    private Handler mWorkHandler;

    private Object mLocker = new Object();
    /**
     * Set by enable and cleared by disable under mLocker; nextCheckLoop reads it so that no new
     * run is queued after disable.
     */
    private boolean mEnabled = false;

    /**
     * When true, checks run only on Wi-Fi; any other connection counts as offline in UPDATE_TASK.
     */
    private boolean mIsOnlyWifi = false;

    private String mCheckUpgraderUrl;
    /**
     * Failed checks since the last successful 200 reply; any value above 0 makes the next check
     * due at once and stretches the retry delay.
     */
    private int mTryCount = 0;
    /**
     * Wall-clock ms of the last successful 200 reply, persisted through AppConfig; nextCheckLoop
     * treats 0 as never checked.
     */
    private long mLastRequestTime;

    /**
     * Offer taken from the cached reply, the first entry of its app list; written only in load
     * under mLocker and kept when a later reply lists no apps.
     */
    private UpgraderApp mUpgradeApp;

    private List<IUpgradeListener> mListenerList = new ArrayList<IUpgradeListener>();

    private AppUpgrader(Context context, boolean wifiOnly) {
        mContext = context;
        mIsOnlyWifi = wifiOnly;

        mThread = new HandlerThread("app-upgrader");
        mThread.start();
        mWorkHandler = new Handler(mThread.getLooper());

        // adjustUrl gets no extra parameters here, so the resource URL is used as it is.
        mCheckUpgraderUrl = adjustUrl(mContext.getString(R.string.app_upgrade_url));
        mLastRequestTime = AppConfig.getInstance().getCloudAppUpgraderReqTime();

        // The cached reply is parsed on the worker thread rather than in the caller; listeners can
        // hear of a cached OK offer without any network call.
        mWorkHandler.post(new Runnable() {
            @Override
            public void run() {
                load();
            }
        });
    }

    /**
     * Queues the first run 5 s after enabling; a call while already enabled does nothing, so
     * repeated prepare calls do not stack timers.
     */
    private void enable() {
        synchronized (mLocker) {
            if (!mEnabled) {
                mEnabled = true;

                // Drops any copy that UPDATE_TASK's offline path queued while disabled, so only
                // one run is pending.
                mWorkHandler.removeCallbacks(UPDATE_TASK);
                mWorkHandler.postDelayed(UPDATE_TASK, 5 * 1000);
            }
        }
    }

    private void disable() {
        synchronized (mLocker) {
            if (mEnabled) {
                mEnabled = false;
                mWorkHandler.removeCallbacks(UPDATE_TASK);
            }
        }
    }

    /**
     * Null and already registered listeners are ignored, so a listener is called at most once per
     * notification.
     */
    public void registerListener(IUpgradeListener listener) {
        synchronized (mLocker) {
            if (listener != null && !mListenerList.contains(listener)) {
                mListenerList.add(listener);
            }
        }
    }

    public void unregisterListener(IUpgradeListener listener) {
        synchronized (mLocker) {
            mListenerList.remove(listener);
        }
    }

    /**
     * May be null, and may be an offer that is already installed; getUpgradeStatus or
     * hasNewVersion tells which.
     */
    public UpgraderApp getUpgraderApp() {
        return mUpgradeApp;
    }

    /**
     * True only when an offer is cached and getUpgradeStatus rates it STATUS_OK.
     */
    public boolean hasNewVersion() {
        if(mUpgradeApp != null) {
            return getUpgradeStatus(mUpgradeApp) == IUpgradeListener.STATUS_OK;
        }

        return false;
    }

    /**
     * Runs a check right away on the worker thread, whether or not one is due or checking is
     * enabled and without the network test, and reports the result to this one listener only.
     */
    public void forceReqCloud(IUpgradeListener listener) {
        mWorkHandler.post(new ForceReqTask(listener));
    }

    private class ForceReqTask implements Runnable {
        private IUpgradeListener listener;
        private ForceReqTask(IUpgradeListener listener) {
            this.listener = listener;
        }

        @Override
        public void run() {
            cloudCheck(new ICallback() {

                @Override
                public void callback() {
                    if (listener != null) {
                        // Unlike fireUpgradeChanged, this listener gets every status, including
                        // STATUS_ERROR and STATUS_NEWEST.
                        AppEnv.app.runOnMainThread(new Runnable() {

                            @Override
                            public void run() {
                                synchronized (mLocker) {

                                    final UpgraderApp app = mUpgradeApp;
                                    int status = getUpgradeStatus(app);

                                    if(listener != null) {
                                        listener.onCompleted(status, app);
                                    }
                                }
                            }
                        });
                    }
                }
            });
        }
    }

    /**
     * Reads the raw reply cached in AppConfig; a missing, empty or unparsable reply, or one
     * without apps, leaves mUpgradeApp as it was. Any exception is swallowed so the notification
     * at the end still runs.
     */
    private void load() {
        synchronized (mLocker) {
            String content = AppConfig.getInstance().getCloudAppUpgraderContent();
            try {
                CloudAppResult result = parseCloudContent(content);
                if(result != null && result.upgraderApps != null && !result.upgraderApps.isEmpty()) {
                    UpgraderApp app = result.upgraderApps.get(0);
                    mUpgradeApp = app;
                }
            }
            catch (Exception e) {
            }

            fireUpgradeChanged();
        }
    }

    /**
     * True when the latest reply handled by procCloudResp counted as success; network failures in
     * procErrorResp leave it unchanged.
     */
    private boolean mIsSucceed = false;
    /**
     * Without an offer the result is STATUS_NEWEST after a successful reply and STATUS_ERROR
     * otherwise. With an offer it is STATUS_NEWEST when the package is installed and
     * SystemUtil.checkAppInvalid accepts it against the offered version code, else STATUS_OK.
     */
    public int getUpgradeStatus(final UpgraderApp app) {
       logger.debug("getUpgradeStatus..app = " + app + ", isSucceed = " + mIsSucceed);

        int status = IUpgradeListener.STATUS_ERROR;

        if (app != null) {
            if (SystemUtil.isInstalled(mContext, app.appPackage) && SystemUtil.checkAppInvalid(mContext, app.appPackage, app.appVersionCode)) {
                status = IUpgradeListener.STATUS_NEWEST;
            }
            else {
                status = IUpgradeListener.STATUS_OK;
            }
        }
        else {
            if (mIsSucceed) {
                status = IUpgradeListener.STATUS_NEWEST;
            }
            else {
                status = IUpgradeListener.STATUS_ERROR;
            }
        }

        return status;
    }

    /**
     * Posts to the main thread and reads mUpgradeApp there under mLocker, so listeners see the
     * value current at delivery; only STATUS_OK is broadcast, every other status stays silent.
     */
    private void fireUpgradeChanged() {
        AppEnv.app.runOnMainThread(new Runnable() {

            @Override
            public void run() {
                synchronized (mLocker) {
                    final UpgraderApp app = mUpgradeApp;
                    final int status = getUpgradeStatus(app);

                    if(status == IUpgradeListener.STATUS_OK) {
                        for (IUpgradeListener listener : mListenerList) {
                            if (listener != null) {
                                listener.onCompleted(status, app);
                            }
                        }
                    }
                }
            }
        });
    }

    /**
     * Due when a failure is pending or at least UPLOAD_INTERVAL_MILLIS has passed. Example: last
     * success 23 h ago with mTryCount 0 gives false, 25 h ago gives true; a stored time in the
     * future gives a negative difference and so false.
     */
    private boolean isInvalied() {
        long curTime = Calendar.getInstance().getTimeInMillis();

        return mTryCount > 0 || curTime - mLastRequestTime >= UPLOAD_INTERVAL_MILLIS;
    }

    /**
     * Adds each append as a query parameter, using ? for the first and & after. Example: "/check"
     * with "a=1" and "b=2" becomes "/check?a=1&b=2". A null url or null array returns the url
     * unchanged.
     */
    private String adjustUrl(String url, String... appends) {
        if (url == null || appends == null) {
            return url;
        }
        for (String append : appends) {
            url += url.contains("?") ? "&" : "?";
            url += append;
        }
        return url;
    }

    /**
     * Runs on the worker thread; it is queued by enable, by nextCheckLoop and by its own offline
     * path.
     */
    private Runnable UPDATE_TASK = new Runnable() {

        @Override
        public void run() {
            // Removes other queued copies so that only the path chosen below decides the next run.
            mWorkHandler.removeCallbacks(UPDATE_TASK);

            // Without a usable network the check is tried again after the retry step; when not
            // due, the next check is scheduled for when the interval ends.
            if ((NetworkCenter.getInstance(mContext).getNetType() == NetType.NONE)
                    || (mIsOnlyWifi && NetworkCenter.getInstance(mContext).getNetType() != NetType.WIFI)) {
                mWorkHandler.postDelayed(UPDATE_TASK, UPLOAD_TRY_DELAY_MILLIS);
                return;
            }

            // When due, the request is sent and its reply handlers reschedule; otherwise only the
            // wait is scheduled.
            if (isInvalied()) {
                cloudCheck(null);
            }
            else {
                nextCheckLoop();
            }
        }
    };

    /**
     * Posts the app's own package and version code as the form field content, plus v and the
     * headers from getExtraHeader, using a new client for each check. Each outcome goes through
     * procErrorResp or procCloudResp before callback, which may be null.
     */
    private void cloudCheck(final ICallback callback) {
        String data = buildRequestEntity();

        AsyncHttpClient httpClient = new AsyncHttpClient();;
        httpClient.setMaxConnections(5);

        RequestParams params = new RequestParams();
        params.put("content", data);
        params.put("v", APP_PROTOCOL_VERSION);

        httpClient.post(mContext,
                mCheckUpgraderUrl,
                getExtraHeader(mContext), params, null,
                new AsyncHttpResponseHandler() {
                    @Override
                    public void onFailure(int statusCode, Header[] headers, byte[] responseBody,
                            Throwable error) {
                        logger.debug("check upgrade error![" + statusCode + "] " + error);
                        procErrorResp();

                        if(callback != null) {
                            callback.callback();
                        }
                    }

                    @Override
                    public void onSuccess(final int statusCode, Header[] header,
                            final byte[] responseBody) {
                        logger.debug("check upgrade succeed!");
                        procCloudResp(statusCode, responseBody);

                        if(callback != null) {
                            callback.callback();
                        }
                    }
                });
    }

    /**
     * Chooses the wait before the next UPDATE_TASK. After failures the wait grows by one retry
     * step each, so mTryCount 3 gives 3 h. With no failure and no recorded success it is 1 h;
     * otherwise it is what remains of the 24 h interval, e.g. a success 20 h ago gives 4 h and one
     * 30 h ago gives 0. A recorded time in the future gives a full 24 h.
     */
    private void nextCheckLoop() {
        long delay;
        if (mTryCount > 0) {
            delay = mTryCount * UPLOAD_TRY_DELAY_MILLIS;
        }
        else {
            long curTime = Calendar.getInstance().getTimeInMillis();
            if (mLastRequestTime == 0) {
                delay = UPLOAD_TRY_DELAY_MILLIS;
            }
            else if (curTime > mLastRequestTime) {
                delay = Math.max(UPLOAD_INTERVAL_MILLIS - (curTime - mLastRequestTime), 0);
            }
            else {
                delay = UPLOAD_INTERVAL_MILLIS;
            }
        }
        // Checked under mLocker so a reply arriving just after disable cannot queue a new run.
        synchronized (mLocker) {
            if (!mEnabled) {
                return;
            }
            mWorkHandler.removeCallbacks(UPDATE_TASK);
            mWorkHandler.postDelayed(UPDATE_TASK, delay);
        }
    }

    private interface ICallback {
        void callback();
    }

    /**
     * Success means a 200 whose body parses with status 1, or a 304. A 200 success stores the raw
     * body, resets mTryCount, stamps mLastRequestTime and reloads the offer; a 304 changes none of
     * these. Anything else, including a 200 with status 2 or unparsable JSON, adds one to
     * mTryCount.
     */
    private void procCloudResp(int statusCode, byte[] responseBody) {
        boolean succeed = false;

        if (statusCode == HttpStatus.SC_OK) {
            // Decoded with the platform default charset.
            String content = new String(responseBody);
            CloudAppResult result = parseCloudContent(content);
            if (result != null && result.status == CloudStatus.STATUS_OK) {
                succeed = true;
                AppConfig.getInstance().setCloudAppUpgraderContent(content);
                saveCloudResult(result);
                // load parses the just-stored content on this thread, setting mUpgradeApp before a
                // ForceReqTask callback reads it and posting the listener notification.
                load();
            }
        }

        if (statusCode == HttpStatus.SC_NOT_MODIFIED) {
            succeed = true;
        }

        if (!succeed) {
            mTryCount++;
        }

        mIsSucceed = succeed;
        nextCheckLoop();
    }

    /**
     * Counts a failed request as one more failure and reschedules; mIsSucceed keeps its last
     * value.
     */
    private void procErrorResp() {
        mTryCount++;
        nextCheckLoop();
    }

    private static enum CloudStatus {
        STATUS_UNKNOWN,
        STATUS_OK,
        STATUS_ERROR;

        /**
         * Maps the server's numeric status: 1 to STATUS_OK, 2 to STATUS_ERROR, any other value to
         * STATUS_UNKNOWN.
         */
        private static CloudStatus valueof(int value) {
            CloudStatus status = STATUS_UNKNOWN;
            switch (value) {
                case 1:
                    status = STATUS_OK;
                    break;

                case 2:
                    status = STATUS_ERROR;
                    break;

                default:
                    break;
            }

            return status;
        }
    }

    public static class UpgraderApp {

        public String appPackage;
        public String appName;
        public String appDescribe;
        public String appIconUrl;
        public boolean isPatch;
        public String appDownloadUrl;
        public int appVersionCode;
        public String appVersion;
        public int patchApkSize;
        public int srcApkSize;

        public String data1;
        public String data2;
        public String data3;
        public String data4;
        public String data5;
        public String data6;
        public String data7;
        public String data8;
        public String data9;
        public String data10;

        public String appDesc;
        public int appType;
        public int appMinSdkVersion;

        /**
         * An entry without a downloadurl key leaves appDownloadUrl null, so this returns true for
         * it.
         */
        public boolean isSummary() {
            return TextUtils.isEmpty(appDownloadUrl);
        }

        /**
         * Returns null for text that is not a JSON object, or when ispatch, srcsize, patchsize or
         * a data key has the wrong type, since those use throwing getters. name, package, iconurl
         * and describe default to an empty string and versioncode to 0.
         */
        public static UpgraderApp convertToUpgraderApp(String appJson) {
            UpgraderApp app = null;
            try {
                JSONObject obj = new JSONObject(appJson);
                app = new UpgraderApp();

                app.appName = obj.optString("name");
                app.appPackage = obj.optString("package");
                app.appIconUrl = obj.optString("iconurl");
                app.appIconUrl = obj.optString("iconurl");
                app.appDescribe = obj.optString("describe");
                app.appVersionCode = obj.optInt("versioncode");
                // Read only when a downloadurl key exists; without it appVersion, appDesc and
                // appDownloadUrl stay null and appMinSdkVersion and appType stay 0, while with it
                // a missing minsdk or type becomes -1.
                if(obj.has("downloadurl")) {
                    app.appVersion = obj.optString("version", null);
                    app.appMinSdkVersion = obj.optInt("minsdk", -1);
                    app.appDesc = obj.optString("desc", null);

                    app.appDownloadUrl = obj.optString("downloadurl", null);
                    app.appType = obj.optInt("type", -1);
                }
                if(obj.has("ispatch")) {
                    app.isPatch = obj.getBoolean("ispatch");
                }
                if(obj.has("srcsize")) {
                    app.srcApkSize = obj.getInt("srcsize");
                }
                if(obj.has("patchsize")) {
                    app.patchApkSize = obj.getInt("patchsize");
                }
                if(obj.has("data1")) {
                    app.data1 = obj.getString("data1");
                }
                if(obj.has("data2")) {
                    app.data2 = obj.getString("data2");
                }
                if(obj.has("data3")) {
                    app.data3 = obj.getString("data3");
                }
                if(obj.has("data4")) {
                    app.data4 = obj.getString("data4");
                }
                if(obj.has("data5")) {
                    app.data5 = obj.getString("data5");
                }
                if(obj.has("data6")) {
                    app.data6 = obj.getString("data6");
                }
                if(obj.has("data7")) {
                    app.data7 = obj.getString("data7");
                }
                if(obj.has("data8")) {
                    app.data8 = obj.getString("data8");
                }
                if(obj.has("data9")) {
                    app.data9 = obj.getString("data9");
                }
                if(obj.has("data10")) {
                    app.data10 = obj.getString("data10");
                }
            }
            catch (Exception e) {
                e.printStackTrace();
                app = null;
            }
            return app;
        }
    }

    /**
     * Parsed server reply: the mapped status plus the offers that converted.
     */
    private static class CloudAppResult {
        CloudStatus status;
        List<UpgraderApp> upgraderApps;
    }

    /**
     * Returns null for null or empty text and for JSON lacking an integer status or an apps array.
     * Each array element is read as text and converted separately; entries that fail are dropped,
     * so a reply with one bad entry still yields the rest.
     */
    private CloudAppResult parseCloudContent(String result) {
        if (TextUtils.isEmpty(result)) {
            return null;
        }

        CloudAppResult resultObj = null;
        try {
            JSONObject retJson = new JSONObject(result);
            int status = retJson.getInt("status");

            JSONArray appArray = retJson.getJSONArray("apps");
            List<UpgraderApp> appList = new ArrayList<UpgraderApp>();
            for (int i = 0; i < appArray.length(); i++) {
                String appJson = appArray.getString(i);
                UpgraderApp app = UpgraderApp.convertToUpgraderApp(appJson);
                if (app != null) {
                    appList.add(app);
                }
            }

            resultObj = new CloudAppResult();
            resultObj.status = CloudStatus.valueof(status);
            resultObj.upgraderApps = appList;
        }
        catch (Exception e) {
            e.printStackTrace();
        }
        return resultObj;
    }

    /**
     * Marks a successful check: stamps the current time, clears the failure count and persists the
     * time, which the constructor reads back after a restart.
     */
    private void saveCloudResult(CloudAppResult result) {

        mLastRequestTime = Calendar.getInstance().getTimeInMillis();
        mTryCount = 0;

        AppConfig.getInstance().setCloudAppUpdraderReqTime(mLastRequestTime);
    }

    /**
     * Builds {"packages":["<package>,<versionCode>,,1"],"sdk":<sdk>} for this app only. Example:
     * package a.b at version code 12 gives "a.b,12,,1". Returns an empty string if building the
     * JSON fails.
     */
    private String buildRequestEntity() {

        JSONObject reqJson = new JSONObject();
        JSONArray appArray = new JSONArray();
        String packageName = SystemUtil.getPackageName(mContext);

        int versionCode = SystemUtil.getVersionCode(mContext, packageName);
        String pkgVer = packageName + "," + versionCode + ",,1";

        appArray.put(pkgVer);

        String reqStr = "";
        try {
            reqJson.put("packages", appArray);
            reqJson.put("sdk", SystemUtil.getSdkVersion());
            reqStr = reqJson.toString();
        }
        catch (JSONException e) {
            e.printStackTrace();
        }

        return reqStr;
    }

    /**
     * Two headers, the device sign and the app id from the library SystemUtil, sent with each
     * check.
     */
    public Header[] getExtraHeader(Context mContext) {
        List<Header> headerList = new ArrayList<Header>();

        headerList.add(new BasicHeader("jj_mid", com.syvaria.library.tools.SystemUtil.getDeviceSign(mContext)));
        headerList.add(new BasicHeader("jj_aid", com.syvaria.library.tools.SystemUtil.getGeneralAppId(mContext)));

        Header[] hds = new Header[headerList.size()];
        headerList.toArray(hds);

        return hds;
    }

    /**
     * STATUS_OK means an offer exists that getUpgradeStatus did not rate as installed;
     * STATUS_NEWEST and STATUS_ERROR are as computed there.
     */
    public static interface IUpgradeListener {
        public static final int STATUS_OK = 0;
        public static final int STATUS_ERROR = 1;
        public static final int STATUS_NEWEST = 2;

        /**
         * 请求完成，app为null表示没有升级版本
         * 
         * @param status
         * @param app
         */
        void onCompleted(final int status, final UpgraderApp app);
    }
}
