/*
 * Keeps a process-wide, cached classification of the active network and notifies registered
 * watchers when it changes. The singleton is built on the application context; its constructor
 * registers a connectivity broadcast receiver and reads the initial type. Each broadcast
 * recomputes the type under mLock, then calls every watcher outside the lock.
 */
package com.syvaria.library.tools.net;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;

import java.util.concurrent.CopyOnWriteArrayList;

public class NetworkCenter {
	public interface INetworkWatcher {
		void onNetTypeChanged();
	}
	
	private static Object msInstanceLock = new Object();
	private static volatile NetworkCenter msInstance = null;
	
	public static void prepare(Context context) {
		NetworkCenter.getInstance(context);
	}
	
	/**
	 * Double-checked locking on the volatile field creates a single instance. The Context passed
	 * on later calls is ignored.
	 */
	public static NetworkCenter getInstance(Context context) {
		if (msInstance == null) {
			synchronized (msInstanceLock) {
				if (msInstance == null) {
					msInstance = new NetworkCenter(context.getApplicationContext());
				}
			}
		}
		return msInstance;
	}
	
	private Object mLock = new Object();
	private final Context mContext;
	private NetType mNetType = NetType.NONE;
	/**
	 * Copy-on-write lets a watcher register or unregister from inside onNetTypeChanged without
	 * disturbing the loop already in progress.
	 */
	private CopyOnWriteArrayList<INetworkWatcher> mWatcherList = new CopyOnWriteArrayList<NetworkCenter.INetworkWatcher>();
	
	private NetworkCenter(Context context) {
		mContext = context;
		try {
			IntentFilter intentFilter = new IntentFilter();
			intentFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
			intentFilter.setPriority(Integer.MAX_VALUE);
			mContext.registerReceiver(CONN_RECEIVER, intentFilter);
		} catch (Exception e) {
			e.printStackTrace();
		}
		mNetType = doGetNetType(mContext);
	}
	
	public NetType getNetType() {
		synchronized (mLock) {
			return mNetType;
		}
	}
	
	public void registerWatcher(INetworkWatcher watcher) {
		// Inserts at the head, so the newest watcher is notified first. Duplicates are allowed,
		// and each unregister call removes only one occurrence.
		mWatcherList.add(0, watcher);
	}
	
	public void unregisterWatcher(INetworkWatcher watcher) {
		mWatcherList.remove(watcher);
	}
	
	private final BroadcastReceiver CONN_RECEIVER = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			synchronized (mLock) {
				mNetType = doGetNetType(mContext);
			}
			
			for (INetworkWatcher watcher : mWatcherList) {
				watcher.onNetTypeChanged();
			}
		}
	};
	
	/**
	 * An absent or disconnected network gives NONE. The mobile subtypes listed below, LTE and NR
	 * included, give G3. Every other mobile subtype and every other network type, such as
	 * Ethernet, gives G2.
	 */
	private static NetType doGetNetType(Context context) {
		ConnectivityManager connMgr = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo networkInfo = connMgr.getActiveNetworkInfo();
		if (networkInfo == null || !networkInfo.isConnected()) {
			return NetType.NONE;
		}

		switch (networkInfo.getType()) {
		case -1:
			return NetType.NONE;
			
		case ConnectivityManager.TYPE_WIMAX:
			return NetType.WIMAX;
		
		case ConnectivityManager.TYPE_WIFI:
			return NetType.WIFI;
			
		case ConnectivityManager.TYPE_MOBILE:
			switch (networkInfo.getSubtype()) {
			case TelephonyManager.NETWORK_TYPE_UMTS:
			case TelephonyManager.NETWORK_TYPE_EVDO_0:
			case TelephonyManager.NETWORK_TYPE_EVDO_A:
			case TelephonyManager.NETWORK_TYPE_1xRTT:
			case TelephonyManager.NETWORK_TYPE_HSDPA:
			case TelephonyManager.NETWORK_TYPE_HSUPA:
			case TelephonyManager.NETWORK_TYPE_HSPA:
			case TelephonyManager.NETWORK_TYPE_EVDO_B:
			case TelephonyManager.NETWORK_TYPE_EHRPD:
			case TelephonyManager.NETWORK_TYPE_HSPAP:
			case TelephonyManager.NETWORK_TYPE_LTE:
			case TelephonyManager.NETWORK_TYPE_NR:
				return NetType.G3;
			
			default:
				return NetType.G2;
			}
			
		default:
			return NetType.G2;
		}
	}
	
}
