/*
 * Keeps a registry of DataListener objects that subclasses notify by calling onDataChanged.
 * addListener and removeListener ignore null and keep each listener at most once. All three
 * methods hold one shared lock, so registration and notification never interleave.
 */
package com.syvaria.gallery.biz.manager.base;

import com.syvaria.gallery.biz.interfaces.DataListener;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseDataManager {

	private final List<DataListener> mDataListeners = new ArrayList<DataListener>();// 线程安全

	/**
	 * A zero-length array used only as the monitor for the listener list.
	 */
	private final byte[] mDataListenersLock = new byte[0];

	/**
	 * 添加数据监听者
	 * @param listener
	 */
	public void addListener(DataListener listener) {
		synchronized (mDataListenersLock) {
			if (listener == null || mDataListeners == null) {
				return;
			}
			if (!mDataListeners.contains(listener)) {
				mDataListeners.add(listener);
			}
		}
	}
	
	/**
	 * 移除数据监听者
	 * @param listener
	 */
	public void removeListener(DataListener listener) {
		synchronized (mDataListenersLock) {
			if (listener == null || mDataListeners == null) {
				return;
			}
			if (mDataListeners.contains(listener)) {
				mDataListeners.remove(listener);
			}
		}
	}

	protected void onDataChanged() {
		synchronized (mDataListenersLock) {
			if (mDataListeners == null) {
				return;
			}
			// Listeners must not call addListener or removeListener from this callback. The lock
			// is reentrant, so such a call would go through and change the list during this
			// for-each loop.
			for (DataListener listener : mDataListeners) {
				listener.onDataChanged();
			}
		}
	}
}
