/*
 * Singleton that checks for and downloads newer app versions through a BaseUpdateEngine, here a
 * FcocUpdateEngine. prepare builds it and, with auto update on, schedules a check on a private
 * HandlerThread 10 s later; each finished check or download reschedules the next one 8 h later
 * while auto update stays on. Engine callbacks update the cached version, the downloaded file path
 * and the stored preference, then post results to the main looper. Update and download listeners
 * are one-shot and dropped after their result; watchers stay until unregistered. mStatus, guarded
 * by mLocker, keeps downloads from overlapping.
 */
package com.syvaria.common.updater;

import android.content.Context;
import android.os.Handler;
import android.os.HandlerThread;
import android.text.TextUtils;

import com.syvaria.common.util.FileUtil;

import java.util.concurrent.CopyOnWriteArrayList;

public class AppUpdater {
	
	/**
	 * 更新服务检测状态
	 *
	 */
	private enum Status {
		// 正常状态
		NORMAIL,
		// 检测更新中
		UPDATING,
		// 检测以完成
		UPDATEED,
		// 下载中
		DOWNLOADING
	}
	
	public interface IAppUpdaterWatcher {
		/**
		 * 
		 * 监控到当前有新的版本
		 * 
		 * @param version : 新的版本
		 */
		public void onNewVersion(UpdateVersion version);
		
		/**
		 * 
		 * 更新文件下载完成
		 * @param file : 下载完成后的指定路径
		 */
		public void onReadyFile(String file);
	}
	
	/**
	 * 1000 * 10 = 10,000 ms, i.e. 10 s; the interval below is 1000 * 60 * 60 * 8 = 28,800,000 ms,
	 * i.e. 8 h, which still fits in an int.
	 */
	private static final int CHECK_NEW_VERSION_DELAY = 1000 * 10;			// app已启动，检查新版本的延迟时间
	private static final int CHECK_NEW_VERSION_INTERVAL = 1000 * 60 * 60 * 8;	// 更新检测周期
	
	private Context mContext;
	private AppUpdateConfig mConfig;
	private Handler mMainHandler;
	private Handler mWorkHandler;
	private HandlerThread mWorkThread;
	private BaseUpdateEngine mUpdateEngine;
	// 锁对象
	private Object mLocker = new Object();
	// 当前状态
	private Status mStatus = Status.NORMAIL;
	// 更新监听
	private CopyOnWriteArrayList<IAppUpdateListener> mUpdateListeners = 
			new CopyOnWriteArrayList<IAppUpdateListener>();
	// 下载监听
	private CopyOnWriteArrayList<IAppDownloadListener> mDownloadListener = 
			new CopyOnWriteArrayList<IAppDownloadListener>();
	// 监控器
	private CopyOnWriteArrayList<IAppUpdaterWatcher> mWatchers = 
			new CopyOnWriteArrayList<IAppUpdaterWatcher>();
	
	// 新发现的版本信息
	private UpdateVersion mNewVersion;
	// 最新下载完成的版本文件
	private String mNewVersionFile;
	
	/**
	 * Removes any other pending copy of itself before checking, and passes false so watchers are
	 * told about a new version too.
	 */
	private Runnable CHECK_NEW_VERSION_TASK = new Runnable() {
		@Override
		public void run() {
			synchronized (mWorkHandler) {
				mWorkHandler.removeCallbacks(this);
			}
			update(false);
		}
	};
	
	private static final Object sInstanceLocker = new Object();
	private static AppUpdater sInstance;
	
	/**
	 * 添加更新器
	 * 
	 * @param context : 上下文
	 * @param config : 更新的配置
	 */
	public static void prepare(Context context, AppUpdateConfig config) {
		// Once an instance exists, prepare does nothing more, even after unprepare, which keeps
		// the instance but turns auto update off.
		if (null == sInstance) {
			synchronized (sInstanceLocker) {
				AppUpdatePreferences.prepare(context);
				if (null == sInstance) {
					sInstance = new AppUpdater(context, config);
				}
				sInstance.start();
			}
		}
	}
	
