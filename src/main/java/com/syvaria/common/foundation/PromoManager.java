/*
 * Fetches a promotion from a server about once an hour and publishes an accepted one to registered
 * watchers. prepare() creates the single instance, whose constructor starts a worker thread and
 * schedules the first request from the last stored fetch time. The reply's Code decides whether
 * the current promo is cleared, replaced, or restored from the copy stored in LauncherConfig, and
 * every finished or failed request schedules the next one. A promo is accepted only if its action
 * resolves to an activity and its file conditions match, and watchers hear about it on the main
 * thread.
 */
package com.syvaria.common.foundation;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.Build;
import android.os.Handler;
import android.os.HandlerThread;
import android.util.Log;

import com.syvaria.common.platform.Plaforms;
import com.syvaria.common.sdk.oem.OemManager;
import com.syvaria.common.util.FileUtil;
import com.syvaria.common.util.TimeUtil;
import com.syvaria.common.v3.utils.SystemUtil;
import com.syvaria.contact.biz.model.WatcherList;
import com.syvaria.family.R;
import com.syvaria.home.SyvariaApplication;
import com.syvaria.home.launcher.LauncherConfig;
import com.syvaria.library.tools.IoUtil;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.JsonHttpResponseHandler;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.apache.http.Header;
import org.apache.http.HttpEntity;
import org.apache.http.entity.AbstractHttpEntity;
import org.apache.http.entity.ByteArrayEntity;
import org.apache.http.message.BasicHeader;
import org.apache.http.protocol.HTTP;
import org.json.JSONArray;
import org.json.JSONObject;

public class PromoManager {

    private static final boolean DEBUG = false;

    public static interface IPromoWatcher {
        public void onChanged();
    }

    /**
     * Promotion record stored as JSON in LauncherConfig; toString and transform(JSONObject) use
     * the same key names, so a stored copy reads back.
     */
    public static class PromoData {
        public String flagId;
        public String content;
        public Intent action;
        public List<String> conditions;
        public boolean once;
        public boolean disabled = false;
        public long expireDate;

        @Override
        public String toString() {
            // Returns null if any step fails, for example when action is null.
            try {
                JSONObject json = new JSONObject();
                json.put("FlagId", flagId);
                json.put("Content", content);
                json.put("Action", action.toUri(0));
                json.put("Once", once);
                json.put("ExpireDate", expireDate);
                json.put("Disabled", disabled);
                json.put("Conditions", ListToJSONArray(conditions));
                return json.toString();
            } catch (Exception e) {
                e.printStackTrace();
                return null;
            }
        }

        /**
         * Valid only while expireDate is strictly later than now and the promo is not disabled; an
         * expireDate equal to now already counts as expired.
         */
        public boolean isValid() {
            return !(expireDate <= TimeUtil.getCurTimeInMillis() || disabled);
        }

        /**
         * FlagId, Content, Action, Once and ExpireDate are required, and any missing or malformed
         * one yields null. Disabled defaults to false, and a missing Conditions array becomes an
         * empty list.
         */
        public static PromoData transform(JSONObject json) {
            if (null == json) {
                return null;
            }
            try {
                PromoData promoData = new PromoData();
                promoData.flagId = json.getString("FlagId");
                promoData.content = json.getString("Content");
                promoData.action = Intent.parseUri(json.getString("Action"), 0);
                promoData.once = json.getBoolean("Once");
                promoData.expireDate = json.getLong("ExpireDate");
                promoData.disabled = json.optBoolean("Disabled", false);
                promoData.conditions = JSONArrayToList(json.optJSONArray("Conditions"));
                return promoData;
            } catch (Exception e) {
                e.printStackTrace();
                return null;
            }
        }

        /**
         * Stops at the first element that cannot be read as a string, keeping the elements before
         * it; a null array gives an empty list.
         */
        private static List<String> JSONArrayToList(JSONArray jsonArray) {
            List<String> list = new ArrayList<String>();
            if (jsonArray != null) {
                try {
                    for (int i = 0; i < jsonArray.length(); i++) {
                        list.add(jsonArray.getString(i));
                    }
                } catch (Exception e) {

                }
            }
            return list;
        }

        private static JSONArray ListToJSONArray(List<String> list) {
            JSONArray jsonArray = new JSONArray();
            if (list != null) {
                try {
                    for (int i = 0; i < list.size(); i++) {
                        jsonArray.put(list.get(i));
                    }
                } catch (Exception e) {

                }
            }
            return jsonArray;
        }

        /**
         * Parses stored text; null, or text that is not a JSON object, gives null.
         */
        public static PromoData transform(String data) {
            if (null == data) {
                return null;
            }
            try {
                return transform(new JSONObject(data));
            } catch (Exception e) {
                e.printStackTrace();
                return null;
            }
        }
    }

    /**
     * One hour in milliseconds, the spacing between fetches.
     */
    private static final int INTERVAL_TIME = 1000 * 60 * 60;

