/*
 * Keeps an in-memory mirror of the device's raw contacts and their phone numbers, loaded from the
 * Android contacts provider on a private handler thread, and offers lookups plus insert, update,
 * delete and photo writes. open starts the thread, watches the provider for changes and pages the
 * table into the cache in descending id order; change reloads run only after that first pass.
 * Writes go straight to the provider and are also queued as pending operations. Those are replayed
 * by reloading the touched rows once no reload is running. Reads take m_lock, overlay the
 * still-queued operations on the cache and return new ContactInfo objects, and registered
 * runnables are told of cache changes on the handler thread.
 */
package com.syvaria.contact.biz.db;

import android.annotation.SuppressLint;
import android.content.ContentProviderOperation;
import android.content.ContentProviderResult;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.Context;
import android.database.ContentObserver;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.HandlerThread;
import android.provider.ContactsContract;
import android.provider.ContactsContract.CommonDataKinds.Nickname;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.provider.ContactsContract.CommonDataKinds.Photo;
import android.provider.ContactsContract.CommonDataKinds.StructuredName;
import android.provider.ContactsContract.Contacts;
import android.provider.ContactsContract.Data;
import android.provider.ContactsContract.RawContacts;

import com.syvaria.common.util.LangUtil;
import com.syvaria.common.util.StringUtil;
import com.syvaria.contact.biz.model.ContactInfo;
import com.syvaria.contact.biz.model.ContactInfo.PhoneItem;
import com.syvaria.contact.biz.model.PhoneNumberEx;
import com.syvaria.contact.biz.model.WatcherList;
import com.syvaria.contact.biz.util.CursorUtil;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;
import java.util.Set;
import java.util.SortedMap;
import java.util.TreeMap;

public class ContactDb {
	/**
	 * Rows are read from the raw-contacts table, so every contactId in this class is a raw contact
	 * id; change notifications come from the aggregate contacts URI instead.
	 */
	private static final Uri _CONTACT_URI_FOR_QUERY = RawContacts.CONTENT_URI;
	private static final Uri _CONTACT_URI_FOR_OBSERVER = Contacts.CONTENT_URI;

	private static final String INDICATE_PHONE_OR_SIM_CONTACT = "indicate_phone_or_sim_contact";
	/**
	 * Base selection for every slice query, keeping only rows whose deleted flag is 0; other
	 * conditions are appended with " and ".
	 */
	private static final String _SELECT_WHERE_MUST_PART = StringUtil.formatWithChinese("(%s = %d)", 
			RawContacts.DELETED, 0);
	/**
	 * Column order matters: _makeContactInfoBy reads the id at index 0 and the display name at
	 * index 1.
	 */
	private static final String[] _ALL_PROJECTION = new String[] {
		RawContacts._ID,
		RawContacts.DISPLAY_NAME_PRIMARY,
		RawContacts.DISPLAY_NAME_SOURCE
	};
	
	/**
	 * Number of ids whose deletions go into one applyBatch call in dbDeleteContacts.
	 */
	private static final int PAGE_SIZE = 20;
	
	/**
	 * Compared with a page's size to decide whether the initial load continues, while the query
	 * itself is limited by _UPDATING_SLICE_MAX_SIZE.
	 */
	private static int _INITING_SLICE_MAX_SIZE = 100;
	/**
	 * Row limit for each paged query; a page shorter than this means the lowest ids have been
	 * reached.
	 */
	private static int _UPDATING_SLICE_MAX_SIZE = 100;
	/**
	 * Delay between a provider change notification and the reload it triggers, so a burst of
	 * notifications leads to one reload.
	 */
	private static long _REACT_DB_CHANGED_DELAY = 600;	// ms
	/**
	 * Pause between two pages so other work queued on the db thread can run in between.
	 */
	private static long _BREATHE_DURATION = 10;		// ms
	
	/**
	 * Tri-state, shared by all instances: null means not yet probed, otherwise the result of
	 * checkHasIndicateSimContact; updateCache resets it to null.
	 */
	private static Boolean HAS_CONTAINS_INDICATE_PHONE_OR_SIM_CONTACT_FIELD = null;
	
	private static final int _DEFAULT_PHONE_TYPE = Phone.TYPE_OTHER;
	
	/**
	 * Negating the result reverses compareLong's order, so maps built with it iterate from the
	 * highest id to the lowest and firstKey is the largest id.
	 */
	private static final Comparator<Long> _ID_DESC_COMPERATOR = new Comparator<Long>() {
		@Override
		public int compare(Long lhs, Long rhs) {
			return -LangUtil.compareLong(lhs, rhs);
		}
	};
	
	/**
	 * Lets the pending-op overlay decide whether a queued contact applies to the current query.
	 */
	private interface IItemFilter {
		boolean pass(ContactInfo info);
	}
	
	/**
	 * Kinds of provider writes already done but not yet folded into the cache.
	 */
	private static enum PendingOpType {
		INSERT,
		UPDATE,
		DELETE_ALL,
		DELETE_MULTI,
	}
	
	/**
	 * One queued write: info is set for INSERT and UPDATE, idList for DELETE_MULTI, neither for
	 * DELETE_ALL.
	 */
	private static class PendingOp {
		public PendingOpType type = null;
		public List<Long> idList = null;
		public ContactInfo info = null;
	}

	/**
	 * Debounced reaction to provider changes: each notification posts it delayed, and the first
	 * run removes every other copy still queued, so several notifications within the delay cause
	 * one reload.
	 */
	private final Runnable _REACT_DB_CHANGED_R = new Runnable() {
		@Override
		public void run() {
			m_dbHandler.removeCallbacks(_REACT_DB_CHANGED_R);
			
			synchronized (m_lock) {
				// Marks the cache stale; _updateCacheIf starts a reload only if the initial load
				// is done and no reload runs, otherwise the flag waits for the next check.
				m_dbChanged = true;

				// Posted rather than called, so the check runs as its own task after what is
				// already queued.
				m_dbHandler.post(new Runnable() {
					@Override
					public void run() {
						_updateCacheIf();
					}
				});
			}
		}
	};
	
	private Context m_context = null;
	private ContentResolver m_contentResolver = null;
	/**
	 * Built on m_dbHandler, so notifications are handled on the db thread.
	 */
	private ContentObserver m_observer = null;
	
	private HandlerThread m_dbThread = null;
	/**
	 * All loading, reloading and observer notification runs as tasks on this handler's single
	 * thread, so those tasks never overlap each other.
	 */
	private Handler m_dbHandler = null;
	
	// 数据库操作，加锁
	private Object m_lock = new Object();
	
