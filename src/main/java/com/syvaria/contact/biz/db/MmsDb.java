/*
 * Keeps an in-memory, id-ordered cache of MMS rows read from the platform MMS content provider and
 * answers message queries from it, indexed by id, by phone-number tag and by unread state. open()
 * starts a dedicated handler thread that fills the cache in descending-id slices. A content
 * observer on the mms-sms URI turns provider changes into a delayed reload that fetches newer rows
 * and then re-checks older ones slice by slice. Deletes, read-marking and status writes go to the
 * provider first and are then queued as PendingOp entries; these are folded into the cache only
 * once it is initialized and no reload runs, and until then every query replays the queue over
 * copies. Cache state is guarded by m_lock, queries return duplicated MmsInfo objects, and
 * registered Runnables are notified on the handler thread.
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
import android.text.TextUtils;

import com.syvaria.common.platform.Plaforms;
import com.syvaria.common.util.LangUtil;
import com.syvaria.common.util.StringUtil;
import com.syvaria.contact.biz.model.MmsInfo;
import com.syvaria.contact.biz.model.MmsPartInfo;
import com.syvaria.contact.biz.model.PhoneNumberEx;
import com.syvaria.contact.biz.model.WatcherList;
import com.syvaria.contact.biz.util.CursorUtil;

import java.io.InputStream;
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

public class MmsDb {
	/**
	 * Slice queries and all provider writes for messages go through this URI; per-message
	 * observers append the message id to it.
	 */
	private static final Uri _MMS_CONTENT_URI = Uri.parse("content://mms");
	/**
	 * Watched with descendants included, so a change to any row under it schedules the delayed
	 * cache reload.
	 */
	private static final Uri _MMS_CONTENT_URI_FOR_OBSERVER = Uri
			.parse("content://mms-sms");
	private static final String _MMS_ADDRESS_CONTENT_URI_FORMATTER = "content://mms/%d/addr";
	private static final Uri _MMS_PART_CONTENT_URI = Uri
			.parse("content://mms/part");

	/**
	 * Address value skipped when picking a message's phone number in _dbQueryMmsAddressOf.
	 */
	private static final String _MMS_INSERT_ADDRESS_TOKEN = "insert-address-token";
	/**
	 * Base of every slice query's selection; rows in any other msg_box never enter the cache.
	 */
	private static final String _SELECT_WHERE_MUST_PART = "(msg_box = 1 or msg_box = 2)";

	/**
	 * Column order matters: _makeMmsInfoBy reads these by index 0 to 9, and getDefProjection may
	 * append a SIM id column as index 10.
	 */
	private static final String[] _ALL_DEF_PROJECTION = new String[] { "_id",
			"msg_box", "date", "read", "locked", "sub", "sub_cs", "st", "exp", "m_size" };
	/**
	 * Lighter projection for the renew pass, which compares read, locked and download state; its
	 * indexes differ from the full projection's.
	 */
	private static final String[] _RT_PROJECTION = new String[] { "_id",
			"msg_box", "read", "locked", "st" };
	/**
	 * Read by index in _makeMmsPartInfoBy, where _data falls back to text and name falls back to
	 * cl.
	 */
	private static final String[] _ALL_PART_PROJECTION = new String[] { "_id",
			"ct", "_data", "text", "name", "cl" };

	/**
	 * Size tested by _doInitNextSlice when deciding whether another init slice follows; the query
	 * itself is limited by the updating size.
	 */
	private static int _INITING_SLICE_MAX_SIZE = 100;
    private static int _UPDATING_SLICE_MAX_SIZE = 100;

	/**
	 * Milliseconds between a provider change notification and the reload it triggers, so a burst
	 * of changes collapses into one reload.
	 */
	private static long _REACT_DB_CHANGED_DELAY = 600;
    /**
     * Milliseconds of pause between consecutive slice queries on the handler thread.
     */
    private static long _BREATHE_DURATION = 10;
    
    /**
     * While false, as set here, the per-message unread observer helpers return at once and
     * m_unreadObMap stays empty.
     */
    private static boolean _UNREAD_OBSERVER_ENABLED = false;
    
    /**
     * Negates the natural order so larger ids sort first: firstKey() is the newest id and
     * lastKey() the oldest in the main cache and in each slice.
     */
    private static final Comparator<Long> _ID_DESC_COMPERATOR = new Comparator<Long>() {
        @Override
        public int compare(Long lhs, Long rhs) {
            return -LangUtil.compareLong(lhs, rhs);
        }
    };
    /**
     * Runs on the handler thread after the change delay. Removing its own queued copies first
     * means notifications at 0 ms and 100 ms, each posted for 600 ms later, end in one run at 600
     * ms instead of two.
     */
    private final Runnable _REACT_DB_CHANGED_R = new Runnable() {
        @Override
        public void run() {
            m_dbHandler.removeCallbacks(MmsDb.this._REACT_DB_CHANGED_R);
            synchronized (m_lock) {
                // The flag is set under the lock so _updateCacheIf sees it even while a reload is
                // running; that reload re-checks the flag when it finishes.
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
    /**
     * Keeps only unread entries when pending ops are replayed over the unread map.
     */
    private static final IItemFilter _UNREAD_FILTER = new IItemFilter() {
        public boolean pass(MmsInfo item) {
            return !item.read;
        }
    };
	private Context m_context = null;
	private ContentResolver m_contentResolver = null;
	private ContentObserver m_observer = null;
	private HandlerThread m_dbThread = null;
	private Handler m_dbHandler = null;
	/**
	 * Built lazily by getDefProjection because the SIM id column depends on the platform manager.
	 */
	private String[] m_defProjection = null;

	// messaging cache
	private Object m_lock = new Object();
	/**
	 * Set once the first descending walk ends; pending ops and reloads wait for it.
	 */
	private boolean m_cacheInited = false;
	/**
	 * Marks that the provider may differ from the cache; _updateCacheIf clears it when it starts a
	 * reload.
	 */
	private boolean m_dbChanged = false;
	/**
	 * True from the start of _doLoadNewSlice until the renew walk finishes; while set, pending ops
	 * stay queued and no second reload starts.
	 */
	private boolean m_cacheUpdating = false;
	/**
	 * Primary cache of every loaded message keyed by id, newest first; the other two maps hold the
	 * same MmsInfo instances.
	 */
	private SortedMap<Long, MmsInfo> m_sortedCache = new TreeMap<Long, MmsInfo>(
			_ID_DESC_COMPERATOR);
	/**
	 * Same items grouped by phoneNumberEx.tag, each group in ascending id order; empty groups are
	 * removed, so a missing key means no cached message for that tag.
	 */
	private Map<String, SortedMap<Long, MmsInfo>> m_phMapCacheRef = new HashMap<String, SortedMap<Long, MmsInfo>>();
	/**
	 * Subset of cached items whose read flag is false, keyed by id.
	 */
	private Map<Long, MmsInfo> m_unreadCacheRef = new HashMap<Long, MmsInfo>();
    /**
     * Per-message provider observers, present only when unread observation is enabled.
     */
    private Map<Long, ContentObserver> m_unreadObMap = new HashMap<Long, ContentObserver>();

	/**
	 * Writes already done in the provider but not yet folded into the cache; _applyPendingIf
	 * applies them in insertion order, and query methods replay them until then.
	 */
	private List<PendingOp> m_pendingOpList = new ArrayList<PendingOp>();
	/**
	 * Null until a read update learns whether the provider accepts a seen column; TRUE or FALSE
	 * then fixes the column set for later updates.
	 */
	private Boolean m_seenFieldExistFlag = null;

	// observers
	private WatcherList<Runnable> m_changedObservers = new WatcherList<Runnable>();

	/**
	 * 初始化
	 * 
	 * @param context
	 * @param callDone
	 */
	public void open(Context context, final Runnable callDone) {
		// Must be called before any other method, since it creates the resolver, handler thread
		// and observer the rest of the class uses.
		m_context = context;

		m_contentResolver = m_context.getContentResolver();

		// create handler
		m_dbThread = new HandlerThread("mms db 2 thread");
		// The thread must be started before getLooper() can hand its looper to the handler.
		m_dbThread.start();
		m_dbHandler = new Handler(m_dbThread.getLooper());

		// create observers
		m_observer = new ContentObserver(m_dbHandler) {
			@Override
			public void onChange(boolean selfChange) {
				// Runs on the handler thread because the observer was built with m_dbHandler; each
				// notification queues one more delayed copy of the reload runnable.
				m_dbHandler.postDelayed(_REACT_DB_CHANGED_R,
						_REACT_DB_CHANGED_DELAY);
			}
		};
		// true also registers for descendant URIs, so changes to individual messages notify as
		// well.
		m_contentResolver.registerContentObserver(
				_MMS_CONTENT_URI_FOR_OBSERVER, true, m_observer);

		// The first load runs asynchronously; callDone runs on the handler thread once the first
		// walk completes.
		_init(callDone);
	}

	/**
	 * 关闭
	 */
	public void close() {
		// Teardown happens under the lock so no reload step can apply results while observers are
		// being removed.
		synchronized (m_lock) {
		    _unregAllUnreadObservers();
            
			m_contentResolver.unregisterContentObserver(m_observer);

			// Drops a queued delayed reload so it cannot run after the observer is gone.
			m_dbHandler.removeCallbacks(_REACT_DB_CHANGED_R);
			// Quitting through a post lets messages queued ahead of it finish first; the handler
			// thread ends when its looper stops.
			m_dbHandler.post(new Runnable() {
				@Override
				public void run() {
					m_dbThread.getLooper().quit();
				}
			});
		}
	}

	private String[] getDefProjection() {
		// Double-checked lazy build: the inner check stops two threads from both building the
		// array.
		if (m_defProjection == null) {
			synchronized (this) {
				if (m_defProjection == null) {
					ArrayList<String> projectionAryList = new ArrayList<String>();
					projectionAryList.addAll(Arrays.asList(_ALL_DEF_PROJECTION));
					String simIdDbFeild = Plaforms.getPlaformManager().getSmsSimIdFieldName();
					if (Plaforms.getPlaformManager().isMSim()
							&& !TextUtils.isEmpty(simIdDbFeild)) {
						// The extra column lands at index 10, which _makeMmsInfoBy detects through
						// getColumnCount() > 10.
						projectionAryList.add(simIdDbFeild);
					}
					m_defProjection = new String[projectionAryList.size()];
					projectionAryList.toArray(m_defProjection);
				}
			}
		}
		return m_defProjection;
	}

    /**
     * Builds one MmsInfo from the cursor's current row. rtOnly must match the projection used for
     * the query, since columns are read by position; in full mode it also runs one address query
     * per row.
     */
    private final MmsInfo _makeMmsInfoBy(final Cursor cursor,
			final boolean rtOnly) {
		MmsInfo info = new MmsInfo();

		if (!rtOnly) {
			info.xmsId = CursorUtil.getLong(cursor, 0, 0);
			info.type = CursorUtil.getInt(cursor, 1, 0);
			// The provider's date column is in seconds; multiplying by 1000 gives milliseconds,
			// e.g. 1000 becomes 1000000.
			info.date = CursorUtil.getLong(cursor, 2, 0) * 1000L;
			info.read = (CursorUtil.getInt(cursor, 3, 0) != 0);
			info.locked = (CursorUtil.getInt(cursor, 4, 0) == 0 ? false : true);

			String subj = CursorUtil.getString(cursor, 5);
			int subjCs = CursorUtil.getInt(cursor, 6, 0);
			// The absolute value is stored, so a negative st such as -3 becomes 3.
			info.downloadSt = Math.abs(CursorUtil.getInt(cursor, 7, 0));
            info.exprieTime = CursorUtil.getLong(cursor, 8, 0);
            info.size = CursorUtil.getInt(cursor, 9, 0);
			
			// Only full-projection cursors on multi-SIM devices carry the eleventh column;
			// otherwise phoneId is -1.
			if (cursor.getColumnCount() > 10) {
				info.phoneId = Plaforms.getPlaformManager().getPhoneIdBySimId(
						m_context, CursorUtil.getInt(cursor, 10, 0));
			} else {
				info.phoneId = -1;
			}

			// Empty subjects and the literal text null, in any letter case, count as no subject
			// and leave info.subject unset.
			if (subj != null && subj.length() != 0
					&& !subj.toLowerCase().equals("null")) {
				info.subject = subj;

				try {
					// The provider string is turned back into raw bytes through ISO-8859-1, which
					// maps chars 0 to 255 one-to-one onto bytes, so it can be decoded again with
					// the charset recorded in sub_cs. If either step throws, the undecoded subject
					// is kept.
					byte[] bytes = subj.getBytes("iso-8859-1");

					// charset 106 is UTF-8, anything else is decoded as GBK
					if (subjCs == 106) {
						info.subject = new String(bytes, "UTF-8");
					} else {
						info.subject = new String(bytes, "GBK");
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}

			// One extra provider query per message; a null address from a failed lookup is passed
			// on to PhoneNumberEx.valueOf.
			info.phoneNumberEx = PhoneNumberEx
					.valueOf(_dbQueryMmsAddressOf(info.xmsId));

			// Outgoing messages are marked sent; every other type starts with no status.
			info.status = (info.type == MmsInfo.TYPE_OUTGOING) ? MmsInfo.STATUS_SENT
					: MmsInfo.STATUS_NONE;
		} else {
			// Runtime-only rows fill just the fields the renew pass compares; date, subject,
			// address and size keep MmsInfo defaults.
			info.xmsId = CursorUtil.getLong(cursor, 0, 0);
			info.type = CursorUtil.getInt(cursor, 1, 0);
			info.read = (CursorUtil.getInt(cursor, 2, 0) != 0);
			info.locked = (CursorUtil.getInt(cursor, 3, 0) == 0 ? false : true);
			info.downloadSt = Math.abs(CursorUtil.getInt(cursor, 4, 0));

			info.status = (info.type == MmsInfo.TYPE_OUTGOING) ? MmsInfo.STATUS_SENT
					: MmsInfo.STATUS_NONE;
        }
        
		// Applied in both modes so the read flag compared in the renew pass matches what a full
		// load stored.
		_doFixMmsInfo(info);

		return info;
	}
    
    /**
     * Forces read to true for every type other than TYPE_INCOMING, so only incoming messages can
     * enter the unread map.
     */
    private static final void _doFixMmsInfo(MmsInfo mmsinfo) {
        // totally self messages are always 'read' domain already
        if (!mmsinfo.read && mmsinfo.type != MmsInfo.TYPE_INCOMING) {
            mmsinfo.read = true;
        }
    }

	/**
	 * Returns the first address row of the message that is not the insert-address token, or null
	 * when there is none, the cursor is null or the query throws. The finally block closes the
	 * cursor on every path.
	 */
	private final String _dbQueryMmsAddressOf(final long mmsId) {
	    try {
            Uri uri = Uri.parse(StringUtil.formatWithChinese(
                    _MMS_ADDRESS_CONTENT_URI_FORMATTER, mmsId));
            String[] projection = new String[] { "address", "type" };
            // The selection repeats the id already present in the URI path.
            String selection = StringUtil.formatWithChinese("msg_id = %d", mmsId);

            Cursor cursor = m_contentResolver.query(uri,
                    projection,
                    selection,
                    null, null);

            if (cursor != null) {
                try {
                    while (cursor.moveToNext()) {
                        final String address = CursorUtil.getString(cursor, 0);
                        if (!StringUtil.equals(address,
                                _MMS_INSERT_ADDRESS_TOKEN)) {
                            return address;
                        }
                    }
                } finally {
                    cursor.close();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            
            return null;
        }
		return null;
	}

	/**
	 * Fills a part from the current row of a cursor built with _ALL_PART_PROJECTION: data is
	 * _data, or text when _data is null or empty; cl is name, or the cl column when name is empty.
	 */
	private MmsPartInfo _makeMmsPartInfoBy(final Cursor cursor) {
		MmsPartInfo info = new MmsPartInfo();

		info.partId = CursorUtil.getLong(cursor, 0, 0);
		info.contentType = CursorUtil.getString(cursor, 1);
		info.data = CursorUtil.getString(cursor, 2);
		if (info.data == null || info.data.length() == 0) {
		    info.data = CursorUtil.getString(cursor, 3);
		}
		String sName = CursorUtil.getString(cursor, 4);
		if (TextUtils.isEmpty(sName)) {
		    sName = CursorUtil.getString(cursor, 5);
		}
		info.cl = sName;

		return info;
	}

    /**
     * Watches one message row so a change to it reloads that item and notifies listeners. A second
     * call for the same id replaces the earlier observer and unregisters it, so each id holds at
     * most one.
     */
    private void _regUnreadObserverOn(final long mmsId) {
        if (!_UNREAD_OBSERVER_ENABLED) {
            return;
        }
        // A null handler means onChange is not delivered through m_dbHandler, so the callback
        // takes m_lock itself.
        ContentObserver unreadObserver = new ContentObserver(null) {

            @Override
            public void onChange(boolean selfChange) {
                synchronized (m_lock) {
                    _doReloadItem(mmsId);
                    _notifyChangedObserver();
                }
            }
        };
        m_contentResolver
                .registerContentObserver(Uri.withAppendedPath(_MMS_CONTENT_URI,
                        Long.toString(mmsId)), true, unreadObserver);
        ContentObserver oldUnreadObserver = m_unreadObMap.put(mmsId,
                unreadObserver);
        if (oldUnreadObserver != null) {
            m_contentResolver.unregisterContentObserver(oldUnreadObserver);
        }
    }

    /**
     * Counterpart of _regUnreadObserverOn; ids without an observer are ignored.
     */
    private void _unregUnreadObserverOn(final long mmsId) {
        if (!_UNREAD_OBSERVER_ENABLED) {
            return;
        }
        ContentObserver unreadObserver = m_unreadObMap.remove(mmsId);
        if (unreadObserver != null) {
            m_contentResolver.unregisterContentObserver(unreadObserver);
        }
    }

    private void _unregAllUnreadObservers() {
        if (!_UNREAD_OBSERVER_ENABLED) {
            return;
        }
        for (ContentObserver unreadObserver : m_unreadObMap.values()) {
            m_contentResolver.unregisterContentObserver(unreadObserver);
        }
        m_unreadObMap.clear();
    }

	/**
	 * Empties all three indexes together so none keeps an item the others lost.
	 */
	private void _clearCache() {
		m_sortedCache.clear();
		m_phMapCacheRef.clear();
		m_unreadCacheRef.clear();
        _unregAllUnreadObservers();
	}

	/**
	 * Merges each item of a fetched slice into all cache indexes; a null or empty slice does
	 * nothing.
	 */
	private void _putSliceIntoCache(final SortedMap<Long, MmsInfo> items,
			boolean updateUnread) {
		if (items != null && !items.isEmpty()) {
			MmsInfo item;
			for (Map.Entry<Long, MmsInfo> entry : items.entrySet()) {
				item = entry.getValue();

				_doAddOrUpdateItemIntoPhMapCacheRef(item);
			}
		}
	}

	/**
	 * Adds an item or replaces the cached one with the same id while keeping the id map, tag
	 * groups and unread map in step. If the tag changed, e.g. from A to B, the item goes into B's
	 * group first, is then removed from A's, and A's group is dropped if that leaves it empty.
	 */
	private void _doAddOrUpdateItemIntoPhMapCacheRef(MmsInfo item) {
		// put returns the replaced item, which supplies the old tag and old read flag used below.
		MmsInfo oldItem = m_sortedCache.put(item.xmsId, item);

		// now we put new item into phoneAddress-based cache map
		SortedMap<Long, MmsInfo> oldPhMap = (oldItem != null) ? m_phMapCacheRef
				.get(oldItem.phoneNumberEx.tag) : null;

		SortedMap<Long, MmsInfo> map;
		// Same tag: the old group is reused, since looking up the new tag would return the same
		// map.
		if (oldItem != null
				&& oldItem.phoneNumberEx.tag
						.equals(item.phoneNumberEx.tag)) {
			map = oldPhMap;
		} else {
			map = m_phMapCacheRef.get(item.phoneNumberEx.tag);
		}
		// The first message for a tag creates its group with default ascending id order.
		if (map == null) {
			map = new TreeMap<Long, MmsInfo>();

			m_phMapCacheRef.put(item.phoneNumberEx.tag, map);
		}
		map.put(item.xmsId, item);

		// and noly, we reomve old item from original address-based
		// ensure every mms-item migrated propertly from old-key to new-key
		if (oldPhMap != null && oldPhMap != map) {
			oldPhMap.remove(oldItem.xmsId);

			if (oldPhMap.isEmpty()) {
				m_phMapCacheRef.remove(oldItem.phoneNumberEx.tag);
			}
		}

		// Unread bookkeeping compares old and new flags: unread to unread just replaces the map
		// entry, read to unread adds the entry and an observer, unread to read removes both.
		final boolean oldUnreadFlag = (oldItem != null && !oldItem.read);

		if (!item.read) {
			m_unreadCacheRef.put(item.xmsId, item);
			if (!oldUnreadFlag) {
                _regUnreadObserverOn(item.xmsId);
			}
		} else if (oldUnreadFlag) {
			m_unreadCacheRef.remove(oldItem.xmsId);
            _unregUnreadObserverOn(oldItem.xmsId);
		}
	}

	/**
	 * Removes an id from all indexes; unknown ids are ignored. The unread map is only touched for
	 * unread items, since it holds no read ones.
	 */
	private void _removeItemFromCacheById(long mmsId) {
		MmsInfo item = m_sortedCache.remove(mmsId);

		if (item != null) {
			Map<Long, MmsInfo> map = m_phMapCacheRef
					.get(item.phoneNumberEx.tag);
			if (map != null) {
				map.remove(item.xmsId);

				if (map.isEmpty()) {
					m_phMapCacheRef.remove(item.phoneNumberEx.tag);
				}
			}
			if (!item.read) {
				m_unreadCacheRef.remove(item.xmsId);
				_unregUnreadObserverOn(item.xmsId);
			}
		}
	}

	/**
	 * Folds one completed provider write into the cache itself. Must run under m_lock with the
	 * cache initialized and no reload in progress, as _applyPendingIf ensures.
	 */
	private void _doApplyPendingOp(PendingOp pendingOp) {
		switch (pendingOp.type) {
		case INSERT:
		case UPDATE:
			// Inserts and updates re-read the row from the provider instead of storing the op's
			// copy.
			_doReloadItem(pendingOp.info.xmsId);
			break;
		case DELETE_ALL:
			_clearCache();
			// Setting m_dbChanged makes the next _updateCacheIf start a reload, which refills the
			// cache from whatever rows remain.
			m_dbChanged = true;
			break;
		case DELETE_MULTI:
			// Each id is removed and then re-read: a row still in the provider comes back, while a
			// deleted one stays out because the reload query finds nothing.
			for (long mmsId : pendingOp.idList) {
				_removeItemFromCacheById(mmsId);
                _doReloadItem(mmsId);
            }
			break;
		case UPDATE_ALL_AS_READ:
            // Marks the shared cached instances in place, so every index sees the change without a
            // reload.
            for (MmsInfo unreadItem : m_unreadCacheRef.values()) {
                unreadItem.read = true;
            }
            m_unreadCacheRef.clear();

            // unreg all unread observers
            _unregAllUnreadObservers();
			break;
		case UPDATE_MULTI_AS_READ:
			for (long mmsId : pendingOp.idList) {
				// Ids not in the unread map, whether read already or not cached, are skipped.
				MmsInfo mmsInfo = m_unreadCacheRef.remove(mmsId);
				if (mmsInfo != null) {
					mmsInfo.read = true;
					_unregUnreadObserverOn(mmsId);
				}
			}
			break;
		case UPDATE_STATUS:
			// Only the in-memory status changes; ids not cached are ignored.
			for (long mmsId : pendingOp.idList) {
				MmsInfo item = m_sortedCache.get(mmsId);
				if (item != null) {
					item.status = pendingOp.intData;
				}
			}
			break;
		}
	}

	/**
	 * Starts the first slice on the handler thread with no upper id bound.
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
	 * Loads one slice of up to 100 ids not above maxId, merges it and schedules the next slice
	 * below its smallest id. Example: a full slice holding ids 1000 down to 901 continues with
	 * maxId 900 after a 10 ms pause. A short or failed slice ends the walk.
	 */
	private void _doInitNextSlice(long maxId, final Runnable done) {
		SortedMap<Long, MmsInfo> items = dbQueryOrderedSlice(
		        0/*minId*/, maxId,
                _UPDATING_SLICE_MAX_SIZE, false);

		synchronized (m_lock) {
			if (items != null && !items.isEmpty()) {
				_putSliceIntoCache(items, true);
				_notifyChangedObserver();
			}

			// A null slice from a failed query also ends initialization, so the walk stops with
			// whatever was loaded so far.
			if (items == null || items.size() < _UPDATING_SLICE_MAX_SIZE) {
				m_cacheInited = true;

				// done runs on the handler thread while m_lock is held.
				if (done != null) {
					done.run();
				}
				// Picks up changes or pending ops that arrived while initialization was running.
				_updateCacheIf();
				return;
			}
		}
		if (items != null && items.size() >= _INITING_SLICE_MAX_SIZE) {
	         // lastKey is the smallest id in a descending slice.
	         final Long markId = items.lastKey() - 1;
			m_dbHandler.postDelayed(new Runnable() {
				@Override
				public void run() {
					_doInitNextSlice(markId, done);
				}
			}, _BREATHE_DURATION);
		}
	}

	/**
	 * Central gate: after initialization and when no reload runs, it starts a reload if the
	 * provider changed, or else folds queued pending ops into the cache. A reload takes priority,
	 * and the ops are applied when it finishes.
	 */
	private void _updateCacheIf() {
		synchronized (m_lock) {
			if (m_cacheInited && !m_cacheUpdating) {
				if (m_dbChanged) {
					// Clearing the flag before reloading means a change arriving during the reload
					// sets it again and causes another reload afterwards.
					m_dbChanged = false;
					m_cacheUpdating = true;
					m_dbHandler.post(new Runnable() {
						@Override
						public void run() {
							_doLoadNewSlice();
						}
					});
				} else {
					if (!m_pendingOpList.isEmpty()) {
						_applyPendingIf(false);
					}
				}
			}
		}
	}

	/**
	 * First reload step: fetches every row newer than the newest cached id with no limit, then
	 * hands the older range to _doRenewNextSlice. With an empty cache maxId is 0, so the query has
	 * no lower bound and the renew step is given 0.
	 */
	private void _doLoadNewSlice() {
		// firstKey is the largest id because of the descending comparator.
		long maxId = m_sortedCache.isEmpty() ? 0 : m_sortedCache.firstKey();

		SortedMap<Long, MmsInfo> items = dbQueryOrderedSlice(
				(maxId != 0 ? (maxId + 1) : 0),
		        Long.MAX_VALUE, Integer.MAX_VALUE, false);
		synchronized (m_lock) {
			if (items != null && !items.isEmpty()) {
				_putSliceIntoCache(items, true);
				_notifyChangedObserver();
			}
		}

		final long oldHeader = maxId;

		m_dbHandler.post(new Runnable() {
			@Override
			public void run() {
				_doRenewNextSlice(oldHeader);
			}
		});
	}

	/**
	 * Walks down from maxId in slices of up to 100 runtime-only rows and reconciles each with the
	 * cached range it covers: changed flags are copied into cached items, cached ids absent from
	 * the slice are removed, and slice ids absent from the cache are loaded in full. A short slice
	 * ends the walk and clears m_cacheUpdating.
	 */
	private void _doRenewNextSlice(long maxId) {
		// maxId 0 means nothing was cached before the reload, so no query is made and items stays
		// null.
		SortedMap<Long, MmsInfo> items = (maxId > 0) ? dbQueryOrderedSlice(
				0, maxId, _UPDATING_SLICE_MAX_SIZE, true) : null;
		final int itemsSize = items == null ? 0 : items.size();
		// Size and smallest id are taken before the loop below removes matched ids from items, so
		// the next slice starts below the whole fetched range.
		final long itemsMinId = (items == null || items.isEmpty()) ? 0 : items.lastKey();
		synchronized (m_lock) {
			if (items != null && !items.isEmpty()) {
				boolean contentDirty = false;
				// find out removed items:
				List<Long> removedIds = null;
				// With the descending comparator, subMap(maxId, lastKey - 1) holds cached ids from
				// maxId down to lastKey inclusive. Example: maxId 500 and a slice ending at 401
				// compares cached ids 500 through 401.
				for (Map.Entry<Long, MmsInfo> entry : m_sortedCache.subMap(
						maxId, items.lastKey() - 1).entrySet()) {
					// Matched ids are taken out of the slice, so whatever is left exists in the
					// provider but not in the cache.
					MmsInfo freshItem = items.remove(entry.getKey());
					if (freshItem != null) {
						if (_doUpdateCachedItemRt(entry.getValue(), freshItem)) {
							contentDirty = true;
						}
					} else {
						// Removed ids are collected first because removing them during iteration
						// would change the cache behind the subMap view's iterator.
						if (removedIds == null) {
							removedIds = new ArrayList<Long>();
						}
						removedIds.add(entry.getKey());
					}
				}
				if (removedIds != null) {
					for (long removedId : removedIds) {
						_removeItemFromCacheById(removedId);
					}
					contentDirty = true;
				}
				// load missed
				if (!items.isEmpty()) {
					// Leftover ids are reloaded one by one with the full projection, since runtime
					// rows lack subject, date and address.
					for (long keyId : new ArrayList<Long>(items.keySet())) {
						SortedMap<Long, MmsInfo> missedItems = dbQueryOrderedSlice(
								keyId, keyId, 1, false);
						if (missedItems != null && !missedItems.isEmpty()) {
							_putSliceIntoCache(missedItems, true);
							contentDirty = true;
						}
					}
				}
				if (contentDirty) {
					_notifyChangedObserver();
				}
			} else {
				// Empty or failed slice: every cached id at or below maxId is removed; tailMap
				// yields ids <= maxId under the descending order.
				SortedMap<Long, MmsInfo> delItems = m_sortedCache
						.tailMap(maxId);
				if (!delItems.isEmpty()) {
					// Keys are copied because each removal edits the map the tailMap view is
					// backed by.
					for (long delItemId : new ArrayList<Long>(
							delItems.keySet())) {
						_removeItemFromCacheById(delItemId);
					}
					_notifyChangedObserver();
				}
			}
			if (items == null
					|| itemsSize < _UPDATING_SLICE_MAX_SIZE) {
				// Clearing m_cacheUpdating is posted rather than done inline, so it runs after
				// notifications and other tasks already queued on the handler.
				m_dbHandler.post(new Runnable() {
					@Override
					public void run() {
						synchronized (m_lock) {
							m_cacheUpdating = false;
							if (!m_pendingOpList.isEmpty()) {
								_applyPendingIf(false);
							}
							// Starts a further reload if m_dbChanged was set while this one ran.
							_updateCacheIf();
						}
					}
				});
				return;
			}
		}
		if (items != null && itemsSize >= _UPDATING_SLICE_MAX_SIZE) {
			// The next slice starts just below the smallest id of this one, e.g. a slice ending at
			// 401 continues from 400.
			final Long newMaxId = itemsMinId - 1;
			m_dbHandler.postDelayed(new Runnable() {
				@Override
				public void run() {
					_doRenewNextSlice(newMaxId);
				}
			}, _BREATHE_DURATION);
		}
	}

	/**
	 * Applies and clears all pending ops in insertion order when the cache is initialized and no
	 * reload runs; otherwise they stay queued for a later call from _updateCacheIf or the end of
	 * the renew walk.
	 */
	private void _applyPendingIf(boolean force) {
		synchronized (m_lock) {
			if (m_cacheInited && !m_cacheUpdating && !m_pendingOpList.isEmpty()) {
				for (PendingOp pendingOp : m_pendingOpList) {
					_doApplyPendingOp(pendingOp);
				}
				m_pendingOpList.clear();
			}
		}
	}

	/**
	 * Re-reads one id with the full projection and merges it; if the row is gone or outside
	 * msg_box 1 and 2, the cache is left unchanged.
	 */
	private void _doReloadItem(long mmsId) {
		SortedMap<Long, MmsInfo> items = dbQueryOrderedSlice(mmsId, mmsId, 1,
				false);

		if (items != null && !items.isEmpty()) {
			_putSliceIntoCache(items, false);
		}
	}

	/**
	 * Copies runtime fields from a fresh row into the cached instance and reports whether anything
	 * changed. Only differences in read, locked or downloadSt count, and only then are the fields
	 * copied. A change of read also moves the item into or out of the unread map.
	 */
	private boolean _doUpdateCachedItemRt(MmsInfo cachedItem, MmsInfo freshItem) {
		if (cachedItem.read != freshItem.read
				|| cachedItem.locked != freshItem.locked
				|| cachedItem.downloadSt != freshItem.downloadSt) {
			if (cachedItem.read != freshItem.read) {
				if (!cachedItem.read) {
					m_unreadCacheRef.remove(cachedItem.xmsId);
					_unregUnreadObserverOn(cachedItem.xmsId);
				}
				if (!freshItem.read) {
					m_unreadCacheRef.put(cachedItem.xmsId, cachedItem);
					_regUnreadObserverOn(cachedItem.xmsId);
				}
			}

			cachedItem.read = freshItem.read;
			cachedItem.locked = freshItem.locked;
			cachedItem.downloadSt = freshItem.downloadSt;
            cachedItem.exprieTime = freshItem.exprieTime;
            cachedItem.size = freshItem.size;
			
			return true;
		}

		return false;
	}

	/**
	 * Queries messages with ids from minId to maxId, newest first, up to limit rows; 0,
	 * Long.MAX_VALUE and Integer.MAX_VALUE each mean no bound. Example: 5, 9, 1 gives selection
	 * (msg_box = 1 or msg_box = 2) and _id >= 5 and _id <= 9 with order _id desc limit 1. Returns
	 * an empty map when nothing matches and null when the query throws or yields no cursor.
	 */
	private SortedMap<Long, MmsInfo> dbQueryOrderedSlice(long minId, long maxId,
			int limit, boolean rtOnly) {
	    try {
	        String[] projection = !rtOnly ? getDefProjection()
	                : _RT_PROJECTION;
	        String selection = _SELECT_WHERE_MUST_PART;
	        String sortedOrder = StringUtil.formatWithChinese("_id desc");

	        if (minId != 0) {
	            selection += StringUtil.formatWithChinese(
	                    " and _id >= %d", minId);
	        }
	        if (maxId != Long.MAX_VALUE) {
	            selection += StringUtil.formatWithChinese(
	                    " and _id <= %d", maxId);
	        }
	        if (limit != Integer.MAX_VALUE) {
	            // The row limit rides on the sort-order string, since query() takes no separate
	            // limit argument.
	            sortedOrder += StringUtil.formatWithChinese(" limit %d", limit);
	        }
	        Cursor cursor = m_contentResolver.query(_MMS_CONTENT_URI, projection,
	                selection, null,
	                sortedOrder);
	        if (cursor != null) {
	            try {
	                SortedMap<Long, MmsInfo> items = new TreeMap<Long, MmsInfo>(
	                        _ID_DESC_COMPERATOR);
	                MmsInfo info;

	                while (cursor.moveToNext()) {
	                    info = _makeMmsInfoBy(cursor, rtOnly);
	                    if (info != null) {
	                        items.put(info.xmsId, info);
	                    }
	                }
	                return items;
	            } finally {
	                cursor.close();
	            }
	        }
	    } catch (Exception e) {
	        e.printStackTrace();
	        
	        return null;
        }
		return null;
	}

    /**
     * Returns copies of every cached message with pending ops applied. Without pending ops the
     * list keeps the cache's newest-first order; with them it follows HashMap order. Null when
     * cache and queue are both empty or the result ends up empty.
     */
    public List<MmsInfo> queryAllMms() {
		synchronized (m_lock) {
			if (!m_sortedCache.isEmpty() || !m_pendingOpList.isEmpty()) {
                Map<Long, MmsInfo> items = m_sortedCache;
                if (!m_pendingOpList.isEmpty()) {
                    // Pending ops are replayed on a copy so a query never changes the shared cache
                    // maps.
                    items = new HashMap<Long, MmsInfo>(items);

                    _upMapByPending(items, true/* copyItems */,
                            null/* filter */);
                }
				List<MmsInfo> infoList = _dupInfoList(items.values());
				return infoList;
			}
			return null;
		}
	}

    /**
     * Decides whether an item belongs in a result while pending ops are replayed.
     */
    private static interface IItemFilter {
        boolean pass(MmsInfo item);
    }

	/**
	 * Replays every pending op in order over a caller-owned map. Insert and update put the op's
	 * item if it passes the filter and otherwise remove its id; deletes remove ids. Read and
	 * status ops act only when copyItems is true.
	 */
	private void _upMapByPending(Map<Long, MmsInfo> items, boolean copyItems,
            IItemFilter filter) {
        for (PendingOp pendingOp : m_pendingOpList) {
            switch (pendingOp.type) {
            case INSERT:
            case UPDATE:
                if (filter == null || filter.pass(pendingOp.info)) {
                    items.put(pendingOp.info.xmsId, pendingOp.info);
                } else {
                    items.remove(pendingOp.info.xmsId);
                }
                break;
            case UPDATE_ALL_AS_READ:
                if (copyItems) {
                    for (Iterator<Map.Entry<Long, MmsInfo>> it = items.entrySet()
                            .iterator(); it.hasNext();) {
                        Map.Entry<Long, MmsInfo> entry = it.next();
                        if (!entry.getValue().read) {
                            // Changed values are duplicated before editing, so shared cached
                            // instances stay untouched. Entries that stop passing the filter
                            // once read are removed through the iterator.
                            MmsInfo info = _dupInfo(entry.getValue());

                            info.read = true;
                            // Example with the unread filter: an unread entry passes before and
                            // fails after being marked read, so it leaves the map; with no filter
                            // it is replaced by the read copy.
                            if (filter != null && filter.pass(entry.getValue())
                                    && !filter.pass(info)) {
                                it.remove();
                            } else {
                                entry.setValue(info);
                            }
                        }
                    }
                }
                break;
            case UPDATE_MULTI_AS_READ:
                if (copyItems) {
                    for (long mmsId : pendingOp.idList) {
                        MmsInfo info = items.get(mmsId);
                        if (info != null && !info.read) {
                            MmsInfo oldInfo = info;
                            info = _dupInfo(info);
                            info.read = true;
                            // Same filter test as above, limited to listed ids present in the map.
                            if (filter != null && filter.pass(oldInfo)
                                    && !filter.pass(info)) {
                                items.remove(mmsId);
                            } else {
                                items.put(mmsId, info);
                            }
                        }
                    }
                }
                break;
            case UPDATE_STATUS:
                if (copyItems) {
                    for (long statusMmsId : pendingOp.idList) {
                        MmsInfo info = items.get(statusMmsId);
                        // Entries already holding the target status are left as they are.
                        if (info != null && info.status != pendingOp.intData) {
                            info = _dupInfo(info);
                            info.status = pendingOp.intData;
                            items.put(statusMmsId, info);
                        }
                    }
                }
                break;
            case DELETE_MULTI:
                for (long mmsId : pendingOp.idList) {
                    items.remove(mmsId);
                }
                break;
            case DELETE_ALL:
                items.clear();
                break;
            }
        }
    }

	/**
	 * Looks up one id in the cache and replays pending ops over it; the filter lets a pending
	 * insert or update for this id replace it. Returns a copy, or null when the id is unknown or
	 * deleted.
	 */
	public MmsInfo queryMms(final long mmsId) {
		synchronized (m_lock) {
			MmsInfo info = _repItemByPending(m_sortedCache
					.get(mmsId), new IItemFilter() {
                @Override
                public boolean pass(MmsInfo item) {
                    return item.xmsId == mmsId;
                }
            });
			if (info == null) {
				return null;
			}
			return _dupInfo(info);
		}
	}

	/**
	 * Single-item replay: each op in order may replace the item, clear it or swap in a marked
	 * duplicate. A pending insert or update that passes the filter after a delete brings the item
	 * back.
	 */
	private MmsInfo _repItemByPending(MmsInfo item, IItemFilter filter) {
        for (PendingOp pendingOp : m_pendingOpList) {
            switch (pendingOp.type) {
            case INSERT:
            case UPDATE:
                if (filter.pass(pendingOp.info)) {
                    item = pendingOp.info;
                }
                break;
            case DELETE_ALL:
                item = null;
                break;
            case DELETE_MULTI:
                if (item != null && pendingOp.idList.contains(item.xmsId)) {
                    item = null;
                }
                break;
            case UPDATE_ALL_AS_READ:
                if (item != null && !item.read) {
                    item = _dupInfo(item);
                    item.read = true;
                    item.read = true;
                }
                break;
            case UPDATE_MULTI_AS_READ:
                if (item != null && !item.read
                        && pendingOp.idList.contains(item.xmsId)) {
                    item = _dupInfo(item);
                    item.read = true;
                }
                break;
            case UPDATE_STATUS:
                if (item != null && item.status != pendingOp.intData
                        && pendingOp.idList.contains(item.xmsId)) {
                    item = _dupInfo(item);
                    item.status = pendingOp.intData;
                }
                break;
            }
        }
		return item;
    }

    /**
     * Copies each item; returns null rather than an empty list for null or empty input, which is
     * why queries can return null when replay empties the result.
     */
    private static List<MmsInfo> _dupInfoList(Collection<MmsInfo> list) {
        if (list == null || list.isEmpty()) {
            return null;
        }

        List<MmsInfo> ret = new ArrayList<MmsInfo>(list.size());
        for (MmsInfo info : list) {
            ret.add(_dupInfo(info));
        }
        return ret;
    }

    /**
     * Relies on the MmsInfo copy constructor; null maps to null.
     */
    private static MmsInfo _dupInfo(MmsInfo info) {
        if (info == null) {
            return null;
        }
        MmsInfo ret = new MmsInfo(info);
        return ret;
    }

	/**
	 * Starts from the group for the number's tag, drops members whose match weight against the
	 * number is 0 or less, then replays pending ops with a similarity filter. Null when the tag
	 * has no group and nothing is pending, or when the result is empty.
	 */
	public List<MmsInfo> queryMmsListByPhoneNumber(
            final PhoneNumberEx phoneNumberEx) {
		synchronized (m_lock) {
            Map<Long, MmsInfo> orgItems = m_phMapCacheRef
                    .get(phoneNumberEx.tag);
			if (orgItems != null || !m_pendingOpList.isEmpty()) {
				// Copied so the removals below and the replay never touch the cached group.
				Map<Long, MmsInfo> items = (orgItems != null) ? new HashMap<Long, MmsInfo>(
						orgItems) : new HashMap<Long, MmsInfo>();

				if (orgItems != null) {
					for (MmsInfo item : orgItems.values()) {
						if (item.phoneNumberEx.calcMatchWeightWith(
                                phoneNumberEx, false) <= 0) {
							items.remove(item.xmsId);
						}
					}
				}
				_upMapByPending(items, true/* copyItems */,
                        new IItemFilter() {
                            @Override
                            public boolean pass(MmsInfo item) {
                                return item.phoneNumberEx.isSimilarWith(
                                        phoneNumberEx);
                            }
                        });

				List<MmsInfo> infoList = _dupInfoList(items.values());
				return infoList;
			}
			return null;
		}
	}

	/**
	 * Returns a copy of the message with the latest date for this number, from pending ops and the
	 * cached group; on equal dates the first candidate found is kept.
	 */
	public MmsInfo queryLastMmsByPhoneNumber(final PhoneNumberEx phoneNumberEx) {
		synchronized (m_lock) {
            MmsInfo info = _extractItemOn(phoneNumberEx,
                    new Comparator<MmsInfo>() {
                        @Override
                        public int compare(MmsInfo lhs, MmsInfo rhs) {
                            return LangUtil.compareLong(lhs.date, rhs.date);
                        }
                    });
            if (info == null) {
				return null;
			}
            return _dupInfo(info);
		}
	}

    /**
     * Finds the greatest item by comparator without copying whole maps. Pending ops are scanned
     * newest to oldest, so for a pending insert or update the delete, read and status sets hold
     * only newer ops; cached items are then checked against sets built from the whole queue. The
     * winner is duplicated and given the collected read and status overrides.
     */
    private MmsInfo _extractItemOn(
            final PhoneNumberEx phoneNumberEx,
            final Comparator<MmsInfo> comparator) {
        MmsInfo idrt = null;
        boolean allAsRead = false;
        boolean asRead = false;
        HashSet<Long> deletedIds = null;

        Set<Long> readIds = null;
        HashMap<Long, Integer> statusMap = null;
        Integer status = null;

        // scan pending ops from newest to oldest
        for (int i = m_pendingOpList.size() - 1; i >= 0; i--) {
            PendingOp op = m_pendingOpList.get(i);

            switch (op.type) {
            case DELETE_ALL:
                // A DELETE_ALL anywhere in the queue ends the search with null.
                return null;
            case DELETE_MULTI:
                if (deletedIds == null) {
                    deletedIds = new HashSet<Long>();
                }
                deletedIds.addAll(op.idList);
                break;
            case INSERT:
            case UPDATE:
                // A candidate replaces the current best only when the comparator ranks it strictly
                // higher.
                if (idrt != null
                        && comparator.compare(idrt, op.info) >= 0) {
                    continue;
                }
                if (deletedIds != null && deletedIds.contains(op.info.xmsId)) {
                    continue;
                }

                if (!op.info.phoneNumberEx.isSimilarWith(phoneNumberEx)) {
                    continue;
                }
                idrt = op.info;

                asRead = allAsRead || (readIds != null
                        && readIds.contains(idrt.xmsId));
                status = (statusMap == null) ? null : statusMap.get(idrt.xmsId);
                break;
            case UPDATE_ALL_AS_READ:
                allAsRead = true;
                break;
            case UPDATE_MULTI_AS_READ:
                // Once an all-read op is seen, per-id read sets add nothing.
                if (allAsRead) {
                    continue;
                }
                if (readIds == null) {
                    readIds = new HashSet<Long>();
                }
                readIds.addAll(op.idList);
                break;
            case UPDATE_STATUS:
                if (statusMap == null) {
                    statusMap = new HashMap<Long, Integer>();
                }
                for (long mmsId: op.idList) {
                    statusMap.put(mmsId, op.intData);
                }
                break;
            }
        }
        // Cached items come from the exact tag group, while pending items match by similarity.
        Map<Long, MmsInfo> items = m_phMapCacheRef
                .get(phoneNumberEx.tag);

        if (items != null) {
            for (MmsInfo info : items.values()) {
                if (idrt != null
                        && comparator.compare(idrt, info) >= 0) {
                    continue;
                }
                if (deletedIds != null && deletedIds.contains(info.xmsId)) {
                    continue;
                }
                // Overrides are recomputed whenever the best item changes, so they belong to the
                // final winner.
                asRead = allAsRead || (readIds != null
                        && readIds.contains(info.xmsId));
                status = (statusMap == null) ? null : statusMap.get(info.xmsId);
                idrt = info;
            }
        }

        if (idrt == null) {
            return null;
        }

        // may be should be selectively break from above scan
        MmsInfo info = _dupInfo(idrt);
        if (asRead) {
            info.read = true;
        }
        if (status != null) {
            info.status = status;
        }
        return info;
    }

	/**
	 * Returns copies of unread messages; pending ops are replayed under the unread filter, so
	 * items marked read by a pending op drop out and pending unread items are added.
	 */
	public List<MmsInfo> queryUnreadMmsList() {
		synchronized (m_lock) {
			if (!m_unreadCacheRef.isEmpty() || !m_pendingOpList.isEmpty()) {

                Map<Long, MmsInfo> items = m_unreadCacheRef;
                if (!m_pendingOpList.isEmpty()) {
                    items = new HashMap<Long, MmsInfo>(items);

                    _upMapByPending(items, true/* copyItems */, _UNREAD_FILTER);
                }
				List<MmsInfo> infoList = _dupInfoList(items.values());
				return infoList;
			}
			return null;
		}
	}

	/**
	 * Counts the same set queryUnreadMmsList would return without building the list; 0 when
	 * nothing is unread or pending.
	 */
	public int queryUnreadMmsCount() {
		synchronized (m_lock) {
			if (!m_unreadCacheRef.isEmpty() || !m_pendingOpList.isEmpty()) {

                Map<Long, MmsInfo> items = m_unreadCacheRef;
                if (!m_pendingOpList.isEmpty()) {
                    items = new HashMap<Long, MmsInfo>(items);

                    _upMapByPending(items, true/* copyItems */, _UNREAD_FILTER);
                }
                return items.size();
			}
			return 0;
		}
	}

	/**
	 * Pending read-marking is applied to this count as well, so copyItems is true.
	 */
	public int queryUnreadMmsCountByPhoneNumber(
			final PhoneNumberEx phoneNumberEx) {
		// Collects unread cached items with a similar number, then replays pending ops with a
		// filter needing both unread and similarity. Example: three such items and a pending
		// mark-read of one give 2.
		synchronized (m_lock) {
			if (!m_unreadCacheRef.isEmpty() || !m_pendingOpList.isEmpty()) {
				Map<Long, MmsInfo> items = new HashMap<Long, MmsInfo>();

				for (MmsInfo info : m_unreadCacheRef.values()) {
                    if (info.phoneNumberEx
                            .isSimilarWith(phoneNumberEx)) {
						items.put(info.xmsId, info);
					}
				}

				_upMapByPending(items, true/* copyItems */,
                        new IItemFilter() {
                            @Override
                            public boolean pass(MmsInfo item) {
                                return !item.read
                                        && item.phoneNumberEx.isSimilarWith(
                                                phoneNumberEx);
                            }
                        });

				return items.size();
			}
			return 0;
		}
	}

	/**
	 * Deletes every row in the provider, then queues DELETE_ALL and applies it at once if the
	 * cache allows; otherwise queries see the deletion through replay. On provider failure nothing
	 * is queued and false is returned.
	 */
	public boolean deleteAllMms() {
		synchronized (m_lock) {
            _unregAllUnreadObservers();
            
			if (!dbDeleteAllMms()) {
				return false;
			}
			PendingOp op = new PendingOp();
			op.type = PendingOpType.DELETE_ALL;
			m_pendingOpList.add(op);
			_applyPendingIf(true);
			return true;
		}
	}

	/**
	 * Any exception from the provider becomes false.
	 */
	private boolean dbDeleteAllMms() {
		try {
			m_contentResolver.delete(_MMS_CONTENT_URI, null, null);
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}
		return true;
	}

	/**
	 * Null or empty lists succeed without a provider call. The list is copied into the op so later
	 * edits by the caller do not change it.
	 */
	public boolean deleteMms(List<Long> idList) {
		if (idList == null || idList.isEmpty()) {
			return true;
		}
		synchronized (m_lock) {
            for (Long mmsId : idList) {
                _unregUnreadObserverOn(mmsId);
            }
			if (!dbDeleteMms(idList)) {
				return false;
			}
			PendingOp op = new PendingOp();
			op.type = PendingOpType.DELETE_MULTI;
			op.idList = new ArrayList<Long>(idList);
			m_pendingOpList.add(op);
			_applyPendingIf(true);
			return true;
		}
	}

	private boolean dbDeleteMms(List<Long> mmsIdList) {
	    try {
            // Ids are joined with commas into one IN clause, so a single provider call deletes
            // them all.
            String selection = StringUtil.formatWithChinese("_id in (%s)",
                    StringUtil.collectionToString(mmsIdList, ","));

            m_contentResolver.delete(_MMS_CONTENT_URI, selection, null);
        } catch (Exception e) {
            e.printStackTrace();

            return false;
        }
        return true;
	}

	/**
	 * Marks every message read in the provider, then queues UPDATE_ALL_AS_READ so cached and
	 * replayed views agree; false with nothing queued if the update fails.
	 */
	public boolean updateAnyMmsAsRead() {
		synchronized (m_lock) {
            _unregAllUnreadObservers();
            
			if (!dbUpdateAnyMmsReadField(true, null)) {
				return false;
            }

            PendingOp op = new PendingOp();
			op.type = PendingOpType.UPDATE_ALL_AS_READ;
			m_pendingOpList.add(op);
			_applyPendingIf(true);

			return true;
		}
	}

	/**
	 * With seenExists null and no remembered answer, it first tries an update that also sets seen
	 * and, if that fails, one without it, storing whichever succeeded in m_seenFieldExistFlag so
	 * later calls go straight to one form.
	 */
	private boolean dbUpdateAnyMmsReadField(boolean read, Boolean seenExists) {
	    // unknown whether the "seen" column exists: try with it first, then without
	    if (seenExists == null && (seenExists = m_seenFieldExistFlag) == null) {
	        if (dbUpdateAnyMmsReadField(read, Boolean.TRUE)) {
	            m_seenFieldExistFlag = Boolean.TRUE;
	            return true;
	        }
	        if (dbUpdateAnyMmsReadField(read, Boolean.FALSE)) {
                m_seenFieldExistFlag = Boolean.FALSE;
                return true;
            }
	        return false;
	    }
	    
        int iread = read ? 1 : 0;
        try {
            ContentValues values = new ContentValues();
            values.put("read", iread);
            if (seenExists) {
                values.put("seen", iread);
            }
            // Only rows not already at the target value are touched, e.g. read true gives read <>
            // 1, widened to read <> 1 or seen <> 1 when seen exists.
            String where = StringUtil.formatWithChinese("read <> %d", iread);
            if (seenExists) {
                where += StringUtil.formatWithChinese(" or seen <> %d", iread);
            }

            m_contentResolver.update(_MMS_CONTENT_URI, values, where, null);

            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * Same flow as updateAnyMmsAsRead for the listed ids; null or empty lists return true without
     * a provider call.
     */
    public boolean updateMmsAsRead(List<Long> mmsIdList) {
		if (mmsIdList == null || mmsIdList.isEmpty()) {
			return true;
		}
		synchronized (m_lock) {

            for (Long mmsId : mmsIdList) {
                _unregUnreadObserverOn(mmsId);
            }

            if (!dbUpdateMmsReadField(mmsIdList, true, null)) {
				return false;
            }
            PendingOp op = new PendingOp();
			op.type = PendingOpType.UPDATE_MULTI_AS_READ;
			op.idList = new ArrayList<Long>(mmsIdList);
			m_pendingOpList.add(op);
			_applyPendingIf(true);

			return true;
		}
	}

    /**
     * Per-id form of dbUpdateAnyMmsReadField with the same probing of the seen column; every
     * listed row is written regardless of its current value.
     */
    private boolean dbUpdateMmsReadField(List<Long> mmsIdList, boolean read,
            Boolean seenExists) {
        if (seenExists == null && (seenExists = m_seenFieldExistFlag) == null) {
            if (dbUpdateMmsReadField(mmsIdList, read, Boolean.TRUE)) {
                m_seenFieldExistFlag = Boolean.TRUE;
                return true;
            }
            if (dbUpdateMmsReadField(mmsIdList, read, Boolean.FALSE)) {
                m_seenFieldExistFlag = Boolean.FALSE;
                return true;
            }
            return false;
        }

        int iread = read ? 1 : 0;
        try {
            ContentValues values = new ContentValues();
            values.put("read", iread);
            if (seenExists) {
                values.put("seen", iread);
            }

            String where = StringUtil.formatWithChinese("_id in (%s)", StringUtil.collectionToString(mmsIdList, ","));

            m_contentResolver.update(_MMS_CONTENT_URI, values, where, null);

            if (m_seenFieldExistFlag == null) {
                m_seenFieldExistFlag = true;
            }
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

	/**
	 * Writes the status column for one id, then queues UPDATE_STATUS so the cached item's status
	 * follows; false with nothing queued on provider failure.
	 */
	public boolean updateMmsStatusField(long mmsId, int st) {
		synchronized (m_lock) {
			if (!dbUpdateMmsStatusField(mmsId, st)) {
				return false;
			}
			PendingOp op = new PendingOp();
			op.type = PendingOpType.UPDATE_STATUS;
			// A fixed-size one-element list suffices because the op's id list is only read.
			op.idList = Arrays.asList(new Long[] { mmsId });
			op.intData = st;
			m_pendingOpList.add(op);
			_applyPendingIf(true);

			return true;
		}
	}

	private boolean dbUpdateMmsStatusField(long mmsId, int st) {
		try {
			ContentValues values = new ContentValues();
			values.put("status", st);

			String where = StringUtil.formatWithChinese("_id = %d",
					mmsId);

			m_contentResolver.update(_MMS_CONTENT_URI, values, where, null);
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}
		return true;
	}

	/**
	 * Reads all parts of one message ordered by part id, without caching. Returns an empty list
	 * when the message has no parts and null on query failure or a null cursor.
	 */
	public List<MmsPartInfo> queryMmsPartListOf(long mmsId) {
	    try {
            String selection = StringUtil.formatWithChinese("mid = %d", mmsId);
            
            Cursor cursor = m_contentResolver.query(_MMS_PART_CONTENT_URI,
                    _ALL_PART_PROJECTION, selection, null,
                    "_id");

            if (cursor != null) {
                try {
                    List<MmsPartInfo> infoList = new ArrayList<MmsPartInfo>(cursor.getCount());
                    MmsPartInfo info;

                    while (cursor.moveToNext()) {
                        info = _makeMmsPartInfoBy(cursor);
                        if (info != null) {
                            infoList.add(info);
                        }
                    }
                    return infoList;
                } finally {
                    cursor.close();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }

		return null;
	}
    
    /**
     * Returns the part with this id, or null when it is absent or the query fails.
     */
    public MmsPartInfo queryMmsPart(long partId) {
        try {
            String selection = StringUtil.formatWithChinese("_id = %d", partId);
            
            Cursor cursor = m_contentResolver.query(_MMS_PART_CONTENT_URI,
                    _ALL_PART_PROJECTION, selection, null,
                    null);

            if (cursor != null) {
                try {
                    if (!cursor.moveToFirst()) {
                        return null;
                    }

                    return _makeMmsPartInfoBy(cursor);
                } finally {
                    cursor.close();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }

        return null;
    }
    
    public InputStream openMmsPartInputStream(long partId) {
        try {
            Uri uri = Uri.withAppendedPath(_MMS_PART_CONTENT_URI,Long.toString(partId));
            if (uri == null) {
                return null;
            }
            return m_contentResolver.openInputStream(uri);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

	/**
	 * Forces a reload; if initialization or another reload is still running, the flag waits and is
	 * picked up when that finishes.
	 */
	public void updateCache() {
		synchronized (m_lock) {
			m_dbChanged = true;
			_updateCacheIf();
		}
	}

	/**
	 * Observers are run on the handler thread after cache content changes.
	 */
	public void registerChangedObserver(Runnable observer) {
		synchronized (m_changedObservers) {
			m_changedObservers.register(observer);
		}
	}

	public void unregisterChangedObserver(Runnable observer) {
		synchronized (m_changedObservers) {
			m_changedObservers.unregister(observer);
		}
	}

	/**
	 * Removing queued copies of itself first means several change posts made before it runs lead
	 * to one round of callbacks.
	 */
	private final Runnable _NOTIFY_CHANGED_OBSERVER_R = new Runnable() {
		@Override
		public void run() {
			m_dbHandler.removeCallbacks(this);
			synchronized (m_changedObservers) {
				for (Runnable observer : m_changedObservers) {
					observer.run();
				}
			}
		}
	};

	/**
	 * Posting runs the callbacks later on the handler thread, outside m_lock, even when called
	 * while the lock is held.
	 */
	private void _notifyChangedObserver() {
		m_dbHandler.post(_NOTIFY_CHANGED_OBSERVER_R);
	}

	/**
	 * One provider write awaiting application to the cache: idList carries ids for DELETE_MULTI,
	 * UPDATE_MULTI_AS_READ and UPDATE_STATUS, info the item for INSERT and UPDATE, and intData the
	 * new status for UPDATE_STATUS.
	 */
	private static class PendingOp {
		public PendingOpType type = null;
		public List<Long> idList = null;
		public MmsInfo info = null;
		public int intData = 0;
	}

	/**
	 * All four switches that apply or replay ops handle each of these seven values, so a new type
	 * needs a case in each of them.
	 */
	private static enum PendingOpType {
		INSERT, UPDATE,
		DELETE_ALL, DELETE_MULTI,
		UPDATE_ALL_AS_READ, UPDATE_MULTI_AS_READ,
		UPDATE_STATUS
	}
}
