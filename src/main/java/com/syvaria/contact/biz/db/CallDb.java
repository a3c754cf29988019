/*
 * Keeps an in-memory copy of the Android call log and serves queries from it, while a background
 * handler thread keeps that copy in step with the provider. open() loads the log newest-first in
 * slices. After that, a ContentObserver on Calls.CONTENT_URI raises a changed flag that starts an
 * update round: rows with ids above the cached maximum are fetched whole, then older ids are
 * rechecked in slices through a three-column projection to catch deletions and read changes.
 * Deletes and mark-as-read calls write to the provider at once and queue a PendingOp, which is
 * folded into the cache once it is initialised and no round is running; until then queries overlay
 * the queued ops on a copy of the cached data. The sorted cache, the per-number index, the
 * unread-missed index and the queue share one lock, m_lock, and list and item queries return
 * CallInfo copies.
 */
package com.syvaria.contact.biz.db;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.database.ContentObserver;
import android.database.Cursor;
import android.net.Uri;
import android.os.Handler;
import android.os.HandlerThread;
import android.provider.CallLog.Calls;
import android.text.TextUtils;

import com.syvaria.common.platform.Plaforms;
import com.syvaria.common.sdk.oem.OemManager;
import com.syvaria.common.sdk.oem.OemType;
import com.syvaria.common.util.LangUtil;
import com.syvaria.common.util.StringUtil;
import com.syvaria.contact.biz.model.CallInfo;
import com.syvaria.contact.biz.model.PhoneNumberEx;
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

/**
 * open() must run before any other method, since it creates the content resolver, handler thread
 * and observer they use. Queries made before the first slice arrives find an empty cache and
 * return null or zero.
 */
public class CallDb {

	// 每个切片的大小
	private static int _INITING_SLICE_MAX_SIZE = 100;
	/**
	 * Row limit of each query in the initial load and in the renew rounds; a slice shorter than
	 * this means the oldest rows have been reached.
	 */
	private static int _UPDATING_SLICE_MAX_SIZE = 100;

	// 反应数据更新的延迟
	private static long _REACT_DB_CHANGED_DELAY = 600L;

	// 喘息时间
	private static long _BREATHE_DURATION = 10L;

	/**
	 * Base columns, read by position in _makeCallInfoBy, so their order here must match the order
	 * of the reads there; getDefProjection may append a security-level column and a SIM-id column
	 * after them.
	 */
	private static final String[] _ALL_DEF_PROJECTION = new String[]{ //
			Calls._ID, Calls.NUMBER, Calls.TYPE, Calls.DATE, Calls.DURATION,
			Calls.NEW };

	/**
	 * Columns read by the realtime branch of _makeCallInfoBy: enough to spot deleted rows and
	 * read-state changes during a renew round without loading numbers, dates or durations.
	 */
	private static final String[] _RT_PROJECTION = new String[]{ //
			Calls._ID, Calls.TYPE, Calls.NEW};

	/**
	 * Always-true base of every selection, so each optional bound in dbQueryOrderedSlice can be
	 * appended as " and ..." without checking whether another came before it.
	 */
	private static final String _SELECT_WHERE_MUST_PART = "(1 = 1)";

	private Context m_context = null;
	private ContentResolver m_contentResolver = null;
	private ContentObserver m_observer = null;

	/**
	 * The initial load, the renew rounds, the delayed reaction to provider changes and the change
	 * notifications all run on this thread through m_dbHandler.
	 */
	private HandlerThread m_dbThread = null;
	private Handler m_dbHandler = null;

	/**
	 * Built once by getDefProjection from the build flags and the platform's SIM support, then
	 * reused for every full-row query.
	 */
	private String[] m_defProjection = null;

	// 缓存需要的属性区------begin---
	private Object m_lock = new Object();
	/**
	 * Set once the initial slices are all loaded; until then neither update rounds nor pending ops
	 * touch the cache.
	 */
	private boolean m_cacheInited = false;
	/**
	 * Raised by provider changes, by updateCache and by an applied DELETE_ALL. _updateCacheIf
	 * clears it when a round starts, so a change arriving during a round triggers one more round
	 * afterwards.
	 */
	private boolean m_dbChanged = false;
	/**
	 * True from the start of an update round until its closing task on the db thread; while true,
	 * queued ops stay in m_pendingOpList.
	 */
	private boolean m_cacheUpdating = false;
	/**
	 * Every cached row keyed by call id, ordered largest id first by _ID_DESC_COMPERATOR, so
	 * firstKey() is the largest id and lastKey() the smallest.
	 */
	private SortedMap<Long, CallInfo> m_sortedCache = new TreeMap<Long, CallInfo>(
			_ID_DESC_COMPERATOR);
	/**
	 * Index from a phone-number tag to the cached rows carrying it. Buckets use natural ascending
	 * id order, hold the same CallInfo objects as m_sortedCache and are removed once empty.
	 */
	private Map<String, SortedMap<Long, CallInfo>> m_phMapCacheRef = new HashMap<String, SortedMap<Long, CallInfo>>();
	/**
	 * The cached rows that are missed calls still unread, keyed by id and holding the same objects
	 * as m_sortedCache.
	 */
	private Map<Long, CallInfo> m_unreadMissCacheRef = new HashMap<Long, CallInfo>();

	// 为了支持未接来电的实时更新，对未接电话项注册内容观察者，当发生改变时在db handler中加载这个项
	private static boolean _UNREAD_MISS_OBSERVER_ENABLED = false;
	/**
	 * Per-row observers for unread missed calls, keyed by id; it stays empty while
	 * _UNREAD_MISS_OBSERVER_ENABLED is false, because each register and unregister helper then
	 * returns at once.
	 */
	private Map<Long, ContentObserver> m_newMissObMap = new HashMap<Long, ContentObserver>();

	/**
	 * Deletes and read updates already written to the provider but not yet folded into the cache,
	 * kept in the order they were made; queries replay them over copies of the cached data.
	 */
	private List<PendingOp> m_pendingOpList = new ArrayList<CallDb.PendingOp>();

	/**
	 * Callbacks run on the db thread after the cache changes; access is synchronised on this list
	 * itself rather than on m_lock.
	 */
	private WatcherList<Runnable> m_changedObservers = new WatcherList<Runnable>();

	// 缓存需要的属性区------end------

	public void open(Context context, final Runnable done) {
		// The handler thread must be running before the observer can be bound to its handler. The
		// observer is registered before _init, so changes made during the initial load still raise
		// the flag that _updateCacheIf checks once loading ends.
		m_context = context;
		m_contentResolver = m_context.getContentResolver();

		m_dbThread = new HandlerThread("call db 2 thread");
		m_dbThread.start();
		m_dbHandler = new Handler(m_dbThread.getLooper());

		// 初始化数据库加载观察者
		m_observer = new ContentObserver(m_dbHandler) {
			// Bursts of changes collapse: each change posts the shared reaction task 600 ms later,
			// and the first copy to run removes the copies still waiting.
			public void onChange(boolean selfChange) {
				m_dbHandler.postDelayed(_REACT_DB_CHANGED_R,
						_REACT_DB_CHANGED_DELAY);
			}
		};

		// A failed registration is only printed; the cache still loads but does not follow
		// provider changes on its own until updateCache or registerContentObserver is called.
		try {
			m_contentResolver.registerContentObserver(Calls.CONTENT_URI, true,
					m_observer);
		} catch (Exception e) {
			e.printStackTrace();
		}

		// Loading is asynchronous, so open returns before any data is cached; done runs later on
		// the db thread, with m_lock held, once the last slice is in.
		_init(done);
	}