	/**
	 * 停止更新器
	 */
	public static void unprepare() {
		// Only the periodic checks stop; the worker thread keeps running, so checkNow and
		// downloadNow still work.
		if (null != sInstance) {
			synchronized (sInstanceLocker) {
				sInstance.stop();
			}
		}
	}
	
	/**
	 * 获取更新器
	 * 
	 * @return 当前的更新器
	 */
	public static AppUpdater getInstance() {
		return sInstance;
	}
	
	private AppUpdater(Context context, AppUpdateConfig config) {
		mContext = context;
		mConfig = config;
		// init reads AppUpdatePreferences, so prepare sets that singleton up before constructing
		// this one.
		mUpdateEngine = createUpdateEngine();
		mMainHandler = new Handler(context.getMainLooper());
		mWorkThread = new HandlerThread("AppUpdater-Thread");
		mWorkThread.start();
		mWorkHandler = new Handler(mWorkThread.getLooper());
		init();
	}
	
	private void init() {
		String lastUpdate = AppUpdatePreferences.getInstance().getUpdateVersion();
		if (!TextUtils.isEmpty(lastUpdate)) {
			// A cached version is restored only if the engine still judges it newer than the
			// installed app; otherwise the stored string is cleared with "".
			UpdateVersion version = UpdateVersion.unserialize(lastUpdate);
			if (mUpdateEngine.isNewVersion(version)) {
				// 缓存的版本比当前版本新
				mNewVersion = version;
			} else {
				// 缓存版本过旧，则清空缓存
				AppUpdatePreferences.getInstance().setUpdateVersion("");
			}
		}
	}
	
	private BaseUpdateEngine createUpdateEngine() {
		return new FcocUpdateEngine(mContext, mConfig);
	}
	
	/**
	 * 开启更新器，如果配置允许自动更新，更新器会自动进行更新的检测
	 */
	private void start() {
		synchronized (mConfig) {
			if (mConfig.isAutoUpdate()) {
				startCheckNewVersion(CHECK_NEW_VERSION_DELAY);
			}
		}
	}
	
	/**
	 * 停止检测更新，并且禁止自动更新
	 */
	private void stop() {
		synchronized (mConfig) {
			mConfig.setAutoUpdate(false);
			cancelCheckNewVersion();
		}
	}
	
	/**
	 * 注册更新监控器
	 * 
	 * @param watcher : 监控器，更新器会将检测到的更新回调给监控器
	 */
	public void registerWatcher(IAppUpdaterWatcher watcher) {
		synchronized(mWatchers) {
			if (!mWatchers.contains(watcher)) {
				mWatchers.add(watcher);
			}
		}
	}
	
	/**
	 * 移除更新监控器
	 * 
	 * @param watcher : 需要移除的监控器
	 */
	public void unregisterWatcher(IAppUpdaterWatcher watcher) {
		synchronized(mWatchers) {
			mWatchers.remove(watcher);
		}
	}
	
	/**
	 * 
	 * 获取新版本的版本信息
	 * 
	 * @return 新版本号，如果返回为null，说明没有最新版本
	 */
	public UpdateVersion getNewVersion() {
		return mNewVersion;
	}
	
	/**
	 * 
	 * 当前新版本的文件是否已经下载完成
	 * 
	 * @return 是否已下载
	 */
	public boolean hasNewVersionFileReady() {
		// The engine is asked with the current mNewVersion, which is null when no version is
		// known.
		return !TextUtils.isEmpty(mUpdateEngine.getDownloadFile(mNewVersion));
	}
	
	/**
	 * 是否有比当前版本更新的版本
	 */
	public boolean hasNewVersion() {
		if (null == mNewVersion) {
			return false;
		}
		return mUpdateEngine.isNewVersion(mNewVersion);
	}
	
	/**
	 * 
	 * 将最新下载完成的apk文件拷贝到指定文件
	 * 
	 * @param dstFile : 目的文件路径
	 * @return 是否复制成功
	 */
	public boolean copyReadyFile(String dstFile) {
		// Prefers the path from a download finished in this process, then the engine's path for
		// the known version; false when both are empty.
		String file = mNewVersionFile;
		if (TextUtils.isEmpty(file)) {
			file = mUpdateEngine.getDownloadFile(mNewVersion);
			if (TextUtils.isEmpty(file)) {
				return false;
			}
		}
		return FileUtil.copyFile(file, dstFile, false);
	}
	
