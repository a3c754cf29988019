/*
 * Keeps one process-wide emitter that listens to AppUpgrader and, on each change, broadcasts the
 * current upgrade count for StoreActivity through LauncherMessageUtil. prepare must run before
 * getInstance is used. The pause flag lets a screen silence these broadcasts while it is shown and
 * resume them afterwards.
 */
package com.syvaria.store.foundation.util;

import android.content.Context;
import android.util.Log;

import com.syvaria.store.foundation.AppUpgrader;
import com.syvaria.store.ui.StoreActivity;

public class AppMessageEmitter {
    static private Object sInstanceLocker = new Object();
    static private volatile AppMessageEmitter sInstance = null;
    private Context mContext = null;

    /**
     * Double-checked locking on sInstanceLocker, with a volatile field, builds the instance once.
     * Later calls keep the first instance, even when given another context.
     */
    static public void prepare(Context context) {
        if (null == sInstance) {
            synchronized (sInstanceLocker) {
                if (null == sInstance) {
                    sInstance = new AppMessageEmitter(context);
                }
            }
        }
    }

    /**
     * Returns null until prepare has run.
     */
    static public AppMessageEmitter getInstance() {
        return sInstance;
    }

    private boolean mIsPaused = false;

    private AppMessageEmitter(Context context) {
        this.mContext = context;

        monitor();
    }

    public synchronized void pause() {
        mIsPaused = true;
    }

    public synchronized void resume() {
        mIsPaused = false;
    }

    /**
     * The watcher is registered once, from the constructor. It reads mIsPaused on every change and
     * skips the broadcast while it is set.
     */
    private void monitor() {
        AppUpgrader.getInstance().registerWatcher(
                new AppUpgrader.IUpgradeWatcher() {

                    @Override
                    public void onChanged() {
                        Log.d("AppMessageEmitter", "Upgrader changed isPaused=" + mIsPaused);

                        if (mIsPaused) {
                            return;
                        }

                        int upgradeCount = AppUpgrader.getInstance().getUpgradeCount();

                        Log.d("AppMessageEmitter", "Upgrader changed class=" + StoreActivity.class.getName() + " isPaused=" + upgradeCount);


                        LauncherMessageUtil.notifyMessage(mContext,
                                mContext.getPackageName(), StoreActivity.class.getName(), upgradeCount);
                    }

                }
        );
    }

}
