/*
 * Keeps an in-memory cache of SMS rows of type 1 or 2 from the system SMS provider and answers
 * queries from it; the cache is indexed by id in descending order, by phone-number tag and by
 * unread state. open() starts a background handler thread, resets send-pending rows and loads the
 * cache in slices of 100, highest id first. Provider change notifications are debounced and start
 * a pass that loads newer ids and re-checks older ones. Each write goes to the provider first and
 * is then queued as a PendingOp, which reaches the cache only after loading and outside a pass;
 * queries overlay queued ops onto copies, under m_lock.
 */
package com.syvaria.contact.biz.db;

import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.database.ContentObserver;
import android.database.Cursor;
import android.net.Uri;
import android.os.Handler;
import android.os.HandlerThread;
import android.text.TextUtils;

import com.syvaria.common.platform.Plaforms;
import com.syvaria.common.util.LangUtil;
import com.syvaria.common.util.StringUtil;
import com.syvaria.contact.biz.model.PhoneNumberEx;
import com.syvaria.contact.biz.model.SmsInfo;
import com.syvaria.contact.biz.model.WatcherList;
import com.syvaria.contact.biz.util.CursorUtil;
import com.syvaria.home.BuildInfo;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.SortedMap;
import java.util.TreeMap;

public class SmsDb {

    /**
     * All reads, inserts, updates and deletes use this table URI.
     */
    private static final Uri _SMS_CONTENT_URI = Uri.parse("content://sms");
    /**
     * Change notifications are watched on this wider URI, with descendants included, so that any
     * provider change starts the debounced refresh.
     */
    private static final Uri _SMS_CONTENT_URI_FOR_OBSERVER = Uri.parse("content://mms-sms");

    /**
     * Every slice query starts from this clause, and id bounds are appended to it with " and ", so
     * rows of any other type are never cached.
     */
    private static final String _SELECT_WHERE_MUST_PART = "(type = 1 or type = 2)";

    /**
     * _makeSmsInfoBy reads these columns by position (0 to 7), so their order must match it;
     * getDefProjection may append a sim id column at index 8.
     */
    private static final String[] _ALL_DEF_PROJECTION = new String[] { "_id", "type", "address", "date",
            "read", "status", "locked", "error_code" };

    /**
     * The lightweight projection used by the renew pass has no address or date columns; its
     * positions 0 to 5 match the forRT branch of _makeSmsInfoBy.
     */
    private static final String[] _RT_PROJECTION = new String[] { "_id", "type", "read", "status",
            "locked", "error_code" };

    /**
     * The initial load requests _UPDATING_SLICE_MAX_SIZE rows per slice and stops when a slice
     * comes back shorter than that; with both sizes at 100, a full slice continues the load.
     */
    private static int _INITING_SLICE_MAX_SIZE = 100;
    private static int _UPDATING_SLICE_MAX_SIZE = 100;
    /**
     * Debounce delay in milliseconds between a provider notification and the refresh it triggers.
     */
    private static long _REACT_DB_CHANGED_DELAY = 600;
    /**
     * Pause in milliseconds between consecutive slices, so that other messages queued on the db
     * thread can run in between.
     */
    private static long _BREATHE_DURATION = 10;
    /**
     * While this is false, every per-item observer helper returns at once, and m_unreadObMap stays
     * empty.
     */
    private static boolean _UNREAD_OBSERVER_ENABLED = false;

    /**
     * Negates the natural order so that maps built with it iterate from the largest id down:
     * firstKey() is the highest id and lastKey() the lowest. For example, ids 5, 9 and 7 iterate
     * as 9, 7, 5.
     */
    private static final Comparator<Long> _ID_DESC_COMPERATOR = new Comparator<Long>() {

        @Override
        public int compare(Long o1, Long o2) {
            return -LangUtil.compareLong(o1, o2);
        }
    };

