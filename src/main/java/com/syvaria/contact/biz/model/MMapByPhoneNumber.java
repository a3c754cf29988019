/*
 * A multimap from phone numbers to objects that buckets entries by each PhoneNumberEx's tag and
 * ranks candidates inside a bucket with calcMatchWeightWith. Lookups compare only keys that share
 * the query's tag, so numbers meant to match must produce equal tags. m_size counts items across
 * all buckets and is updated by add, remove, clear and the OrAddNew methods. The class has no
 * locking.
 */
package com.syvaria.contact.biz.model;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class MMapByPhoneNumber<T> {
	private static class _Item<T> {
		public PhoneNumberEx key = null;
		public T obj = null;
	}
	
	private static class _Group<T> {
		public ArrayList<_Item<T>> items = new ArrayList<_Item<T>>();
	}
	
	private HashMap<String, _Group<T>> m_map = new HashMap<String, _Group<T>>();
	private int m_size = 0;

	/**
	 * Duplicates are allowed: adding the same key and object twice stores two items.
	 */
	public void add(PhoneNumberEx key, T obj) {
		_Group<T> group = m_map.get(key.tag);
		if (group == null) {
			group = new _Group<T>();
			m_map.put(key.tag, group);
		}
		
		_Item<T> item = new _Item<T>();
		item.key = key;
		item.obj = obj;
		
		group.items.add(item);
		++m_size;
	}
	
	public boolean remove(T obj, PhoneNumberEx key) {
		_Group<T> group = m_map.get(key.tag);
		if (group == null) return false;
		
		int index = 0;
		for (_Item<T> item : group.items) {
			// Matches by object identity, not equals, and drops the bucket from the map when its
			// last item goes, so tags with no items do not linger.
			if (item.obj == obj) {
				group.items.remove(index);
				--m_size;
				if (group.items.isEmpty()) {
					m_map.remove(key.tag);
				}
				return true;
			}
			++index;
		}
		
		return false;
	}
	
	public void clear() {
		m_map.clear();
		m_size = 0;
	}
	
	public int size() { return m_size; }

	public boolean isEmpty() { return 0 == m_size; }
	
	public T findBest(PhoneNumberEx key) {
		_Group<T> group = m_map.get(key.tag);
		if (group == null) return null;
		
		// Starting at 0 means an item with weight 0 is never chosen, and the strict less-than
		// keeps the earliest item among equal weights: weights 300, 700, 700 pick the second item.
		int lastWeight = 0;
		_Item<T> lastItem = null;
		
		for (_Item<T> item : group.items) {
			final int currWeight = item.key.calcMatchWeightWith(key, false);
			if (lastWeight < currWeight) {
				lastWeight = currWeight;
				lastItem = item;
				// 权重达到1000即视为最佳匹配
				if (lastWeight >= PhoneNumberEx.MAX_MATCH_WEIGHT) break;
			}
		}
		
		return (lastItem != null ? lastItem.obj : null);
	}
	
	public List<T> findAny(PhoneNumberEx key) {
		List<T> _list = new ArrayList<T>();
		
		_Group<T> group = m_map.get(key.tag);
		if (group == null) return _list;
		
		for (_Item<T> item : group.items) {
			final int currWeight = item.key.calcMatchWeightWith(key, false);
			if (currWeight > 0) {
				_list.add(item.obj);
			}
		}
		
		return _list;
	}
	
	public static interface IObjectFactory<T> {
		public T newInstance();
	}
	
	/**
	 * Builds objects through the class's no-argument constructor by reflection and returns null
	 * when that fails.
	 */
	public static <T> IObjectFactory<T> createGeneralObjectFactoryOf(final Class<T> clazz) {
		return new MMapByPhoneNumber.IObjectFactory<T>() {
			@Override
			public T newInstance() {
				try {
					return clazz.newInstance();
				} catch (Exception e) {
					return null;
				}
			}
		};
	}
	
	public T findBestOrAddNew(PhoneNumberEx key, IObjectFactory<T> factory) {
		_Group<T> group = m_map.get(key.tag);
		if (group == null) {
			group = new _Group<T>();
			m_map.put(key.tag, group);
		}
		
		int lastWeight = 0;
		_Item<T> lastItem = null;
		for (_Item<T> item : group.items) {
			final int currWeight = item.key.calcMatchWeightWith(key, false);
			if (lastWeight < currWeight) {
				lastWeight = currWeight;
				lastItem = item;
				if (lastWeight >= PhoneNumberEx.MAX_MATCH_WEIGHT) break;
			}
		}
		
		// With no positively weighted match, a new item keyed by the query is stored and counted
		// even if the factory returned null or threw, so the method can return null.
		if (null == lastItem) {
			lastItem = new _Item<T>();
			lastItem.key = key;
			try {
				lastItem.obj = factory.newInstance();
			} catch (Exception e) {
				e.printStackTrace();
			}
			
			group.items.add(lastItem);
			++m_size;
		}
		
		return lastItem.obj;
	}
	
	public List<T> findAnyOrAddNew(PhoneNumberEx key, IObjectFactory<T> factory) {
		List<T> _list = new ArrayList<T>();

		_Group<T> group = m_map.get(key.tag);
		if (group == null) {
			group = new _Group<T>();
			m_map.put(key.tag, group);
		}
		
		for (_Item<T> item : group.items) {
			final int currWeight = item.key.calcMatchWeightWith(key, false);
			if (currWeight > 0) {
				_list.add(item.obj);
			}
		}
		
		// Creates a new item only when no existing item weighs above 0, and returns it as the
		// list's single element.
		if (_list.isEmpty()) {
			_Item<T> item = new _Item<T>();
			item.key = key;
			try {
				item.obj = factory.newInstance();
			} catch (Exception e) {
				e.printStackTrace();
			}
			
			group.items.add(item);
			++m_size;
			
			_list.add(item.obj);
		}
		
		return _list;
	}
}
