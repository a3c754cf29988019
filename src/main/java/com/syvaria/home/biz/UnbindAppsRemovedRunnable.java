package com.syvaria.home.biz;

/**
 * Tells the old callbacks that the apps of a package were removed.
 */
class UnbindAppsRemovedRunnable implements Runnable {
    /**
     * Holds the callbacks given at construction, so the removal reaches them even if newer
     * callbacks are set before this runs.
     */
    final LauncherModel.Callbacks oldCallbacks;
    final String packageName;
    final LauncherModel$6 outer;

    UnbindAppsRemovedRunnable(LauncherModel$6 outer, LauncherModel.Callbacks callbacks, String packageName) {
        super();
        this.packageName = packageName;
        this.oldCallbacks = callbacks;
        this.outer = outer;
    }

    public void run() {
        // With no callbacks nothing is told, and the removal is dropped.
        if (oldCallbacks != null) {
            oldCallbacks.unbindAppsRemoved(packageName);
        }
    }

}
