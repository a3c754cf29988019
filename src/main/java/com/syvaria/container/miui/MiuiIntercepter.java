/*
 * Keeps one process-wide binding to a service in a separate container package and hands its binder
 * interface to queued callbacks. prepare creates the single instance, registers a screen on/off
 * receiver and binds. Callers queue an IMiuiCallback with runInMiuiContainer, which fires at once
 * if connected and otherwise after the next bind. Queued callbacks are each called with a result
 * code and the interface, which may be null, and the queue is then emptied. The interface, the
 * queue and the connection are shared state guarded by sMiuiLock.
 */
package com.syvaria.container.miui;

import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.util.Log;

import com.syvaria.container.miui.aidl.IMiuiInterceptUtil;
import com.syvaria.home.BuildInfo;

import java.util.ArrayList;

public class MiuiIntercepter {
	private static final String TAG = MiuiIntercepter.class.getSimpleName();
	
	private static final String PACKAGE_CONTAINER_MIUI = "com.syvaria.container.miui";
	
	private static volatile MiuiIntercepter sInst;
	private static Object sInstanceLock = new Object();
	
	private static Object sMiuiLock = new Object();
	private volatile IMiuiInterceptUtil mMiuiInterceptUtil;
	private ArrayList<IMiuiCallback> mMiuiCallbackList = new ArrayList<IMiuiCallback>();
	// Guarded by sMiuiLock; the binding held, released before the next bind.
	private ServiceConnection mConnection;
	private Context mContext;
	
	/**
	 * Uses the application context when there is one and falls back to the given context; a null
	 * context leaves mContext null.
	 */
	private MiuiIntercepter(Context context) {
		if (context != null) {
			Context appContext = context.getApplicationContext();
			this.mContext = (appContext != null) ? appContext : context;
		}
	}
	
	public static void prepare(Context context) {
		// Double-checked creation: the second check under sInstanceLock stops two threads from
		// each creating and binding an instance. A null context creates nothing.
		if(sInst == null && context != null) {
			synchronized (sInstanceLock) {
				if (sInst != null) {
					return;
				}
				sInst = new MiuiIntercepter(context);
				sInst.registMiuiMiddlewareStateGuard();
				synchronized (sMiuiLock) {
					sInst.bindMiuiMiddleware();
				}
			}
		}
	}
	
	/**
	 * With a null context and no earlier prepare, this returns null.
	 */
	public static MiuiIntercepter getInstance(Context context) {
		if(sInst == null) {
			synchronized (sInstanceLock) {
				prepare(context);
				return sInst;
			}
		}
		return sInst;
	}
	
	public IMiuiInterceptUtil getMiuiInterceptUtil() {
		synchronized (sMiuiLock) {
			if(mMiuiInterceptUtil == null) {
				Log.e(TAG, "MiuiInterceptUtil is null, disconected miui container !!!", null);
			}
			return mMiuiInterceptUtil;
		}
	}

	public void runInMiuiContainer(IMiuiCallback callback) {
		synchronized (sMiuiLock) {
			mMiuiCallbackList.add(callback);
		
			// Without an interface, the callback waits in the queue until the connection callback
			// or a failed bind fires it.
			if(mMiuiInterceptUtil == null) {
				bindMiuiMiddleware();
			} else {
				fireTaskInMiuiContainer(IMiuiCallback.RESULT_SUCC);
			}
		}
	}
	
	
	// Rebinds the container service on screen on/off if the connection was lost
	private BroadcastReceiver mGuardReceiver = new BroadcastReceiver() {
		
		@Override
		public void onReceive(Context context, Intent intent) {
			synchronized (sMiuiLock) {
				if(mMiuiInterceptUtil == null) {
					bindMiuiMiddleware();
				}
			}
		}
	};
	
	private void registMiuiMiddlewareStateGuard() {
		try {
			IntentFilter guardFilter = new IntentFilter();
			guardFilter.addAction(Intent.ACTION_SCREEN_OFF);
			guardFilter.addAction(Intent.ACTION_SCREEN_ON);
			mContext.registerReceiver(mGuardReceiver, guardFilter);
		} catch (Throwable e) {
		}
	}
	
	void unregistMiuiMiddlewareStateGuard() {
		mContext.unregisterReceiver(mGuardReceiver);
	}
	
	private void bindMiuiMiddleware() {
		// When the build flag is off, nothing binds and queued callbacks stay queued.
		if(BuildInfo.ENABLE_MIUI_CONTAINER) {
			try {
				// Any earlier connection is released first, so repeated binds from the guard
				// receiver or runInMiuiContainer hold only one binding.
				if (mConnection != null) {
					mContext.unbindService(mConnection);
					mConnection = null;
				}
				final Intent intent = new Intent("com.syvaria.miuimiddleware.action_miui_middleware");
				intent.setPackage(PACKAGE_CONTAINER_MIUI);
				ServiceConnection connection = new ServiceConnection() {
					@Override
					public void onServiceDisconnected(ComponentName name) {
						synchronized (sMiuiLock) {
							mMiuiInterceptUtil = null;
							fireTaskInMiuiContainer(IMiuiCallback.RESULT_DISCONNECT);
						}
					}
					@Override
					public void onServiceConnected(ComponentName name,
							IBinder service) {
						synchronized (sMiuiLock) {
							mMiuiInterceptUtil = IMiuiInterceptUtil.Stub.asInterface(service);
							fireTaskInMiuiContainer(IMiuiCallback.RESULT_SUCC);
						}
					}
				};
				// If the bind cannot start, queued callbacks get the disconnect result at once
				// instead of waiting.
				if (mContext.bindService(intent, connection, Context.BIND_AUTO_CREATE)) {
					mConnection = connection;
				} else {
					fireTaskInMiuiContainer(IMiuiCallback.RESULT_DISCONNECT);
				}
			} catch (Throwable e) {
				Log.e(TAG, "can't bind miuicontainer service." , e);
			}	
		}
	}

	protected void fireTaskInMiuiContainer(int resultCode) {
		if(!mMiuiCallbackList.isEmpty()) {
			synchronized (sMiuiLock) {
				for (IMiuiCallback callback : mMiuiCallbackList) {
					callback.onConnectMiuiContainer(resultCode, mMiuiInterceptUtil);
				}
				mMiuiCallbackList.clear();
			}
		}
	}

	public interface IMiuiCallback {
		public static final int RESULT_SUCC = 0;
		public static final int RESULT_DISCONNECT = 1;
		public void onConnectMiuiContainer(int resultCode, IMiuiInterceptUtil miuiUtil);
	}
}
