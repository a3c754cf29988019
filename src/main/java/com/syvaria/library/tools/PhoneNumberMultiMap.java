/*
 * Maps phone numbers to objects, allowing many objects per number and matching keys loosely.
 * Entries are bucketed by PhoneNumber.tag in a HashMap, and each bucket keeps its items in
 * insertion order. A lookup compares only against numbers with the same tag, using
 * calcMatchWeightWith with its tag check off and treating any nonzero weight as a match. The find
 * methods return the first, last, best-scoring or all matches, and the OrAddNew variants create,
 * store and return a factory-made object when nothing matches. m_size counts items across all
 * buckets, and no method synchronizes.
 */
package com.syvaria.library.tools;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class PhoneNumberMultiMap<T>
{
	private static class _Item<T>
	{
		public PhoneNumber key = null;
		public T obj = null;
	}

	private static class _Group<T>
	{
		public ArrayList<_Item<T>> items = new ArrayList<_Item<T>>();
	}

	private HashMap<String, _Group<T>> m_map = new HashMap<String, _Group<T>>();
	private int m_size = 0;

	/**
	 * Duplicates are allowed: the same key and object can be added repeatedly, each as a separate
	 * item.
	 */
	public void add(PhoneNumber key, T obj)
	{
		_Group<T> group = m_map.get(key.tag);
		if (null == group)
		{
			group = new _Group<T>();
			m_map.put(key.tag, group);
		}

		_Item<T> item = new _Item<T>();
		item.key = key;
		item.obj = obj;
		
		group.items.add(item);
		++m_size;
	}

	/**
	 * Finds the bucket from key.tag, then removes only the first item whose object is the same
	 * reference as obj, whatever key it was stored with. A bucket left empty is dropped, so later
	 * lookups on that tag return early.
	 */
	public boolean remove(T obj, PhoneNumber key)
	{
		_Group<T> group = m_map.get(key.tag);
		if (group == null)
		{
			return false;
		}

		for (int i = 0; i < group.items.size(); ++i)
		{
			if (group.items.get(i).obj == obj)
			{
				group.items.remove(i);
				--m_size;

				if (group.items.isEmpty())
				{
					m_map.remove(key.tag);
				}
				return true;
			}
		}

		return false;
	}

	public void clear()
	{
		m_map.clear();
		m_size = 0;
	}

	public int size()
	{
		return m_size;
	}

	public boolean isEmpty()
	{
		return (0 == m_size);
	}

	/**
	 * Returns null both when nothing matches and when the matching item's object is null.
	 */
	public T findFirstOf(PhoneNumber a)
	{
		_Group<T> group = m_map.get(a.tag);
		if (group == null)
		{
			return null;
		}

		for (_Item<T> item : group.items)
		{
			if (item.key.calcMatchWeightWith(a, false) != 0)
			{
				return item.obj;
			}
		}
		return null;
	}

	public T findLastOf(PhoneNumber a)
	{
		_Group<T> group = m_map.get(a.tag);
		if (group == null)
		{
			return null;
		}

		for (int i = group.items.size() - 1; i >= 0; --i)
		{
			_Item<T> item = group.items.get(i);
			if (item.key.calcMatchWeightWith(a, false) != 0)
			{
				return item.obj;
			}
		}
		return null;
	}

	public T findBestOf(PhoneNumber a)
	{
		_Group<T> group = m_map.get(a.tag);
		if (group == null)
		{
			return null;
		}

		// Only a strictly higher weight replaces the current best, so ties keep the earliest item,
		// and the loop ends at a full-weight match. Weights 997, 1000, 1000 pick the second item.
		int maxWeight = 0;
		_Item<T> bestItem = null;

		for (_Item<T> item : group.items) {
			int weight = item.key.calcMatchWeightWith(a, false);
			if (maxWeight >= weight) continue;
			bestItem = item;
			maxWeight = weight;

			if (weight >= PhoneNumber.MAX_MATCH_WEIGHT) {
				break;
			}
		}

		return (null != bestItem) ? bestItem.obj : null;
	}

	public List<T> findAllOf(PhoneNumber a)
	{
		ArrayList<T> results = new ArrayList<T>();

		_Group<T> group = m_map.get(a.tag);
		if (group == null)
		{
			return results;
		}
		
		for (_Item<T> item : group.items)
		{
			if (item.key.calcMatchWeightWith(a, false) != 0)
			{
				results.add(item.obj);
			}
		}

		return results;
	}

	public static interface IObjectFactory<T>
	{
		public T newInstance();
	}

	/**
	 * Builds a factory that calls the class's no-argument constructor via reflection. Any failure
	 * yields null, which the adding methods store as the item's object.
	 */
	public static <T> IObjectFactory<T> createGeneralObjectFactoryOf(final Class<T> clazz)
	{
		return new IObjectFactory<T>()
		{
			@Override
			public T newInstance()
			{
				try
				{
					return clazz.newInstance();
				}
				catch (Exception e)
				{
					return null;
				}
			}
		};
	}

	/**
	 * An empty bucket may be created before the scan, but a new item always goes into it when
	 * nothing matches, so no bucket is left empty.
	 */
	public T findFirstOrAddNewOf(PhoneNumber a, IObjectFactory<T> objectFac)
	{
		_Group<T> group = m_map.get(a.tag);
		if (group == null)
		{
			group = new _Group<T>();
			m_map.put(a.tag, group);
		}

		for (_Item<T> item : group.items)
		{
			if (item.key.calcMatchWeightWith(a, false) != 0)
			{
				return item.obj;
			}
		}

		_Item<T> item = new _Item<T>();
		item.key = a;
		try
		{
			// If the factory throws, the item is still stored with a null object and counted in
			// m_size.
			item.obj = objectFac.newInstance();
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}

		group.items.add(item);
		++m_size;

		return item.obj;
	}

	public T findLastOrAddNewOf(PhoneNumber a, IObjectFactory<T> objectFac)
	{
		_Group<T> group = m_map.get(a.tag);
		if (group == null)
		{
			group = new _Group<T>();
			m_map.put(a.tag, group);
		}

		for (int i = group.items.size() - 1; i >= 0; --i)
		{
			_Item<T> item = group.items.get(i);
			if (item.key.calcMatchWeightWith(a, false) != 0)
			{
				return item.obj;
			}
		}

		_Item<T> item = new _Item<T>();
		item.key = a;

		try
		{
			item.obj = objectFac.newInstance();
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}

		group.items.add(item);
		++m_size;

		return item.obj;
	}

	public T findBestOrAddNewOf(PhoneNumber a, IObjectFactory<T> objectFac)
	{
		_Group<T> group = m_map.get(a.tag);
		if (group == null)
		{
			group = new _Group<T>();
			m_map.put(a.tag, group);
		}

		int maxWeight = 0;
		_Item<T> bestItem = null;

		for (_Item<T> item : group.items) {
			int weight = item.key.calcMatchWeightWith(a, false);
			if (maxWeight >= weight) continue;
			bestItem = item;
			maxWeight = weight;

			if (weight >= PhoneNumber.MAX_MATCH_WEIGHT) {
				break;
			}
		}

		// A new item is created only when no existing item scored above 0, that is, when nothing
		// in the bucket matched.
		if (bestItem == null) {
			bestItem = new _Item<T>();
			bestItem.key = a;

			try {
				bestItem.obj = objectFac.newInstance();
			} catch (Exception e) {
				e.printStackTrace();
			}

			group.items.add(bestItem);
			++m_size;
		}

		return bestItem.obj;
	}

	public List<T> findAllOrAddNewOf(PhoneNumber a, IObjectFactory<T> objectFac)
	{
		ArrayList<T> results = new ArrayList<T>();

		_Group<T> group = m_map.get(a.tag);
		if (group == null)
		{
			group = new _Group<T>();
			m_map.put(a.tag, group);
		}

		for (_Item<T> item : group.items)
		{
			if (item.key.calcMatchWeightWith(a, false) != 0)
			{
				results.add(item.obj);
			}
		}

		// Exactly one new item is added, and only when nothing matched, so the returned list is
		// never empty.
		if (results.isEmpty())
		{
			_Item<T> item = new _Item<T>();
			item.key = a;
			try
			{
				item.obj = objectFac.newInstance();
			}
			catch (Exception e)
			{
				e.printStackTrace();
			}

			group.items.add(item);
			++m_size;
			results.add(item.obj);
		}

		return results;
	}
}
