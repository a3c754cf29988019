package com.syvaria.gallery.biz.observer;

import android.os.FileObserver;

import com.syvaria.gallery.biz.AppHelper;
import com.syvaria.gallery.biz.manager.GalleryManager;

public class SyvariaFileObserver extends FileObserver {

    public SyvariaFileObserver(String path) {
        super(path);
    }

    public SyvariaFileObserver(String path, int mask) {
        super(path, mask);
    }

    @Override
    public void onEvent(int event, String path) {

        // Flag bits outside the event codes are masked off first, so only an event equal to one of
        // these codes triggers a reload.
        event &= FileObserver.ALL_EVENTS;
        if (event == FileObserver.MODIFY || event == FileObserver.CLOSE_WRITE
                || event == FileObserver.MOVED_FROM || event == FileObserver.MOVED_TO
                || event == FileObserver.CREATE || event == FileObserver.DELETE
                || event == FileObserver.DELETE_SELF || event == FileObserver.MOVE_SELF) {

            // The reload runs on the shared executor, not on the thread that delivers file events.
            AppHelper.getExecutor().execute(new Runnable() {

                @Override
                public void run() {
                    GalleryManager.getInstance().reload();
                }
            });

        }
    }
}
