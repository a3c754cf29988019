/*
 * Keeps a key-to-value map and a value-to-key map in step under one lock, so lookups work in both
 * directions; every operation synchronizes on the same object.
 */
package com.syvaria.familygallery.foundation;

import java.util.HashMap;
import java.util.Map;

public class ReversibleMap<K, V> {
	
	private Object mLocker = new Object();
	private Map<K, V> mKeyMap = new HashMap<K, V>();
	private Map<V, K> mValueMap = new HashMap<V, K>();
	
	public void add(K key, V value) {
		synchronized (mLocker) {
			// Replacing a key first drops the old value's reverse entry; otherwise the old value
			// would still resolve to this key.
			if (mKeyMap.containsKey(key)) {
				mValueMap.remove(mKeyMap.get(key));
			}
			mKeyMap.put(key, value);
			mValueMap.put(value, key);
		}
	}
	
	/**
	 * Returns null when the key is absent.
	 */
	public V removeByKey(K key) {
		synchronized (mLocker) {
			V value = mKeyMap.remove(key);
			mValueMap.remove(value);
			
			return value;
		}
	}
	
	public K removeByValue(V value) {
		synchronized (mLocker) {
			K key = mValueMap.remove(value);
			mKeyMap.remove(key);
			
			return key;
		}
	}
	
	public K getKey(V value) {
		synchronized (mLocker) {
			return mValueMap.get(value);
		}
	}
	
	public V getValue(K key) {
		synchronized (mLocker) {
			return mKeyMap.get(key);
		}
	}
}
