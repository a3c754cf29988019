/*
 * Singleton event hub that maps each WatchType to its registered IDataWatcher list.
 * fireDataChanged queues one dispatch task per type on a background HandlerThread. Firing again
 * before that task runs replaces it, so rapid changes collapse into one notification. The task
 * then posts each watcher's onChanged to the main thread. Registration and dispatch lock
 * mWatcherMap, and pending tasks are tracked under mChangeTask's lock.
 */
package com.syvaria.familygallery.biz;

import android.os.Handler;
import android.os.HandlerThread;

import com.syvaria.familygallery.AppEnv;
import com.syvaria.familygallery.protocol.IDataWatcher;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

public class WatcherManager {
	
	private static volatile WatcherManager sInstance;
	
	private static final Object sInstanceLocker = new Object();
	
	public static WatcherManager getInstance() {
		if(sInstance == null){
			synchronized (sInstanceLocker) {
				if(sInstance == null){
					sInstance = new WatcherManager();
				}
			}
		}
		return sInstance;
	}

	public enum WatchType {
		GALLERY_LIST_WATCHER, 
		GALLERY_PHOTOS_WATCHER, 
		GALLERY_MEMBER_PHOTOS_WATCHER, 
		GALLERY_MEMBER_LIST_WATCHER, 
		USER_INFO_WATCHER, 
		LOCAL_PHOTOS_WATCHER, 
		HEALTH_INFO_WATCHER, 
		WEATHER_INFO_WATCHER, 
		LOGIN_USER_WATCHER, 
		SETTING_WATCHER, 
		FOLLOW_USER_WATCHER,
		NEW_PHOTO_COUNT_WATCHER,
		PUSH_NEW_PHOTO_WATCHER,
		PUSH_JOIN_GALLERY_WATCHER,
		PUSH_EXIT_GALLERY_WATCHER,
		PUSH_INVITED_WATCHER,
		UPLOAD_SUCCEED
		;
	}
	
	private Map<WatchType, List<IDataWatcher>> mWatcherMap;
	/**
	 * Holds at most one pending dispatch task per type, so it can be cancelled when the type fires
	 * again.
	 */
	private Map<WatchType, Runnable> mChangeTask;
	private Handler mHandler;
	private HandlerThread mThread;
	
	private WatcherManager() {
		mWatcherMap = new HashMap<WatcherManager.WatchType, List<IDataWatcher>>();
		mChangeTask = new HashMap<WatchType, Runnable>();
		// One background thread runs all dispatch tasks in the order they were posted.
		mThread = new HandlerThread("watcher-thread");
		mThread.start();
		mHandler = new Handler(mThread.getLooper());
	}
	
	public void fireDataChanged(final WatchType type) {
		synchronized(mChangeTask) {
			clearChangeTask(type);
			final Runnable task = new Runnable() {
				@Override
				public void run() {
					// The task removes its own entry first, so a fire arriving during dispatch
					// schedules a fresh task.
					clearChangeTask(type);
					synchronized (mWatcherMap) {
						List<IDataWatcher> list = mWatcherMap.get(type);
						if(list != null){
							// Walks backwards, so watchers are posted in reverse order of
							// registration.
							for(int i = list.size()-1; i >= 0; --i){
								final IDataWatcher watcher = list.get(i);
								AppEnv.app.runOnMainThread(new Runnable() {
									public void run() {
										watcher.onChanged();
									}
								});
							}
						}
					}
				}
			};
			mChangeTask.put(type, task);
			mHandler.post(task);
		}
	}
	
	private void clearChangeTask(WatchType type) {
		synchronized(mChangeTask) {
			Runnable task = mChangeTask.remove(type);
			if(task != null){
				mHandler.removeCallbacks(task);
			}
		}
	}
	
	/**
	 * Null watchers are ignored; adding the same watcher twice means it gets onChanged twice per
	 * fire.
	 */
	public void registerWatcher(WatchType type, IDataWatcher watcher) {
		if(watcher != null){
			synchronized (mWatcherMap) {
				List<IDataWatcher> list = mWatcherMap.get(type);
				if(list == null){
					list = new CopyOnWriteArrayList<IDataWatcher>();
					mWatcherMap.put(type, list);
				}
				
				list.add(watcher);
			}
		}
	}
	
	/**
	 * Removes one occurrence; an unknown type or watcher does nothing.
	 */
	public void unregisterWatcher(WatchType type, IDataWatcher watcher) {
		if(watcher != null) {
			synchronized (mWatcherMap) {
				List<IDataWatcher> list = mWatcherMap.get(type);
				if(list != null){
					list.remove(watcher);
				}
			}
		}
	}
}
