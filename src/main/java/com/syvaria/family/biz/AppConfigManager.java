package com.syvaria.family.biz;

import android.content.Context;
import android.content.SharedPreferences;

import com.syvaria.family.AppSettings;
import com.syvaria.family.MyApplication;
import com.syvaria.family.model.AppMode;
import com.syvaria.family.model.CallSettings;
import com.syvaria.family.model.GroupNotifyMode;
import com.syvaria.family.util.WatcherList;

import java.util.Iterator;

/**
 * The family app's configuration: its run mode, its hints, the client configuration and the
 * per-group notify modes. Watchers hear of each change.
 */
public class AppConfigManager {
    private static AppConfigManager instance;
    private final SharedPreferences prefs;
    private final WatcherList watchers = new WatcherList();
    private CallSettings clientConfiguration = new CallSettings();
    private boolean ttsServiceInstalled = false;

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

    private void fireSettingChanged(boolean modeChanged) {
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
}
