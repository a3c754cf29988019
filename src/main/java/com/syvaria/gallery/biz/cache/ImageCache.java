/*
 * Two-level bitmap cache. Memory holds an LruCache keyed by the original key (a URL or a path).
 * Disk holds thumbnail files named by the MD5 of that key in the storage thumbnail directory. get
 * checks memory first, then disk, and can copy a disk hit into memory. put stores to memory now
 * and, if asked, writes the file later on AppHelper's executor. remove drops both copies, while
 * clear empties only memory. Every access to the LruCache is guarded by mBitmapCacheLock.
 */
package com.syvaria.gallery.biz.cache;

import android.graphics.Bitmap;
import android.text.TextUtils;
import android.util.LruCache;

import com.syvaria.gallery.biz.AppHelper;
import com.syvaria.gallery.biz.utils.FileUtil;
import com.syvaria.gallery.biz.utils.ImageUtils;
import com.syvaria.gallery.biz.utils.SyvariaStorage;
import com.syvaria.gallery.biz.utils.MD5Util;

import java.io.File;

public class ImageCache {
    /**
     * A zero-length array used only as a monitor for creating the singleton.
     */
    private static final byte[] INSTANCE_LOCK = new byte[0];

    private static ImageCache msInstance;

    public static ImageCache getInstance() {
        synchronized (INSTANCE_LOCK) {
            if (msInstance == null) {
                msInstance = new ImageCache();
            }
            return msInstance;
        }
    }

    private LruCache<String, Bitmap> mBitmapCache;
    private final byte[] mBitmapCacheLock = new byte[0];

    private ImageCache() {
        synchronized (mBitmapCacheLock) {
            // The budget is one eighth of the maximum heap in bytes: a 256 MB heap gives 32 MB.
            // sizeOf also counts in bytes, so the units match.
            final int maxMemory = (int) (Runtime.getRuntime().maxMemory() / 8);// you   
            // can   
            // expand   
            // or   
            // shrink   
            // it   
            mBitmapCache = new LruCache<String, Bitmap>(maxMemory) {
                @Override
                protected int sizeOf(String key, Bitmap bitmap) {
                    // Approximate pixel-buffer size: a 100x100 ARGB_8888 bitmap has 400 row bytes,
                    // giving 40,000.
                    return bitmap.getRowBytes() * bitmap.getHeight();
                }
            };
        }
    }

    public Bitmap get(String origResKey, boolean makeACacheIfNoCacheHitAndItIsLoadable) {
        if (TextUtils.isEmpty(origResKey)) {
            return null;
        }

        Bitmap bitmap = null;
        synchronized (mBitmapCacheLock) {
            bitmap = mBitmapCache.get(origResKey);
        }
        // A recycled bitmap still in memory counts as a miss, and the lookup falls through to the
        // disk copy.
        if (null != bitmap && !bitmap.isRecycled()) {
            return bitmap;
        }

        String key = MD5Util.MD5(origResKey);
        bitmap = readFromFile(key);
        // Promotion uses the private put, which stores to memory only, so the file that was just
        // read is not rewritten.
        if (makeACacheIfNoCacheHitAndItIsLoadable && null != bitmap) {
            put(origResKey, bitmap);
        }
        return bitmap;
    }

    public boolean hasMemoryCache(String keyInSourceString) {
        if (TextUtils.isEmpty(keyInSourceString)) {
            return false;
        }
        synchronized (mBitmapCacheLock) {
            Bitmap bmp = mBitmapCache.get(keyInSourceString);
            return bmp != null;
        }
    }

    public boolean hasFileCache(String keyInSourceString) {
        if (TextUtils.isEmpty(keyInSourceString)) {
            return false;
        }
        String key = MD5Util.MD5(keyInSourceString);
        String filePath = getFileCachePath(key);
        // A cached file counts only if it exists and is not empty.
        return !FileUtil.isEmptyFile(filePath);
    }

    private void put(String origResKey, Bitmap b) {
        if (TextUtils.isEmpty(origResKey) || null == b) {
            return;
        }
        // These values are passed on but unused, since this path does not save to a file.
        int quality = 100;
        float roundPx = 0;
        put(origResKey, b, false, true, quality, roundPx);
    }

    /**
     * @param origResKey 原始资源KEY，一般为访问此图片的URL或文件路径，
     * @param b bitmap
     * @param saveToFile true gen thumbnail and save to file
     *            <b>WARN</b> be careful set file = true, it will gen a MD5 on origResKey
     */
    public void put(final String origResKey, final Bitmap b, final boolean saveToFile
            , boolean inMemory, final int quality, final float roundPx) {
        if (TextUtils.isEmpty(origResKey) || null == b) {
            return;
        }

        // The memory store is synchronous, but the file is written later on a pool thread, so
        // hasFileCache can return false right after a put with saveToFile set.
        if (inMemory) {
            synchronized (mBitmapCacheLock) {
                mBitmapCache.put(origResKey, b);
            }
        }
        if (saveToFile) {
            // Requires AppHelper.init to have run, or getExecutor returns null.
            AppHelper.getExecutor().execute(new Runnable() {
                @Override
                public void run() {
                    String key = MD5Util.MD5(origResKey);
                    saveThumbnail(key, b, quality, roundPx);
                }
            });
        }
    }

    private Bitmap readFromFile(String key) {
        if (TextUtils.isEmpty(key)) {
            return null;
        }
        String filePath = getFileCachePath(key);
        return ImageUtils.decodeFile(filePath);
    }

    private void saveThumbnail(String key, Bitmap b, int quality, float roundPx) {
        if (TextUtils.isEmpty(key) || null == b) {
            return;
        }

        // Out-of-range quality falls back to 100: both 0 and 150 become 100.
        if (quality <= 0 || quality > 100) {
            quality = 100;
        }

        // PNG for rounded images, JPEG otherwise
        ImageUtils.saveBitmap(b, getFileCachePath(key)
                , (roundPx > 0 ? ImageUtils.IMAGE_TYPE_PNG : ImageUtils.IMAGE_TYPE_JPEG)
                , quality);
    }

    private String getFileCachePath(String key) {
        if (TextUtils.isEmpty(key)) {
            return null;
        }
        // The file name is the MD5 key itself, with no extension.
        String filePath = SyvariaStorage.getThumbnailDir() + File.separator + key;
        return filePath;
    }

    /**
     * Deletes the disk file first, then drops the memory entry under the lock.
     */
    public void remove(String origResKey) {
        if (TextUtils.isEmpty(origResKey)) {
            return;
        }
        String key = MD5Util.MD5(origResKey);
        FileUtil.deleteFile(getFileCachePath(key), null);
        synchronized (mBitmapCacheLock) {
            mBitmapCache.remove(origResKey);
        }
    }

    /**
     * Only memory is emptied; thumbnail files stay, so a later get can still load them from disk.
     */
    public void clear() {
        synchronized (mBitmapCacheLock) {
            if (mBitmapCache != null) {
                mBitmapCache.evictAll();
            }
        }
    }
}
