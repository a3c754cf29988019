package com.syvaria.family.receiver;

import com.syvaria.family.biz.SmsDraftManager;
import com.syvaria.family.model.DeskItem;

import java.util.ArrayList;
import java.util.List;

/**
 * Takes the apps that stayed removed off the desk.
 */
final class DelayedClearTask implements Runnable {
    @Override
    public void run() {
        List removed;
        synchronized (AppReceiver.removedPackages) {
            removed = new ArrayList(AppReceiver.removedPackages);
            AppReceiver.removedPackages.clear();
        }
        SmsDraftManager manager = SmsDraftManager.getInstance();
        for (DeskItem item : manager.getDeskItems()) {
            if (item.boxInfo != null && removed.contains(item.boxInfo.packageName)) {
                manager.removeDeskItem(item);
            }
        }
    }
}
