package com.syvaria.store.foundation.wake;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

/**
 * Started by StoreApplication so that the :store process, and with it AppUpgrader's daily check
 * and AppMessageEmitter, stays alive; the system restarts it when it is killed.
 */
public class WakeService extends Service {

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        return START_STICKY;
    }
}
