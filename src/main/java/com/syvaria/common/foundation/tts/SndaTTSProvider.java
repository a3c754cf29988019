/*
 * Drives a speech service in a separate package through a bound ITtsService binder, with status
 * coming back as broadcasts. init registers the two receivers and binds. onServiceConnected stores
 * the binder, runs activate on coreExecutor and marks the provider inited. Broadcasts whose action
 * is CALLER carry speech status, which mBR maps onto the listener. A speak with no binder, a
 * disconnect or an install of the service package each lead to remount. remount runs remountTask
 * on coreExecutor, which starts the service if it is installed, shuts everything down and calls
 * init again.
 */
package com.syvaria.common.foundation.tts;

import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.os.RemoteException;
import android.util.Log;

import com.syvaria.common.AppEnv;
import com.quararex.tts.service.TtsTask;
import com.syvaria.common.foundation.tts.snda.tts.service.ITtsService;
import com.syvaria.common.foundation.tts.snda.tts.service.SndaTts;
import com.syvaria.common.util.InstallManager;
import com.syvaria.library.tools.PlatformProxy;

public class SndaTTSProvider extends BaseTTSProvider {
    private final static String TAG = "SndaTTSProvider";
    private final static String CALLER = "Syvaria.Family";
    private final static String TTSSERVICE = "com.quararex.tts.service";
    private final static String TTSSERVICE_BINDNAME = "com.quararex.tts.service.TtsService";
    private Context mContext;
    /**
     * Lock for the writes to mServiceBinder in the connection callbacks and in unbindService.
     */
    private Object binderLocker = new Object();
    private ITtsService mServiceBinder = null;
    private boolean ttsBound = false;
    private InstallManager mManager;
    /**
     * Counts the reconnects scheduled since the last successful connection. onServiceConnected
     * resets it to 0, and onServiceDisconnected stops scheduling once it reaches 3.
     */
    private int tryCount = 0;

    /**
     * init runs here, so receivers are registered and a bind is attempted as soon as the provider
     * is created.
     */
    SndaTTSProvider(Context context) {
        mContext = context;
        mManager = new InstallManager(mContext);
        providerType = TTSProviderType.TingTing;
        init();
    }

    private void init() {
        bindReceiver();
        bindService();
    }

    private void bindReceiver() {
        IntentFilter filter = new IntentFilter();
        filter.addAction(CALLER);
        filter.addAction(SndaTts.STATUS_INIT_SUCCEEDED);
        filter.addAction(SndaTts.STATUS_INIT_FAILED);
        
        // mBR hears speech status under the CALLER action plus the service's init succeeded and
        // init failed actions.
        mContext.registerReceiver(mBR, filter);

        IntentFilter pnIntent = new IntentFilter();
        pnIntent.addAction(Intent.ACTION_PACKAGE_ADDED);
        // Package broadcasts carry a package: URI, so the filter needs the scheme to match;
        // mPnReceiver then compares the scheme-specific part, which is the package name.
        pnIntent.addDataScheme("package");
        mContext.registerReceiver(mPnReceiver, pnIntent);
    }

    private void bindService() {
        // ttsBound is set as soon as a bind is accepted, before any connection. This keeps
        // repeated calls from binding twice.
        if (mServiceBinder == null && !ttsBound) {
            Log.d(TAG, "bind begin");
            ttsBound = PlatformProxy.bindService(mContext, new Intent(TTSSERVICE_BINDNAME),
                    mConnection, Context.BIND_AUTO_CREATE);
            Log.d(TAG, "bind end");
        }
    }

    private void unbindReceiver() {
        // unregisterReceiver throws IllegalArgumentException for a receiver that is not
        // registered. Catching it lets shutdown run repeatedly, for example from several
        // remountTask runs.
        try {
            mContext.unregisterReceiver(mBR);
        } catch (IllegalArgumentException e) {
            Log.d(TAG, "unregister error=" + e);
        }
        try {
            mContext.unregisterReceiver(mPnReceiver);
        } catch (IllegalArgumentException e) {
            Log.d(TAG, "unregister error=" + e);
        }
    }
    
    private void unbindService() {
        // With no accepted bind nothing is unbound, and ttsBound and inited keep their values.
        if (!ttsBound) {
            return;
        }
        synchronized (binderLocker) {
            mContext.unbindService(mConnection);
            mServiceBinder = null;
            ttsBound = false;
            // inited is cleared so TTSManager.speak0 sees the provider as not ready and calls
            // remount.
            inited = false;
        }
    }

    public boolean speak(String content) {
        Log.d(TAG, "mServiceBinder=" + mServiceBinder + " content=" + content);
        if (mServiceBinder != null) {
            return speak0(content);
        } else {
            // With no binder, this call only schedules a remount and reports failure at once; the
            // text is not spoken.
            remount();
            return false;
        }
    }

    private boolean speak0(String content) {
        TtsTask taskItem = new TtsTask();
        taskItem.completed = true;
        taskItem.saved = true;
        taskItem.failed = true;

        taskItem.updateTime = 1L;
        // name is set to CALLER, the same string passed to stopCaller and used as the status
        // broadcast action.
        taskItem.name = CALLER;
        taskItem.text = content;
        taskItem.progress = 1;
        try {
            int result = -100;
            int res = mServiceBinder.method9();
            result = mServiceBinder.speak(taskItem);
            Log.d(TAG, "speak result=" + result + " res=" + res);

            // Results -1 and -2 each broadcast action.snda_tts.conn_failed. Any negative result
            // returns false; for example, -3 returns false without a broadcast, and an exception
            // also returns false.
            if (result == -1) {
                Intent i = new Intent("action.snda_tts.conn_failed");
                mContext.sendBroadcast(i);
            } else if (result == -2) {
                Intent i = new Intent("action.snda_tts.conn_failed");
                mContext.sendBroadcast(i);
            }
            return result >= 0 ;
        } catch (Exception e) {
            Log.d(TAG, "speak error=" + e);
            return false;
        }
    }