	// 初始化完成后，才可更新缓存
	private boolean m_cacheInited = false;
	/**
	 * Set by provider changes, updateCache and DELETE_ALL; consumed by _updateCacheIf when it
	 * starts a reload.
	 */
	private boolean m_dbChanged = false;
	/**
	 * True from the start of a reload until its last page; while true, pending ops stay queued and
	 * no second reload starts.
	 */
	private boolean m_cacheUpdating = false;
	
	// 总按ID从大到小排序
	private SortedMap<Long, ContactInfo> m_sortedCache = new TreeMap<Long, ContactInfo>(_ID_DESC_COMPERATOR);
	/**
	 * Index from a phone tag to the contacts having a number with that tag, keyed by id in
	 * ascending order; it holds the same ContactInfo objects as m_sortedCache and must be updated
	 * alongside it.
	 */
	private HashMap<String, SortedMap<Long, ContactInfo>> m_phMapCacheRef = 
			new HashMap<String, SortedMap<Long,ContactInfo>>();
	
	/**
	 * Writes made through this class in call order; reads replay them over the cache until
	 * _applyPendingIf folds them in and clears the list.
	 */
	private List<PendingOp> m_pendingOpList = new ArrayList<PendingOp>();
	
	private WatcherList<Runnable> m_changedObservers = new WatcherList<Runnable>();
	
	/**
	 * Must be called before any other method, as it creates the resolver, thread and handler the
	 * rest use; done runs on the db thread once the first full load has finished.
	 */
	public void open(Context context, final Runnable done) {
		synchronized (m_lock) {
			m_context = context;
			m_contentResolver = m_context.getContentResolver();
			
			m_dbThread = new HandlerThread("contact db 2 thread");
			m_dbThread.start();
			m_dbHandler = new Handler(m_dbThread.getLooper());
			
			m_observer = new ContentObserver(m_dbHandler) {
				@Override
				public void onChange(boolean selfChange) {
					m_dbHandler.postDelayed(_REACT_DB_CHANGED_R, _REACT_DB_CHANGED_DELAY);
				}
			};
			
			// A failed registration is only logged; the initial load still runs, but provider
			// changes are then picked up only through updateCache.
			try {
				m_contentResolver.registerContentObserver(
						_CONTACT_URI_FOR_OBSERVER, true, m_observer);	
			} catch (Exception e) {
				e.printStackTrace();
			}
			
			_init(done);
		}
	}
	
