package com.syvaria.family.util;

import java.util.ArrayList;
import java.util.List;

/**
 * Watchers that may add or remove themselves while they are being notified: during an iteration
 * the callers walk a snapshot, and changes go to the live list.
 */
public class WatcherList {
    private final List<Object> watchers = new ArrayList<Object>();
    private List<Object> snapshot = null;
    private int iterating = 0;

    public synchronized void add(Object watcher) {
        if (watcher != null && !watchers.contains(watcher)) {
            watchers.add(watcher);
        }
    }

    public synchronized void remove(Object watcher) {
        watchers.remove(watcher);
    }

    public synchronized void beginIterate() {
        if (iterating++ == 0) {
            snapshot = new ArrayList<Object>(watchers);
        }
    }

    public synchronized Object items() {
        return snapshot != null ? snapshot : new ArrayList<Object>(watchers);
    }

    public synchronized void endIterate() {
        if (iterating > 0 && --iterating == 0) {
            snapshot = null;
        }
    }
}
