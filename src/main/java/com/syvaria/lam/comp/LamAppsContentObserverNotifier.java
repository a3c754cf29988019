/*
 * Turns app-list changes from LamPackManager into a change notification on the apps provider URI,
 * which is the URI that observers registered through registerAppsObserver listen on. init has to
 * be called to attach the watcher; until then no notification is sent. The watcher ignores the
 * four lists it receives and only signals that something changed, so observers must query again to
 * learn what.
 */
package com.syvaria.lam.comp;

import com.syvaria.lam.model.LamAppName;
import com.syvaria.lam.model.LamConst;

import java.util.List;

/**
 * watching for LamPackManager, and notify content observer
 */
public class LamAppsContentObserverNotifier {
    //////////////////////////////////////////////////////////////////////////////////////////////
    //singleton
    private static volatile LamAppsContentObserverNotifier msInstance;
    /**
     * Double-checked locking; volatile ensures other threads see a fully constructed instance.
     */
    public static LamAppsContentObserverNotifier getInstance() {
        if (msInstance == null) {
            synchronized (LamAppsContentObserverNotifier.class) {
                if (msInstance == null) {
                    msInstance = new LamAppsContentObserverNotifier();
                }
            }
        }

        return msInstance;
    }

    private LamAppsContentObserverNotifier() {
    }

    public void init() {
        LamPackManager.getInstance().addWatcher(new XILamPackManagerWatcher());
    }

    private class XILamPackManagerWatcher implements LamPackManager.ILamPackManagerWatcher {
        @Override
        public void onAppListChanged(List<LamAppName> addedAppList,
                                     List<LamAppName> removedAppList,
                                     List<LamAppName> updatedAppList,
                                     List<LamAppName> unchangedAppList) {
            // The outer post only re-posts, so notifyChange runs on the background handler after
            // any task queued there before the inner post, never on the watcher's calling thread.
            LamEnv.bkgndHandler.post(new Runnable() {
                @Override
                public void run() {
                    LamEnv.bkgndHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            //notify content observer
                            LamEnv.appContext.getContentResolver().notifyChange(
                                    LamConst.MAIN_PROVIDER_APPS_CONTENT_URI, null);
                        }
                    });
                }
            });
        }
    }

}