	/**
	 * Registers m_observer again on the aggregate contacts URI; open must have run first, since
	 * the resolver and observer are created there.
	 */
	public void registerObserver(){
		try {
			m_contentResolver.registerContentObserver(
					_CONTACT_URI_FOR_OBSERVER, true, m_observer);	
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * The queued reaction is removed before quitting; quit is posted, so tasks already queued
	 * without delay still run before the looper stops and drops what is left.
	 */
	public void close() {
		synchronized (m_lock) {
			m_contentResolver.unregisterContentObserver(m_observer);
			m_dbHandler.removeCallbacks(_REACT_DB_CHANGED_R);
			
			m_dbHandler.post(new Runnable() {
				@Override
				public void run() {
					m_dbThread.getLooper().quit();
				}
			});
		}
	}
	
	/**
	 * Costs one extra provider query per row for the phone numbers; the returned info always has a
	 * non-null name and phone list.
	 */
	private final ContactInfo _makeContactInfoBy(Cursor c) {
		final ContactInfo info = new ContactInfo();
		info.contactId = CursorUtil.getLong(c, 0, 0);
		info.contactName = CursorUtil.getString(c, 1);
		info.phoneList = _dbQueryPhoneNumbersOf(info.contactId);
		
		_doFixContactInfo(info);
		
		return info;
	}
	
	/**
	 * Later code iterates phoneList and calls contactName.equals without null checks, so every
	 * cached info passes through here.
	 */
	private static final void _doFixContactInfo(ContactInfo info) {
		if (info.contactName == null) {
			info.contactName = "";
		}
		
		if (info.phoneList == null) {
			info.phoneList = new ArrayList<ContactInfo.PhoneItem>();
		}
	}

	/**
	 * Returns the phone rows of one raw contact in ascending data id order, skipping numbers that
	 * PhoneNumberEx leaves empty; null if the query fails or returns no cursor.
	 */
	private final List<PhoneItem> _dbQueryPhoneNumbersOf(long rawContactId) {
		try {
			final String[] projection = new String[] {
					Data._ID,
					Phone.NUMBER,
			};
			
			// The id is formatted into the selection as a number, and the mimetype limits rows to
			// phone entries.
			final String selection = StringUtil.formatWithChinese("%s = %d and %s = '%s'", 
					Data.RAW_CONTACT_ID, rawContactId,
					Data.MIMETYPE, Phone.CONTENT_ITEM_TYPE);
			
			final String sortOrder = Data._ID;
			
			final Cursor c = m_contentResolver.query(
					Data.CONTENT_URI, projection, selection, null, sortOrder);
			
			if (c != null) {
				try {
					final List<ContactInfo.PhoneItem> list = 
							new ArrayList<ContactInfo.PhoneItem>(c.getCount());
					
					while (c.moveToNext()) {
						final PhoneItem phItem = new PhoneItem();
						// Only column 1, the number, is read; the data id in column 0 is not used
						// here.
						phItem.phoneNumberEx = PhoneNumberEx.valueOf(
								CursorUtil.getString(c, 1));
						
						if (!StringUtil.isEmptyOrNull(phItem.phoneNumberEx.number)) {
							list.add(phItem);
						}
					}
					
					return list;
				} finally {
					c.close();
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		return null;
	}
	
	/**
	 * Empties both maps together so the phone index never points at contacts missing from
	 * m_sortedCache.
	 */
	private void _clearCache() {
		m_sortedCache.clear();
		m_phMapCacheRef.clear();
	}
	
	/**
	 * Each contact goes through the same add-or-replace path, so a slice may overlap ids already
	 * cached.
	 */
	private void _putSliceIntoCache(final SortedMap<Long, ContactInfo> slice, boolean freshNew) {
		if (slice != null && !slice.isEmpty()) {
			for (ContactInfo info : slice.values()) {
				_doAddOrUpdateItemIntoPhMapCacheRef(info);
			}
		}
	}

	/**
	 * Replaces the cached entry for this id, indexes the new info under each distinct phone tag,
	 * then unlinks the replaced info from tags the new info no longer has. Example: old tags
	 * {A,B}, new {B,C}: B and C now point at the new info, and A loses this id and is dropped if
	 * no other contact has it.
	 */
	private void _doAddOrUpdateItemIntoPhMapCacheRef(ContactInfo info) {
		final ContactInfo oldInfo = m_sortedCache.put(info.contactId, info);

		// 有可能同一个contact有多个相同号码，需要去重
		final Set<String> lastPhNum = new HashSet<String>();
		for (PhoneItem phItem : info.phoneList) {
			if (!lastPhNum.add(phItem.phoneNumberEx.tag)) {
				// 排除后面的重复
				continue;
			}

			SortedMap<Long, ContactInfo> contactMap = m_phMapCacheRef.get(phItem.phoneNumberEx.tag);
			if (contactMap == null) {
				contactMap = new TreeMap<Long, ContactInfo>();
				m_phMapCacheRef.put(phItem.phoneNumberEx.tag, contactMap);
			}

			contactMap.put(info.contactId, info);
		}

		// Tags kept by the new info were already overwritten above, so only vanished tags need
		// removal.
		if (oldInfo != null) {
			for (PhoneItem oldPhItem : oldInfo.phoneList) {
				if (lastPhNum.contains(oldPhItem.phoneNumberEx.tag)) {
					continue;
				}

				final Map<Long, ContactInfo> contactMap = m_phMapCacheRef.get(oldPhItem.phoneNumberEx.tag);
				if (contactMap != null) {
					contactMap.remove(oldInfo.contactId);
					if (contactMap.isEmpty()) {
						m_phMapCacheRef.remove(oldPhItem.phoneNumberEx.tag);
					}
				}
			}
		}
	}
	
	/**
	 * Removes the contact from the id map and from every tag it was indexed under, dropping tags
	 * left with no contacts; an unknown id does nothing.
	 */
	private void _removeItemFromCacheById(long contactId) {
		ContactInfo oldInfo = m_sortedCache.remove(contactId);
		
		if (oldInfo != null) {
			for (PhoneItem oldPhItem : oldInfo.phoneList) {
				final Map<Long, ContactInfo> contactMap = m_phMapCacheRef.get(oldPhItem.phoneNumberEx.tag);
				if (contactMap != null) {
					contactMap.remove(contactId);
					if (contactMap.isEmpty()) {
						m_phMapCacheRef.remove(oldPhItem.phoneNumberEx.tag);
					}
				}
			}
		}
	}
	
	/**
	 * The load runs on the db thread; Long.MAX_VALUE means no upper id bound for the first page.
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
	 * Loads one page of up to 100 ids at or below maxId, adds it and notifies. A short or failed
	 * page ends the initial load: the cache is marked ready, done runs, and a change that arrived
	 * meanwhile is checked. Otherwise the next page starts below this page's smallest id after a
	 * short pause. Example: a full page ending at id 901 continues with maxId 900.
	 */
	private void _doInitNextSlice(long maxId, final Runnable done) {
		final SortedMap<Long, ContactInfo> slice = dbQueryOrderedSlice(0, maxId, 
				_UPDATING_SLICE_MAX_SIZE, false);
		
		synchronized (m_lock) {
			if (slice != null && !slice.isEmpty()) {
				_putSliceIntoCache(slice, true);
				
				_notifyChangedObserver();
			}
			
			if (slice == null || slice.size() < _UPDATING_SLICE_MAX_SIZE) {
				m_cacheInited = true;
				
				if (done != null) {
					done.run();
				}
				
				// Changes noticed during the initial load only set m_dbChanged, so they are
				// handled here.
				_updateCacheIf();
				
				return;
			}
		}
		
		if (slice != null && slice.size() >= _INITING_SLICE_MAX_SIZE) {
		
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
	 * Called after any event that might allow work: starts a reload when the data is marked
	 * changed, or else folds in pending ops without notifying observers. Does nothing before the
	 * initial load or during a reload.
	 */
	private void _updateCacheIf() {
		synchronized (m_lock) {
			if (!m_cacheInited) {
				return;
			}
	
			if (m_cacheUpdating) {
				return;
			}
			
			if (m_dbChanged) {
				// The flag is cleared before the reload begins, so a change arriving during it
				// sets the flag again and triggers another reload at its end.
				m_dbChanged = false;
				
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
	 * First step of a reload: fetches every row with an id above the highest cached id, with no
	 * limit, then starts the page-by-page check of the older ids. Example: cached ids up to 1200
	 * load rows from 1201 upward; an empty cache loads the whole table.
	 */
	private void _doLoadNewSlice() {
		long newMinId = 0;
		long oldMaxId = 0;
		
		if (!m_sortedCache.isEmpty()) {
			// With the descending comparator, firstKey is the largest cached id.
			oldMaxId = m_sortedCache.firstKey();
		}
		
		final SortedMap<Long, ContactInfo> slice = dbQueryOrderedSlice(oldMaxId != 0 ? oldMaxId + 1 : newMinId, 
				Long.MAX_VALUE, Integer.MAX_VALUE, false);
		
		synchronized (m_lock) {
			if (slice != null && !slice.isEmpty()) {
				_putSliceIntoCache(slice, true);
				
				_notifyChangedObserver();
			}
		}
		
		// The highest id from before this step marks where the older-id check starts, so rows just
		// added are not checked again.
		final long oldMaxId_f = oldMaxId;
		m_dbHandler.post(new Runnable() {
			@Override
			public void run() {
				_doRenewNextSlice(oldMaxId_f);
			}
		});
	}
	
	/**
	 * Compares one page of up to 100 provider rows with ids at or below oldMaxId against the cache
	 * over the same id range. Ids in both are updated in place, ids only cached are removed, and
	 * ids only in the provider are loaded singly. A full page continues below its smallest id; a
	 * shorter one ends the reload.
	 */
	private void _doRenewNextSlice(long oldMaxId) {
		SortedMap<Long, ContactInfo> slice = null;
		if (oldMaxId > 0) {
			slice = dbQueryOrderedSlice(0, oldMaxId, 
					_UPDATING_SLICE_MAX_SIZE, true);	
		}
		
		final int sliceSize = slice != null ? slice.size() : 0;
		final long sliceLastKey = sliceSize > 0 ? slice.lastKey() : 0;
		
		synchronized (m_lock) {
			if (slice != null && !slice.isEmpty()) {
				boolean _somethingChanged = false;
				
				// With the descending order, this view spans cached ids from oldMaxId down to and
				// including the page's smallest id. Example: oldMaxId 1200 and a page ending at
				// 1101 cover cached ids 1101 through 1200.
				final SortedMap<Long, ContactInfo> oldCache = m_sortedCache.subMap(
						oldMaxId, slice.lastKey() - 1);
				List<Long> deletedList = null;
				for (Entry<Long, ContactInfo> oldEntry : oldCache.entrySet()) {
					final long oldId = oldEntry.getKey();
					// Removing matches from the page leaves only ids the cache lacks, which are
					// handled below.
					final ContactInfo newInfo = slice.remove(oldId);
					if (newInfo != null) {
						if (_doUpdateCachedItemRt(oldEntry.getValue(), newInfo)) {
							_somethingChanged = true;
						}
					} else {
						if (deletedList == null) {
							deletedList = new ArrayList<Long>();
						}
						deletedList.add(oldId);	// 消失不见的联系人
					}
				}
				
				// Ids are collected first and removed after the loop, since removing from the map
				// while iterating its subMap view would break the iteration.
				if (deletedList != null) {
					for (Long deleteId : deletedList) {
						_removeItemFromCacheById(deleteId);
					}
					
					_somethingChanged = true;
				}
				
				// 新建或是挂起没处理的联系人
				if (!slice.isEmpty()) {
					// Each leftover id is queried again on its own, while m_lock is held.
					for (Long contactId : slice.keySet()) {
						final SortedMap<Long, ContactInfo> freshInfoSlice = dbQueryOrderedSlice(
								contactId, contactId, 1, false);
						
						if (freshInfoSlice != null && !freshInfoSlice.isEmpty()) {
							_putSliceIntoCache(freshInfoSlice, true);
							
							_somethingChanged = true;
						}
					}
				}
				
				if (_somethingChanged) {
					_notifyChangedObserver();					
				}
			} else {
				// An empty or failed page means no provider rows remain at or below oldMaxId, so
				// every cached id in that range is removed.
				final SortedMap<Long, ContactInfo> atMeOrLessMap = m_sortedCache.tailMap(oldMaxId);
				if (!atMeOrLessMap.isEmpty()) {
					final List<Long> atOrLessIdList = new ArrayList<Long>(atMeOrLessMap.keySet());
					for (Long id : atOrLessIdList) {
						_removeItemFromCacheById(id);
					}
					
					_notifyChangedObserver();					
				}
			}
			
			// The reload's last step is posted as a separate task: it clears m_cacheUpdating,
			// folds in writes queued during the reload and checks for a change that came in
			// meanwhile.
			if (sliceSize < _UPDATING_SLICE_MAX_SIZE) {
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
		
		if (sliceSize >= _UPDATING_SLICE_MAX_SIZE) {
			
			final long nextMaxId = sliceLastKey - 1;
			
			m_dbHandler.postDelayed(new Runnable() {
				@Override
				public void run() {
					_doRenewNextSlice(nextMaxId);
				}
			}, _BREATHE_DURATION);
		}
	}
	
	/**
	 * Replays every queued write into the cache and clears the queue, but only when the initial
	 * load is done and no reload is running; otherwise the ops stay queued and reads keep
	 * overlaying them.
	 */
	private void _applyPendingIf(boolean notifyObserver) {
		synchronized (m_lock) {
			if (!m_cacheInited) {
				return;
			}
	
			if (m_cacheUpdating) {
				return;
			}
			
			if (m_pendingOpList.isEmpty()) {
				return;
			}
		
			for (PendingOp op : m_pendingOpList) {
				_doApplyPendingOp(op);
			}
			
			m_pendingOpList.clear();
			
			if (notifyObserver) {
				_notifyChangedObserver();
			}
		}
	}

	/**
	 * Inserts and updates reload the row from the provider rather than using op.info, so the cache
	 * holds what the provider stored.
	 */
	private void _doApplyPendingOp(PendingOp op) {
		switch (op.type) {
		case INSERT:
			_doReloadItem(op.info.contactId);
			break;
		case UPDATE:
			_doReloadItem(op.info.contactId);
			break;
		case DELETE_ALL:
			_clearCache();
			// After clearing, the next reload in _updateCacheIf starts from an empty cache and so
			// reads the whole table again.
			m_dbChanged = true;
			break;
		case DELETE_MULTI:
			for (long contactId : op.idList) {
				_removeItemFromCacheById(contactId);
				// Reloading after removal brings back any id the provider still has.
				_doReloadItem(contactId);
			}
			break;
		default:
			break;
		}
	}
	
	/**
	 * Queries exactly one id; a missing row leaves the cache as it was.
	 */
	private void _doReloadItem(long contactId) {
		final SortedMap<Long, ContactInfo> freshInfoSlice = dbQueryOrderedSlice(contactId, contactId, 1, false);
		
		if (freshInfoSlice != null && !freshInfoSlice.isEmpty()) {
			_putSliceIntoCache(freshInfoSlice, false);
		}
	}
	
	// return bool if something changed
	private boolean _doUpdateCachedItemRt(ContactInfo oldInfo, ContactInfo newInfo) {
		boolean phListChanged = oldInfo.phoneList.size() != newInfo.phoneList.size();
		if (!phListChanged) {
			for (int i = oldInfo.phoneList.size() - 1; i >= 0; --i) {
				final PhoneItem oldPhItem = oldInfo.phoneList.get(i);
				final PhoneItem newPhItem = newInfo.phoneList.get(i);
				
				if (!oldPhItem.phoneNumberEx.equals(newPhItem.phoneNumberEx)) {
					phListChanged = true;
					break;
				}
			}
		}
		
		final boolean contactNameChanged = phListChanged || !StringUtil.equals(oldInfo.contactName, newInfo.contactName); 
		final boolean somethingChanged = phListChanged || contactNameChanged;
		if (!somethingChanged) {
			// 无任何变化
			return false;
		}
		
		// The phone index is reworked only when phones changed; a name change alone just updates
		// the shared object.
		if (phListChanged) {
			final Set<String> lastNewPhNum = new HashSet<String>();
			
			for (PhoneItem newPhItem : newInfo.phoneList) {
				if (!lastNewPhNum.add(newPhItem.phoneNumberEx.tag)) {
					// 排除后面的重复
					continue;
				}
				
				SortedMap<Long, ContactInfo> contactMap = m_phMapCacheRef.get(newPhItem.phoneNumberEx.tag);
				if (contactMap == null) {
					contactMap = new TreeMap<Long, ContactInfo>();
					m_phMapCacheRef.put(newPhItem.phoneNumberEx.tag, contactMap);
				}
				
				contactMap.put(oldInfo.contactId, oldInfo);
			}
			
			for (PhoneItem oldPhItem : oldInfo.phoneList) {
				if (lastNewPhNum.contains(oldPhItem.phoneNumberEx.tag)) {
					continue;
				}
				
				final Map<Long, ContactInfo> contactMap = m_phMapCacheRef.get(oldPhItem.phoneNumberEx.tag);
				if (contactMap != null) {
					contactMap.remove(oldInfo.contactId);
					if (contactMap.isEmpty()) {
						m_phMapCacheRef.remove(oldPhItem.phoneNumberEx.tag);
					}
				}
			}
		}
		
		// 更新cache
		oldInfo.contactName = newInfo.contactName;
		oldInfo.phoneList = newInfo.phoneList;
		
		return true;
	}

	// NOTE - return 联系人按ID的倒序排列（即最新的联系人在前）
	private SortedMap<Long, ContactInfo> dbQueryOrderedSlice(long minId, long maxId, int limit, boolean raw) {
		try {
			final String[] projection = _ALL_PROJECTION;

			String selection = _SELECT_WHERE_MUST_PART;

			// 先检查该字段是否存在，存在时才附加排除条件
			if(HAS_CONTAINS_INDICATE_PHONE_OR_SIM_CONTACT_FIELD == null){
				HAS_CONTAINS_INDICATE_PHONE_OR_SIM_CONTACT_FIELD = checkHasIndicateSimContact();
			}
			if(HAS_CONTAINS_INDICATE_PHONE_OR_SIM_CONTACT_FIELD){
				selection += StringUtil.formatWithChinese(" and %s < 0", INDICATE_PHONE_OR_SIM_CONTACT);
			}

			if (minId != 0) {
				selection += StringUtil.formatWithChinese(" and %s >= %d", RawContacts._ID, minId);
			}
			
			if (maxId != Long.MAX_VALUE) {
				selection += StringUtil.formatWithChinese(" and %s <= %d", RawContacts._ID, maxId);
			}
			
			String sortOrder = StringUtil.formatWithChinese("%s desc", RawContacts._ID);
			
			if (limit != Integer.MAX_VALUE) {
				sortOrder += StringUtil.formatWithChinese(" limit %d", limit);
			}
			
			final Cursor c = m_contentResolver.query(
					_CONTACT_URI_FOR_QUERY, projection, selection, null, sortOrder);
			
			if (c != null) {
				try {
					final SortedMap<Long, ContactInfo> sortedMap = new TreeMap<Long, ContactInfo>(_ID_DESC_COMPERATOR);
					while (c.moveToNext()) {
						final ContactInfo contact = _makeContactInfoBy(c);
						if (contact != null) {
							sortedMap.put(contact.contactId, contact);
						}
					}
					return sortedMap;
				} finally {
					c.close();
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		return null;
	}

	/**
	 * Probes whether the raw-contacts query accepts a condition on the extra column: returns false
	 * when the query throws, and true otherwise, even when no row matches.
	 */
	private boolean checkHasIndicateSimContact() {
		final Cursor c;
		try {
			final Uri uri = _CONTACT_URI_FOR_QUERY;
			final String[] projection = new String[]{RawContacts._ID};

			final String selection = StringUtil.formatWithChinese("%s < 0", INDICATE_PHONE_OR_SIM_CONTACT);

			c = m_contentResolver.query(uri, projection, selection, null, RawContacts._ID + " desc limit 1");
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}
		if (c != null) {
			c.close();
		}
		return true;
	}

	/**
	 * Returns new ContactInfo instances for all contacts with at least one phone, or null when
	 * there are none. Without pending ops they come from the cache in descending id order. With
	 * pending ops, a HashMap built from the cache is patched by replaying them, so the order is
	 * unspecified.
	 */
	public List<ContactInfo> queryAllContacts() {
		synchronized (m_lock) {
			if (m_sortedCache.isEmpty() && m_pendingOpList.isEmpty()) {
				return null;
			}
			
			Map<Long, ContactInfo> tmpMap = m_sortedCache;
			if (!m_pendingOpList.isEmpty()) {
				tmpMap = new HashMap<Long, ContactInfo>(tmpMap);
				_upMapByPending(tmpMap, true, null);
			}
			
			return _dupInfoList(tmpMap.values(), true);
		}
	}

	/**
	 * @param rawContactId
	 * @return contactPhoneId list
     */
	public List<Long> getContactPhoneIds(long rawContactId){
		try {
			final String[] projection = new String[] {
					Data._ID
			};

			final String selection = StringUtil.formatWithChinese("%s = %d and %s = '%s'",
					Data.RAW_CONTACT_ID, rawContactId,
					Data.MIMETYPE, Phone.CONTENT_ITEM_TYPE);

			final String sortOrder = Data._ID;

			final Cursor c = m_contentResolver.query(
					Data.CONTENT_URI, projection, selection, null, sortOrder);


			if (c != null) {
				try {
					final List<Long> list =
							new ArrayList<Long>(c.getCount());

					while (c.moveToNext()) {
						list.add(c.getLong(0));
					}
					return list;
				} finally {
					c.close();
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * @param rawContactId
	 * @param number phone number
	 * @return contactPhoneId list
     */
	public List<Long> getContactPhoneIds(long rawContactId,String number){
		try {
			final String[] projection = new String[] {
					Data._ID
			};

			final String selection = StringUtil.formatWithChinese("%s = %d and %s = '%s' and %s = ?",
					Data.RAW_CONTACT_ID, rawContactId,
					Data.MIMETYPE, Phone.CONTENT_ITEM_TYPE,
					Phone.NUMBER);
			final String[] selectionArgs = new String[] {
					String.valueOf(number)
			};

			final String sortOrder = Data._ID;

			final Cursor c = m_contentResolver.query(
					Data.CONTENT_URI, projection, selection, selectionArgs, sortOrder);


			if (c != null) {
				try {
					final List<Long> list =
							new ArrayList<Long>(c.getCount());

					while (c.moveToNext()) {
						list.add(c.getLong(0));
					}
					return list;
				} finally {
					c.close();
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}
	
	/**
	 * Replays the queued writes in order over map. An INSERT or UPDATE that passes the filter puts
	 * its info and one that fails removes the id; DELETE_ALL empties the map and DELETE_MULTI
	 * removes its ids. addBasicPhInfo is not read.
	 */
	private void _upMapByPending(Map<Long, ContactInfo> map,
			boolean addBasicPhInfo, IItemFilter filter) {
		if (!m_pendingOpList.isEmpty()) {
			for (PendingOp op : m_pendingOpList) {
				switch (op.type) {
				case INSERT:
				case UPDATE:
					if (filter == null || filter.pass(op.info)) {
						map.put(op.info.contactId, op.info);
					} else {
						map.remove(op.info.contactId);
					}
					break;
				case DELETE_ALL:
					map.clear();
					break;
				case DELETE_MULTI:
					for (long contactId : op.idList) {
						map.remove(contactId);
					}
					break;
				default:
					break;
				}
			}
		}
	}
	
	/**
	 * Returns a new ContactInfo for the contact as it stands after queued writes, or null if it is
	 * unknown, deleted or has no phones.
	 */
	public ContactInfo queryContact(final long contactId) {
		synchronized (m_lock) {
			ContactInfo info = m_sortedCache.get(contactId);
			info = _repItemByPending(info,
					new IItemFilter() {
						@Override
						public boolean pass(ContactInfo candidate) {
							return candidate.contactId == contactId;
						}
					});
			
			if (info == null) {
				return null;
			}
			
			return _dupInfo(info, true);
		}
	}
	
	/**
	 * Forces a fresh probe of the extra column and a reload check; if the initial load or a reload
	 * is still running, the flag waits until it ends.
	 */
	public void updateCache() {
		synchronized (this.m_lock) {
			HAS_CONTAINS_INDICATE_PHONE_OR_SIM_CONTACT_FIELD = null;
			m_dbChanged = true;
			_updateCacheIf();
		}
	}
	
	/**
	 * Replays the queued writes in order over one cached item, so a later op wins. Example:
	 * DELETE_ALL followed by an INSERT of the same id leaves the inserted info.
	 */
	private ContactInfo _repItemByPending(ContactInfo oldCache, IItemFilter filter) {
		ContactInfo info = oldCache;
		for (PendingOp op : m_pendingOpList) {
			switch (op.type) {
			case INSERT:
			case UPDATE:
				if (filter.pass(op.info)) {
					info = op.info;
				}
				break;
			case DELETE_ALL:
				info = null;
				break;
			case DELETE_MULTI:
				if (info != null && op.idList.contains(info.contactId)) {
					info = null;
				}
				break;
			default:
				break;
			}
		}
		
		return info;
	}
	
	/**
	 * Returns null rather than an empty list for an empty input; contacts with no phones are left
	 * out.
	 */
	private static List<ContactInfo> _dupInfoList(Collection<ContactInfo> origList, boolean pending) {
		if (origList.isEmpty()) {
			return null;
		}
		
		final List<ContactInfo> infoList = new ArrayList<ContactInfo>(origList.size());
		for (ContactInfo origInfo : origList) {
			final ContactInfo newInfo = _dupInfo(origInfo, pending);
			if (newInfo != null) {
				infoList.add(newInfo);
			}
		}
		
		return infoList;
	}
	
	private static ContactInfo _dupInfo(ContactInfo origInfo, boolean pending) {
		return _isInfoEmpty(origInfo) ? null : new ContactInfo(origInfo);
	}
	
	/**
	 * A contact without phone numbers counts as empty; writes reject such contacts and reads skip
	 * them.
	 */
	private static boolean _isInfoEmpty(final ContactInfo info) {
		return info.phoneList == null || info.phoneList.isEmpty();
	}
	
	/**
	 * Walks queued writes from newest to oldest, collecting ids deleted by newer ops so older
	 * inserts or updates of those ids are ignored. A DELETE_ALL ends the search with false, since
	 * nothing older survives it. It then checks cached contacts indexed under the exact tag, again
	 * skipping deleted ids. A hit needs an equal name and a phone similar to the given one.
	 */
	public boolean isExistContact(final String contactName, final PhoneNumberEx phoneNumberEx) {
		synchronized (m_lock) {
			Set<Long> deleteIdSet = null;

			for (int i = m_pendingOpList.size() - 1; i >= 0; --i) {
				final PendingOp lastOp = m_pendingOpList.get(i);
				switch (lastOp.type) {
				case INSERT:
				case UPDATE:
					if (deleteIdSet != null && deleteIdSet.contains(lastOp.info.contactId)) {
						break;
					}

					if (!lastOp.info.contactName.equals(contactName)) {
						break;
					}

					for (PhoneItem phItem : lastOp.info.phoneList) {
						if (phItem.phoneNumberEx.isSimilarWith(phoneNumberEx)) {
							return true;
						}
					}
					break;
				case DELETE_ALL:
					return false;
				case DELETE_MULTI:
					if (deleteIdSet == null) {
						deleteIdSet = new HashSet<Long>();
					}
					deleteIdSet.addAll(lastOp.idList);
					break;
				default:
					break;
				}
			}

			// The cache lookup only finds contacts stored under the same tag, while pending ops
			// are matched by similarity alone.
			final Map<Long, ContactInfo> oldMap = m_phMapCacheRef.get(phoneNumberEx.tag);
			if (oldMap != null) {
				for (ContactInfo oldInfo : oldMap.values()) {
					if (deleteIdSet != null && deleteIdSet.contains(oldInfo.contactId)) {
						continue;
					}

					if (!oldInfo.contactName.equals(contactName)) {
						continue;
					}

					for (PhoneItem phItem : oldInfo.phoneList) {
						if (phItem.phoneNumberEx.isSimilarWith(phoneNumberEx)) {
							return true;
						}
					}
				}
			}

			return false;
		}
	}

	/**
	 * Same walk as isExistContact without the name check. Returns a new ContactInfo for the first
	 * match, checking the newest pending write first, then cached contacts under the tag in
	 * ascending id order.
	 */
	public ContactInfo queryOneContactByPhoneNumber(final PhoneNumberEx phoneNumberEx) {
		synchronized (m_lock) {
			Set<Long> deleteIdSet = null;
			
			for (int i = m_pendingOpList.size() - 1; i >= 0; --i) {
				final PendingOp lastOp = m_pendingOpList.get(i);
				switch (lastOp.type) {
				case INSERT:
				case UPDATE:
					if (deleteIdSet != null && deleteIdSet.contains(lastOp.info.contactId)) {
						break;
					}
					
					for (PhoneItem phItem : lastOp.info.phoneList) {
						if (phItem.phoneNumberEx.isSimilarWith(phoneNumberEx)) {
							return _dupInfo(lastOp.info, true);
						}
					}
					break;
				case DELETE_ALL:
					return null;
				case DELETE_MULTI:
					if (deleteIdSet == null) {
						deleteIdSet = new HashSet<Long>();
					}
					deleteIdSet.addAll(lastOp.idList);
					break;
				default:
					break;
				}
			}
			
			final Map<Long, ContactInfo> oldMap = m_phMapCacheRef.get(phoneNumberEx.tag);
			if (oldMap != null) {
				for (ContactInfo oldInfo : oldMap.values()) {
					if (deleteIdSet != null && deleteIdSet.contains(oldInfo.contactId)) {
						continue;
					}
					
					for (PhoneItem phItem : oldInfo.phoneList) {
						if (phItem.phoneNumberEx.isSimilarWith(phoneNumberEx)) {
							return _dupInfo(oldInfo, true);
						}
					}
				}
			}
			
			return null;
		}
	}

	/**
	 * Rejects contacts without phones, writes to the provider first and queues the INSERT only on
	 * success; info.contactId is set to the new raw contact id before the queued info is built
	 * from it.
	 */
	public boolean insertNewContact(final ContactInfo info) {
		if (_isInfoEmpty(info)) {
			return false;
		}

		synchronized (m_lock) {
			if (!dbInsertNewContact(info)) {
				return false;
			}

			PendingOp op = new PendingOp();
			op.type = PendingOpType.INSERT;
			op.info = _dupInfo(info, false);
			m_pendingOpList.add(op);

			_applyPendingIf(true);

			return true;
		}
	}
	
	/**
	 * One batch creates a raw contact with null account type and name, a name row, and one phone
	 * row per item with the default type. The data rows take their raw contact id from the first
	 * operation's result through back-reference index 0.
	 */
	private boolean dbInsertNewContact(final ContactInfo info) {
		try {
			final ArrayList<ContentProviderOperation> operations = new ArrayList<ContentProviderOperation>();
			
			operations.add(ContentProviderOperation
					.newInsert(RawContacts.CONTENT_URI)
					.withValue(RawContacts.ACCOUNT_TYPE, null)
					.withValue(RawContacts.ACCOUNT_NAME, null)
					.withValue(RawContacts.AGGREGATION_MODE, RawContacts.AGGREGATION_MODE_DEFAULT)
					.build());
			
			operations.add(ContentProviderOperation
					.newInsert(Data.CONTENT_URI)
					.withValueBackReference(ContactsContract.Contacts.Data.RAW_CONTACT_ID, 0)
					.withValue(Data.MIMETYPE, StructuredName.CONTENT_ITEM_TYPE)
					.withValue(StructuredName.DISPLAY_NAME, info.contactName)
					.build());
						
			for (PhoneItem phItem : info.phoneList) {
				operations.add(ContentProviderOperation
						.newInsert(Data.CONTENT_URI)
						.withValueBackReference(ContactsContract.Contacts.Data.RAW_CONTACT_ID, 0)
						.withValue(Data.MIMETYPE, Phone.CONTENT_ITEM_TYPE)
						.withValue(Phone.NUMBER, phItem.phoneNumberEx.number)
						.withValue(Phone.TYPE, _DEFAULT_PHONE_TYPE)
						.build());
			}
			
			final ContentProviderResult[] results = m_contentResolver.applyBatch(ContactsContract.AUTHORITY, operations);
			
			if (results == null || results.length == 0) {
				return false;
			}
			
			// The first result is the raw-contacts insert, so its URI ends in the new raw contact
			// id.
			info.contactId = ContentUris.parseId(results[0].uri);
			return info.contactId > 0;
		} catch (Exception e) {
			e.printStackTrace();
		}

		return false;
	}

	public boolean deleteAllContacts() {
		synchronized (m_lock) {
			if (!dbDeleteAllContacts()) {
				return false;
			}
			
			final PendingOp op = new PendingOp();
			op.type = PendingOpType.DELETE_ALL;
			m_pendingOpList.add(op);
			
			_applyPendingIf(true);
			
			return true;
		}
	}
	
	/**
	 * Deletes every data row, then every raw contact, with no selection.
	 */
	private boolean dbDeleteAllContacts() {
		try {
			final ArrayList<ContentProviderOperation> operations = new ArrayList<ContentProviderOperation>();
			
			operations.add(ContentProviderOperation.newDelete(Data.CONTENT_URI).build());
			operations.add(ContentProviderOperation.newDelete(RawContacts.CONTENT_URI).build());
			
			m_contentResolver.applyBatch(ContactsContract.AUTHORITY, operations);
			
			return true;
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		return false;
	}

	/**
	 * An empty or null list counts as success and touches nothing.
	 */
	public boolean deleteContacts(final List<Long> contactIdList) {
		if (contactIdList == null || contactIdList.isEmpty()) {
			return true;
		}
		
		synchronized (m_lock) {
			if (!dbDeleteContacts(contactIdList)) {
				return false;
			}
			
			final PendingOp op = new PendingOp();
			op.type = PendingOpType.DELETE_MULTI;
			// The ids are copied into a new list, so the caller may reuse its own.
			op.idList = new ArrayList<Long>(contactIdList);
			m_pendingOpList.add(op);
			
			_applyPendingIf(true);
			
			return true;
		}
	}
	
	/**
	 * Deletes in batches of PAGE_SIZE ids, each id giving one data-row delete and one raw-contact
	 * delete. Example: 45 ids give ceil(45/20) = 3 batches at offsets 0, 20 and 40, the last
	 * holding 45 - 40 = 5 ids. Batches already applied stay applied if a later one throws, and the
	 * method then returns false.
	 */
	private boolean dbDeleteContacts(final List<Long> contactIdList) {
		// 分页删除
		try {
			final int pageCount = (int) Math.ceil(contactIdList.size() * 1f / PAGE_SIZE);
			for (int i = 0; i < pageCount; ++i) {
				final int offset = i * PAGE_SIZE;
				final List<Long> slice = contactIdList.subList(offset,
						offset + (i < pageCount - 1 ? PAGE_SIZE : (contactIdList.size() - offset)));
				
				final ArrayList<ContentProviderOperation> operations = new ArrayList<ContentProviderOperation>();
				
				for (long contactId : slice) {
					final String selection = StringUtil.formatWithChinese("%s = %d", 
							Data.RAW_CONTACT_ID, contactId);
					operations.add(ContentProviderOperation.newDelete(
							Data.CONTENT_URI)
							.withSelection(selection, null)
							.build());
					
					operations.add(ContentProviderOperation.newDelete(
							RawContacts.CONTENT_URI)
							.withSelection(
									StringUtil.formatWithChinese("%s = %d", RawContacts._ID, contactId), null)
							.build());
				}
				
				m_contentResolver.applyBatch(ContactsContract.AUTHORITY, operations);
			}
			
			return true;
		} catch (Exception e) {
			e.printStackTrace();
		}

		return false;
	}

	/**
	 * Same flow as insertNewContact, but info.contactId must already be an existing raw contact
	 * id.
	 */
	public boolean updateContact(final ContactInfo info) {
		if (_isInfoEmpty(info)) {
			return false;
		}
		
		synchronized (m_lock) {
			if (!dbUpdateContact(info)) {
				return false;
			}

			PendingOp op = new PendingOp();
			op.type = PendingOpType.UPDATE;
			op.info = _dupInfo(info, false);
			m_pendingOpList.add(op);

			_applyPendingIf(true);

			return true;
		}
	}

	/**
	 * Replaces this raw contact's name, nickname and phone rows in one batch. All three kinds are
	 * deleted, then a name row and one phone row per item are inserted; no nickname row is written
	 * back.
	 */
	private boolean dbUpdateContact(final ContactInfo info) {
		try {
			final ArrayList<ContentProviderOperation> operations = new ArrayList<ContentProviderOperation>();

			final String selection = StringUtil.formatWithChinese("%s = %d and (%s = '%s' or %s = '%s' or %s = '%s')", 
					ContactsContract.Contacts.Data.RAW_CONTACT_ID, info.contactId,
					ContactsContract.Contacts.Data.MIMETYPE, StructuredName.CONTENT_ITEM_TYPE,
					ContactsContract.Contacts.Data.MIMETYPE, Nickname.CONTENT_ITEM_TYPE,
					ContactsContract.Contacts.Data.MIMETYPE, Phone.CONTENT_ITEM_TYPE);
			
			operations.add(ContentProviderOperation
					.newDelete(Data.CONTENT_URI)
					.withSelection(selection, null)
					.build());
			
			operations.add(ContentProviderOperation
					.newInsert(Data.CONTENT_URI)
					.withValue(ContactsContract.Contacts.Data.RAW_CONTACT_ID, info.contactId)
					.withValue(ContactsContract.Contacts.Data.MIMETYPE, StructuredName.CONTENT_ITEM_TYPE)
					.withValue(StructuredName.DISPLAY_NAME, info.contactName)
					.build());

			for (PhoneItem phItem : info.phoneList) {
				final ContentProviderOperation.Builder builder = ContentProviderOperation
						.newInsert(Data.CONTENT_URI)
						.withValue(ContactsContract.Contacts.Data.RAW_CONTACT_ID, info.contactId)
						.withValue(ContactsContract.Contacts.Data.MIMETYPE, Phone.CONTENT_ITEM_TYPE)
						.withValue(Phone.NUMBER, phItem.phoneNumberEx.number)
						.withValue(Phone.TYPE, _DEFAULT_PHONE_TYPE);

				operations.add(builder.build());
			}
			
			m_contentResolver.applyBatch(ContactsContract.AUTHORITY, operations);
			
			return true;
		} catch (Exception e) {
			e.printStackTrace();
		}

		return false;
	}

	/**
	 * Maps a raw contact id to its aggregate contact id; returns 0 when not found or when the
	 * query fails.
	 */
	public long transformRawContactId(final long rawContactId) {
        return _dbQueryContactIdByRaw(rawContactId);
	}

	/**
	 * Returns a stream over the photo of the aggregate contact behind this raw contact, or null
	 * when that id is 0 or opening fails. The three-argument form with prefHighRes exists only
	 * from API 14, hence the version check and the lint suppression. The caller owns the stream
	 * and must close it.
	 */
	@SuppressLint("NewApi")
	public InputStream openContactPhotoInputStreamOf(final long rawContactId, boolean prefHighRes) {
		final long contactId = _dbQueryContactIdByRaw(rawContactId);
		if (contactId == 0) {
			return null;
		}
		
		try {
			final Uri uri = ContentUris.withAppendedId(Contacts.CONTENT_URI, contactId);
			
			if (Build.VERSION.SDK_INT < Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
				return Contacts.openContactPhotoInputStream(m_contentResolver, uri);
			}
			
			return Contacts.openContactPhotoInputStream(m_contentResolver, uri, prefHighRes);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}
	
	private long _dbQueryContactIdByRaw(final long rawContactId) {
		try {
			final String[] projection = new String[] {
					RawContacts.CONTACT_ID
			};
			
			final String selection = StringUtil.formatWithChinese("%s = %d", 
					RawContacts._ID, rawContactId);
			
			final Cursor c = m_contentResolver.query(RawContacts.CONTENT_URI, projection, selection, null, null);
			if (c == null) {
				return 0;
			}
			
			try {
				// 查不到时返回0，由调用方做有效性判断
				if (!c.moveToFirst()) {
					return 0;
				}
				
				return CursorUtil.getLong(c, 0, 0);
			} finally {
				c.close();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		// 查询失败了
		return 0;
	}
	
	/**
	 * Replaces this raw contact's photo rows with one new photo row marked super primary, in one
	 * batch; the contact cache is not touched.
	 */
	public boolean updateContactPhotoDataOf(final long rawContactId, byte[] photoData) {
		try {
			final ArrayList<ContentProviderOperation> operations = new ArrayList<ContentProviderOperation>();
			String where = StringUtil.formatWithChinese("%s = %d and %s = '%s'",
					ContactsContract.Contacts.Data.RAW_CONTACT_ID, rawContactId,
					ContactsContract.Contacts.Data.MIMETYPE,
					Photo.CONTENT_ITEM_TYPE);
			operations.add(ContentProviderOperation
					.newDelete(ContactsContract.Data.CONTENT_URI)
					.withSelection(where, null)
					.build());

			ContentProviderOperation.Builder contentProviderOperation = ContentProviderOperation
					.newInsert(ContactsContract.Data.CONTENT_URI);
			contentProviderOperation.withValue(Phone.RAW_CONTACT_ID, rawContactId);
			contentProviderOperation.withValue(ContactsContract.Data.MIMETYPE,
					ContactsContract.CommonDataKinds.Photo.CONTENT_ITEM_TYPE);
			contentProviderOperation.withValue(
					ContactsContract.CommonDataKinds.Photo.PHOTO, photoData);
			contentProviderOperation.withValue(
					ContactsContract.Data.IS_SUPER_PRIMARY, 1);
			operations.add(contentProviderOperation.build());
			this.m_contentResolver.applyBatch(ContactsContract.AUTHORITY, operations);
			return true;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return false;
	}
	
	/**
	 * Deletes this raw contact's photo rows; returns true when no exception was thrown, even if
	 * nothing matched.
	 */
	public boolean deleteContactPhotoOf(final long rawContactId) {
		try {
			final String selection = StringUtil.formatWithChinese("%s = %d and %s = '%s'",
					ContactsContract.Contacts.Data.RAW_CONTACT_ID, rawContactId,
					ContactsContract.Contacts.Data.MIMETYPE,
					Photo.CONTENT_ITEM_TYPE);
			m_contentResolver.delete(Data.CONTENT_URI, selection, null);
			return true;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return false;
	}
	
	/**
	 * Observers run on the db thread while the list's lock is held.
	 */
	public void registerChangedObserver(Runnable r) {
		synchronized (m_changedObservers) {
			m_changedObservers.register(r);			
		}
	}
	
	public void unregisterChangedObserver(Runnable r) {
		synchronized (m_changedObservers) {
			m_changedObservers.unregister(r);
		}
	}
	
	/**
	 * Posts the single shared runnable, so several calls before it runs collapse into one
	 * notification.
	 */
	private void _notifyChangedObserver() {
		m_dbHandler.post(_NOTIFY_CHANGED_OBSERVER_R);
	}
	
	private final Runnable _NOTIFY_CHANGED_OBSERVER_R = new Runnable() {
		@Override
		public void run() {
			// Removing queued copies of itself makes a burst of posts notify observers once.
			m_dbHandler.removeCallbacks(this);
			
			synchronized (m_changedObservers) {
				for (Iterator<Runnable> it = m_changedObservers.iterator(); it.hasNext();) {
					final Runnable r = it.next();
					r.run();
				}
			}
		}
	};
}
