/*
 * Listens for package install and removal broadcasts through one lazily created instance
 * registered on the application context. Every event is rebroadcast as an app state change. When
 * the product type is TingTing, changes to the matching speech service package also update the
 * config manager and reload the product. Removed package names collect in a shared list, and a
 * single delayed task is scheduled on the main handler; reinstalls cancel it once they empty the
 * list. register and unregister may be called repeatedly, because a flag guarded by receiverLock
 * allows only one system registration at a time.
 */
package com.syvaria.family.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import com.syvaria.family.MyApplication;
import com.syvaria.family.base.product.ProductHolder;
import com.syvaria.family.base.product.ProductType;
import com.syvaria.family.biz.AppConfigManager;
import com.syvaria.family.helper.PermissionHelper;
import com.syvaria.family.util.Logger;

import java.util.ArrayList;
import java.util.List;

public class AppReceiver extends BroadcastReceiver {
    private static final Logger logger = Logger.getLogger("AppRecevier");
    private static Object lock = new Object();
    private static volatile AppReceiver instance = null;
    private Object receiverLock = new Object();
    private boolean registered = false;
    /**
     * Names of removed packages waiting for the delayed task. Access synchronizes on the list
     * itself, and a name is stored at most once.
     */
    static List removedPackages = new ArrayList();
    /**
     * Delay in milliseconds before the removal task runs: 300000 ms is five minutes.
     */
    private static final int DEFAULT_DELAY = 300000;
    /**
     * A single shared runnable, so Handler.removeCallbacks cancels every pending post of it at
     * once.
     */
    private static Runnable delayedClearTask = new DelayedClearTask();

    public static void register() {
        getInstance().doRegister();
    }

    public static void unregister() {
        getInstance().doUnregister();
    }

    public static AppReceiver getInstance() {
        if (instance == null) {
            synchronized (lock) {
                if (instance == null) {
                    instance = new AppReceiver();
                }
            }
        }
        return instance;
    }

    private void doRegister() {
        synchronized (this.receiverLock) {
            if (this.registered) {
                return;
            }
            IntentFilter filter = new IntentFilter();
            filter.addAction(Intent.ACTION_PACKAGE_ADDED);
            filter.addAction(Intent.ACTION_PACKAGE_REMOVED);
            filter.addDataScheme("package");
            // Integer.MAX_VALUE requests the highest receiver priority for these actions.
            filter.setPriority(Integer.MAX_VALUE);
            MyApplication.getInstance().registerReceiver(this, filter);
            this.registered = true;
        }
    }

    private void doUnregister() {
        synchronized (this.receiverLock) {
            if (this.registered) {
                MyApplication.getInstance().unregisterReceiver(this);
                this.registered = false;
            }
        }
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        Intent stateIntent = new Intent("com.syvaria.family.intent.action.app_state_changed");
        // The extra carries the raw data string, still with its package: prefix, because the
        // prefix is stripped only afterwards.
        stateIntent.putExtra("extra_app_package_name", intent.getDataString());
        MyApplication.getInstance().sendBroadcast(stateIntent);
        String packName = intent.getDataString();
        if (packName.startsWith("package:")) {
            packName = packName.substring("package:".length());
        }
        logger.debug("packName=" + packName);
        if (ProductHolder.getInstance().getType() == ProductType.TingTing && packName.contains("com.quararex.tts.service")) {
            if (intent.getAction().equals(Intent.ACTION_PACKAGE_ADDED)) {
                AppConfigManager.getInstance().onTtsServiceAdded();
                PermissionHelper.check(MyApplication.getInstance());
            } else {
                AppConfigManager.getInstance().onTtsServiceRemoved();
            }
            ProductHolder.getInstance().reload();
        }
        // Removed packages are handled after a delay unless they are added again before it runs.
        if (intent.getAction().equals(Intent.ACTION_PACKAGE_REMOVED)) {
            synchronized (removedPackages) {
                if (!removedPackages.contains(packName)) {
                    removedPackages.add(packName);
                }
            }
            // Each removal posts the same runnable again, so several posts can be pending; the
            // ADDED branch cancels them all together.
            MyApplication.mainHandler.postDelayed(delayedClearTask, DEFAULT_DELAY);
        } else if (intent.getAction().equals(Intent.ACTION_PACKAGE_ADDED)) {
            synchronized (removedPackages) {
                // Example: remove A, remove B, then add A leaves [B], so the task stays scheduled;
                // adding B then empties the list and cancels it.
                if (removedPackages.contains(packName)) {
                    removedPackages.remove(packName);
                }
                if (removedPackages.isEmpty()) {
                    MyApplication.mainHandler.removeCallbacks(delayedClearTask);
                }
            }
        }
    }
}
