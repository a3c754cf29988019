/*
 * Forwards the pack updater's "downloaded packs ready" notification to the app's main service. It
 * does this by starting that service with a matching action on the background handler. init() must
 * be called once to register the watcher. Without that call, no events are forwarded.
 */
package com.syvaria.lam.pack_updater_proc.comp;

import android.content.Intent;

import com.syvaria.lam.comp.LamEnv;
import com.syvaria.lam.model.LamConst;

public class LamPackUpdaterEventSender {
    private static volatile LamPackUpdaterEventSender msInstance = null;
    
    public static LamPackUpdaterEventSender getInstance() {
        if (msInstance == null) {
            synchronized (LamPackUpdaterEventSender.class) {
                if (msInstance == null) {
                    msInstance = new LamPackUpdaterEventSender();
                }
            }
        }
        return msInstance;
    }
    
    private LamPackUpdaterEventSender() {
        
    }

    public void init() {
        // The watcher is an inner instance, so it keeps this sender reachable for as long as the
        // updater holds it.
        LamPackUpdater.getInstance().addWatcher(new XILamPackUpdaterWatcher());
    }
    
    private void doSendEventToMain(final String action) {
        // Posting to the background handler keeps startService off the thread that called the
        // watcher.
        LamEnv.bkgndHandler.post(new Runnable() {
            
            @Override
            public void run() {
                try {
                    Intent intent = new Intent();
                    // The target service is named by class name inside this app's own context, and
                    // only the action string carries the event.
                    intent.setClassName(LamEnv.appContext, LamConst.MAIN_SERVICE_CLASSNAME);
                    intent.setAction(action);
                    LamEnv.appContext.startService(intent);
                }
                catch (Exception e) {
                    // A failed start is printed and dropped, and the event is not retried.
                    e.printStackTrace();
                }
            }
        });
    }
    
    private class XILamPackUpdaterWatcher implements LamPackUpdater.ILamPackUpdaterWatcher {

        @Override
        public void onDlPacksReady() {
            doSendEventToMain(LamConst.INTERNAL_WORK_ACTION_ON_DL_PACKS_READY);
        }
        
    }
}
