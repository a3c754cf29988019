/*
 * Tracks the current network class (NONE, WIFI, G2 or G3) and drives the proxy layer from
 * connectivity broadcasts. Creating the singleton computes the initial class and registers the
 * instance for CONNECTIVITY_CHANGE, so initialize only has to call getInstance once. Each
 * broadcast after boot recomputes the class under stateLock. It then posts a main handler task
 * that pauses ProxyManager on NONE, or resets and restarts it on any connected class. SpecProxy
 * objects are paused or resumed against a given class through posted tasks.
 */
package com.syvaria.family.receiver;

import net.proxy.core.ProxyManager;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;

import com.syvaria.net.proxy.SpecProxy;
import com.syvaria.family.MyApplication;
import com.syvaria.family.AppSettings;
import com.syvaria.family.biz.NetworkManager;
import com.syvaria.library.tools.net.NetType;
import com.syvaria.family.util.BootState;
import com.syvaria.family.util.Logger;

import java.util.ArrayList;
import java.util.List;

public final class NetworkChangedReceiver extends BroadcastReceiver {
    public interface INetworkChangedWatcher {
        void onNetworkChanged(NetType netType);
    }

    static final Logger logger = Logger.getLogger("NetworkChangedReceiver");
    private static Object lock = new Object();
    private static volatile NetworkChangedReceiver instance = null;
    private final ConnectivityManager connectivityManager = (ConnectivityManager) MyApplication.getInstance()
            .getSystemService(Context.CONNECTIVITY_SERVICE);
    /**
     * Guards netType while getNetType reads it and while onReceive recomputes it.
     */
    private Object stateLock = new Object();
    private NetType netType = NetType.NONE;
    /**
     * ConnectivityManager type of the last connected network, or -1 when none is known; used as a
     * fallback when no active network is reported.
     */
    private int lastNetworkType = -1;
    /**
     * Cleared to false whenever the class drops to NONE.
     */
    private boolean proxyActive = false;
    /**
     * Raw list of watchers; add and remove synchronize on the list, so a duplicate add or a remove
     * of an absent watcher does nothing.
     */
    List watchers = new ArrayList();

    public static void initialize() {
        getInstance();
    }

    public static NetworkChangedReceiver getInstance() {
        if (instance == null) {
            synchronized (lock) {
                if (instance == null) {
                    instance = new NetworkChangedReceiver();
                }
            }
        }
        return instance;
    }

    /**
     * Runs inside the getInstance lock, so registration with the application context happens once
     * for the single instance.
     */
    private NetworkChangedReceiver() {
        refreshNetType();
        IntentFilter filter = new IntentFilter("android.net.conn.CONNECTIVITY_CHANGE");
        filter.setPriority(Integer.MAX_VALUE);
        MyApplication.getInstance().registerReceiver(this, filter);
    }

    public NetType getNetType() {
        NetType netType;
        synchronized (this.stateLock) {
            netType = this.netType;
        }
        return netType;
    }

    /**
     * Derives netType from the active network and falls back to the network type seen last.
     * Example: the active info is null and lastNetworkType is TYPE_WIFI; if that network still
     * reports connected, the class stays WIFI, and if the lookup returns null, the class resets to
     * NONE. Any info that is disconnected or has type -1 also gives NONE.
     */
    private void refreshNetType() {
        // Settings are synced first, even when the class does not change.
        syncSettings();
        NetworkInfo ni = this.connectivityManager.getActiveNetworkInfo();
        if (ni == null) {
            // Nothing was connected before either, so netType keeps its current value.
            if (this.lastNetworkType == -1) {
                logger.debug("_refreshNetType: keep NONE");
                return;
            }
            // No active network: fall back to the last known network type
            ni = this.connectivityManager.getNetworkInfo(this.lastNetworkType);
            if (ni == null) {
                logger.debug(String.format("_refreshNetType: reuse %d failed", new Object[]{Integer.valueOf(this.lastNetworkType)}));
                this.lastNetworkType = -1;
                this.proxyActive = false;
                this.netType = NetType.NONE;
                return;
            }
        }
        if (!ni.isConnected() || ni.getType() == -1) {
            logger.debug(String.format("_refreshNetType: ni invalid: conn=%s, type=%s", ni.isConnected(), ni.getType()));
            this.lastNetworkType = -1;
            this.proxyActive = false;
            this.netType = NetType.NONE;
            return;
        }
        logger.debug(String.format("_refreshNetType: active type %d,%d", ni.getType(), ni.getSubtype()));
        this.lastNetworkType = ni.getType();
        switch (this.lastNetworkType) {
            case -1:
                this.netType = NetType.NONE;
                return;
            case ConnectivityManager.TYPE_MOBILE:
                // Mobile subtypes treated as 3G
                switch (ni.getSubtype()) {
                    case TelephonyManager.NETWORK_TYPE_UMTS:
                    case TelephonyManager.NETWORK_TYPE_EVDO_0:
                    case TelephonyManager.NETWORK_TYPE_EVDO_A:
                    case TelephonyManager.NETWORK_TYPE_1xRTT:
                    case TelephonyManager.NETWORK_TYPE_HSDPA:
                    case TelephonyManager.NETWORK_TYPE_HSUPA:
                    case TelephonyManager.NETWORK_TYPE_HSPA:
                    case TelephonyManager.NETWORK_TYPE_EVDO_B:
                    case TelephonyManager.NETWORK_TYPE_LTE:
                    case TelephonyManager.NETWORK_TYPE_EHRPD:
                    case TelephonyManager.NETWORK_TYPE_HSPAP:
                    case TelephonyManager.NETWORK_TYPE_NR:
                        this.netType = NetType.G3;
                        return;
                    default:
                        this.netType = NetType.G2;
                        return;
                }
            case ConnectivityManager.TYPE_WIFI:
                this.netType = NetType.WIFI;
                return;
            // Connected types other than mobile and Wi-Fi count as G2.
            default:
                this.netType = NetType.G2;
                return;
        }
    }

