package com.syvaria.family.biz;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;

import com.syvaria.family.MyApplication;
import com.syvaria.family.model.BoxInfo;
import com.syvaria.family.util.WatcherList;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * The apps that can be started from the family desk: every launcher activity on the device but
 * this app's own. The list is read again when AppReceiver reports an installed or removed app.
 */
public class AppBizManager {
    private static AppBizManager instance;
    private final WatcherList watchers = new WatcherList();
    private List<BoxInfo> apps = null;
    private final BroadcastReceiver appStateReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            synchronized (AppBizManager.this) {
                apps = null;
            }
            fireAppDataChanged();
        }
    };

    private AppBizManager() {
        MyApplication.getInstance().registerReceiver(appStateReceiver,
                new IntentFilter("com.syvaria.family.intent.action.app_state_changed"));
    }

    public static synchronized AppBizManager getInstance() {
        if (instance == null) {
            instance = new AppBizManager();
        }
        return instance;
    }

    public void addWatcher(IAppBizWatcher watcher) {
        watchers.add(watcher);
    }

    public void removeWatcher(IAppBizWatcher watcher) {
        watchers.remove(watcher);
    }

    public synchronized List<BoxInfo> getApps() {
        if (apps == null) {
            Context context = MyApplication.getInstance();
            PackageManager pm = context.getPackageManager();
            Intent main = new Intent(Intent.ACTION_MAIN);
            main.addCategory(Intent.CATEGORY_LAUNCHER);
            apps = new ArrayList<BoxInfo>();
            for (ResolveInfo info : pm.queryIntentActivities(main, 0)) {
                if (context.getPackageName().equals(info.activityInfo.packageName)) {
                    continue;
                }
                BoxInfo box = new BoxInfo();
                box.name = String.valueOf(info.loadLabel(pm));
                box.packageName = info.activityInfo.packageName;
                box.className = info.activityInfo.name;
                apps.add(box);
            }
        }
        return apps;
    }

    private void fireAppDataChanged() {
        watchers.beginIterate();
        try {
            for (Iterator it = ((Iterable) watchers.items()).iterator(); it.hasNext();) {
                ((IAppBizWatcher) it.next()).onAppDataChanged();
            }
        } finally {
            watchers.endIterate();
        }
    }

    public synchronized void release() {
        if (instance == this) {
            MyApplication.getInstance().unregisterReceiver(appStateReceiver);
            instance = null;
        }
    }
}
