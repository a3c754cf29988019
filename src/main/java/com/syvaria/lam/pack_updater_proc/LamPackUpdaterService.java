package com.syvaria.lam.pack_updater_proc;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.syvaria.lam.comp.LamEnv;
import com.syvaria.lam.model.LamConst;
import com.syvaria.lam.model.LamProcess;
import com.syvaria.lam.pack_updater_proc.comp.LamPackUpdater;

/**
 * Hosts LamPackUpdater in the lam_pack_updater process. LamPackUpdaterProxy keeps it alive and
 * touches it; phase 2 of LamEnv starts the updater's own periodic check.
 */
public class LamPackUpdaterService extends Service {

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(final Intent intent, int flags, int startId) {
        LamEnv.tryInitPhase1(this, LamProcess.PACK_UPDATER);
        LamEnv.tryInitPhase2Async(new Runnable() {
            @Override
            public void run() {
                if (intent != null && LamConst.INTERNAL_PACK_UPDATER_ACTION_TOUCH.equals(intent.getAction())) {
                    LamPackUpdater.getInstance().touch();
                }
            }
        }, LamEnv.bkgndHandler);
        //make sure starting after killed by os.
        return START_STICKY;
    }
}