    public boolean stop() {
        if (mServiceBinder != null) {
            try {
                // A non-negative result counts as stopped; with no binder, stop returns false.
                int ret = mServiceBinder.stopCaller(CALLER);
                return ret >= 0;
            } catch (RemoteException e) {
                e.printStackTrace();
                Log.d(TAG, "stop error=" + e);
                return false;
            }
        }
        return false;
    }

    public boolean shutdown() {
        // Receivers go first, so no status broadcasts arrive while the binder is being stopped and
        // released.
        unbindReceiver();
        if (mServiceBinder != null) {
            try {
                mServiceBinder.stopCaller(CALLER);
                // Both stop calls are attempted, and a RemoteException is only logged so unbinding
                // still happens.
                mServiceBinder.stopCallerAll(CALLER);
            } catch (RemoteException e) {
                Log.d(TAG, "shutdonw error=" + e);
            }
        }
        unbindService();
        // inited is cleared here too, because unbindService returns early and leaves it alone when
        // no bind was accepted. shutdown always returns false.
        inited = false;
        return false;
    }

    @Override
    public boolean checkTtsValid() {
        // Valid only when the service package reports an installed version above 0.
        return mManager.getInstalledVersion(TTSSERVICE, false) > 0;
    }
    
    private Runnable remountTask = new Runnable() {

        @Override
        public void run() {
            // The service is started explicitly only when installed. shutdown then clears ttsBound
            // and the binder, so the init that follows registers receivers again and makes a fresh
            // bind.
            Log.d(TAG, "remount!");
            if (checkTtsValid()) {
                Intent ttsIntent = new Intent(TTSSERVICE_BINDNAME);
                PlatformProxy.startService(mContext, ttsIntent);
            }
            shutdown();
            init();
        }
    };
    
    public void remount() {
        AppEnv.coreExecutor.remove(remountTask);
        AppEnv.coreExecutor.execute(remountTask);
    }

    private ServiceConnection mConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(final ComponentName name,
                final IBinder service) {
            Log.d(TAG, "onserviceConnected!");
            tryCount = 0;
            synchronized (binderLocker) {
                // The binder is published under binderLocker; a separate local reference below is
                // what the activate task uses.
                mServiceBinder = ITtsService.Stub.asInterface(service);
            }
            final ITtsService binder = ITtsService.Stub.asInterface(service);
            Log.d(TAG, "onserviceConnected 111!");
            try {
                // activate runs on coreExecutor rather than in this callback. setInited is called
                // right after it is scheduled, without waiting for activate to finish.
                AppEnv.coreExecutor.execute(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            binder.activate();
                            Log.d(TAG, "tts activate completed!");
                        } catch (RemoteException e) {
                            e.printStackTrace();
                            Log.d(TAG, "onServiceConnected error=" + e);
                        }
                    }
                });
                setInited();
            } catch (Exception e) {
                e.printStackTrace();
                Log.d(TAG, "onServiceConnected error=" + e);
            }
            Log.d(TAG, "bind service");
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            synchronized (binderLocker) {
                mServiceBinder = null;
            }
            Log.d(TAG, "unbind service tryCount=" + tryCount);
            // retry reconnecting up to three times
            if (tryCount < 3) {
                // Each retry calls remount 200 ms later on the main handler. For example, after
                // three disconnects with no connection in between, tryCount is 3 and no further
                // retries happen until onServiceConnected resets it.
                AppEnv.mainHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        remount();
                    }
                }, 200);
                tryCount++;
            }
        }
    };

    private BroadcastReceiver mBR = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            Log.d(TAG, "on Reciver intent.getAction()=" + intent.getAction());
            String action = intent.getAction();

            if (action.equals(CALLER)) {
                // The type extra picks the event; speak begin and stopped by phone are received
                // but change nothing.
                String type = intent.getExtras().getString("type");
                Log.d(TAG, "type=" + type);
                if (type.equals(SndaTts.STATUS_SPEAK_BEGIN)) {
                } else if (type.equals(SndaTts.STATUS_SPEAK_FINISH)) {
                    if (listener != null) {
                        listener.onCompleted();
                    }
                } else if (type.equals(SndaTts.STATUS_STOPPED_MANUALLY)) {
                    if (listener != null) {
                        // TTSManager reports a manual stop to the task callback as completed.
                        listener.onFailed(ITTSListener.FAILED_CAUSE_MANUALLY);
                    }
                } else if (type.equals(SndaTts.STATUS_STOPPED_BY_PHONE)) {
                }
            } else if (action.equals(SndaTts.STATUS_INIT_SUCCEEDED)) {
                // An init-succeeded broadcast while no binder is held clears ttsBound so
                // bindService gets past its guard and binds again.
                if (mServiceBinder == null) {
                    ttsBound = false;
                    bindService();
                }
            } else if (action.equals(SndaTts.STATUS_INIT_FAILED)) {
                if (listener != null) {
                    // A failed service init is reported through onFailed, and TTSManager then
                    // moves on to its queue.
                    listener.onFailed(ITTSListener.FAILED_CAUSE_INIT_FAILED);
                }
            }
        }
    };

    private BroadcastReceiver mPnReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            // A remount runs only when the added package is the speech service package.
            if (Intent.ACTION_PACKAGE_ADDED.equals(intent.getAction())
                    && TTSSERVICE
                            .equals(intent.getData().getSchemeSpecificPart())) {
                remount();
            }
        }
    };
}
