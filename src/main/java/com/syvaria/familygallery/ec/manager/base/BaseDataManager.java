/*
 * Keeps a list of listeners for subclasses and calls each of them when a subclass calls
 * onDataChanged; every read and write of the list goes through one private lock.
 */
package com.syvaria.familygallery.ec.manager.base;

import com.syvaria.familygallery.ec.interfaces.DataListener;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseDataManager {
	
	private final List<DataListener> mDataListeners = new ArrayList<DataListener>();
	/**
	 * Zero-length array used only as the monitor guarding mDataListeners.
	 */
	private final byte[] mDataListenersLock = new byte[0];
	
	public void addListener(DataListener l){
		synchronized (mDataListenersLock) {
			if(null != l && null != mDataListeners && !mDataListeners.contains(l)){
				mDataListeners.add(l);
			}
		}
	}
	
	public void removeListener(DataListener l){
		synchronized (mDataListenersLock) {
			if(null != l && null != mDataListeners && mDataListeners.contains(l)){
				mDataListeners.remove(l);
			}
		}
	}

	/**
	 * Listeners run on the caller's thread, in the order they were added, while the lock is held,
	 * so add and remove calls from other threads wait until every listener has returned.
	 */
	protected void onDataChanged(){
		synchronized (mDataListenersLock) {
			if(null != mDataListeners){
				for (DataListener l : mDataListeners) {
					l.onDataChanged();
				}
			}
		}
	}
}