    /**
     * Runs on the worker thread; removing its own pending copies first keeps a single scheduled
     * fetch even if it was queued more than once.
     */
    private Runnable REQUEST_NEW_PROMO = new Runnable() {

        @Override
        public void run() {
            mWorkHandler.removeCallbacks(this);
            String url = mContext.getResources().getString(R.string.promo_url);
            AsyncHttpClient asyncHttpClient = new AsyncHttpClient();
            asyncHttpClient.setResponseTimeout(5 * 1000);
            asyncHttpClient.setConnectTimeout(5 * 1000);

            HttpEntity httpEntity = collectParamsToEntity();

            asyncHttpClient.post(mContext, url, httpEntity, "application/json",
                    new JsonHttpResponseHandler() {
                        @Override
                        public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                            // A missing Code reads as 0, which matches no branch below, so the
                            // current promo is left alone but the next fetch is still scheduled.
                            int code = response.optInt("Code", 0);
                            JSONObject dataJson = response.optJSONObject("Data");
                            Log.e(TAG, "code=" + code + " data=" + (dataJson != null ? dataJson.toString() : "null"));
                            // 404 clears the current promo, 200 offers the returned Data as a new
                            // promo, and 304 falls back to the stored copy.
                            if (code == 404) {
                                disableCurrentPromo();
                            } else if (code == 200) {
                                PromoData promoData = PromoData.transform(dataJson);
                                receivedNewPromo(promoData);
                            } else if (code == 304) {
                                tryUseLocalPromoData();
                            }
                            onEnd();
                        }

                        // Both failure forms fall back to the stored promo and schedule the next
                        // attempt through onError.
                        @Override
                        public void onFailure(int statusCode, Header[] headers,
                                              Throwable throwable, JSONObject errorResponse) {
                            throwable.printStackTrace();
                            onError();
                        };

                        @Override
                        public void onFailure(int statusCode, Header[] headers, String responseString,
                                              Throwable throwable) {
                            throwable.printStackTrace();
                            onError();
                        };
                    });
        }
    };

    private static final String TAG = "PromoManager";

    private HandlerThread mWorkThread;
    private Handler mWorkHandler;
    private Context mContext;
    private PromoData mCurrentPromoData;
    private WatcherList<IPromoWatcher> mWatchers = new WatcherList<PromoManager.IPromoWatcher>();

    private static final Object sInstanceLocker = new Object();
    private static volatile PromoManager sInstance = null;

    public static void prepare(Context context) {
        if (sInstance == null) {
            synchronized (sInstanceLocker) {
                if (sInstance == null) {
                    sInstance = new PromoManager(context);
                }
            }
        }
    }

    public static PromoManager getInstance() {
        return sInstance;
    }

    private PromoManager(Context context) {
        mContext = context;
        mWorkThread = new HandlerThread("Promo-Thread");
        mWorkThread.start();
        mWorkHandler = new Handler(mWorkThread.getLooper());
        start();
    }

    public PromoData getCurrentPromoData() {
        return mCurrentPromoData;
    }

    /**
     * Acts only on a once-only promo that matches the current flag id. It persists the promo as
     * disabled, so tryUseLocalPromoData later rejects it through isValid, then clears the current
     * promo and notifies watchers.
     */
    public synchronized void visitedPromo(String flagId) {
        if (mCurrentPromoData != null && mCurrentPromoData.flagId.equals(flagId)) {
            if (mCurrentPromoData.once) {
                mCurrentPromoData.disabled = true;
                LauncherConfig.getInstance().setLauncherPromo(mCurrentPromoData.toString());
                disableCurrentPromo();
            }
        }
    }

    public void registerWatcher(IPromoWatcher watcher) {
        synchronized (mWatchers) {
            mWatchers.register(watcher);
        }
    }

    public void unregisterWatcher(IPromoWatcher watcher) {
        synchronized (mWatchers) {
            mWatchers.unregister(watcher);
        }
    }

    /**
     * Schedules the first fetch so fetches stay an hour apart across restarts. Example: a last
     * fetch 20 minutes ago gives a delay of 40 minutes, while a last fetch over an hour ago, or
     * one later than now, gives no delay.
     */
    private void start() {
        long lastFetchTime = LauncherConfig.getInstance().getPromoLastFetchTime();
        long curMills = TimeUtil.getCurTimeInMillis();
        long delay = 0;
        if (curMills > lastFetchTime && (curMills - lastFetchTime) < INTERVAL_TIME) {
            delay = INTERVAL_TIME - (curMills - lastFetchTime);
        }

        mWorkHandler.postDelayed(REQUEST_NEW_PROMO, delay);
    }

    /**
     * Records the fetch time that start() reads after a restart, and queues the next fetch an hour
     * later.
     */
    private void onEnd() {
        LauncherConfig.getInstance().setPromoLastFetchTime(TimeUtil.getCurTimeInMillis());
        mWorkHandler.postDelayed(REQUEST_NEW_PROMO, INTERVAL_TIME);
    }

    private void onError() {
        tryUseLocalPromoData();
        onEnd();
    }

    /**
     * Replaces the current promo only when the flag id changes or one side is null. A new promo
     * with the current flag id is ignored, and null over null does nothing. Watchers are called on
     * the main thread while holding the mWatchers lock, the same lock that register and unregister
     * take.
     */
    private synchronized void setCurrentAndDispatchEvent(PromoData promoData) {
        if (promoData != mCurrentPromoData && (mCurrentPromoData == null || promoData == null || !mCurrentPromoData.flagId.equals(promoData.flagId))) {
            mCurrentPromoData = promoData;
            SyvariaApplication.getInstance().runOnMainThread(new Runnable() {
                @Override
                public void run() {
                    SyvariaApplication.getInstance().removeFromMainThread(this);
                    synchronized (mWatchers) {
                        for (Iterator iterator = mWatchers.iterator(); iterator.hasNext();) {
                            IPromoWatcher watcher = (IPromoWatcher) iterator.next();
                            watcher.onChanged();
                        }
                    }
                }
            });
        }
    }

    private void disableCurrentPromo() {
        setCurrentAndDispatchEvent(null);
    }

    /**
     * A verified promo is stored before it becomes current, so a later 304 or failure can restore
     * it.
     */
    private void receivedNewPromo(PromoData newPromoData) {
        if (!verifyPromo(newPromoData)) {
            return;
        }
        String newPromoDataStr = newPromoData.toString();
        LauncherConfig.getInstance().setLauncherPromo(newPromoDataStr);
        setCurrentAndDispatchEvent(newPromoData);
    }

    /**
     * The stored copy must parse, be unexpired and not disabled, and pass the same checks as a
     * fresh promo.
     */
    private void tryUseLocalPromoData() {
        PromoData promoData = getLocalPromoData();
        if (promoData != null && promoData.isValid() && verifyPromo(promoData)) {
            setCurrentAndDispatchEvent(promoData);
        }
    }

    private PromoData getLocalPromoData() {
        return PromoData.transform(LauncherConfig.getInstance().getLauncherPromo());
    }

    /**
     * Builds the request body from the stored promo's flag id (an empty string when none is
     * stored), plus package, version, platform, SDK level and screen size. Any failure returns
     * null.
     */
    private HttpEntity collectParamsToEntity() {
        try {
            PromoData local = getLocalPromoData();
            JSONObject json = new JSONObject();
            json.put("LocalFlagId", (local != null) ? local.flagId : "");
            json.put("DeviceId", "");
            json.put("OemType", OemManager.getInstance().getOemKey());
            json.put("PackageName", mContext.getPackageName());
            json.put("Version", SystemUtil.getVersionName(mContext));
            json.put("Platform", Plaforms.getCurPlatformType().name());
            json.put("SdkVersion", Build.VERSION.SDK_INT);
            json.put("ScreenWidth", SystemUtil.getScreenWidth(mContext));
            json.put("ScreenHeight", SystemUtil.getScreenHeight(mContext));

            HttpEntity httpEntity = new ByteArrayEntity(json.toString().getBytes("UTF-8"));
            BasicHeader basicHeader = new BasicHeader(HTTP.CONTENT_TYPE, "application/json");
            ((AbstractHttpEntity) httpEntity).setContentType(basicHeader);
            return httpEntity;
        } catch (Exception e) {
        }
        return null;
    }

    /**
     * A promo passes when its action resolves to at least one activity and every condition
     * matches.
     */
    private boolean verifyPromo(PromoData promoData) {
        if (promoData == null || !isIntentAvaileble(mContext, promoData.action)) {
            return false;
        } else if (isConditionAvaileble(mContext, promoData.conditions)) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Any exception from the query counts as unavailable.
     */
    private boolean isIntentAvaileble(Context context, Intent intent) {
        try {
            PackageManager packageManager = context.getPackageManager();
            List<ResolveInfo> resolveInfos = packageManager.queryIntentActivities(intent, 0);
            return resolveInfos.size() > 0;
        } catch (Exception e) {
        }
        return false;
    }

    /**
     * Each condition is a path normalized by IoUtil and checked with FileUtil.matchFile. The first
     * miss returns false, an empty list returns true, and any exception, such as one from a null
     * list, returns false.
     */
    private boolean isConditionAvaileble(Context context, List<String> conditions) {
        try {
            for (int i = 0; i < conditions.size(); i++) {
                String filePath = IoUtil.normalizePath(context, conditions.get(i));
                Log.e(TAG,"realPath=" + filePath );
                boolean ret = FileUtil.matchFile(filePath);
                if (!ret) {
                    return ret;
                }
            }
            return true;
        } catch (Exception e) {

        }
        return false;
    }
}