    /**
     * A saved network state, when one exists, wins for the current mobile and Wi-Fi states; the
     * last states always take the live values from NetworkManager.
     */
    private void syncSettings() {
        boolean wifi = NetworkManager.getInstance().isWifiEnabled();
        boolean mobile = NetworkManager.getInstance().isMobileDataEnabled();
        if (AppSettings.getInstance().hasSavedNetworkState()) {
            AppSettings.getInstance().setMobileState(AppSettings.getInstance().getSavedMobileState());
            AppSettings.getInstance().setWifiState(AppSettings.getInstance().getSavedWifiState());
        } else {
            AppSettings.getInstance().setMobileState(mobile);
            AppSettings.getInstance().setWifiState(wifi);
        }
        AppSettings.getInstance().setLastMobileState(mobile);
        AppSettings.getInstance().setLastWifiState(wifi);
    }

    public void addWatcher(INetworkChangedWatcher watcher) {
        synchronized (this.watchers) {
            if (!this.watchers.contains(watcher)) {
                this.watchers.add(watcher);
            }
        }
    }

    public void removeWatcher(INetworkChangedWatcher watcher) {
        synchronized (this.watchers) {
            if (this.watchers.contains(watcher)) {
                this.watchers.remove(watcher);
            }
        }
    }

    final void postNetChanged() {
        MyApplication.mainHandler.post(new NetChangedTask(this));
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // Broadcasts before boot are only logged, and the class is not updated.
        if (BootState.isBooted()) {
            synchronized (this.stateLock) {
                logger.debug(String.format("NetworkChanged onReceive: old=%s", new Object[]{this.netType}));
                refreshNetType();
            }
            // Passes false, so the proxy action is posted to the main handler and does not run
            // inline here.
            doRefreshProxyManager(getNetType(), false);
            // Besides the posted proxy task, a RefreshNetTypeTask is handed to the application
            // executor.
            MyApplication.executor.execute(new RefreshNetTypeTask(this));
            return;
        }
        logger.debug(String.format("net changed: not booted", new Object[0]));
    }

    private void postWifiRefresh() {
        MyApplication.mainHandler.post(new WifiRefreshTask(this));
    }

    final void onWifiConnected() {
        ProxyManager.reset();
        ProxyManager.start();
    }

    private void postMobileRefresh() {
        MyApplication.mainHandler.post(new MobileRefreshTask(this));
    }

    final void onMobileConnected() {
        ProxyManager.reset();
        ProxyManager.start();
    }

    private void postDisconnectRefresh() {
        MyApplication.mainHandler.post(new DisconnectRefreshTask(this));
    }

    final void onDisconnected() {
        ProxyManager.pause();
    }

    /**
     * Maps the class to a proxy action: NONE pauses, WIFI takes the Wi-Fi path, and G2 or G3 take
     * the mobile path. With sync true the action runs on the calling thread; otherwise a task is
     * posted to the main handler. The log suffix is 0 only in the direct case.
     */
    private void doRefreshProxyManager(NetType netType, boolean sync) {
        if (netType == NetType.NONE) {
            logger.debug(String.format("_doRefreshProxyManagerNoLock, onDisconnected%s", new Object[]{sync ? "0" : ""}));
            if (sync) {
                onDisconnected();
            } else {
                postDisconnectRefresh();
            }
        } else if (netType == NetType.WIFI) {
            logger.debug(String.format("_doRefreshProxyManagerNoLock, onWifi%s", new Object[]{sync ? "0" : ""}));
            if (sync) {
                onWifiConnected();
            } else {
                postWifiRefresh();
            }
        } else {
            logger.debug(String.format("_doRefreshProxyManagerNoLock, onMobile%s", new Object[]{sync ? "0" : ""}));
            if (sync) {
                onMobileConnected();
            } else {
                postMobileRefresh();
            }
        }
    }

    /**
     * Posts a RefreshSpecProxyTask to the main handler, so the proxy is not touched on the
     * caller's thread.
     */
    public void refreshSpecProxy(SpecProxy proxy) {
        MyApplication.mainHandler.post(new RefreshSpecProxyTask(this, proxy));
    }

    /**
     * Pauses the proxy only when there is no network; any connected class, Wi-Fi or mobile,
     * resumes it.
     */
    void doRefreshSpecProxy(SpecProxy proxy, NetType netType) {
        if (netType == NetType.NONE) {
            logger.debug("_doRefreshSpecProxyNoLock, proxy.pause");
            proxy.pause();
            return;
        }
        logger.debug("_doRefreshSpecProxyNoLock, proxy.resume");
        proxy.resume();
    }
}
