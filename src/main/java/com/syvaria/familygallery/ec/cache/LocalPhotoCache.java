package com.syvaria.familygallery.ec.cache;

import android.graphics.Bitmap;
import android.util.LruCache;

/**
 * Thumbnails of the phone's photos by path, kept in memory up to an eighth of the heap.
 */
public class LocalPhotoCache {

	private static final LocalPhotoCache sInstance = new LocalPhotoCache();

	private final LruCache<String, Bitmap> mCache = new LruCache<String, Bitmap>(
			(int) Math.min(Integer.MAX_VALUE, Runtime.getRuntime().maxMemory() / 8)) {
		@Override
		protected int sizeOf(String key, Bitmap value) {
			return value.getByteCount();
		}
	};

	public static LocalPhotoCache getInstance() {
		return sInstance;
	}

	public Bitmap getLocalImage(String path) {
		return path == null ? null : mCache.get(path);
	}

	/**
	 * A null path or bitmap is not kept.
	 */
	public void setLocalImage(String path, Bitmap bitmap) {
		if (path != null && bitmap != null) {
			mCache.put(path, bitmap);
		}
	}
}