	/**
	 * 
	 * 立即检查更新
	 * 
	 * @param listener : 更新回调通知
	 */
	public void checkNow(IAppUpdateListener listener) {
		// A listener is added once; null is allowed and runs the check without a callback. Each
		// listener gets the next result and is then dropped.
		synchronized (mUpdateListeners) {
			if (null != listener && !mUpdateListeners.contains(listener)) {
				mUpdateListeners.add(listener);
			}
		}
		mWorkHandler.post(new Runnable() {   
			@Override
			public void run() {
				update(true);
			}   
	         
        });
	}
	
	/**
	 * Only removes the callback; a check already running still completes.
	 */
	public void cancelCheck(IAppUpdateListener listener) {
		synchronized (mUpdateListeners) {
			mUpdateListeners.remove(listener);
		}
	}
	
	/**
	 * 立即下载新版本
	 * 
	 * @param listener : 下载回调通知
	 */
	public void downloadNow(IAppDownloadListener listener) {
		synchronized (mDownloadListener) {
			if (null != listener && !mDownloadListener.contains(listener)) {
				mDownloadListener.add(listener);
			}
		}
		mWorkHandler.post(new Runnable() {
			
			@Override
			public void run() {
				// download returns false without doing anything when no version is known or a
				// download is running, and the listener then waits for the next completed
				// download.
				download(true);
			}
		});
	}
	
	public void cancelDownload(IAppDownloadListener listener) {
		synchronized (mDownloadListener) {
			mDownloadListener.remove(listener);
		}
	}
	
	/**
	 * 延时检查更新
	 *
	 * @param delayTime			指定检查更新的延迟时间
	 */
	private void startCheckNewVersion(int delayTime) {
		// Removing before posting keeps at most one scheduled check pending.
		synchronized (mWorkHandler) {
			mWorkHandler.removeCallbacks(CHECK_NEW_VERSION_TASK);
			mWorkHandler.postDelayed(CHECK_NEW_VERSION_TASK, delayTime);
		}
	}
	
	/**
	 * 取消检查更新
	 */
	private void cancelCheckNewVersion() {
		synchronized (mWorkHandler) {
			mWorkHandler.removeCallbacks(CHECK_NEW_VERSION_TASK);
		}
	}

	/**
	 * 
	 * 检测是否有新版本
	 * 
	 * @param immediately 	true : 手动检测，结果只回调给更新监听
	 * 		  false : 常规检测，检测到新版本时还会通知监控器
	 */
	private boolean update(final boolean immediately) {
		synchronized (mLocker) {
			// A running download keeps DOWNLOADING so the guard in download still holds.
			if (Status.DOWNLOADING != mStatus) {
				mStatus = Status.UPDATING;
			}
			mUpdateEngine.update(immediately, new IAppUpdateListener() {
				@Override
				public void onUpdateChanged(int result, UpdateVersion version) {
					
					synchronized (mLocker) {
						// Only UPDATING goes back to NORMAIL; a download started meanwhile keeps
						// its state.
						if (Status.UPDATING == mStatus) {
							mStatus = Status.NORMAIL;
						}
					}
					// 缓存新版本信息
					if (0 == result) {
						// Result 0 means a new version was found; the old file path belonged to
						// the previous version, so it is reset.
						mNewVersion = version;
						mNewVersionFile = null;

						String lastUpdate = UpdateVersion.serialize(mNewVersion);
						if (!TextUtils.isEmpty(lastUpdate)) {
							AppUpdatePreferences.getInstance().setUpdateVersion(lastUpdate);
						}
					}
					// Update listeners get every result, while watchers get only successful
					// results of periodic checks.
					fireOnUpdateStatuChanged(result, version);
					if (!immediately && 0 == result) {
						// 当检测到新版本时，会触发监控通知
						fireHasNewVersion(version);
					}
					// 完成一次更新，再进行下一次的有限延迟的更新
					synchronized (mConfig) {
						if (mConfig.isAutoUpdate()) {
							// stop turns auto update off, which ends this reschedule loop.
							startCheckNewVersion(CHECK_NEW_VERSION_INTERVAL);
						}
					}
				}
			});
			
			// Returns true in every case; the engine reports the outcome through the callback.
			return true;
		}
	}
	
