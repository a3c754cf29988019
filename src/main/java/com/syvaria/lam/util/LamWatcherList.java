/*
 * Holds watchers that are iterated newest first, either strongly so they stay alive or weakly so
 * they can be garbage collected. Every entry keeps a weak reference, and strongly added ones also
 * keep a strong reference. Iteration skips collected watchers, and meeting one purges every
 * collected entry from the list. Each watcher appears once, since adding an existing one only
 * updates its reference.
 */
package com.syvaria.lam.util;

import java.lang.ref.WeakReference;
import java.util.Iterator;
import java.util.concurrent.CopyOnWriteArrayList;

public class LamWatcherList<IW> implements Iterable<IW>{

    /**
     * The copy-on-write list lets iterators walk a snapshot, so adds and removes made during a
     * notification loop do not disturb it.
     */
    private CopyOnWriteArrayList<WatcherItem<IW>> mWatcherList = new CopyOnWriteArrayList<WatcherItem<IW>>();
    
    public void add(IW watcher) {
        doAdd(watcher, true);
    }
    
    public void addWeakly(IW watcher) {
        doAdd(watcher, false);
    }
    
    private void doAdd(IW watcher, boolean strongRefOrNot) {
        synchronized (this) {
            int idx = doFind(watcher);
            if (idx != -1) {
                // 已经存在
                if (strongRefOrNot) {
                    // Re-adding strongly upgrades a weak entry. Re-adding weakly leaves an
                    // existing strong reference in place.
                    mWatcherList.get(idx).strongRefOrNull = watcher;
                }
                return;
            }
            
            // 新的、添加
            WatcherItem<IW> wi = new WatcherItem<IW>();
            wi.weakRef = new WeakReference<IW>(watcher);
            wi.strongRefOrNull = strongRefOrNot ? watcher : null;
            // Inserting at index 0 makes later-added watchers come first in iteration.
            mWatcherList.add(0, wi);
        }
    }
    
    private int doFind(IW watcher) {
        for (int i = mWatcherList.size() - 1; i >= 0; --i) {
            // Matches by identity (==) through the weak reference. Passing null therefore finds
            // entries whose watcher has been collected.
            if (mWatcherList.get(i).weakRef.get() == watcher) {
                return i;
            }
        }
        
        return -1;
    }
    
    public boolean remove(IW watcher) {
        synchronized (this) {
            return doRemove(watcher, false) != 0;
        }
    }
    
    /**
     * @param watcher
     *   null => 已被回收的项
     * @param removeAll
     *   true => 删除全部匹配项
     * 
     * @return
     *   个数
     */
    private int doRemove(IW watcher, boolean removeAll) {
        synchronized (this) {
            int removedCount = 0;
            do {
                // With removeAll it repeats until no match remains. With null, that clears every
                // collected entry.
                int idx = doFind(watcher);
                if (idx == -1) {
                    break;
                }
                mWatcherList.remove(idx);
                ++removedCount;
            }
            while (removeAll);
            return removedCount;
        }
    }

    @Override
    public Iterator<IW> iterator() {
        return new XIterator();
    }

    private class XIterator implements Iterator<IW> {

        Iterator<WatcherItem<IW>> mRawIter = null;
        IW mNext = null;
        
        XIterator() {
            mRawIter = mWatcherList.iterator();
            // Looks ahead one element so that hasNext() can report whether a live watcher remains.
            mNext = doFindAndGotoNext();
        }
        
        @Override
        public boolean hasNext() {
            return mNext != null;
        }

        @Override
        public IW next() {
            IW curNext = mNext;
            // After the last element, next() returns null instead of throwing.
            mNext = doFindAndGotoNext();
            
            return curNext;
        }

        @Override
        public void remove() {
            throw new UnsupportedOperationException("LamWatcherList iterator unsupport remove");
        }
        
        private IW doFindAndGotoNext() {
            while (mRawIter.hasNext()) {
                WatcherItem<IW> wi = mRawIter.next();
                // A cleared reference means the watcher was collected. The purge edits the live
                // list, while this iterator continues over its snapshot.
                IW watcher = wi.weakRef.get();
                if (watcher != null) {
                    return watcher;
                }
                else {
                    // 该清除了
                    doRemove(null, true);
                }
            }
            
            return null;
        }
        
    }

    private static class WatcherItem<IW> {
        /**
         * Non-null only for strongly added watchers, and that reference is what keeps them from
         * being collected.
         */
        IW strongRefOrNull;
        WeakReference<IW> weakRef;
    }

}