	/**
	 * Registers the observer created in open() again, so open() must have run first; errors are
	 * printed and ignored.
	 */
	public void registerContentObserver()
	{
		try {
			m_contentResolver.registerContentObserver(Calls.CONTENT_URI, true,
					m_observer);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	/**
	 * Runs under m_lock, so the teardown does not interleave with queries or mutations, which take
	 * the same lock.
	 */
	public void close() {
		synchronized (m_lock) {
			_unregAllUnreadMissObservers();

			// 先注销通话记录观察者
			m_contentResolver.unregisterContentObserver(m_observer);

			// 从db handler中先移除最后可能发生的更新通话记录缓存任务
			m_dbHandler.removeCallbacks(_REACT_DB_CHANGED_R);

			// 再发布停止db thread的任务
			m_dbHandler.post(new Runnable() {
				@Override
				public void run() {
					// Posted rather than called directly, so tasks already due ahead of it on the
					// queue finish first; once the looper quits it handles no further messages,
					// delayed ones included.
					m_dbThread.getLooper().quit();
				}
			});
		}
	}

	/**
	 * Double-checked lazy build on this object's monitor; the result depends on build flags and on
	 * the platform manager, and is fixed after the first call.
	 */
	private String[] getDefProjection() {
		if (m_defProjection == null) {
			synchronized (this) {
				if (m_defProjection == null) {
					ArrayList<String> list = new ArrayList<String>();
					list.addAll(Arrays.asList(_ALL_DEF_PROJECTION));

					// Appended right after the base columns, matching the order in which
					// _makeCallInfoBy reads the security level before the SIM id.
					if (BuildInfo.ENABLE_RECOGNITION_SPAM_PHONE &&
						OemManager.getInstance().getOemType() == OemType.SYVARIA){
						// 额外添加安全等级字段
						list.add("security_level");
					}
					final String tmp = Plaforms
							.getPlaformManager().getCallSimIdFieldName();
					// The SIM-id column is added only on multi-SIM platforms that name one;
					// _makeCallInfoBy detects it when the cursor has more columns than it has
					// already read.
					if (Plaforms.getPlaformManager().isMSim()
							&& !TextUtils.isEmpty(tmp)) {
						list.add(tmp);
					}
					m_defProjection = new String[list.size()];
					list.toArray(m_defProjection);
				}
			}
		}
		return m_defProjection;
	}

	/**
	 * Reads columns by position, not by name, so it depends on the projection chosen in
	 * dbQueryOrderedSlice. The full projection gives id, number, type, date, duration, the new
	 * flag and optional extras; the realtime one gives only id, type and the new flag.
	 */
	private final CallInfo _makeCallInfoBy(Cursor cursor, boolean realtime) {
		CallInfo item = new CallInfo();
		
		if(!realtime){
			int colIdx = 0;
			item.callId = CursorUtil.getLong(cursor, colIdx++, 0L);
			item.phoneNumberEx = PhoneNumberEx.valueOf(CursorUtil.getString(
					cursor, colIdx++));
			item.type = CursorUtil.getInt(cursor, colIdx++, 0);
			item.date = CursorUtil.getLong(cursor, colIdx++, 0L);
			item.duration = CursorUtil.getLong(cursor, colIdx++, 0L);
			// The provider's new flag is the inverse of read: a nonzero value makes read false.
			item.read = (CursorUtil.getInt(cursor, colIdx++, 0) != 0 ? false : true);
			// Same condition as in getDefProjection, so this column is present exactly when it was
			// requested.
			if(BuildInfo.ENABLE_RECOGNITION_SPAM_PHONE &&
			   OemManager.getInstance().getOemType() == OemType.SYVARIA){
				item.securityLevel = CursorUtil.getInt(cursor ,colIdx++,-1);
			}

			// Any column left after the fixed ones is the SIM id; without it phoneId is -1.
			// Example: with the security column, 7 columns have been read, so a column count of 8
			// means a SIM id at index 7.
			if(cursor.getColumnCount() > colIdx){
				int simId = CursorUtil.getInt(cursor, colIdx++, 0);
				item.phoneId = Plaforms.getPlaformManager().getPhoneIdBySimId(m_context, simId);
			}else{
				item.phoneId = -1;
			}
		}else{
			// Realtime items carry only id, type and read state; phoneNumberEx, date and duration
			// are not set. They are only compared against cached rows and never enter the cache,
			// whose indexing reads phoneNumberEx.tag.
			int colIdx = 0;
			item.callId = CursorUtil.getLong(cursor, colIdx++, 0L);
			item.type = CursorUtil.getInt(cursor, colIdx++, 0);
			item.read = (CursorUtil.getInt(cursor, colIdx++, 0) != 0 ? false : true);
		}
		// Applied in both branches, so only missed calls can come out unread.
		_doFixCallInfo(item);
		return item;
	}

	/**
	 * Forces each non-missed call to read, so unread state appears only on missed calls; the
	 * filter in queryUnreadMissCallCountByPhoneNumber tests read alone.
	 */
	private final static void _doFixCallInfo(CallInfo callInfo) {
		if (callInfo.read == false && callInfo.type != Calls.MISSED_TYPE) {
			callInfo.read = true;
		}
	}

	/**
	 * Reverses the natural id order, so maps built with it put larger, newer ids first.
	 */
	private final static Comparator<Long> _ID_DESC_COMPERATOR = new Comparator<Long>() {
		public int compare(Long id1, Long id2) {
			// 反序比较
			return -LangUtil.compareLong(id1, id2);
		}
	};

	/**
	 * Decides whether an entry, after a queued op is replayed on it, still belongs in the result
	 * being built.
	 */
	private static interface IItemFilter {
		boolean pass(CallInfo item);
	}

	/**
	 * Keeps only unread missed calls; used when replaying queued ops over the unread-miss index,
	 * so entries marked read drop out.
	 */
	private final static IItemFilter _UNREAD_MISS_FILTER = new IItemFilter() {
		@Override
		public boolean pass(CallInfo item) {
			return !item.read && item.type == Calls.MISSED_TYPE;
		}
	};

	/**
	 * Does nothing while _UNREAD_MISS_OBSERVER_ENABLED is false. Otherwise it watches the single
	 * row's URI and, on any change, reloads that row and notifies listeners under m_lock; with a
	 * null handler the callback is not posted to the db thread.
	 */
	private void _regUnreadMissObserverOn(final long callId) {
		if(_UNREAD_MISS_OBSERVER_ENABLED == false){
			return;
		}
		ContentObserver ob = new ContentObserver(null) {
			public void onChange(boolean selfChange) {
				synchronized (m_lock) {
					_doReloadItem(callId);
					_notifyChangedObserver();
				}
			}
		};

		// 注册观察者
		m_contentResolver
				.registerContentObserver(Uri.withAppendedPath(
						Calls.CONTENT_URI, Long.toString(callId)), true, ob);

		// 记录下这个观察者
		ContentObserver oldOb = m_newMissObMap.put(callId, ob);

		// 如果刚才是重置，则注销老的
		if (oldOb != null) {
			m_contentResolver.unregisterContentObserver(oldOb);
		}
	}

	/**
	 * An id with no registered observer is ignored.
	 */
	private void _unregUnreadMissObserverOn(long callId) {
		if(_UNREAD_MISS_OBSERVER_ENABLED == false){
			return;
		}
		ContentObserver ob = m_newMissObMap.remove(callId);
		if (ob != null) {
			// 注销这个观察者
			m_contentResolver.unregisterContentObserver(ob);
		}
	}

	/**
	 * Used by close, _clearCache and the bulk mutations; the map is emptied after each observer in
	 * it is unregistered.
	 */
	private void _unregAllUnreadMissObservers() {
		if(_UNREAD_MISS_OBSERVER_ENABLED == false){
			return;
		}
		// 逐个注销未读未接记录的观察者
		for (ContentObserver ob : m_newMissObMap.values()) {
			m_contentResolver.unregisterContentObserver(ob);
		}
		m_newMissObMap.clear();
	}

	/**
	 * Empties all three indexes together, so they stay consistent, and drops the per-row observers
	 * tied to the unread-miss entries.
	 */
	private void _clearCache() {
		m_sortedCache.clear();
		m_phMapCacheRef.clear();
		m_unreadMissCacheRef.clear();

		// 清空未接观察者
		_unregAllUnreadMissObservers();
	}

	/**
	 * Adds each slice entry through _doAddOrUpdateItemIntoPhMapCacheRef, so rows already cached
	 * are replaced and every index is updated; an empty or null slice changes nothing.
	 */
	private void _putSliceIntoCache(SortedMap<Long, CallInfo> sortedItemMap,
			boolean phMapCacheRefUpdated) {
		if (sortedItemMap == null || sortedItemMap.isEmpty()) {
			return;
		}

		// 逐个添加缓存
		for (CallInfo item : sortedItemMap.values()) {
			_doAddOrUpdateItemIntoPhMapCacheRef(item);
		}
	}

	/**
	 * Inserts or replaces one row, then moves it between number buckets and into or out of the
	 * unread-miss index as its tag and read state require. Example: row 42 cached under tag A and
	 * reloaded under tag B goes into bucket B, created if missing, and is then removed from bucket
	 * A, which is dropped if that leaves it empty.
	 */
	private void _doAddOrUpdateItemIntoPhMapCacheRef(CallInfo item) {
		CallInfo oldItem = m_sortedCache.put(item.callId, item);

		// 先删除老的在m_phMapCacheRef中的引用
		SortedMap<Long, CallInfo> oldItemSet = null;
		if (oldItem != null) {
			oldItemSet = m_phMapCacheRef.get(oldItem.phoneNumberEx.tag);
		}

		// 查找新电话号码引用
		SortedMap<Long, CallInfo> newItemSet = null;
		// A row with no earlier copy, or whose tag changed, needs the bucket of its new tag.
		// Otherwise the old bucket is reused, and the removal step below is skipped because both
		// sets are the same object.
		if (oldItem == null
				|| !oldItem.phoneNumberEx.tag.equals(item.phoneNumberEx.tag)) {
			// 只有老项与新项绑定的tag不同才会影响引用关系
			newItemSet = m_phMapCacheRef.get(item.phoneNumberEx.tag);
		} else {
			// 否则说明老项与新项绑定的tag相同，直接沿用老的引用
			newItemSet = oldItemSet;
		}

		// 如果新项的绑定的tag不存在，则创建并加入这个引用
		if (newItemSet == null) {
			newItemSet = new TreeMap<Long, CallInfo>();
			m_phMapCacheRef.put(item.phoneNumberEx.tag, newItemSet);
		}

		// 向新项中加入新项本身
		newItemSet.put(item.callId, item);

		// 如果老项以及老项绑定的tag存在，并且老项中的老引用和老项中的新引用不相同，
		// 则要从老项中的老引用中删除老项，并在老项中的老引用为空的时候删除老项绑定的tag的引用
		if (oldItemSet != null && oldItemSet != newItemSet) {
			oldItemSet.remove(oldItem.callId);
			if (oldItemSet.isEmpty()) {
				m_phMapCacheRef.remove(oldItem.phoneNumberEx.tag);
			}
		}

		/**
		 * 如果老项不为空，并且老项是可看的未接，则更新未接缓存
		 */
		boolean containsUnreadMiss = (oldItem != null && !oldItem.read && oldItem.type == Calls.MISSED_TYPE);
		// True when the new copy is an unread missed call. If both copies are, the index entry is
		// replaced by the new object and the existing observer is kept; if only the old copy was,
		// the entry and its observer are dropped.
		boolean constaintsNewUnreadMiss = (item.read || item.type != Calls.MISSED_TYPE) == false;
		if(constaintsNewUnreadMiss){
			// 如果新项是可看的未接，则更新缓存
			m_unreadMissCacheRef.put(item.callId, item);
			// 如果老项不是可看的未接，则需要在新项中注册观察者，否则沿用老的观察者
			if(containsUnreadMiss == false){
				_regUnreadMissObserverOn(item.callId);
			}
		}else{
			// 如果新项不是了可看的未接
			if(containsUnreadMiss){
				// 如果老项是可看的未接，则删除缓存
				m_unreadMissCacheRef.remove(oldItem.callId);
				// 并注销在所得项中注册的观察者
				_unregUnreadMissObserverOn(oldItem.callId);
			}
		}
	}

	/**
	 * Removes one row from all three indexes, along with its observer; an id that is not cached
	 * changes nothing.
	 */
	private void _removeItemFromCacheById(long callId) {
		// 删除指定项
		CallInfo removedItem = m_sortedCache.remove(callId);

		// 删除成功则要级连删除
		if (removedItem != null) {
			// 先删除m_phMapCacheRef中的引用
			SortedMap<Long, CallInfo> checkSet = m_phMapCacheRef
					.get(removedItem.phoneNumberEx.tag);
			if (checkSet != null) {
				checkSet.remove(removedItem.callId);
				if (checkSet.isEmpty()) {
					m_phMapCacheRef.remove(removedItem.phoneNumberEx.tag);
				}
			}

			if (!removedItem.read
					&& removedItem.type == Calls.MISSED_TYPE) {
				m_unreadMissCacheRef.remove(removedItem.callId);
				_unregUnreadMissObserverOn(removedItem.callId);
			}
		}
	}

	/**
	 * Kinds of provider writes that may wait in m_pendingOpList; the mutation methods below queue
	 * the delete and read-update kinds.
	 */
	private static enum PendingOpType {
		INSERT, //
		UPDATE, //
		DELETE_ALL, //
		DELETE_MULTI, //
		UPDATE_ALL_AS_READ, //
		UPDATE_MULTI_AS_READ, //
	}

	/**
	 * One queued write: type says which kind, idList holds the ids for the multi-id kinds and info
	 * holds the row for INSERT and UPDATE.
	 */
	private static class PendingOp {
		public PendingOpType type = null;
		public List<Long> idList = null;
		public CallInfo info = null;
	}

	/**
	 * Folds one queued write into the cache; it is reached through _applyPendingIf with m_lock
	 * held, and only once the cache is initialised and idle.
	 */
	private void _doApplyPendingOp(PendingOp pendingOp) {
		switch (pendingOp.type) {
		case INSERT:
		case UPDATE: {
			// The row is read from the provider again rather than copied from info; if the query
			// returns no row, the cache is left as it is.
			_doReloadItem(pendingOp.info.callId);
		}
			break;
		case DELETE_ALL: {
			// m_dbChanged is raised so that the next _updateCacheIf starts a full reload round
			// over the now empty cache.
			_clearCache();
			// 给出下一个虚拟更新
			m_dbChanged = true;
		}
			break;
		case DELETE_MULTI: {
			// Each id is removed and then queried again, so a row that still exists in the
			// provider comes back into the cache.
			for (long id : pendingOp.idList) {
				_removeItemFromCacheById(id);
				_doReloadItem(id);
			}
		}
			break;
		case UPDATE_ALL_AS_READ: {
			// Marks the shared cached objects read in place and empties the unread-miss index as a
			// whole.
			for (CallInfo tmp : m_sortedCache.values()) {
				tmp.read = true;
			}
			m_unreadMissCacheRef.clear();
			_unregAllUnreadMissObservers();
		}
			break;
		case UPDATE_MULTI_AS_READ: {
			// Ids that are not cached are skipped; for cached ones, the unread-miss entry is
			// removed only if the row was an unread missed call.
			for (Long id : pendingOp.idList) {
				CallInfo item = m_sortedCache.get(id);
				if (item != null) {
					if (item.read == false && item.type == Calls.MISSED_TYPE) {
						m_unreadMissCacheRef.remove(id);
					}
					item.read = true;
					_unregUnreadMissObserverOn(id);
				}
			}
		}
			break;
		default:
			break;
		}
	}

	/**
	 * Starts the first slice on the db thread with an open upper bound.
	 */
	private void _init(final Runnable done) {
		m_dbHandler.post(new Runnable() {
			public void run() {
				_doInitNextSlice(Long.MAX_VALUE, done);
			}
		});
	}

	/**
	 * Loads one slice of up to 100 rows at or below maxId, newest first, and schedules the next
	 * slice below the oldest id it got. Example: the first slice returns ids 900 down to 801, so
	 * the next call uses maxId 800; a slice of fewer than 100 rows, or a failed query, ends the
	 * load.
	 */
	private void _doInitNextSlice(final long maxId, final Runnable done) {
		SortedMap<Long, CallInfo> sliceItemMap = dbQueryOrderedSlice(
				0L, maxId, _UPDATING_SLICE_MAX_SIZE, false);

		synchronized (m_lock) {
			if (sliceItemMap != null && !sliceItemMap.isEmpty()) {
				// 批量加入切片
				_putSliceIntoCache(sliceItemMap, true);

				// 通知数据更新
				_notifyChangedObserver();
			}

			// Completion is declared under m_lock and done runs while the lock is held;
			// _updateCacheIf then starts a round for any change recorded during the load, or else
			// applies queued ops.
			if (sliceItemMap == null || sliceItemMap.size() < _UPDATING_SLICE_MAX_SIZE) {
				// 无数据或不足切片大小，初始化完成
				m_cacheInited = true;
				if (done != null) {
					done.run();
				}

				// 如果初始化完毕，则要看看初始化后又有更新过没有
				_updateCacheIf();
				return;
			}
		}

		// 查找下一次可能初始化的最大ID
		// 只有当本次是满载查找时才开始下次满载查找
		if (sliceItemMap != null && sliceItemMap.size() >= _INITING_SLICE_MAX_SIZE) {
			// lastKey() is the smallest id because of the descending order; subtracting 1 keeps
			// the next query from returning that row again.
			final long nextMaxId = sliceItemMap.lastKey() - 1;

			//设置任务执行，稍有间隔
			m_dbHandler.postDelayed(new Runnable() {
				public void run() {
					_doInitNextSlice(nextMaxId, done);
				}
			}, _BREATHE_DURATION);
		}
	}

	/**
	 * At most one round runs at a time, guarded by m_cacheUpdating under m_lock. With no recorded
	 * change it tries to fold in queued ops instead, which covers mutations made while the cache
	 * was busy.
	 */
	private void _updateCacheIf() {
		synchronized (m_lock) {
			// 只有在缓存已初始化且不在更新中时才会启动更新
			if (m_cacheInited == false || m_cacheUpdating) {
				return;
			}

			// 如果数据库有变化，才启动缓存更新通道
			if (m_dbChanged) {
				// 先清除变化标识
				m_dbChanged = false;

				// 设置正在更新中
				m_cacheUpdating = true;

				// 设置缓存更新
				m_dbHandler.post(new Runnable() {
					public void run() {
						// 刷新最后一个切片
						_doLoadNewSlice();
					}
				});
			} else {
				// 无数据改变，但可能是单条或批量更新引发的pending操作，所以要看看要队列中是否有操作等待执行
				_applyPendingIf(false);
			}
		}
	}

	// 从db中加载新切片
	// 尽可能加载所有数据
	private void _doLoadNewSlice() {
		// 再从数据库中查询比当前最大ID大的内容
		// 如果当前没有内容，则查询所有切片
		long oldValidMaxId = 0L;
		if (!m_sortedCache.isEmpty()) {
			oldValidMaxId = m_sortedCache.firstKey();
		}
		// firstKey() is the largest cached id; with an empty cache the lower bound stays 0, which
		// dbQueryOrderedSlice treats as open, so every row is loaded. No row limit applies, so a
		// cached maximum of 900 fetches every id from 901 upward in one query.
		SortedMap<Long, CallInfo> sliceItemMap = dbQueryOrderedSlice(
				(oldValidMaxId != 0L ? (oldValidMaxId + 1) : 0L), Long.MAX_VALUE,
				Integer.MAX_VALUE, false);

		synchronized (m_lock) {
			// 直接将切片添加到缓存中去，根据callId去覆盖现有缓存
			if (sliceItemMap != null && !sliceItemMap.isEmpty()) {
				// 批量试图将项加入缓存，已有项会被覆盖，而缓存不会失效
				_putSliceIntoCache(sliceItemMap, true);

				// 通知数据更新
				_notifyChangedObserver();
			}
		}

		// The older range from the previous maximum down is then rechecked in slices; with 0,
		// _doRenewNextSlice queries nothing and ends the round.
		final long finalMaxId = oldValidMaxId;

		// 设置后续切片加载
		m_dbHandler.post(new Runnable() {
			public void run() {
				_doRenewNextSlice(finalMaxId);
			}
		});
	}

	/**
	 * 更新下一个切片
	 * 
	 * @param maxId
	 *            当前最大id
	 */
	private void _doRenewNextSlice(long maxId) {
		// Rechecks one slice of cached rows at or below maxId against the provider, using the
		// realtime projection. Rows missing from the provider are removed, changed read states are
		// copied over and ids the cache lacks are loaded in full. A full slice schedules the next
		// one below it; a short or empty slice posts the task that ends the round.
		SortedMap<Long, CallInfo> newSliceItemMap = null;

		// maxId is 0 when the cache was empty before the round or the previous slice ended at id
		// 1; nothing is queried then.
		if (maxId > 0) {
			// 再从老的maxId开始向下更新到db
			newSliceItemMap = dbQueryOrderedSlice(0L, maxId,
					_UPDATING_SLICE_MAX_SIZE, true);
		}
		// Size and smallest id are captured before the loop below removes matched entries from the
		// slice, so the continue decision and the next bound reflect every row the query returned.
		final int newSliceSize = newSliceItemMap == null ? 0 : newSliceItemMap.size();
		final long newSliceMinId = newSliceSize > 0 ? newSliceItemMap.lastKey() : 0;
		synchronized (m_lock) {
			if (newSliceItemMap != null && !newSliceItemMap.isEmpty()) {
				// 逐个根据新结果更新缓存，并删除新结果
				boolean cacheDirty = false;

				// 更新引用
				// 先取出新区间与老区间的共有区间
				SortedMap<Long, CallInfo> oldCommonSliceMap = m_sortedCache
						.subMap(maxId, newSliceItemMap.lastKey() - 1);

				// 逐个检查老的共有区间是否仍然在新切片中
				List<Long> delList = null;
				// In descending order, subMap runs from maxId inclusive down to the slice's
				// smallest id: for maxId 500 and a slice of ids 500 to 401, the exclusive end key
				// 400 covers cached ids 500 through 401. Each matched id is taken out of the
				// slice, leaving only ids the cache lacks.
				for (Map.Entry<Long, CallInfo> tmpEntry : oldCommonSliceMap
						.entrySet()) {
					final long callId = tmpEntry.getKey();
					CallInfo newItem = newSliceItemMap.remove(callId);
					if (newItem != null) {
						cacheDirty |= _doUpdateCachedItemRt(tmpEntry.getValue(), newItem);
					} else {
						// 如果旧item在新切片中已经不存在，则要将其删除
						if (delList == null) {
							delList = new ArrayList<Long>();
						}
						delList.add(callId);
					}
				}

				// 删除新切片不存在的老项
				if (delList != null) {
					// Ids are collected during the loop and removed only afterwards, because
					// removing them while iterating would change the map behind the subMap view.
					for (Long item : delList) {
						_removeItemFromCacheById(item);
					}

					cacheDirty = true;
				}

				// 如果剩余了新项没有找到，则要加载并更新引用与缓存
				if(newSliceItemMap.isEmpty() == false){
					// Leftovers are provider rows not cached in this range; realtime items lack
					// the number, so each one is fetched again with the full projection before it
					// enters the cache.
					for(long id : newSliceItemMap.keySet()){
						SortedMap<Long, CallInfo> singleItemMap = dbQueryOrderedSlice(
								id, id, 1, false);
						if (singleItemMap != null && !singleItemMap.isEmpty()) {
							_putSliceIntoCache(singleItemMap, true);
							cacheDirty = true;
						}
					}
				}

				if(cacheDirty){
					_notifyChangedObserver();
				}
			}else {
				// 如果为空，说明当前无新切片，则原切片应该从缓存中全部删除
				SortedMap<Long, CallInfo> toDeleteSliceMap = m_sortedCache.tailMap(maxId);
				// An empty or missing result removes every cached row at or below maxId (tailMap
				// in descending order); a copy of the keys is iterated because each removal
				// changes the view.
				if (toDeleteSliceMap != null && !toDeleteSliceMap.isEmpty()) {
					for(long id: new ArrayList<Long>(toDeleteSliceMap.keySet())){
						_removeItemFromCacheById(id);
					}

					_notifyChangedObserver();
				}
			}

			// 只有满载查找才会开始执行下一轮查询
			if (newSliceItemMap == null
					|| newSliceSize < _UPDATING_SLICE_MAX_SIZE) {
				// 结束本轮更新
				m_dbHandler.post(new Runnable() {
					// Runs as a separate db-thread task: it clears m_cacheUpdating, folds in ops
					// queued during the round, then lets _updateCacheIf start another round if a
					// change arrived meanwhile.
					public void run() {
						// 本轮更新完毕，如果缓存标识再次被更新过则立刻开始下一轮更新
						synchronized (m_lock) {
							m_cacheUpdating = false;

							// 缓存更新完毕，有pending时则先应用pending动作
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

		// The next bound is one below the smallest id just checked; a slice ending at 401
		// continues from 400.
		final long finalMaxId = (newSliceItemMap != null
				&& newSliceSize >= _UPDATING_SLICE_MAX_SIZE ? newSliceMinId - 1 : 0);

		//设置后续切片加载
		m_dbHandler.postDelayed(new Runnable() {
			public void run() {
				_doRenewNextSlice(finalMaxId);
			}
		}, _BREATHE_DURATION);
	}

	/**
	 * Returns without effect while the cache is loading or a round is running, which leaves ops
	 * queued; otherwise it replays them in order into the cache and empties the queue.
	 */
	private void _applyPendingIf(boolean applyAsSoonAsPossible) {
		synchronized (m_lock) {
			// 缓存无有效或更新中时无法进行任何操作
			if (m_cacheInited == false || m_cacheUpdating) {
				return;
			}

			// 如果没有pending操作则不再执行
			if (m_pendingOpList.isEmpty()) {
				return;
			}

			// 缓存更新完毕，有pending时则先应用pending动作
			for (PendingOp op : m_pendingOpList) {
				_doApplyPendingOp(op);
			}

			m_pendingOpList.clear();
			return;
		}
	}

	/**
	 * Loads one row by id with the full projection and merges it in; a row missing from the
	 * provider leaves the cache as it is.
	 */
	private void _doReloadItem(long callId) {
		SortedMap<Long, CallInfo> sliceItemMap = dbQueryOrderedSlice(callId,
				callId, 1, false);

		if (sliceItemMap != null && !sliceItemMap.isEmpty()) {
			// 直接加入缓存中
			_putSliceIntoCache(sliceItemMap, false);
		}
	}

	/**
	 * Copies only the read state of a realtime row onto the cached object and reports whether it
	 * changed. For a cached missed call, becoming read removes it from the unread-miss index and
	 * becoming unread adds it back.
	 */
	private boolean _doUpdateCachedItemRt(CallInfo oldItem, CallInfo newItem) {
		//如果read发生了修改的同时，type为未接，则要更新未接缓存
		boolean read = oldItem.read;
		if(read != newItem.read && oldItem.type == Calls.MISSED_TYPE){
			if(read == false){
				m_unreadMissCacheRef.remove(oldItem.callId);
				_unregUnreadMissObserverOn(oldItem.callId);
			}
			if(newItem.read == false){
				m_unreadMissCacheRef.put(oldItem.callId, oldItem);
				_regUnreadMissObserverOn(oldItem.callId);
			}
		}
		oldItem.read = newItem.read;
		return read != newItem.read;
	}

	/**
	 * 从数据库中加载一片按id降序的数据
	 * 
	 * @param minId
	 *            最小id(包括)
	 * @param maxId
	 *            最大id(包括)
	 * @param maxCount
	 *            一片最多的数据数量
	 * @return 已按id降序排列的数据的副本
	 */
	private SortedMap<Long, CallInfo> dbQueryOrderedSlice(long minId, // 包括
			long maxId, // 包括
			int maxCount, boolean realtime) {
		// Any failure in building the query or reading the cursor is printed and yields null,
		// which each caller handles the same way as an empty slice.
		Cursor cursor = null;
		try {
			final String[] projection = realtime == false ? getDefProjection()
					: _RT_PROJECTION;
			String where = _SELECT_WHERE_MUST_PART;

			// A bound of 0 or Long.MAX_VALUE leaves that side open. Example: (0, 500, 100) gives
			// the selection "(1 = 1) and _id <= 500" and the order "_id desc limit 100".
			if (minId != 0L) {
				where += StringUtil
						.formatWithChinese(" and _id >= %d", minId);
			}

			if (maxId != Long.MAX_VALUE) {
				where += StringUtil
						.formatWithChinese(" and _id <= %d", maxId);
			}

			String orderBy = StringUtil.formatWithChinese("_id desc");

			// The row limit is appended to the sort-order string; Integer.MAX_VALUE means no
			// limit.
			if (maxCount != Integer.MAX_VALUE) {
				orderBy += StringUtil
						.formatWithChinese(" limit %d", maxCount);
			}
			cursor = m_contentResolver.query(
					Calls.CONTENT_URI, projection, where,
					null, orderBy);
			if (cursor != null) {
				SortedMap<Long, CallInfo> idsEntryMap = null;
				try {
					idsEntryMap = new TreeMap<Long, CallInfo>(
							_ID_DESC_COMPERATOR);
					while (cursor.moveToNext()) {
						CallInfo item = _makeCallInfoBy(cursor, realtime);
						if (item != null) {
							idsEntryMap.put(item.callId, item);
						}
					}
				} finally {
					cursor.close();
				}
				return idsEntryMap;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	// 以下涉及到界面的方法由主线程执行

	public List<CallInfo> queryAllCalls() {
		synchronized (m_lock) {
			// Returns null when nothing is cached and nothing is queued, and also when the replay
			// leaves no rows.
			if (m_sortedCache.isEmpty() && m_pendingOpList.isEmpty()) {
				return null;
			}

			/* 执行列表操作 */

			Map<Long, CallInfo> itemMapExtract = m_sortedCache;

			// 如果有pending就需要制作拷贝以提取数据
			if (!m_pendingOpList.isEmpty()) {
				// Queued ops are replayed on a HashMap copy, so the cache is untouched but the
				// rows come back in no particular order; with nothing queued they come in the
				// cache's newest-first order.
				itemMapExtract = new HashMap<Long, CallInfo>(itemMapExtract);

				_upMapByPending(itemMapExtract, true, null);
			}

			return _dupInfoList(itemMapExtract.values());
		}

	}
	
	/**
	 * Returns copies of the rows, or null rather than an empty list for an empty collection.
	 */
	private static List<CallInfo> _dupInfoList(Collection<CallInfo> itemList){
		if(itemList.isEmpty()){
			return null;
		}
		List<CallInfo> extractList = new ArrayList<CallInfo>(itemList.size());
		for(CallInfo item : itemList){
			extractList.add(_dupInfo(item));
		}
		
		return extractList;
	}

	private static CallInfo _dupInfo(CallInfo item){
		return new CallInfo(item);
	}

	/**
	 * Replays every queued op in order over the map passed in, which callers give as a copy. Read
	 * updates put read copies in place of unread entries without changing the cached objects, and
	 * an entry that fails the filter after an op is removed. Example: three unread missed calls
	 * plus a queued UPDATE_MULTI_AS_READ for one of them, replayed with _UNREAD_MISS_FILTER,
	 * leaves two entries.
	 */
	private void _upMapByPending(Map<Long, CallInfo> itemMapExtract, boolean applyRead, IItemFilter filter){
		for (PendingOp pendingOp : m_pendingOpList) {
			switch (pendingOp.type) {
			case INSERT:
			case UPDATE:
			{
				// 如果有过滤器，则应用过滤器
				if (filter != null && !filter.pass(pendingOp.info)) {
					// INSERT and UPDATE put info into the map, or remove its id when info fails
					// the filter.
					itemMapExtract.remove(pendingOp.info.callId);
				}else {
					itemMapExtract.put(pendingOp.info.callId, pendingOp.info);
				}
			}
				break;
			case DELETE_ALL: {
				itemMapExtract.clear();
			}
				break;
			case DELETE_MULTI: {
				for (long callId : pendingOp.idList) {
					itemMapExtract.remove(callId);
				}

				break;
			}
			case UPDATE_ALL_AS_READ: {
				if (applyRead) {
					for (Iterator<Map.Entry<Long, CallInfo>> it = itemMapExtract.entrySet().iterator(); it.hasNext();) {
						Map.Entry<Long, CallInfo> entry = it.next();
						if (!entry.getValue().read) {
							CallInfo item = _dupInfo(entry.getValue());
							item.read = true;
							if (filter != null && !filter.pass(item)) {
								it.remove();
							} else {
								entry.setValue(item);
							}
						}
					}
				}
			}
				break;
			case UPDATE_MULTI_AS_READ: {
				if (applyRead) {
					for (long callId : pendingOp.idList) {
						CallInfo tmp = itemMapExtract.get(callId);
						if (tmp != null && !tmp.read) {
							// 修改了可读性一定要先制作拷贝
							tmp = _dupInfo(tmp);
							tmp.read = true;
							if (filter != null && !filter.pass(tmp)) {
								itemMapExtract.remove(callId);
							} else {
								itemMapExtract.put(callId, tmp);
							}
						}
					}
				}
			}
				break;
			default:
				break;
			}
		}
	}

	/**
	 * Returns a copy of one row with queued ops reflected, or null when the row is not cached or a
	 * queued delete covers it.
	 */
	public CallInfo queryCall(final long callId) {
		synchronized (m_lock) {
			CallInfo item = m_sortedCache.get(callId);
			item = _repItemByPending(item,
					new IItemFilter() {
						public boolean pass(CallInfo item) {
							return item.callId == callId;
						}
					});
			if (item == null) {
				return null;
			}

			// 创建并返回拷贝
			return _dupInfo(item);
		}
	}

	/**
	 * Walks the queued ops in order for one row: a delete covering it turns it into null, read
	 * updates swap in a read copy, and INSERT or UPDATE replaces it with info when the op's id
	 * list holds its id. A row that starts as null or becomes null is not brought back by later
	 * ops.
	 */
	private CallInfo _repItemByPending(CallInfo item, IItemFilter filter) {
		if (!m_pendingOpList.isEmpty()) {
			for (PendingOp pendingOp : m_pendingOpList) {
				switch (pendingOp.type) {
				case INSERT: {
					if (item == null) {
						continue;
					}

					if (pendingOp.idList.contains(item.callId)) {
						// 用新的项去替换老的项
						item = pendingOp.info;
					}
				}
					break;
				case UPDATE:{
					if (item == null) {
						continue;
					}

					if (pendingOp.idList.contains(item.callId)) {
						// 用新的项去替换老的项
						item = pendingOp.info;
					}
				}
					break;
				case DELETE_ALL: {
					item = null;
				}
					break;
				case DELETE_MULTI: {
					if (item != null && pendingOp.idList.contains(item.callId)) {
						item = null;
					}
					break;
				}
				case UPDATE_ALL_AS_READ: {
					if (item != null && item.read == false) {
						// 修改item的可读性必须要先创建item的拷贝
						CallInfo dupItem = _dupInfo(item);
						dupItem.read = true;
						item = dupItem;
					}
				}
					break;
				case UPDATE_MULTI_AS_READ: {
					if (item != null && item.read == false
							&& pendingOp.idList.contains(item.callId)) {
						// 修改item的可读性必须要先创建item的拷贝
						CallInfo dupItem = _dupInfo(item);
						dupItem.read = true;
						item = dupItem;
					}
				}
					break;
				default:
					break;
				}
			}
		}

		return item;
	}

	/**
	 * Starts from the bucket for the number's tag, drops rows whose match weight with ph is 0 or
	 * less, then replays queued ops, keeping only rows similar to ph. Returns copies, or null when
	 * there is no bucket and nothing is queued, or when nothing remains.
	 */
	public List<CallInfo> queryCallListByPhoneNumber(final PhoneNumberEx ph) {
		synchronized (m_lock) {
			SortedMap<Long, CallInfo> pvItemMap = m_phMapCacheRef.get(ph.tag);
			if (pvItemMap == null && m_pendingOpList.isEmpty()) {
				return null;
			}

			// 独立的迭代map
			Map<Long, CallInfo> itemMap = null;

			// 准备迭代器
			if (pvItemMap != null) {
				// 必须制作拷贝以便提取
				itemMap = new HashMap<Long, CallInfo>(pvItemMap);
			} else {
				itemMap = new HashMap<Long, CallInfo>();
			}

			do {
				// 逐个检测并清除无效的不匹配项
				if (pvItemMap != null) {
					for (CallInfo item : pvItemMap.values()) {
						if (item.phoneNumberEx.calcMatchWeightWith(ph, false) <= 0) {
							// 删除相似但并不相同的条目
							itemMap.remove(item.callId);
						}
					}
				}

				_upMapByPending(itemMap, true, new IItemFilter() {
					@Override
					public boolean pass(CallInfo item) {
						return item.phoneNumberEx.isSimilarWith(ph);
					}
				});
			} while (false);

			return _dupInfoList(itemMap.values());
		}
	}

	/**
	 * The comparator orders by call date, so _extractItemOn picks the latest call; among rows with
	 * equal dates, the first one found is kept.
	 */
	public CallInfo queryLastCallByPhoneNumber(PhoneNumberEx ph) {
		synchronized (m_lock) {
			CallInfo lastItem = _extractItemOn(ph, new Comparator<CallInfo>() {
				public int compare(CallInfo item1, CallInfo item2) {
					return LangUtil.compareLong(item1.date,
							item2.date);
				}
			});

			if (lastItem == null) {
				return null;
			} else {
				return _dupInfo(lastItem);
			}
		}
	}

	/**
	 * Picks the best row for ph under the comparator from queued inserts and updates and from the
	 * cached bucket of ph.tag. Rows covered by queued deletes are skipped, and queued read updates
	 * are applied to the returned copy.
	 */
	private CallInfo _extractItemOn(PhoneNumberEx ph, Comparator<CallInfo> comparator) {
		// 通过优先节点提取
		CallInfo extractItem = null;
		boolean extractReadFlag = false;

		boolean readAll = false;

		Set<Long> readIdSet = null;
		Set<Long> deletedIdSet = null;

		// 先执行pending查找
		if (!m_pendingOpList.isEmpty()) {
			// Queued ops are walked newest first, and any DELETE_ALL in the queue returns null at
			// once. Deletes and read updates are gathered into sets as they are met, so a queued
			// INSERT or UPDATE is checked only against the ops queued after it.
			for (int i = m_pendingOpList.size() - 1; i >= 0; i--) {
				PendingOp pendingOp = m_pendingOpList.get(i);

				switch (pendingOp.type) {
				case DELETE_ALL: {
					// 不执行二次查找的全都删，直接返回无
					return null;
				}
				case DELETE_MULTI: {
					if (deletedIdSet == null) {
						deletedIdSet = new HashSet<Long>();
					}

					deletedIdSet.addAll(pendingOp.idList);
					continue;
				}
				case UPDATE_ALL_AS_READ: {
					// 全部设置为已读
					readAll = true;
					continue;
				}
				case UPDATE_MULTI_AS_READ: {
					// 仅当readAll为false时才有效
					if (!readAll) {
						if (readIdSet == null) {
							readIdSet = new HashSet<Long>();
						}
						readIdSet.addAll(pendingOp.idList);
					}
					continue;
				}
				case INSERT:
				case UPDATE: {
					// A queued row wins only if it is strictly later under the comparator, not
					// deleted by a newer op and similar to ph.
					if ((extractItem == null || comparator.compare(extractItem,
							pendingOp.info) < 0)
							&& //
							(deletedIdSet == null || !deletedIdSet
									.contains(pendingOp.info.callId))
							&&
							// 号码要相似
							pendingOp.info.phoneNumberEx.isSimilarWith(ph)) {
						extractItem = pendingOp.info;

						extractReadFlag = readAll
								|| (readIdSet != null && readIdSet
										.contains(extractItem.callId));
					}
				}
				}
			}
		}

		// 再在缓存中查找更优的项
		SortedMap<Long, CallInfo> itemMap = m_phMapCacheRef
				.get(ph.tag);
		if (itemMap != null) {
			// 限定范围查找后选择更优选
			for (CallInfo item : itemMap.values()) {
				// Cached rows are not checked for similarity beyond sharing the tag; every queued
				// delete applies to them, and a strictly later cached row replaces any queued one.
				if (extractItem == null || comparator.compare(extractItem, item) < 0) {
					if (deletedIdSet == null || !deletedIdSet.contains(item.callId)) {
						extractItem = item;
						extractReadFlag = readAll
								|| (readIdSet != null && readIdSet
										.contains(item.callId));
					} else {
						continue;
					}
				}
			}
		}

		if(extractItem == null){
			return null;
		}
		// 创建拷贝用于修改
		CallInfo dupItem = _dupInfo(extractItem);

		// 如果有待应用的已读操作，则将提取的项设置为已读
		if (extractReadFlag) {
			dupItem.read = true;
		}

		return dupItem;
	}
	
	/**
	 * Returns copies of unread missed calls; queued read updates and deletes remove entries
	 * through _UNREAD_MISS_FILTER. Returns null when nothing remains.
	 */
	public List<CallInfo> queryUnreadMissCallList(){
		synchronized (m_lock) {
			if(m_unreadMissCacheRef.isEmpty() && m_pendingOpList.isEmpty()){
				return null;
			}
			
			/* 执行列表操作 */

			Map<Long, CallInfo> itemMapExtract = m_unreadMissCacheRef;

			// 如果有pending就需要制作拷贝以提取数据
			if (!m_pendingOpList.isEmpty()) {
				itemMapExtract = new HashMap<Long, CallInfo>(itemMapExtract);

				_upMapByPending(itemMapExtract, true, _UNREAD_MISS_FILTER);
			}

			return _dupInfoList(itemMapExtract.values());
		}
	}

	/**
	 * Same replay as queryUnreadMissCallList, but it counts the entries instead of returning
	 * copies.
	 */
	public int queryUnreadMissCallCount() {
		synchronized (m_lock) {
			if(m_unreadMissCacheRef.isEmpty() && m_pendingOpList.isEmpty()){
				return 0;
			}
			
			/* 执行列表操作 */

			Map<Long, CallInfo> itemMapExtract = m_unreadMissCacheRef;

			// 如果有pending就需要制作拷贝以提取数据
			if (!m_pendingOpList.isEmpty()) {
				itemMapExtract = new HashMap<Long, CallInfo>(itemMapExtract);

				_upMapByPending(itemMapExtract, true, _UNREAD_MISS_FILTER);
			}

			return itemMapExtract.size();
		}
	}
	
	/**
	 * Counts unread missed calls similar to ph: matching cached entries are gathered into a
	 * private map first, and queued ops are then replayed on it.
	 */
	public int queryUnreadMissCallCountByPhoneNumber(final PhoneNumberEx ph) {
		// 先查找缓存数据
		synchronized (m_lock) {
			if(m_unreadMissCacheRef.isEmpty() && m_pendingOpList.isEmpty()){
				return 0;
			}
			
			Map<Long, CallInfo> unreadMissCountItemMap = new HashMap<Long, CallInfo>();

			for (CallInfo item : m_unreadMissCacheRef.values()) {
				if (item.phoneNumberEx.isSimilarWith(ph)) {
					unreadMissCountItemMap.put(item.callId, item);
				}
			}

			do {
				_upMapByPending(unreadMissCountItemMap, true, new IItemFilter() {
					@Override
					public boolean pass(CallInfo item) {
						// Tests read alone; for rows built by _makeCallInfoBy, unread implies
						// missed, because _doFixCallInfo marks every other type read.
						return item.read == false
								&& item.phoneNumberEx.isSimilarWith(ph);
					}
				});
			} while (false);

			return unreadMissCountItemMap.size();
		}
	}

	/**
	 * Writes to the provider first and queues DELETE_ALL only on success; a failed delete returns
	 * false after the per-row observers are already gone. If the cache is loading or updating, the
	 * op waits in the queue and queries replay it meanwhile.
	 */
	public boolean deleteAllCalls() {
		synchronized(m_lock){
			_unregAllUnreadMissObservers();
			if (dbDeleteAllCall() == false) {
				return false;
			} else {
				// 删除所有时先记录更新
				PendingOp pendingOp = new PendingOp();
				pendingOp.type = PendingOpType.DELETE_ALL;
				m_pendingOpList.add(pendingOp);

				// 不延迟地应用pending
				_applyPendingIf(true);
				return true;
			}
		}
	}

	/**
	 * Deletes every call log row; any exception is printed and reported as false.
	 */
	private boolean dbDeleteAllCall() {
		try {
			m_contentResolver.delete(Calls.CONTENT_URI, null, null);
			return true;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return false;
	}

	/**
	 * A null or empty list returns true without touching the provider. The ids are copied into the
	 * op, so later changes to the caller's list do not affect it.
	 */
	public boolean deleteCalls(List<Long> callIdList) {
		if (callIdList == null || callIdList.isEmpty()) {
			return true;
		} else {
			synchronized (m_lock) {
				for(long id: callIdList){
					_unregUnreadMissObserverOn(id);
				}
				if (dbDeleteMultiCall(callIdList) == false) {
					return false;
				} else {
					// 删除时先记录更新
					PendingOp pendingOp = new PendingOp();
					pendingOp.type = PendingOpType.DELETE_MULTI;
					pendingOp.idList = new ArrayList<Long>(callIdList);
					m_pendingOpList.add(pendingOp);

					// 不延迟地应用pending
					_applyPendingIf(true);
					return true;
				}
			}
		}
	}

	private boolean dbDeleteMultiCall(List<Long> callIdList) {
		try {
			// The ids are joined with commas into an IN selection on _id.
			final String where = StringUtil
					.formatWithChinese("_id in (%s)", StringUtil
							.collectionToString(callIdList, ","));
			m_contentResolver.delete(Calls.CONTENT_URI, where,
					null);
			return true;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return false;
	}

	/**
	 * Same order as deleteAllCalls: the provider update runs first, then an UPDATE_ALL_AS_READ op
	 * is applied at once, or replayed by queries until the cache is idle.
	 */
	public boolean updateAnyCallAsRead() {
		synchronized(m_lock){
			_unregAllUnreadMissObservers();
			if (dbUpdateAnyCallReadField(true) == false) {
				return false;
			} else {
				// 更新时先记录操作
				PendingOp pendingOp = new PendingOp();
				pendingOp.type = PendingOpType.UPDATE_ALL_AS_READ;
				m_pendingOpList.add(pendingOp);

				// 不延迟地应用pending
				_applyPendingIf(true);
				return true;
			}
		}
	}

	private boolean dbUpdateAnyCallReadField(boolean read) {
		// The new column stores the inverse of read, so read true writes 0; selecting only rows
		// whose value differs, as in "new <> 0", limits the update to rows still marked new.
		final int readField = (read == false ? 1 : 0);
		try {
			ContentValues values = new ContentValues();
			values.put(Calls.NEW, readField);
			final String where = StringUtil.formatWithChinese("%s <> %d",
					Calls.NEW, readField);
			m_contentResolver.update(Calls.CONTENT_URI,
					values, where, null);
			return true;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return false;
	}

	/**
	 * A null or empty list returns true; otherwise the same write-then-queue order as deleteCalls,
	 * with an UPDATE_MULTI_AS_READ op.
	 */
	public boolean updateCallsAsRead(List<Long> callIdList) {
		if (callIdList == null || callIdList.isEmpty()) {
			return true;
		} else {
			synchronized(m_lock){
				for(long id: callIdList){
					_unregUnreadMissObserverOn(id);
				}
				if (dbUpdateCallsReadField(callIdList, true) == false) {
					return false;
				} else {
					// 更新时先记录操作
					PendingOp pendingOp = new PendingOp();
					pendingOp.type = PendingOpType.UPDATE_MULTI_AS_READ;
					pendingOp.idList = new ArrayList<Long>(callIdList);
					m_pendingOpList.add(pendingOp);

					// 不延迟地应用pending
					_applyPendingIf(true);
					return true;
				}
			}
		}
	}

	private boolean dbUpdateCallsReadField(List<Long> callIdList, boolean read) {
		// Same inversion as dbUpdateAnyCallReadField, applied to the listed ids whatever their
		// current value.
		final int readField = (read == true ? 0 : 1);
		try {
			ContentValues values = new ContentValues();
			values.put(Calls.NEW, readField);
			final String where = StringUtil.formatWithChinese("%s in (%s)",
					Calls._ID,
					StringUtil.collectionToString(callIdList, ","));
			m_contentResolver.update(Calls.CONTENT_URI,
					values, where, null);
			return true;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return false;
	}
	
	/**
	 * Forces an update round without a provider notification; if a round is already running, the
	 * flag makes its closing task start another.
	 */
	public void updateCache(){
		synchronized (m_lock) {
			// 给出检查更新的任务
			m_dbChanged = true;
			_updateCacheIf();
		}
	}

	/**
	 * A single shared instance, so removeCallbacks can drop the copies queued by a burst of
	 * onChange calls; the flag is set under m_lock and _updateCacheIf runs afterwards as a
	 * separate task.
	 */
	private final Runnable _REACT_DB_CHANGED_R = new Runnable() {
		public void run() {
			// 首先要移除等待任务
			m_dbHandler.removeCallbacks(_REACT_DB_CHANGED_R);

			synchronized(m_lock){
				// 给出检查更新的任务
				m_dbChanged = true;
				m_dbHandler.post(new Runnable() {
					@Override
					public void run() {
						_updateCacheIf();						
					}
				});
			}
		}
	};

	// 接口区
	public void registerChangedObserver(Runnable observer) {
		// Observers are called on the db thread, not on the thread that registered them.
		synchronized (m_changedObservers) {
			m_changedObservers.register(observer);
		}
	}

	public void unregisterChangedObserver(Runnable module) {
		synchronized (m_changedObservers) {
			m_changedObservers.unregister(module);
		}
	}

	/**
	 * Posting the one shared runnable lets several notifications made in a row collapse into a
	 * single callback pass.
	 */
	private void _notifyChangedObserver() {
		m_dbHandler.post(_NOTIFY_CHANGED_OBSERVER_R);
	}

	private final Runnable _NOTIFY_CHANGED_OBSERVER_R = new Runnable() {
		public void run() {
			// 首先要移除等待任务
			m_dbHandler.removeCallbacks(_NOTIFY_CHANGED_OBSERVER_R);
			synchronized (m_changedObservers) {
				for (Runnable observer : m_changedObservers) {
					observer.run();
				}
			}
		}
	};
}