    // -- public
    public void open(Context context, Runnable done) {
        // Must run before any other method, because every other method uses the resolver, handler
        // and thread set up here.
        m_context = context;
        m_contentResolver = m_context.getContentResolver();
        m_dbThread = new HandlerThread("sms db 2 thread");
        m_dbThread.start();
        m_dbHandler = new Handler(m_dbThread.getLooper());
        // The observer is bound to m_dbHandler, so onChange runs on the db thread.
        m_observer = new ContentObserver(m_dbHandler) {

            @Override
            public void onChange(boolean selfChange) {
                // A burst of notifications posts several delayed copies; the first copy to run
                // removes the rest, so the burst leads to one refresh.
                m_dbHandler.postDelayed(_REACT_DB_CHANGED_R, _REACT_DB_CHANGED_DELAY);
            }
        };

        // If registration fails, the failure is only logged; the cache still loads but is not
        // refreshed by provider changes.
        try {
            m_contentResolver.registerContentObserver(_SMS_CONTENT_URI_FOR_OBSERVER, true, m_observer);
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Runs synchronously on the caller's thread before the load, so rows still marked
        // STATUS_SEND_PENDING are stored as STATUS_NONE before they are cached.
        _resetAnyPendingStatus();

        // Loading happens asynchronously; done runs later on the db thread, with m_lock held,
        // after the last slice.
        _init(done);
    }

    /**
     * Registers the same m_observer again on the same URI; a failure is only logged.
     */
    public void registerContentObserver() {
        try {
            m_contentResolver.registerContentObserver(_SMS_CONTENT_URI_FOR_OBSERVER, true,
                    m_observer);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void close() {
        // Holding m_lock keeps a cache merge from running while observers are removed.
        synchronized (m_lock) {
            _unregAllUnreadObservers();
            m_contentResolver.unregisterContentObserver(m_observer);
            m_dbHandler.removeCallbacks(_REACT_DB_CHANGED_R);
            // The quit is posted rather than called directly, so work already queued ahead of it
            // on the db thread still runs.
            m_dbHandler.post(new Runnable() {

                @Override
                public void run() {
                    m_dbThread.getLooper().quit();
                }
            });
        }
    }

    // -- private
    private String[] getDefProjection() {
        // Built once: it copies the base columns and appends the platform's sim id column only on
        // multi-SIM devices where that name is non-empty. _makeSmsInfoBy detects that extra column
        // through getColumnCount() > 8.
        if (m_defProjection == null) {
            synchronized (this) {
                if (m_defProjection == null) {

                    ArrayList<String> fieldList = new ArrayList<String>();
                    fieldList.addAll(Arrays.asList(_ALL_DEF_PROJECTION));

                    String simIdField = Plaforms.getPlaformManager().getSmsSimIdFieldName();
                    if (Plaforms.getPlaformManager().isMSim() && !TextUtils.isEmpty(simIdField)) {
                        fieldList.add(simIdField);
                    }

                    m_defProjection = new String[fieldList.size()];
                    fieldList.toArray(m_defProjection);
                }
            }
        }

        return m_defProjection;
    }

    /**
     * Reads the cursor by column position, so forRT must match the projection the query used. RT
     * rows leave phoneNumberEx and date unset, so they are used only to compare against cached
     * items, never stored as they are.
     */
    private final SmsInfo _makeSmsInfoBy(Cursor from, boolean forRT) {
        SmsInfo info = new SmsInfo();

        if (!forRT) {
            info.xmsId = CursorUtil.getLong(from, 0, 0);
            info.type = CursorUtil.getInt(from, 1, 0);
            info.phoneNumberEx = PhoneNumberEx.valueOf(CursorUtil.getString(from, 2));
            info.date = CursorUtil.getLong(from, 3, 0);
            info.read = (CursorUtil.getInt(from, 4, 0) != 0);
            info.status = CursorUtil.getInt(from, 5, 0);
            info.locked = (CursorUtil.getInt(from, 6, 0) == 0 ? false : true);
            info.errorCode = CursorUtil.getInt(from, 7, 0);

            // A ninth column exists only when getDefProjection appended the sim id field; without
            // it, phoneId is -1.
            if (from.getColumnCount() > 8) {
                info.phoneId = Plaforms.getPlaformManager().getPhoneIdBySimId(m_context,
                        CursorUtil.getInt(from, 8, 0));
            } else {
                info.phoneId = -1;
            }
        } else {
            info.xmsId = CursorUtil.getLong(from, 0, 0);
            info.type = CursorUtil.getInt(from, 1, 0);
            info.read = (CursorUtil.getInt(from, 2, 0) != 0);
            info.status = CursorUtil.getInt(from, 3, 0);
            info.locked = (CursorUtil.getInt(from, 4, 0) == 0 ? false : true);
            info.errorCode = CursorUtil.getInt(from, 5, 0);
        }

        // Every row passes through this, so cached items of a non-incoming type are always marked
        // read.
        _doFixSmsInfo(info);

        return info;
    }

    /**
     * Used on provider rows and on inserted items, so a non-incoming item never lands in
     * m_unreadCacheRef and is never counted unread.
     */
    private static final void _doFixSmsInfo(SmsInfo si) {
        if (!si.read && si.type != SmsInfo.TYPE_INCOMING) {
            si.read = true;// only incoming items can be unread
        }
    }

    /**
     * Watches a single row's URI and, on change, reloads that row and notifies listeners. The
     * observer has no handler, so its callback does not go through the db thread; it takes m_lock
     * itself.
     */
    private void _regUnreadObserverOn(final long smsId) {
        if (!_UNREAD_OBSERVER_ENABLED) {
            return;
        }

        ContentObserver observer = new ContentObserver(null) {

            @Override
            public void onChange(boolean selfChange) {
                synchronized (m_lock) {
                    _doReloadItem(smsId);
                    _notifyChangedObserver();
                }
            }
        };

        m_contentResolver.registerContentObserver(Uri.withAppendedPath(_SMS_CONTENT_URI,
                Long.toString(smsId)), true, observer);

        // Keeps at most one observer per id: a replaced observer is unregistered.
        ContentObserver exist = m_unreadObMap.put(smsId, observer);
        if (exist != null) {
            m_contentResolver.unregisterContentObserver(exist);
        }
    }

    private void _unregUnreadObserverOn(long smsId) {
        if (!_UNREAD_OBSERVER_ENABLED) {
            return;
        }

        ContentObserver observer = m_unreadObMap.remove(smsId);
        if (observer != null) {
            m_contentResolver.unregisterContentObserver(observer);
        }
    }

    /**
     * Unregisters every tracked observer first, then empties the map.
     */
    private void _unregAllUnreadObservers() {
        if (!_UNREAD_OBSERVER_ENABLED) {
            return;
        }

        Collection<ContentObserver> observers = m_unreadObMap.values();
        for (ContentObserver observer : observers) {
            m_contentResolver.unregisterContentObserver(observer);
        }

        m_unreadObMap.clear();
    }

    /**
     * Empties the three indexes together; DELETE_ALL uses it, and it also sets m_dbChanged so a
     * reload follows.
     */
    private void _clearCache() {
        m_sortedCache.clear();
        m_phMapCacheRef.clear();
        m_unreadCacheRef.clear();

        _unregAllUnreadObservers();
    }

    /**
     * Merges each item through _doAddOrUpdateItemIntoPhMapCacheRef; a null or empty slice changes
     * nothing.
     */
    private void _putSliceIntoCache(SortedMap<Long, SmsInfo> slice, boolean forCIfNew) {
        if (slice != null && !slice.isEmpty()) {
            for (SmsInfo si : slice.values()) {
                _doAddOrUpdateItemIntoPhMapCacheRef(si);
            }
        }
    }

    /**
     * Keeps the three indexes consistent: m_sortedCache holds one SmsInfo per id, the tag maps and
     * m_unreadCacheRef point to those same instances, and a tag map is dropped once it is empty.
     * Example: id 42 is cached under tag A and a reload gives tag B; 42 is put into B's map
     * (created if needed), removed from A's map, and A is dropped if that empties it.
     */
    private void _doAddOrUpdateItemIntoPhMapCacheRef(SmsInfo si) {
        SmsInfo exist = m_sortedCache.put(si.xmsId, si);
        SortedMap<Long, SmsInfo> existMap = exist == null ? null : m_phMapCacheRef
                .get(exist.phoneNumberEx.tag);

        // If the tag is unchanged, the old item's map is reused, so existMap == mapByPh and the
        // removal below is skipped.
        SortedMap<Long, SmsInfo> mapByPh = (exist != null && exist.phoneNumberEx.tag
                .equals(si.phoneNumberEx.tag)) ? existMap : m_phMapCacheRef
                .get(si.phoneNumberEx.tag);
        if (mapByPh == null) {
            mapByPh = new TreeMap<Long, SmsInfo>();
            m_phMapCacheRef.put(si.phoneNumberEx.tag, mapByPh);
        }
        mapByPh.put(si.xmsId, si);

        if (existMap != null && existMap != mapByPh) {
            existMap.remove(exist.xmsId);
            if (existMap.isEmpty()) {
                m_phMapCacheRef.remove(exist.phoneNumberEx.tag);
            }
        }

        // A new item counts as previously read. The cases: read to unread registers an observer;
        // unread to read removes the item and its observer; unread to unread only replaces the
        // instance in m_unreadCacheRef.
        boolean existReaded = (exist == null || exist.read == true);
        if (!si.read) {
            m_unreadCacheRef.put(si.xmsId, si);

            if (existReaded) {
                _regUnreadObserverOn(si.xmsId);
            }
        } else {
            if (!existReaded) {
                m_unreadCacheRef.remove(exist.xmsId);
                _unregUnreadObserverOn(exist.xmsId);
            }
        }
    }

    /**
     * Removes an id from all three indexes; an id that is not cached is ignored.
     */
    private void _removeItemFromCacheById(long smsId) {
        SmsInfo si = m_sortedCache.remove(smsId);
        if (si != null) {
            SortedMap<Long, SmsInfo> oldMap = m_phMapCacheRef.get(si.phoneNumberEx.tag);
            if (oldMap != null) {
                oldMap.remove(si.xmsId);
                if (oldMap.isEmpty()) {
                    m_phMapCacheRef.remove(si.phoneNumberEx.tag);
                }
            }

            if (!si.read) {
                m_unreadCacheRef.remove(si.xmsId);
                _unregUnreadObserverOn(si.xmsId);
            }
        }
    }

    /**
     * Replays one queued write onto the cache. INSERT and UPDATE reload the row from the provider
     * instead of using pendingOp.info, so the cache takes the provider's values. DELETE_MULTI
     * removes each id and then reloads it, so only rows that still exist come back. The read,
     * status and error-code cases change cached instances in place, and the tag maps see the
     * change because they share those instances. Reloads query the provider while the caller holds
     * m_lock.
     */
    private void _doApplyPendingOp(PendingOp pendingOp) {
        switch (pendingOp.type) {
        case INSERT:
        case UPDATE:
            _doReloadItem(pendingOp.info.xmsId);
            break;
        case DELETE_ALL:
            _clearCache();
            // After a full delete the cache is marked stale, so the next _updateCacheIf starts a
            // load pass.
            m_dbChanged = true;
            break;
        case DELETE_MULTI:
            for (long smsId : pendingOp.idList) {
                _removeItemFromCacheById(smsId);
                _doReloadItem(smsId);
            }
            break;
        case UPDATE_ALL_AS_READ:
            for (SmsInfo si : m_unreadCacheRef.values()) {
                si.read = true;
            }
            // Cached items were flipped to read above, so clearing the unread index keeps it
            // consistent.
            m_unreadCacheRef.clear();
            _unregAllUnreadObservers();
            break;
        case UPDATE_MULTI_AS_READ:
            for (long smsId : pendingOp.idList) {
                SmsInfo exist = m_unreadCacheRef.remove(smsId);
                if (exist != null) {
                    exist.read = true;
                    _unregUnreadObserverOn(smsId);
                }
            }
            break;
        case UPDATE_STATUS:
            for (long smsId : pendingOp.idList) {
                SmsInfo si = m_sortedCache.get(smsId);
                if (si != null) {
                    si.status = pendingOp.intData;
                }
            }
            break;
        case UPDATE_ERROR_CODE: {
            for (long smsId : pendingOp.idList) {
                SmsInfo si = m_sortedCache.get(smsId);
                if (si != null) {
                    si.errorCode = pendingOp.intData;
                }
            }
            break;
        }
        default:
            break;
        }
    }

    /**
     * Failures are logged and open() continues.
     */
    private void _resetAnyPendingStatus() {
        try {
            ContentValues cv = new ContentValues();
            cv.put("status", SmsInfo.STATUS_NONE);
            String where = StringUtil.formatWithChinese("status = %d", SmsInfo.STATUS_SEND_PENDING);
            m_contentResolver.update(_SMS_CONTENT_URI, cv, where, null);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The first slice starts at Long.MAX_VALUE, which dbQueryOrderedSlice treats as no upper
     * bound.
     */
    private void _init(final Runnable done) {
        m_dbHandler.post(new Runnable() {

            @Override
            public void run() {
                _doInitNextSlice(Long.MAX_VALUE, done);
            }
        });
    }

    /**
     * Loads the table from the highest id down, one slice per db-thread message. Each non-empty
     * slice is merged and announced at once, so listeners see the cache grow. The provider query
     * runs outside m_lock, and only the merge is locked.
     */
    private void _doInitNextSlice(long lastMaxId, final Runnable done) {
        SortedMap<Long, SmsInfo> slice = dbQueryOrderedSlice(0, lastMaxId, _UPDATING_SLICE_MAX_SIZE,
                false);
        synchronized (m_lock) {
            if (slice != null && !slice.isEmpty()) {
                _putSliceIntoCache(slice, true);
                _notifyChangedObserver();
            }

            // A null slice (failed query) or one shorter than the limit ends the load. For
            // example, 37 rows with a limit of 100 means no rows remain below them.
            boolean finished = (slice == null || slice.size() < _UPDATING_SLICE_MAX_SIZE);
            if (finished) {
                m_cacheInited = true;
                if (done != null) {
                    done.run();
                }

                // Picks up provider changes flagged during the load, or applies writes queued
                // while m_cacheInited was false.
                _updateCacheIf();
                return;
            }
        }

        if (slice != null && slice.size() >= _INITING_SLICE_MAX_SIZE) {
            // The next slice's inclusive upper bound is one below the smallest id just loaded.
            // Example: a slice of ids 1000 down to 901 gives 900.
            final long nextMaxId = slice.lastKey() - 1;

            m_dbHandler.postDelayed(new Runnable() {

                @Override
                public void run() {
                    _doInitNextSlice(nextMaxId, done);
                }
            }, _BREATHE_DURATION);
        }
    }

    /**
     * Does nothing before the initial load finishes or while a pass is running; a pending
     * m_dbChanged stays set and is picked up when the pass ends. Otherwise it starts a pass if the
     * provider changed, or else applies queued writes.
     */
    private void _updateCacheIf() {
        synchronized (m_lock) {
            if (!m_cacheInited || m_cacheUpdating) {
                return;
            }

            if (m_dbChanged) {
                m_dbChanged = false;

                // While this is set, _applyPendingIf does nothing, so writes stay queued and
                // queries overlay them until the pass ends.
                m_cacheUpdating = true;

                m_dbHandler.post(new Runnable() {

                    @Override
                    public void run() {
                        _doLoadNewSlice();
                    }
                });
            } else {
                _applyPendingIf(false);
            }
        }
    }

    /**
     * First step of a pass: fetches every row with an id above the cached maximum, with no limit.
     * Example: a cached maximum of 500 queries _id >= 501. If the cache is empty, the lower bound
     * is 0, meaning none, so the whole table is loaded.
     */
    private void _doLoadNewSlice() {
        long cachedMaxId = 0;
        if (!m_sortedCache.isEmpty()) {
            cachedMaxId = m_sortedCache.firstKey();
        }
        long smsIdMin = cachedMaxId == 0 ? 0 : cachedMaxId + 1;

        SortedMap<Long, SmsInfo> slice = dbQueryOrderedSlice(smsIdMin, Long.MAX_VALUE,
                Integer.MAX_VALUE,
                false);
        synchronized (m_lock) {
            if (slice != null && !slice.isEmpty()) {
                _putSliceIntoCache(slice, true);
                _notifyChangedObserver();
            }
        }

        // The re-check starts at the old maximum, so rows just loaded above it are not checked
        // again. With an empty cache it is 0, and the renew step skips its query and ends at once.
        final long lastMaxId = cachedMaxId;

        m_dbHandler.post(new Runnable() {

            @Override
            public void run() {
                _doRenewNextSlice(lastMaxId);
            }
        });
    }

    /**
     * Re-checks cached items at or below startId against up to 100 lightweight rows. It compares
     * read, status and locked, drops cached ids the provider no longer has, and fully loads
     * provider ids missing from the cache.
     */
    private void _doRenewNextSlice(long startId) {
        SortedMap<Long, SmsInfo> slice = startId > 0 ? dbQueryOrderedSlice(0, startId,
                _UPDATING_SLICE_MAX_SIZE, true) : null;
        final int sliceSize = slice == null ? 0 : slice.size();
        final long sliceMinId = (slice == null || slice.isEmpty()) ? 0 : slice.lastKey();
        synchronized (m_lock) {
            if (slice != null && !slice.isEmpty()) {
                long minIdFromCache = slice.lastKey() - 1;

                boolean changed = false;
                List<Long> toRemoves = null;

                // Under the descending comparator, this view covers cached ids from startId down
                // to the slice's smallest id, inclusive. Example: startId 500 and slice ids 500
                // down to 380 give cached ids 500 to 380.
                SortedMap<Long, SmsInfo> sub = m_sortedCache.subMap(startId, minIdFromCache);
                for (Iterator<Map.Entry<Long, SmsInfo>> it = sub.entrySet().iterator(); it.hasNext();) {
                    Map.Entry<Long, SmsInfo> entry = it.next();
                    long smsId = entry.getKey();

                    // Taking found ids out of the slice leaves only provider rows that are absent
                    // from the cache, for the loop below.
                    SmsInfo foundSi = slice.remove(smsId);
                    if (foundSi != null) {
                        SmsInfo smsInfo = m_sortedCache.get(smsId);
                        boolean updated = _doUpdateCachedItemRt(smsInfo, foundSi);
                        changed = updated || changed;
                    } else {
                        // Removals are collected and applied after the loop, because removing from
                        // m_sortedCache while iterating its subMap view would break the iterator.
                        if (toRemoves == null) {
                            toRemoves = new ArrayList<Long>();
                        }
                        toRemoves.add(smsId);
                    }
                }

                if (toRemoves != null) {
                    for (long smsId : toRemoves) {
                        _removeItemFromCacheById(smsId);
                    }
                    changed = true;
                }

                if (!slice.isEmpty()) {
                    Set<Long> keySet = slice.keySet();
                    for (long smsId : keySet) {
                        // Leftover ids are loaded one at a time with the full projection, because
                        // the RT rows have no address or date.
                        SortedMap<Long, SmsInfo> newItemSlice = dbQueryOrderedSlice(smsId, smsId, 1,
                                false);
                        if (newItemSlice != null && !newItemSlice.isEmpty()) {
                            _putSliceIntoCache(newItemSlice, true);
                            changed = true;
                        }
                    }
                }

                if (changed) {
                    _notifyChangedObserver();
                }
            } else {
                // With no rows at or below startId, every cached id at or below startId is
                // dropped; a null slice from a failed query also takes this branch. The keys are
                // copied first because the removals change the tailMap view.
                SortedMap<Long, SmsInfo> sub = m_sortedCache.tailMap(startId);
                if (!sub.isEmpty()) {
                    List<Long> keyToClear = new ArrayList<Long>(sub.keySet());
                    for (long smsId : keyToClear) {
                        _removeItemFromCacheById(smsId);
                    }

                    _notifyChangedObserver();
                }
            }

            // A pass ends when the window is short or null. The final step is posted: it clears
            // m_cacheUpdating, applies writes queued during the pass, and calls _updateCacheIf,
            // which starts another pass if changes arrived meanwhile.
            if (slice == null || sliceSize < _UPDATING_SLICE_MAX_SIZE) {
                m_dbHandler.post(new Runnable() {

                    @Override
                    public void run() {
                        synchronized (m_lock) {
                            m_cacheUpdating = false;
                            if (!m_pendingOpList.isEmpty()) {
                                _applyPendingIf(false);
                            }
                            _updateCacheIf();
                        }
                    }
                });

                return;
            }
        }

        // A full window means older rows may remain, so the check continues below this window
        // after a short pause.
        if (slice != null && sliceSize >= _UPDATING_SLICE_MAX_SIZE) {
            final long SHIFT = 1;
            final long nextMaxId = sliceMinId - SHIFT; // sliceMinId - SHIFT == minIdFromCache

            m_dbHandler.postDelayed(new Runnable() {

                @Override
                public void run() {
                    _doRenewNextSlice(nextMaxId);
                }
            }, _BREATHE_DURATION);
        }
    }

    /**
     * Applies all queued ops in the order they were written, then empties the queue. While the
     * cache is loading or a pass is running, the ops stay queued, and the query methods overlay
     * them instead.
     */
    private void _applyPendingIf(boolean forcely) {
        synchronized (m_lock) {
            if (!m_cacheInited || m_cacheUpdating) {
                return;
            }

            if (!m_pendingOpList.isEmpty()) {
                for (PendingOp pendingOp : m_pendingOpList) {
                    _doApplyPendingOp(pendingOp);
                }
                m_pendingOpList.clear();
            }
        }
    }

    /**
     * Loads one row with the full projection. If the row is gone or the query fails, the cached
     * entry is left as it is, which is why DELETE_MULTI removes it first.
     */
    private void _doReloadItem(long smsId) {
        SortedMap<Long, SmsInfo> slice = dbQueryOrderedSlice(smsId, smsId, 1, false);
        if (slice != null && !slice.isEmpty()) {
            _putSliceIntoCache(slice, false);
        }
    }

    /**
     * @return whether the cached item was changed.
     */
    private boolean _doUpdateCachedItemRt(SmsInfo smsInfo, SmsInfo foundSi) {
        // Only read, status and locked are compared and copied; errorCode from the RT row is not
        // used. The cached instance is changed in place, so its tag map sees the new values too.
        if (smsInfo.read != foundSi.read || smsInfo.status != foundSi.status
                || smsInfo.locked != foundSi.locked) {

            if (smsInfo.read != foundSi.read) {
                // Moving between read states also moves the instance in or out of the unread index
                // and its per-item observer.
                if (smsInfo.read == false) {
                    m_unreadCacheRef.remove(smsInfo.xmsId);
                    _unregUnreadObserverOn(smsInfo.xmsId);
                }

                if (foundSi.read == false) {
                    m_unreadCacheRef.put(smsInfo.xmsId, smsInfo);
                    _regUnreadObserverOn(smsInfo.xmsId);
                }
            }

            smsInfo.read = foundSi.read;
            smsInfo.status = foundSi.status;
            smsInfo.locked = foundSi.locked;

            return true;
        }

        return false;
    }

    /**
     * Bounds are inclusive; smsIdMin 0 means no lower bound, smsIdMax Long.MAX_VALUE no upper
     * bound, and maxCount Integer.MAX_VALUE no limit. Example: (0, 900, 100) selects "(type = 1 or
     * type = 2) and _id <= 900", sorted "_id desc limit 100". The result iterates from the highest
     * id down; it is null on a null cursor or on any exception.
     */
    private SortedMap<Long, SmsInfo> dbQueryOrderedSlice(long smsIdMin, long smsIdMax, int maxCount,
            boolean forRT) {
        try {
            String[] projection = !forRT ? getDefProjection() : _RT_PROJECTION;

            String selection = _SELECT_WHERE_MUST_PART;
            String _idPart = smsIdMin != 0 ? StringUtil.formatWithChinese(" and _id >= %d",
                    smsIdMin) : null;
            if (_idPart != null) {
                selection = selection + _idPart;
            }

            String _idPart2 = smsIdMax != Long.MAX_VALUE ? StringUtil.formatWithChinese(
                    " and _id <= %d", smsIdMax)
                    : null;
            if (_idPart2 != null) {
                selection = selection + _idPart2;
            }

            // The limit is attached to the sort-order string, because the resolver query has no
            // separate limit argument.
            String sortOrder = StringUtil.formatWithChinese("_id desc");
            String limit = maxCount != Integer.MAX_VALUE ? StringUtil.formatWithChinese(
                    " limit %d", maxCount)
                    : null;
            if (limit != null) {
                sortOrder = sortOrder + limit;
            }

            Cursor cr = m_contentResolver.query(_SMS_CONTENT_URI, projection, selection, null,
                    sortOrder);
            if (cr != null) {
                try {
                    SortedMap<Long, SmsInfo> result = new TreeMap<Long, SmsInfo>(
                            _ID_DESC_COMPERATOR);

                    while (cr.moveToNext()) {
                        SmsInfo from = _makeSmsInfoBy(cr, forRT);
                        if (from != null) {
                            result.put(from.xmsId, from);
                        }
                    }

                    return result;
                } finally {
                    // The cursor is closed in finally, so a failure while reading rows still
                    // releases it.
                    cr.close();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return null;
    }

    /**
     * Returns copies. With no queued writes, the list follows m_sortedCache, highest id first;
     * with queued writes, the overlay runs on a HashMap copy, so the order is undefined. Returns
     * null when nothing is cached and nothing is queued, and also when the overlay leaves no
     * entries.
     */
    public List<SmsInfo> queryAllSms() {
        synchronized (m_lock) {
            if (m_sortedCache.isEmpty() && m_pendingOpList.isEmpty()) {
                return null;
            }

            Map<Long, SmsInfo> tmpMap = m_sortedCache;
            if (!m_pendingOpList.isEmpty()) {
                tmpMap = new HashMap<Long, SmsInfo>(tmpMap);
                _upMapByPending(tmpMap, true, null);
            }

            return _dupInfoList(tmpMap.values());
        }
    }

    /**
     * Replays the queued ops, oldest first, onto a caller-owned map. The filter decides whether an
     * inserted item or a copy changed to read stays in the map; for example, _UNREAD_FILTER drops
     * an item once a queued op marks it read. With copyNeeded set, changed items are replaced by
     * copies, so cached instances are never changed. UPDATE_ERROR_CODE is not overlaid.
     */
    private void _upMapByPending(Map<Long, SmsInfo> smsMap, boolean copyNeeded, IItemFilter filter) {
        for (PendingOp pendingOp : m_pendingOpList) {
            switch (pendingOp.type) {
            case DELETE_ALL: {
                smsMap.clear();
                break;
            }
            case DELETE_MULTI: {
                for (long smsId : pendingOp.idList) {
                    smsMap.remove(smsId);
                }
                break;
            }
            case INSERT:
            case UPDATE: {
                if (filter != null && !filter.pass(pendingOp.info)) {
                    smsMap.remove(pendingOp.info.xmsId);
                } else {
                    smsMap.put(pendingOp.info.xmsId, pendingOp.info);
                }
                break;
            }
            case UPDATE_ALL_AS_READ: {
                if (copyNeeded) {
                    // An entry-set iterator is used so that it.remove() and setValue() are allowed
                    // during the loop.
                    for (Iterator<Map.Entry<Long, SmsInfo>> it = smsMap.entrySet().iterator(); it.hasNext();) {
                        Map.Entry<Long, SmsInfo> entry = it.next();
                        if (entry.getValue().read == false) {
                            SmsInfo tmpInfo = _dupInfo(entry.getValue());
                            tmpInfo.read = true;
                            if (filter != null && !filter.pass(tmpInfo)) {
                                it.remove();
                            } else {
                                entry.setValue(tmpInfo);
                            }
                        }
                    }
                }
                break;
            }
            case UPDATE_MULTI_AS_READ: {
                if (copyNeeded) {
                    for (long smsId : pendingOp.idList) {
                        SmsInfo al = smsMap.get(smsId);
                        if (al != null && al.read == false) {
                            SmsInfo tmpInfo = _dupInfo(al);
                            tmpInfo.read = true;
                            if (filter != null && !filter.pass(tmpInfo)) {
                                smsMap.remove(smsId);
                            } else {
                                smsMap.put(smsId, tmpInfo);
                            }
                        }
                    }
                }
                break;
            }
            case UPDATE_STATUS: {
                if (copyNeeded) {
                    for (long smsId : pendingOp.idList) {
                        SmsInfo al = smsMap.get(smsId);
                        if (al != null && al.status != pendingOp.intData) {
                            SmsInfo tmpInfo = _dupInfo(al);
                            tmpInfo.status = pendingOp.intData;
                            smsMap.put(smsId, tmpInfo);
                        }
                    }
                }
                break;
            }
            default: {
                break;
            }
            }
        }
    }

    /**
     * Starts from the cached item, which may be null, and replays the queued ops. The filter
     * matches only this id, so a queued insert of another message does not replace the result.
     */
    public SmsInfo querySms(final long smsId) {
        synchronized (m_lock) {
            SmsInfo exist = m_sortedCache.get(smsId);

            SmsInfo resultInfo = _repItemByPending(exist, new IItemFilter() {

                @Override
                public boolean pass(SmsInfo info) {
                    return info.xmsId == smsId;
                }
            });

            if (resultInfo == null) {
                return null;
            }

            return _dupInfo(resultInfo);
        }
    }

    /**
     * Works like _upMapByPending for a single item: queued inserts that pass the filter replace
     * it, deletes turn it into null, and read or status changes yield a copy, so the argument is
     * never changed.
     */
    private SmsInfo _repItemByPending(SmsInfo al, IItemFilter filter) {
        SmsInfo retInfo = al;

        for (PendingOp pendingOp : m_pendingOpList) {
            switch (pendingOp.type) {
            case DELETE_ALL: {
                retInfo = null;
                break;
            }
            case DELETE_MULTI: {
                if (retInfo != null && pendingOp.idList.contains(retInfo.xmsId)) {
                    retInfo = null;
                }
                break;
            }
            case INSERT:
            case UPDATE: {
                if (filter.pass(pendingOp.info)) {
                    retInfo = pendingOp.info;
                }
                break;
            }
            case UPDATE_ALL_AS_READ: {
                if (retInfo != null && retInfo.read == false) {
                    SmsInfo tmpInfo = _dupInfo(retInfo);
                    tmpInfo.read = true;
                    tmpInfo.read = true;
                    retInfo = tmpInfo;
                }
                break;
            }
            case UPDATE_MULTI_AS_READ: {
                if (retInfo != null && retInfo.read == false && pendingOp.idList.contains(retInfo.xmsId)) {
                    SmsInfo tmpInfo = _dupInfo(retInfo);
                    tmpInfo.read = true;
                    retInfo = tmpInfo;
                }
                break;
            }
            case UPDATE_STATUS: {
                if (retInfo != null && retInfo.status != pendingOp.intData && pendingOp.idList.contains(retInfo.xmsId)) {
                    SmsInfo tmpInfo = _dupInfo(retInfo);
                    tmpInfo.status = pendingOp.intData;
                    retInfo = tmpInfo;
                }
                break;
            }
            default: {
                break;
            }
            }
        }

        return retInfo;
    }

    /**
     * Returns null, never an empty list, for null or empty input, so callers see null when there
     * are no results.
     */
    private static List<SmsInfo> _dupInfoList(Collection<SmsInfo> from) {
        if (from == null || from.isEmpty()) {
            return null;
        }

        List<SmsInfo> ret = new ArrayList<SmsInfo>(from.size());
        for (SmsInfo info : from) {
            ret.add(_dupInfo(info));
        }
        return ret;
    }

    /**
     * Returns a new instance, so setting a field on the result does not change the cached object.
     */
    private static SmsInfo _dupInfo(SmsInfo from) {
        if (from == null) {
            return null;
        }

        SmsInfo info = new SmsInfo(from);
        return info;
    }

    public List<SmsInfo> querySmsListByPhoneNumber(final PhoneNumberEx pn) {
        synchronized (m_lock) {
            Map<Long, SmsInfo> tmpMap = null;

            // The tag bucket can hold numbers that do not match pn closely, so entries with a
            // match weight of 0 or less are dropped below.
            SortedMap<Long, SmsInfo> cacheMap = m_phMapCacheRef.get(pn.tag);

            if (cacheMap == null && m_pendingOpList.isEmpty()) {
                return null;
            }

            if (cacheMap != null) {
                tmpMap = new HashMap<Long, SmsInfo>(cacheMap);
            } else {
                tmpMap = new HashMap<Long, SmsInfo>();
            }

            if (cacheMap != null) {
                for (SmsInfo si : cacheMap.values()) {
                    if (si.phoneNumberEx.calcMatchWeightWith(pn, false) <= 0) {
                        tmpMap.remove(si.xmsId);
                    }
                }
            }

            // Queued inserts must be similar to pn to be included; read and status changes are
            // overlaid on copies.
            _upMapByPending(tmpMap, true, new IItemFilter() {

                @Override
                public boolean pass(SmsInfo info) {
                    return info.phoneNumberEx.isSimilarWith(pn);
                }
            });

            return _dupInfoList(tmpMap.values());
        }
    }

    public SmsInfo queryLastSmsByPhoneNumber(final PhoneNumberEx pn) {
        synchronized (m_lock) {
            // Orders items by date, so the result is the one with the greatest date; on a tie, the
            // item found first is kept, because only a strictly greater date replaces it.
            SmsInfo lastInfo = _extractItemOn(pn, new Comparator<SmsInfo>() {

                @Override
                public int compare(SmsInfo o1, SmsInfo o2) {
                    return LangUtil.compareLong(o1.date, o2.date);
                }
            });

            if (lastInfo == null) {
                return null;
            }

            return _dupInfo(lastInfo);
        }
    }

    /**
     * Walks the queued ops from newest to oldest, collecting deletions, read marks and status
     * changes. Each candidate is checked only against ops newer than itself; cached items come
     * last and see every collected set. Example: with queued [INSERT id 7, UPDATE_MULTI_AS_READ
     * [7]], the walk first records 7 as read, then picks the insert and returns a copy with read
     * set.
     */
    private SmsInfo _extractItemOn(PhoneNumberEx pn, Comparator<SmsInfo> comparator) {
        SmsInfo retInfo = null;

        Set<Long> deletedSet = null;
        boolean allRead = false;
        Set<Long> readedSet = null;
        Map<Long, Integer> pendingStatusMap = null;

        boolean readFound = false;
        Integer status = null;

        for (int i = m_pendingOpList.size() - 1; i >= 0; i--) {
            PendingOp pendingOp = m_pendingOpList.get(i);
            switch (pendingOp.type) {
            case DELETE_ALL: {
                // On reaching a DELETE_ALL, the method returns null at once, without looking at
                // older ops or the cache.
                return null;
            }
            case DELETE_MULTI: {
                if (deletedSet == null) {
                    deletedSet = new HashSet<Long>();
                }
                deletedSet.addAll(pendingOp.idList);
                break;
            }
            case INSERT:
            case UPDATE: {
                if (retInfo == null || comparator.compare(retInfo, pendingOp.info) < 0) {
                    if (deletedSet == null || !deletedSet.contains(pendingOp.info.xmsId)) {
                        if (pendingOp.info.phoneNumberEx.isSimilarWith(pn)) {// similar
                            retInfo = pendingOp.info;
                            readFound = allRead
                                    || (readedSet != null && readedSet.contains(retInfo.xmsId));
                            status = pendingStatusMap == null ? null : pendingStatusMap.get(retInfo.xmsId);
                        }
                    }
                }
                break;
            }
            case UPDATE_ALL_AS_READ: {
                allRead = true;
                break;
            }
            case UPDATE_MULTI_AS_READ: {
                // After an UPDATE_ALL_AS_READ, per-id read marks add nothing, so they are not
                // collected.
                if (!allRead) {
                    if (readedSet == null) {
                        readedSet = new HashSet<Long>();
                    }
                    readedSet.addAll(pendingOp.idList);
                }
                break;
            }
            case UPDATE_STATUS: {
                if (pendingStatusMap == null) {
                    pendingStatusMap = new HashMap<Long, Integer>();
                }
                for (long smsId : pendingOp.idList) {
                    pendingStatusMap.put(smsId, pendingOp.intData);
                }
                break;
            }
            default: {
                break;
            }
            }
        }

        // Cached items in the tag bucket are not checked with isSimilarWith; only queued inserts
        // are.
        SortedMap<Long, SmsInfo> sortedSet = m_phMapCacheRef.get(pn.tag);
        if (sortedSet != null) {
            for (SmsInfo info : sortedSet.values()) {
                if (retInfo == null || comparator.compare(retInfo, info) < 0) {
                    if (deletedSet == null || !deletedSet.contains(info.xmsId)) {
                        retInfo = info;
                        readFound = allRead
                                || (readedSet != null && readedSet.contains(retInfo.xmsId));
                        status = pendingStatusMap == null ? null : pendingStatusMap.get(retInfo.xmsId);
                    } else {
                        continue;
                    }
                }
            }
        }

        if (retInfo == null) {
            return null;
        } else {
            // A copy is returned, with the collected read and status overrides applied to it
            // rather than to the cached item.
            SmsInfo tmpInfo = _dupInfo(retInfo);
            if (readFound) {
                tmpInfo.read = true;
            }
            if (status != null) {
                tmpInfo.status = status;
            }
            return tmpInfo;
        }
    }

    /**
     * Unread items come from m_unreadCacheRef. _UNREAD_FILTER drops items that queued ops mark
     * read and leaves out queued inserts that are already read. The result is null when there are
     * none.
     */
    public List<SmsInfo> queryUnreadSmsList() {
        synchronized (m_lock) {
            if (m_unreadCacheRef.isEmpty() && m_pendingOpList.isEmpty()) {
                return null;
            }

            Map<Long, SmsInfo> tmpMap = m_unreadCacheRef;
            if (!m_pendingOpList.isEmpty()) {
                tmpMap = new HashMap<Long, SmsInfo>(tmpMap);
                _upMapByPending(tmpMap, true, _UNREAD_FILTER);
            }

            return _dupInfoList(tmpMap.values());
        }
    }

    /**
     * Same overlay as queryUnreadSmsList, but only the size is returned; it is 0 when nothing is
     * unread or queued.
     */
    public int queryUnreadSmsCount() {
        synchronized (m_lock) {
            if (m_unreadCacheRef.isEmpty() && m_pendingOpList.isEmpty()) {
                return 0;
            }

            Map<Long, SmsInfo> tmpMap = m_unreadCacheRef;
            if (!m_pendingOpList.isEmpty()) {
                tmpMap = new HashMap<Long, SmsInfo>(tmpMap);
                _upMapByPending(tmpMap, true, _UNREAD_FILTER);
            }

            return tmpMap.size();
        }
    }

    /**
     * Starts from the unread index, filtered with isSimilarWith rather than the tag bucket, then
     * requires queued inserts to be both unread and similar to pn.
     */
    public int queryUnreadSmsCountByPhoneNumber(final PhoneNumberEx pn) {
        synchronized (m_lock) {
            if (m_unreadCacheRef.isEmpty() && m_pendingOpList.isEmpty()) {
                return 0;
            }

            // Only the size is used, but copyNeeded is true so pending read marks are overlaid.
            Map<Long, SmsInfo> tmpMap = new HashMap<Long, SmsInfo>();

            for (SmsInfo si : m_unreadCacheRef.values()) {
                if (si.phoneNumberEx.isSimilarWith(pn)) {
                    tmpMap.put(si.xmsId, si);
                }
            }

            _upMapByPending(tmpMap, true, new IItemFilter() {

                @Override
                public boolean pass(SmsInfo info) {
                    return info.read == false && info.phoneNumberEx.isSimilarWith(pn);
                }
            });

            return tmpMap.size();
        }
    }

    /**
     * Writes to the provider first; if the insert fails, it returns false and nothing is queued.
     * On success, si.xmsId holds the new row id, which is set on the caller's object.
     */
    public boolean insertNewSms(SmsInfo si, String body) {
        synchronized (m_lock) {
            if (!dbInsertNewSms(si, body, null)) {
                return false;
            }

            if (!si.read) {
                _regUnreadObserverOn(si.xmsId);
            }

            PendingOp pendingOp = new PendingOp();
            pendingOp.type = PendingOpType.INSERT;
            // The op keeps a copy, so later changes to si by the caller do not alter the queued
            // insert.
            pendingOp.info = _dupInfo(si);

            m_pendingOpList.add(pendingOp);

            _applyPendingIf(true);
            return true;
        }
    }

    /**
     * When the flag is still null, the first call tries an insert that also writes the "seen"
     * column, then one without it, and remembers whichever succeeded; later calls reuse that
     * choice. If both fail, the flag stays null and the next call tries both again.
     */
    private boolean dbInsertNewSms(SmsInfo si, String body, Boolean seenFieldExist) {
        if (seenFieldExist == null && m_seenFieldExistFlag == null) {
            if (dbInsertNewSms(si, body, true)) {
                m_seenFieldExistFlag = true;
                return true;
            }

            if (dbInsertNewSms(si, body, false)) {
                m_seenFieldExistFlag = false;
                return true;
            }

            return false;
        }

        if (seenFieldExist == null) {
            seenFieldExist = m_seenFieldExistFlag;
        }

        try {
            // The row is written from a normalized copy, so a non-incoming message is stored as
            // read even if si says otherwise.
            SmsInfo fixed = _dupInfo(si);
            _doFixSmsInfo(fixed);

            ContentValues cv = new ContentValues();
            cv.put("address", fixed.phoneNumberEx.number);
            cv.put("date", fixed.date);
            cv.put("subject", "");
            cv.put("type", fixed.type);
            cv.put("body", body);
            cv.put("read", fixed.read ? 1 : 0);
            cv.put("status", fixed.status);
            if (BuildInfo.ENABLE_SMS_BLOCK_TYPE) {
                cv.put("block_type", fixed.blockType);
            }
            if (seenFieldExist) {
                cv.put("seen", fixed.read ? 1 : 0);
            }

            // Unlike getDefProjection, the sim id is written whenever the field name is non-empty,
            // without a multi-SIM check.
            String simIdField = Plaforms.getPlaformManager().getSmsSimIdFieldName();
            if (!TextUtils.isEmpty(simIdField)) {
                cv.put(simIdField, Plaforms.getPlaformManager().getSimIdByPhoneId(m_context, fixed.phoneId));
            }

            Uri inserted = m_contentResolver.insert(_SMS_CONTENT_URI, cv);
            if (inserted == null) {
                return false;
            }
            // The new id is read from the trailing segment of the returned row URI.
            si.xmsId = ContentUris.parseId(inserted);

            _doFixSmsInfo(si);

            return true;
        } catch (Exception e) {
            e.printStackTrace();
        }

        return false;
    }

    /**
     * Per-item observers are removed before the provider delete, even if that delete then fails.
     * Once applied, the DELETE_ALL op empties the cache and marks it stale, so a full reload
     * follows.
     */
    public boolean deleteAllSms() {
        synchronized (m_lock) {
            _unregAllUnreadObservers();

            if (!dbDeleteAllSms()) {
                return false;
            }

            PendingOp pendingOp = new PendingOp();
            pendingOp.type = PendingOpType.DELETE_ALL;

            m_pendingOpList.add(pendingOp);

            _applyPendingIf(true);
            return true;
        }
    }

    private boolean dbDeleteAllSms() {
        try {
            // No selection is given, so this removes every row in the table, not only types 1 and
            // 2.
            m_contentResolver.delete(_SMS_CONTENT_URI, null, null);
            return true;
        } catch (Exception e) {
            e.printStackTrace();
        }

        return false;
    }

    /**
     * A null or empty list returns true without touching the provider or the cache.
     */
    public boolean deleteSms(final List<Long> xmsIdList) {
        if (xmsIdList == null || xmsIdList.isEmpty()) {
            return true;
        }

        synchronized (m_lock) {
            for (long smsId : xmsIdList) {
                _unregUnreadObserverOn(smsId);
            }

            if (!dbDeleteSms(xmsIdList)) {
                return false;
            }

            PendingOp pendingOp = new PendingOp();
            pendingOp.type = PendingOpType.DELETE_MULTI;
            pendingOp.idList = new ArrayList<Long>(xmsIdList);

            m_pendingOpList.add(pendingOp);

            _applyPendingIf(true);

            return true;
        }
    }

    private boolean dbDeleteSms(List<Long> xmsIdList) {
        try {
            // The ids are joined with commas into an IN clause; for example, [3, 8] gives "_id in
            // (3,8)".
            String selection = StringUtil.formatWithChinese("_id in (%s)",
                    StringUtil.collectionToString(xmsIdList, ","));
            m_contentResolver.delete(_SMS_CONTENT_URI, selection, null);
            return true;
        } catch (Exception e) {
            e.printStackTrace();
        }

        return false;
    }

    /**
     * Marks every row read in the provider; the queued op then flips every cached unread item in
     * place.
     */
    public boolean updateAnySmsAsRead() {
        synchronized (m_lock) {
            _unregAllUnreadObservers();

            if (!dbUpdateAnySmsReadField(true, null)) {
                return false;
            }

            PendingOp pendingOp = new PendingOp();
            pendingOp.type = PendingOpType.UPDATE_ALL_AS_READ;

            m_pendingOpList.add(pendingOp);

            _applyPendingIf(true);
            return true;
        }
    }

    /**
     * Uses the same probing of the "seen" column as dbInsertNewSms and shares its remembered flag.
     * The where clause touches only rows whose read (or seen) value differs; for example, with
     * read true it is "read <> 1 or seen <> 1".
     */
    private boolean dbUpdateAnySmsReadField(boolean read, Boolean seenFieldExist) {
        if (seenFieldExist == null && m_seenFieldExistFlag == null) {
            if (dbUpdateAnySmsReadField(read, true)) {
                m_seenFieldExistFlag = true;
                return true;
            }

            if (dbUpdateAnySmsReadField(read, false)) {
                m_seenFieldExistFlag = false;
                return true;
            }

            return false;
        }

        if (seenFieldExist == null) {
            seenFieldExist = m_seenFieldExistFlag;
        }

        int readInt = read ? 1 : 0;
        try {
            ContentValues cv = new ContentValues();
            cv.put("read", readInt);
            if (seenFieldExist) {
                cv.put("seen", readInt);
            }
            String where = StringUtil.formatWithChinese("read <> %d", readInt);
            if (seenFieldExist) {
                where = where + StringUtil.formatWithChinese(" or seen <> %d", readInt);
            }
            m_contentResolver.update(_SMS_CONTENT_URI, cv, where, null);
            return true;
        } catch (Exception e) {
            e.printStackTrace();
        }

        return false;
    }

    /**
     * A null or empty list returns true with no effect; otherwise observers for the ids are
     * removed, the provider is updated, and UPDATE_MULTI_AS_READ is queued.
     */
    public boolean updateSmsAsRead(final List<Long> xmsIdList) {
        if (xmsIdList == null || xmsIdList.isEmpty()) {
            return true;
        }

        synchronized (m_lock) {
            for (long smsId : xmsIdList) {
                _unregUnreadObserverOn(smsId);
            }

            if (!dbUpdateSmsReadField(xmsIdList, true, null)) {
                return false;
            }

            PendingOp pendingOp = new PendingOp();
            pendingOp.type = PendingOpType.UPDATE_MULTI_AS_READ;
            pendingOp.idList = new ArrayList<Long>(xmsIdList);

            m_pendingOpList.add(pendingOp);

            _applyPendingIf(true);

            return true;
        }
    }

    /**
     * Probes the "seen" column the same way as dbInsertNewSms when the flag is unknown, and
     * updates only the listed ids.
     */
    private boolean dbUpdateSmsReadField(List<Long> xmsIdList, boolean read, Boolean seenFieldExist) {
        if (seenFieldExist == null && m_seenFieldExistFlag == null) {
            if (dbUpdateSmsReadField(xmsIdList, read, true)) {
                m_seenFieldExistFlag = true;
                return true;
            }

            if (dbUpdateSmsReadField(xmsIdList, read, false)) {
                m_seenFieldExistFlag = false;
                return true;
            }

            return false;
        }

        if (seenFieldExist == null) {
            seenFieldExist = m_seenFieldExistFlag;
        }

        int readInt = read ? 1 : 0;
        try {
            ContentValues cv = new ContentValues();
            cv.put("read", readInt);
            if (seenFieldExist) {
                cv.put("seen", readInt);
            }
            String selection = StringUtil.formatWithChinese("_id in (%s)",
                    StringUtil.collectionToString(xmsIdList, ","));
            m_contentResolver.update(_SMS_CONTENT_URI, cv, selection, null);
            return true;
        } catch (Exception e) {
            e.printStackTrace();
        }

        return false;
    }

    /**
     * Queries do not overlay UPDATE_ERROR_CODE, so the new code shows once the op has been applied
     * to the cache.
     */
    public boolean updateSmsErrorCodeField(final List<Long> xmsIdList, final int errorCode) {
        synchronized (m_lock) {
            if (!dbUpdateSmsErrorCodeField(xmsIdList, errorCode)) {
                return false;
            }

            PendingOp pendingOp = new PendingOp();
            pendingOp.type = PendingOpType.UPDATE_ERROR_CODE;
            pendingOp.idList = new ArrayList<Long>(xmsIdList);
            pendingOp.intData = errorCode;

            m_pendingOpList.add(pendingOp);

            _applyPendingIf(true);

            return true;
        }
    }

    private boolean dbUpdateSmsErrorCodeField(List<Long> xmsIdList, int errorCode) {
        try {
            ContentValues cv = new ContentValues();
            cv.put("error_code", errorCode);
            String selection = StringUtil.formatWithChinese("_id in (%s)",
                    StringUtil.collectionToString(xmsIdList, ","));
            m_contentResolver.update(_SMS_CONTENT_URI, cv, selection, null);
            return true;
        } catch (Exception e) {
            e.printStackTrace();
        }

        return false;
    }

    public boolean updateSmsStatusField(final long xmsId, final int status) {
        synchronized (m_lock) {
            if (!dbUpdateSmsStatusField(xmsId, status)) {
                return false;
            }

            PendingOp pendingOp = new PendingOp();
            pendingOp.type = PendingOpType.UPDATE_STATUS;
            // The single id is wrapped in a list so that the status op can share the idList
            // handling of the multi-id ops.
            pendingOp.idList = Arrays.asList(xmsId);
            pendingOp.intData = status;

            m_pendingOpList.add(pendingOp);

            _applyPendingIf(true);

            return true;
        }
    }

    private boolean dbUpdateSmsStatusField(long xmsId, int status) {
        try {
            ContentValues cv = new ContentValues();
            cv.put("status", status);
            String selection = StringUtil.formatWithChinese("_id = %d", xmsId);
            m_contentResolver.update(_SMS_CONTENT_URI, cv, selection, null);
            return true;
        } catch (Exception e) {
            e.printStackTrace();
        }

        return false;
    }

    /**
     * Reads the body straight from the provider on the caller's thread; bodies are never cached.
     * Returns null when no row matches or the query fails.
     */
    public String querySmsBodyOf(final long xmsId) {
        try {
            String[] projection = new String[] { "body" };
            String selection = StringUtil.formatWithChinese("_id = %d", xmsId);
            Cursor cr = m_contentResolver.query(_SMS_CONTENT_URI, projection, selection, null,
                    null);
            if (cr != null) {
                try {
                    if (cr.moveToFirst()) {
                        return CursorUtil.getString(cr, 0);
                    }
                } finally {
                    cr.close();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return null;
    }

    /**
     * Forces a refresh pass. If a pass is already running, the flag stays set, and the pass's
     * final step starts another.
     */
    public void updateCache() {
        synchronized (m_lock) {
            m_dbChanged = true;
            _updateCacheIf();
        }
    }

    /**
     * The list is locked on itself, and notifications run while holding that lock, so a register
     * call made during a notification waits until it finishes.
     */
    public void registerChangedObserver(final Runnable r) {
        synchronized (m_changedObservers) {
            m_changedObservers.register(r);

        }
    }

    public void unregisterChangedObserver(final Runnable r) {
        synchronized (m_changedObservers) {
            m_changedObservers.unregister(r);
        }
    }

    /**
     * Listeners are always called on the db thread, never on the thread that changed the cache.
     */
    private void _notifyChangedObserver() {
        m_dbHandler.post(_NOTIFY_CHANGED_OBSERVER_R);
    }

    // -- private inner
    private interface IItemFilter {

        public boolean pass(SmsInfo info);
    }

    /**
     * One queued write: info is used by INSERT and UPDATE, idList by the multi-id, status and
     * error-code ops, and intData holds the new status or error code.
     */
    private static class PendingOp {

        public PendingOpType type = null;

        public List<Long> idList = null;
        public SmsInfo info = null;
        public int intData = 0;
    }

    private enum PendingOpType {
        INSERT, UPDATE, DELETE_ALL, DELETE_MULTI, UPDATE_ALL_AS_READ, UPDATE_MULTI_AS_READ, UPDATE_STATUS, UPDATE_ERROR_CODE
    }

    /**
     * Keeps only unread items; used by the unread list and count overlays.
     */
    private static final IItemFilter _UNREAD_FILTER = new IItemFilter() {

        @Override
        public boolean pass(SmsInfo info) {
            return info.read == false;
        }
    };

    // -- fields
    private Context m_context = null;
    private ContentResolver m_contentResolver = null;
    private ContentObserver m_observer = null;

    private HandlerThread m_dbThread = null;
    private Handler m_dbHandler = null;

    private String[] m_defProjection = null;
    /**
     * Null until an insert or read update learns whether the provider accepts the "seen" column.
     */
    private Boolean m_seenFieldExistFlag = null;

    /**
     * Listeners notified after each cache change that is announced.
     */
    private WatcherList<Runnable> m_changedObservers = new WatcherList<Runnable>();

    private Object m_lock = new Object();
    // lock with m_lock
    private boolean m_cacheInited = false;
    /**
     * Set by provider notifications, updateCache() and DELETE_ALL; _updateCacheIf clears it when
     * it starts a pass.
     */
    private boolean m_dbChanged = false;
    /**
     * True from the moment a pass is queued until its posted final step; it blocks both new passes
     * and the application of queued writes.
     */
    private boolean m_cacheUpdating = false;
    /**
     * Primary index: one SmsInfo per id, highest id first.
     */
    private SortedMap<Long, SmsInfo> m_sortedCache = new TreeMap<Long, SmsInfo>(
            _ID_DESC_COMPERATOR);
    /**
     * Secondary index from phone-number tag to the same instances as m_sortedCache, in descending
     * id order; empty maps are removed.
     */
    private Map<String, SortedMap<Long, SmsInfo>> m_phMapCacheRef = new HashMap<String, SortedMap<Long, SmsInfo>>();
    /**
     * Holds the unread instances of m_sortedCache; an item is here exactly when its read flag is
     * false.
     */
    private Map<Long, SmsInfo> m_unreadCacheRef = new HashMap<Long, SmsInfo>();
    /**
     * Per-item observers by id; entries appear only while _UNREAD_OBSERVER_ENABLED is true.
     */
    private Map<Long, ContentObserver> m_unreadObMap = new HashMap<Long, ContentObserver>();

    /**
     * Writes already made in the provider but not yet applied to the cache, in write order; query
     * methods overlay them.
     */
    private List<PendingOp> m_pendingOpList = new ArrayList<PendingOp>();

    private final Runnable _REACT_DB_CHANGED_R = new Runnable() {

        @Override
        public void run() {
            // Removes any other delayed copies still queued, so a burst of notifications leads to
            // one refresh.
            m_dbHandler.removeCallbacks(_REACT_DB_CHANGED_R);
            synchronized (m_lock) {
                m_dbChanged = true;
                // The refresh is posted as a separate message rather than called inline.
                m_dbHandler.post(new Runnable() {

                    @Override
                    public void run() {
                        _updateCacheIf();
                    }
                });
            }
        }
    };

    private final Runnable _NOTIFY_CHANGED_OBSERVER_R = new Runnable() {

        @Override
        public void run() {
            // Drops notifications posted before this one ran, so several cache changes lead to a
            // single round of listener calls.
            m_dbHandler.removeCallbacks(this);
            synchronized (m_changedObservers) {
                for (Runnable r : m_changedObservers) {
                    r.run();
                }
            }
        }
    };
}
