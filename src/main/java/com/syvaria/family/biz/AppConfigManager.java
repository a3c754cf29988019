package com.syvaria.family.biz;

import android.content.Context;
import android.content.SharedPreferences;

import com.syvaria.family.AppSettings;
import com.syvaria.family.MyApplication;
import com.syvaria.family.model.AppMode;
import com.syvaria.family.model.CallSettings;
import com.syvaria.family.model.GroupNotifyMode;
import com.syvaria.family.util.ImageSize;
import com.syvaria.family.util.WatcherList;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import java.util.Iterator;

/**
 * The family app's configuration: its run mode, its hints, the client configuration and the
 * per-group notify modes. Watchers hear of each change.
 */
public class AppConfigManager {
    private static AppConfigManager instance;
    private final SharedPreferences prefs;
    private final WatcherList watchers = new WatcherList();
    // the self-update server of the common part
    static final String UPDATE_URL = "https://conf.updates.example/family/app/";
    private CallSettings clientConfiguration = new CallSettings();
    private boolean ttsServiceInstalled = false;
    private String cloudVersionName;
    private String cloudUrl;
    private String cloudDesc;

    private AppConfigManager(Context context) {
        prefs = context.getSharedPreferences("family_config", Context.MODE_PRIVATE);
    }

    public static synchronized AppConfigManager getInstance() {
        if (instance == null) {
            instance = new AppConfigManager(MyApplication.getInstance());
        }
        return instance;
    }

    public void addWatcher(ISettingBizWatcher watcher) {
        watchers.add(watcher);
    }

    public void removeWatcher(ISettingBizWatcher watcher) {
        watchers.remove(watcher);
    }

    /**
     * The watchers hear of the change on the main thread, after the change is done.
     */
    private void fireSettingChanged(final boolean modeChanged) {
        MyApplication.mainHandler.post(new Runnable() {
            @Override
            public void run() {
                notifySettingChanged(modeChanged);
            }
        });
    }

    private void notifySettingChanged(boolean modeChanged) {
        watchers.beginIterate();
        try {
            for (Iterator it = ((Iterable) watchers.items()).iterator(); it.hasNext();) {
                ISettingBizWatcher watcher = (ISettingBizWatcher) it.next();
                watcher.onSettingChanged();
                if (modeChanged) {
                    watcher.onAppRunModeChanged();
                }
            }
        } finally {
            watchers.endIterate();
        }
    }

    public AppMode getAppMode() {
        try {
            return AppMode.valueOf(prefs.getString("app_mode", AppMode.UNKNOWN.name()));
        } catch (IllegalArgumentException e) {
            return AppMode.UNKNOWN;
        }
    }

    public void setAppMode(AppMode mode) {
        if (mode == getAppMode()) {
            return;
        }
        prefs.edit().putString("app_mode", mode.name()).commit();
        fireSettingChanged(true);
    }

    public int getSelectedMode() {
        return prefs.getInt("selected_mode", -1);
    }

    public void setSelectedMode(int mode) {
        prefs.edit().putInt("selected_mode", mode).commit();
        fireSettingChanged(false);
    }

    public void setReadIncomeCall(boolean read) {
        AppSettings.getInstance().setReadIncomeCall(read);
        fireSettingChanged(false);
    }

    public CallSettings getCallSettings() {
        return clientConfiguration;
    }

    public CallSettings getClientConfiguration() {
        return clientConfiguration;
    }

    public GroupNotifyMode getGroupNotifyMode(long groupId) {
        return prefs.getBoolean("group_sys_only_" + groupId, false) ? GroupNotifyMode.ONLY_SYS_NOTIFICAION
                : GroupNotifyMode.ALL;
    }

    public void setGroupNotifyMode(long groupId, GroupNotifyMode mode) {
        prefs.edit().putBoolean("group_sys_only_" + groupId, mode == GroupNotifyMode.ONLY_SYS_NOTIFICAION).commit();
    }