	private boolean download(boolean immediately) {
		synchronized (mLocker) {
			// Example: mNewVersion null, or a download already running, returns false and starts
			// nothing.
			if (null == mNewVersion || Status.DOWNLOADING == mStatus) {
				return false;
			}
			mStatus = Status.DOWNLOADING;
			mUpdateEngine.download(mNewVersion, new IAppDownloadListener() {
				
				@Override
				public void onDownloadStarted() {
					fireOnDownloadStart();
				}
				
				@Override
				public void onDownloadProgress(int progress) {
					fireOnDownloadProgress(progress);
				}
				
				@Override
				public void onDownloadCompleted(int result, String outputFile) {
					synchronized (mLocker) {
						// Status is reset whatever the result, so a failed download can be
						// retried.
						mStatus = Status.NORMAIL;
					}
					// Both notifications are posted to the main handler in order, so watchers get
					// onReadyFile before download listeners get onDownloadCompleted.
					if (0 == result 
							&& !TextUtils.isEmpty(outputFile)) {
						// 下载成功，则更新最新文件路径，并进行通知
						mNewVersionFile = outputFile;
						
						// 只有当下载确实成功后，才进行通知
						fireReadyFile(outputFile);
					}
					fireOnDownloadCompleted(result, outputFile);
					
					// 完成此次下载，再进行下一次有限延迟的更新检测
					synchronized (mConfig) {
						if (mConfig.isAutoUpdate()) {
							startCheckNewVersion(CHECK_NEW_VERSION_INTERVAL);
						}
					}
				}
			});
			return true;
		}
	}
	
	/**
	 * 
	 * 发现新版本
	 * 
	 * @param version : 新发现的版本信息
	 * 		 
	 */
	private void fireHasNewVersion(final UpdateVersion version) {
		// Runs on the main looper; holding mWatchers makes register and unregister calls wait
		// until the loop ends.
		mMainHandler.post(new Runnable() {
			@Override
			public void run() {
				synchronized (mWatchers) {
					for (IAppUpdaterWatcher w : mWatchers) {
						w.onNewVersion(version);
					}
				}
			}
		});
	}
	
	private void fireReadyFile(final String file) {
		mMainHandler.post(new Runnable() {
			@Override
			public void run() {
				synchronized (mWatchers) {
					for (IAppUpdaterWatcher w : mWatchers) {
						w.onReadyFile(file);
					}
				}
			}
		});
	}
	
	private void fireOnUpdateStatuChanged(final int result, final UpdateVersion version) {
		mMainHandler.post(new Runnable() {
			
			@Override
			public void run() {
				synchronized(mUpdateListeners) {
					
					for (IAppUpdateListener l : mUpdateListeners) {
						l.onUpdateChanged(result, version);
					}
					// Clearing after notifying makes update listeners one-shot; a later check
					// needs them registered again.
					mUpdateListeners.clear();
				}
			}
		});
		
	}
	
	private void fireOnDownloadStart() {
		mMainHandler.post(new Runnable() {
			
			@Override
			public void run() {
				synchronized (mDownloadListener) {
					for (IAppDownloadListener l : mDownloadListener) {
						l.onDownloadStarted();
					}
				}
			}
		});
	}
	
	private void fireOnDownloadProgress(final int progress) {
		mMainHandler.post(new Runnable() {
			
			@Override
			public void run() {
				synchronized (mDownloadListener) {
					for (IAppDownloadListener l : mDownloadListener) {
						l.onDownloadProgress(progress);
					}
				}
			}
		});
	}
	
	private void fireOnDownloadCompleted(final int result, final String outputFile) {
		mMainHandler.post(new Runnable() {
			@Override
			public void run() {
				synchronized (mDownloadListener) {
					for (IAppDownloadListener l : mDownloadListener) {
						l.onDownloadCompleted(result, outputFile);
					}
					// Download listeners are dropped the same way once a download finishes,
					// whether it succeeded or failed.
					mDownloadListener.clear();
				}
			}
		});
	}
}
