/*
 * Keeps a coarse classification of the device's current network connection up to date. prepare()
 * creates the single instance, whose constructor classifies the network and registers a receiver
 * for connectivity broadcasts. Every broadcast reruns the same classification. getInstance()
 * returns null until prepare() has run, and getNetType() reads the last stored result.
 */
package com.syvaria.common.foundation;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;

public class NetworkMonitor {

    public static enum NetType{
        NONE,G2,G3,WIFI
    }

    private static final Object sInstanceLocker = new Object();
    private static volatile NetworkMonitor sInstance = null;

    /**
     * Only the context from the first call is kept; later calls do nothing.
     */
    public static void prepare(Context context) {
        if (sInstance == null) {
            synchronized (sInstanceLocker) {
                if (sInstance == null) {
                    sInstance = new NetworkMonitor(context);
                }
            }
        }
    }

    public static NetworkMonitor getInstance() {
        return sInstance;
    }

    private Context mContext;
    private final ConnectivityManager mCm;
    private NetType mNetType = NetType.NONE;

    private NetworkMonitor(Context context) {
        mContext = context;
        mCm = (ConnectivityManager) mContext
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        refreshNetType();
        bindReceiver();
    }

    public NetType getNetType() {
        return mNetType;
    }

    /**
     * Holds the last connected network type, or -1 when there is none, so refreshNetType can look
     * that network up again when the system reports no active one.
     */
    private int mLastActiveNetworkType = -1;

    /**
     * Field initializers run before the constructor body, so this receiver and
     * mLastActiveNetworkType are ready when the constructor calls refreshNetType and bindReceiver.
     */
    private BroadcastReceiver mReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            refreshNetType();
        }
    };

    private void bindReceiver() {
        try {
            IntentFilter mIntentFilter = new IntentFilter();
            mIntentFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
            mIntentFilter.setPriority(Integer.MAX_VALUE);
            // Registration failures are swallowed, which leaves mNetType at whatever the
            // constructor computed.
            mContext.registerReceiver(mReceiver, mIntentFilter);
        } catch (Exception e) {
        }
    }

    private void refreshNetType() {
        NetworkInfo activeNetworkInfo = mCm.getActiveNetworkInfo();
        // With no active network and nothing remembered, the previous mNetType is kept unchanged.
        // With a remembered type, that network's info is fetched instead. For example, a
        // remembered Wi-Fi type whose info now reports not connected falls through to NONE below.
        if (activeNetworkInfo == null) {
            if (mLastActiveNetworkType == -1) {
                return;
            }
            activeNetworkInfo = mCm.getNetworkInfo(mLastActiveNetworkType);
            if (activeNetworkInfo == null) {
                mLastActiveNetworkType = -1;
                mNetType = NetType.NONE;
                return;
            }
        }
        if (!activeNetworkInfo.isConnected()
                || activeNetworkInfo.getType() == -1) {
            mLastActiveNetworkType = -1;
            mNetType = NetType.NONE;
            return;
        }

        mLastActiveNetworkType = activeNetworkInfo.getType();

        // Wi-Fi maps to WIFI. Mobile maps by subtype: the listed faster subtypes go to G3, and the
        // rest, including unknown ones, go to G2. Every other connection type maps to G2.
        switch (mLastActiveNetworkType) {

        case ConnectivityManager.TYPE_WIFI:
            mNetType = NetType.WIFI;
            break;
        case ConnectivityManager.TYPE_MOBILE: {
            switch (activeNetworkInfo.getSubtype()) {
            case TelephonyManager.NETWORK_TYPE_CDMA:
            case TelephonyManager.NETWORK_TYPE_EDGE:
            case TelephonyManager.NETWORK_TYPE_GPRS:
                mNetType = NetType.G2;
                break;
            case TelephonyManager.NETWORK_TYPE_1xRTT:
            case TelephonyManager.NETWORK_TYPE_EVDO_0:
            case TelephonyManager.NETWORK_TYPE_EVDO_A:
            case TelephonyManager.NETWORK_TYPE_HSDPA:
            case TelephonyManager.NETWORK_TYPE_HSPA:
            case TelephonyManager.NETWORK_TYPE_HSUPA:
            case TelephonyManager.NETWORK_TYPE_UMTS:
            case TelephonyManager.NETWORK_TYPE_EVDO_B:
            case TelephonyManager.NETWORK_TYPE_EHRPD:
            case TelephonyManager.NETWORK_TYPE_HSPAP:
            case TelephonyManager.NETWORK_TYPE_LTE:
            case TelephonyManager.NETWORK_TYPE_NR:
                mNetType = NetType.G3;
                break;
            default:
                mNetType = NetType.G2;
                break;
            }
            break;
        }
        case ConnectivityManager.TYPE_DUMMY:
        case ConnectivityManager.TYPE_ETHERNET:
        case ConnectivityManager.TYPE_MOBILE_DUN:
        case ConnectivityManager.TYPE_MOBILE_MMS:
        case ConnectivityManager.TYPE_MOBILE_SUPL:
        case ConnectivityManager.TYPE_WIMAX:
        default:
            mNetType = NetType.G2;
            break;
        }
    }
}
