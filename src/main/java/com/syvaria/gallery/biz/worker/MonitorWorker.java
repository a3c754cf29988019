/*
 * Rebuilds gallery data in the background by clearing the image cache, emptying the thumbnail
 * directory and reloading the gallery on the app executor. At most one such run happens at a time.
 */
package com.syvaria.gallery.biz.worker;

import com.syvaria.gallery.biz.AppHelper;
import com.syvaria.gallery.biz.cache.ImageCache;
import com.syvaria.gallery.biz.manager.GalleryManager;
import com.syvaria.gallery.biz.utils.FileUtil;
import com.syvaria.gallery.biz.utils.SyvariaStorage;

import java.util.concurrent.TimeUnit;

public class MonitorWorker {
    private static final byte[] IS_RUNNING_LOCK = new byte[0];
    private static boolean msIsRunning = false;

    /**
     * A call made while a run is in progress returns at once instead of queuing. The flag is
     * cleared in finally so that a failed run does not block later ones.
     */
    public static void exec() {
        synchronized (IS_RUNNING_LOCK) {
            if (msIsRunning) {
                return;
            }
            msIsRunning = true;
        }
        AppHelper.getExecutor().execute(new Runnable() {
            public void run() {
                try {
                    refreshData();
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    synchronized (IS_RUNNING_LOCK) {
                        msIsRunning = false;
                    }
                }
            }
        });
    }

    /**
     * The delayed task goes through exec, so it is dropped if another refresh is still running
     * when the delay expires.
     */
    public static void execDelay(long delay) {
        AppHelper.getExecutor().schedule(new Runnable() {
            public void run() {
                exec();
            }
        }, delay, TimeUnit.MILLISECONDS);
    }

    private static void refreshData() {
        ImageCache.getInstance().clear();
        FileUtil.deleteFileInDir(SyvariaStorage.getThumbnailDir());
        GalleryManager.getInstance().reload();
    }
}