    // the hint on where the mode is changed shows once after a mode was chosen
    public boolean isSelectAppHintPending() {
        return prefs.getBoolean("select_app_hint", true);
    }

    public void setSelectAppHintPending(boolean pending) {
        prefs.edit().putBoolean("select_app_hint", pending).commit();
    }

    public boolean isShowModeHint() {
        return prefs.getBoolean("show_mode_hint", true);
    }

    public void setShowModeHint(boolean show) {
        prefs.edit().putBoolean("show_mode_hint", show).commit();
    }

    public boolean isTtsServiceInstalled() {
        return ttsServiceInstalled;
    }

    public void onTtsServiceAdded() {
        ttsServiceInstalled = true;
        fireSettingChanged(false);
    }

    public void onTtsServiceRemoved() {
        ttsServiceInstalled = false;
        fireSettingChanged(false);
    }

    // the newest version that the update server published

    /**
     * Asks the update server for the newest version; the callback gets BIZ_RESULT_SUCCESS and
     * whether it is newer than this app, or an error code and its text, on the main thread.
     */
    public void checkNewVersion(final IBusinessCallback callback) {
        MyApplication.executor.execute(new Runnable() {
            @Override
            public void run() {
                int code = IBusinessCallback.BIZ_RESULT_SUCCESS;
                Object result;
                try {
                    JSONObject answer = new JSONObject(read(UPDATE_URL + MyApplication.getInstance().getPackageName()));
                    JSONObject app = answer.optJSONObject("app");
                    if (app != null) {
                        synchronized (AppConfigManager.this) {
                            cloudVersionName = app.optString("version");
                            cloudUrl = app.optString("downloadUrl");
                            cloudDesc = app.optString("updateLog");
                        }
                    }
                    result = Boolean.valueOf(isVersionAlertNeeded());
                } catch (Exception e) {
                    code = -1;
                    result = String.valueOf(e.getMessage());
                }
                final int resultCode = code;
                final Object value = result;
                MyApplication.mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        callback.onBizResult(0, resultCode, value);
                        fireCloudVersionChanged();
                    }
                });
            }
        });
    }

    private static String read(String url) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        connection.setConnectTimeout(10000);
        connection.setReadTimeout(10000);
        try {
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                throw new IOException("HTTP " + connection.getResponseCode());
            }
            InputStream in = connection.getInputStream();
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int n;
            while ((n = in.read(buffer)) > 0) {
                out.write(buffer, 0, n);
            }
            return out.toString("UTF-8");
        } finally {
            connection.disconnect();
        }
    }

    private void fireCloudVersionChanged() {
        watchers.beginIterate();
        try {
            for (Iterator it = ((Iterable) watchers.items()).iterator(); it.hasNext();) {
                ((ISettingBizWatcher) it.next()).onCloudVersionChanged();
            }
        } finally {
            watchers.endIterate();
        }
    }

    public synchronized String getCloudVersionName() {
        return cloudVersionName;
    }

    /**
     * The version name as a number: "1.10.2" is 11002.
     */
    public synchronized int getCloudVersionCode() {
        return versionCodeOf(cloudVersionName);
    }

    static int versionCodeOf(String name) {
        if (name == null || name.length() == 0) {
            return 0;
        }
        int code = 0;
        String[] parts = name.split("\\.");
        for (String part : parts) {
            try {
                code = code * 100 + Integer.parseInt(part);
            } catch (NumberFormatException e) {
                code = code * 100;
            }
        }
        for (int i = parts.length; i < 3; i++) {
            code = code * 100;
        }
        return code;
    }

    public synchronized String getCloudUrl() {
        return cloudUrl;
    }

    public synchronized String getCloudDesc() {
        return cloudDesc;
    }

    public synchronized String getNewestVersion() {
        return cloudVersionName;
    }

    /**
     * Whether the update server has a version newer than this app.
     */
    public synchronized boolean isVersionAlertNeeded() {
        return getCloudVersionCode() > versionCodeOf(ImageSize.getVersionName());
    }
}
