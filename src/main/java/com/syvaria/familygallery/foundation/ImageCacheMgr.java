/*
 * Loads photos by URL through three levels: soft-referenced bitmaps in memory, scaled reads of
 * files under the storage's photos directory and, only for the calls taking an IDownloadSink, a
 * download through PhotoDownloader that saves to that same file. A download returns null at once
 * and reports progress and completion on the main thread, so callers load again after ERROR_OK.
 * URLs that failed are skipped for ten minutes. A background HandlerThread checks free space
 * hourly, and again after an out-of-space download, and deletes cached files when space runs low.
 */
package com.syvaria.familygallery.foundation;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.HandlerThread;
import android.text.TextUtils;

import com.syvaria.familygallery.AppEnv;
import com.syvaria.familygallery.BuildInfo;
import com.syvaria.familygallery.utils.FileUtil;
import com.syvaria.familygallery.utils.ImageUtil;
import com.syvaria.familygallery.utils.Storage;

import java.io.File;
import java.lang.ref.SoftReference;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ImageCacheMgr {

	/** 源图片缩放比例 */
	private static final float SRC_IMAGE_SCALE = 1.3f;

	/** 预览图的缩放比例 */
	private static final float THUM_IMAGE_SCALE = 0.3f;
	private static final float THUM_ELDER_IMAGE_SCALE = 0.5f;

	private static final float THUM__BIG_IMAGE_SCALE = 0.7f;

	/** 源图像缩放后的最大尺寸 */
	private int mSrcImageMaxSize;

	/** 预览图像缩放后的最大尺寸 */
	private int mThumImageMaxSize;
	private int mThumBigImageMaxSize;

	/** 图片下载失败的过期时间 单位：毫秒 */
	private static final int FAILED_EXPIRE = 10 * 60 * 1000;

	/** 失败的url记录 */
	private final Map<String, Long> mFailedImageUrl = new HashMap<String, Long>();

	/**
	 * Keyed by cache key plus "_" and the scale size, so one file decoded at two sizes takes two
	 * entries; the garbage collector may clear any value, which then reads as a miss.
	 */
	private final Map<String, SoftReference<Bitmap>> mCaches = new HashMap<String, SoftReference<Bitmap>>();

	/** 清理线程 */
	private CleanTask mClearTask;

	private static volatile ImageCacheMgr sInstance;
	private static final Object sInstanceLocker = new Object();

	public static ImageCacheMgr getInstance() {
		if (sInstance == null) {
			synchronized (sInstanceLocker) {
				if (sInstance == null) {
					sInstance = new ImageCacheMgr();
				}
			}
		}
		return sInstance;
	}

	/**
	 * Target sizes derive from screen width: at 1080 pixels the source size is 1404, the thumbnail
	 * 324 (540 in the elder build) and the big thumbnail 756. The cleanup runs at once and then
	 * repeats on its own.
	 */
	private ImageCacheMgr() {
		int width = AppEnv.app.getContext().getResources().getDisplayMetrics().widthPixels;
		mSrcImageMaxSize = (int) (width * SRC_IMAGE_SCALE);
		mThumImageMaxSize = (int) (width * (BuildInfo.IS_ELDER_GALLERY ? THUM_ELDER_IMAGE_SCALE : THUM_IMAGE_SCALE));
		mThumBigImageMaxSize = (int) (width * THUM__BIG_IMAGE_SCALE);
		mClearTask = new CleanTask();
		mClearTask.start();
	}

	public int getThumImageMaxSize() {
		return mThumImageMaxSize;
	}

	public int getSrcImageMaxSize() {
		return mSrcImageMaxSize;
	}

	public Bitmap loadSrcImage(String photoUrl) {
		return loadImage(photoUrl, mSrcImageMaxSize, false, false, null);
	}

	/**
	 * Tries the thumbnail file first, then falls back to the original file scaled down to
	 * thumbnail size; neither attempt downloads.
	 */
	public Bitmap loadThumImage(String photoUrl) {
		Bitmap bitmap = loadImage(photoUrl, mThumImageMaxSize, true, false, null);
		if (bitmap == null) {
			bitmap = loadImage(photoUrl, mThumImageMaxSize, false, false, null);
		}
		return bitmap;
	}

	public Bitmap loadBigThumImage(String photoUrl) {
		Bitmap bitmap = loadImage(photoUrl, mThumBigImageMaxSize, true, false, null);
		if (bitmap == null) {
			bitmap = loadImage(photoUrl, mThumBigImageMaxSize, false, false, null);
		}
		return bitmap;
	}

	public Bitmap loadSrcImage(String photoUrl, IDownloadSink sink) {
		return loadImage(photoUrl, mSrcImageMaxSize, false, true, sink);
	}

	/**
	 * The sink variants download on a miss; the thumbnail ones read from and save into the
	 * thumbnail directory only, with no fallback to the original.
	 */
	public Bitmap loadThumImage(String photoUrl, IDownloadSink sink) {
		return loadImage(photoUrl, mThumImageMaxSize, true, true, sink);
	}

	public Bitmap loadBigThumImage(String photoUrl, IDownloadSink sink) {
		return loadImage(photoUrl, mThumBigImageMaxSize, true, true, sink);
	}

	/**
	 * Full disk path where the file for this URL is stored, whether or not it exists yet.
	 */
	public String getImagePath(String photoUrl, boolean isThum) {
		return getCachePath() + getCacheKey(photoUrl, isThum);
	}

	private Bitmap loadImage(final String photoUrl, int scaleSize, boolean isThum, boolean isDownload, final IDownloadSink sink) {
		Bitmap bitmap = null;
		final String key = getCacheKey(photoUrl, isThum);
		// The memory key includes the target size while the disk key does not.
		final String targetKey = key + "_" + scaleSize;

		// 从内存缓存中获取

		bitmap = getImageFromCache(targetKey);
		if (bitmap != null) {
			return bitmap;
		}

		// 从磁盘加载

		bitmap = getImageFromDisk(key, scaleSize);
		// A disk hit is decoded at scaleSize and kept in memory under the size-specific key.
		if (bitmap != null) {
			mCaches.put(targetKey, new SoftReference<Bitmap>(bitmap));
			return bitmap;
		}

		// 从服务器下载

		if (isDownload) {
			// Each early exit still reports to the sink on the main thread: no mounted storage
			// gives ERROR_SDCARD_UNMOUNT, a recent failure gives ERROR_UNKNOWN.
			if (!Storage.isMounted()) {
				AppEnv.app.runOnMainThread(new Runnable() {
					@Override
					public void run() {
						if (sink != null) {
							sink.onCompleted(IDownloadSink.ERROR_SDCARD_UNMOUNT);
						}
					}
				});
			} else {
				if (isFailed(photoUrl)) {// 不重复做同一个失败的请求
					AppEnv.app.runOnMainThread(new Runnable() {
						@Override
						public void run() {
							if (sink != null) {
								sink.onCompleted(IDownloadSink.ERROR_UNKNOWN);
							}
						}
					});
				} else {
					final String path = getCachePath() + key;
					// DownloadHooker moves the finished temp file to the cache path, so a later
					// loadImage for the same key finds it on disk.
					PhotoDownloader.getInstance().download(photoUrl, scaleSize, new DownloadHooker(path), new IDownloadSink() {

						@Override
						public void onProgress(final int offset, final int total) {
							AppEnv.app.runOnMainThread(new Runnable() {
								@Override
								public void run() {
									if (sink != null) {
										sink.onProgress(offset, total);
									}
								}
							});
						}

						@Override
						public void onCompleted(final int errorCode) {
							// Out of space starts a cleanup pass now instead of waiting for the
							// hourly run; any code other than ERROR_OK records the URL's failure
							// time.
							if (errorCode == IDownloadSink.ERROR_OUT_OF_SPACE) {
								mClearTask.start();
							}
							if (errorCode != IDownloadSink.ERROR_OK) {
								synchronized (mFailedImageUrl) {
									mFailedImageUrl.put(photoUrl, Calendar.getInstance().getTimeInMillis());
								}
							}
							AppEnv.app.runOnMainThread(new Runnable() {
								@Override
								public void run() {
									if (sink != null) {
										sink.onCompleted(errorCode);
									}
								}
							});
						}
					});
				}
			}
		}
		return bitmap;
	}

	private Bitmap getImageFromCache(String key) {
		Bitmap bitmap = null;
		if (!TextUtils.isEmpty(key)) {
			SoftReference<Bitmap> softRef = mCaches.get(key);
			if (softRef != null) {
				bitmap = softRef.get();
			}
		}
		return bitmap;
	}

	/**
	 * 从磁盘加载
	 */
	private Bitmap getImageFromDisk(String key, int scaleSize) {
		final String path = getCachePath() + key;
		return ImageUtil.getBitmapInLocale(path, scaleSize, ImageUtil.Zoom.WIDTH);
	}

	/**
	 * 获取缓存的key
	 */
	private String getCacheKey(String photoUrl, boolean isThum) {
		// The key is the subdirectory plus the URL's hashCode, so a thumbnail key is "thum/"
		// followed by the decimal hash.
		return getImagePath(isThum) + photoUrl.hashCode();
	}

	private String getImagePath(boolean isThum) {
		return (isThum ? "thum" : "orgi") + "/";
	}

	private String getCachePath() {
		return Storage.getStoragePath() + "photos" + "/";
	}

	/**
	 * 验证是否失败过
	 */
	private boolean isFailed(String photoUrl) {
		boolean bFailed = false;
		Long timestamp;
		synchronized (mFailedImageUrl) {
			timestamp = mFailedImageUrl.get(photoUrl);
		}

		// A failure counts for FAILED_EXPIRE after it was recorded: one logged 5 minutes ago
		// blocks the request, while one logged 11 minutes ago is removed and the download is tried
		// again.
		if (timestamp != null && Calendar.getInstance().getTimeInMillis() - timestamp < FAILED_EXPIRE) {
			bFailed = true;
		} else {
			if (timestamp != null)
				synchronized (mFailedImageUrl) {
					mFailedImageUrl.remove(photoUrl);
				}
			bFailed = false;
		}
		return bFailed;
	}

	/**
	 * Runs TASK on its own HandlerThread; each run schedules the next one an hour later, and start
	 * moves the next run to now.
	 */
	private class CleanTask {

		/** 清理下载目录的最少空间:维持在100M */
		private static final long MIN_SPACE_SIZE = 100 * 1024l * 1024;
		private Object mLocker = new Object();
		/**
		 * One hour in milliseconds between cleanup runs.
		 */
		private int CLEAR_INTERVAL = 60 * 60 * 1000;
		private boolean mRunning = false;

		private HandlerThread mThread = null;
		private Handler mHander = null;

		private CleanTask() {
			mThread = new HandlerThread("photo-clear-thread");
			mThread.start();
			mHander = new Handler(mThread.getLooper());
		}

		private boolean isRunning() {
			return mRunning;
		}

		/**
		 * Removing first leaves at most one pending TASK, so repeated out-of-space reports do not
		 * queue several passes.
		 */
		private void start() {
			mHander.removeCallbacks(TASK);
			mHander.post(TASK);
		}

		private void onCleared() {
			mHander.removeCallbacks(TASK);
			mHander.postDelayed(TASK, CLEAR_INTERVAL);
		}

		/**
		 * Originals are moved whole into a timestamped garbage folder that is then deleted;
		 * thumbnails are thinned in place by clearThumImage.
		 */
		private void clear() {
			long timestamp = Calendar.getInstance().getTimeInMillis();
			final String dir = getGarbagePath() + timestamp;
			clearOrigImage(dir);
			clearThumImage(dir);
			FileUtil.delete(dir);
		}

		private void clearOrigImage(String dir) {
			try {
				String path = getCachePath() + getImagePath(false);
				FileUtil.move(path, dir);
			} catch (Exception ex) {
				ex.printStackTrace();
			}
		}

		private void clearThumImage(String dir) {
			String path = getCachePath() + getImagePath(true);
			File pathFile = new File(path);
			File[] files = pathFile.listFiles();

			if (files != null) {
				// Oldest lastModified first, so the front of the array holds the least recently
				// written files.
				Arrays.sort(files, new Comparator<File>() {
					@Override
					public int compare(File lhs, File rhs) {
						long diff = lhs.lastModified() - rhs.lastModified();
						if (diff > 0) {
							return 1;
						} else if (diff == 0) {
							return 0;
						} else {
							return -1;
						}
					}
				});

				// 选出三分之一最久没有用过的文件
				int delsize = files.length / 3;
				// Integer division decides the count: 10 files delete 3, and fewer than 3 files
				// delete none.
				List<File> delFiles = new ArrayList<File>();
				for (int i = 0; i < delsize; i++) {
					File file = files[i];
					delFiles.add(file);
					file.delete();
				}
			}
		}

		private String getGarbagePath() {
			return Storage.getStoragePath() + "garbage" + "/";
		}

		/**
		 * Field initializers run before the constructor body, so TASK is set when the outer
		 * constructor calls start. mRunning makes an overlapping run return at once; the finally
		 * block clears it and schedules the next run even after an exception.
		 */
		private Runnable TASK = new Runnable() {
			@Override
			public void run() {
				synchronized (mLocker) {
					if (isRunning()) {
						return;
					}
					mRunning = true;
				}
				try {
					// Cleanup happens only when free space is below MIN_SPACE_SIZE; otherwise the
					// run just reschedules.
					if (!Storage.hasEnoughSpace(MIN_SPACE_SIZE)) {
						clear();
					}
				} catch (Exception ex) {
					ex.printStackTrace();
				} finally {
					synchronized (mLocker) {
						mRunning = false;
						onCleared();
					}
				}
			}
		};

	}

	/**
	 * savePath belongs to the base hooker; savePhoto moves the downloaded temp file to that cache
	 * path and returns FileUtil.move's result.
	 */
	private static class DownloadHooker extends PhotoDownloader.BaseDownloadHooker {
		private DownloadHooker(String path) {
			savePath = path;
		}

		@Override
		public boolean savePhoto(String tempPath) {
			return FileUtil.move(tempPath, savePath);
		}
	}

}
