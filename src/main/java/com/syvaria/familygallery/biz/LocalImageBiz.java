package com.syvaria.familygallery.biz;

import android.database.Cursor;
import android.provider.MediaStore;

import com.syvaria.familygallery.AppEnv;
import com.syvaria.familygallery.protocol.IAsyncCallback;
import com.syvaria.familygallery.protocol.StatusConsts;
import com.syvaria.familygallery.protocol.model.ProtResultModel;
import com.syvaria.familygallery.protocol.utils.AsyncCallbackUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * The photos of the phone (its media store), newest first, to pick from for an upload. The list
 * is read by asyncLocalImages and kept until the next read.
 */
public class LocalImageBiz {

	private static final LocalImageBiz sInstance = new LocalImageBiz();

	private volatile List<String> mLocalImages;

	public static LocalImageBiz getInstance() {
		return sInstance;
	}

	/**
	 * The paths of the last read, or null before the first one.
	 */
	public List<String> getLocalImageList() {
		return mLocalImages;
	}

	/**
	 * Reads the paths on the thread pool; status 1, or STATUS_LOCAL_PHOTOS_EMPTY when the phone has
	 * none. A changed list fires LOCAL_PHOTOS_WATCHER.
	 */
	public void asyncLocalImages(final IAsyncCallback<ProtResultModel> callback) {
		AppEnv.app.runOnThreadPool(new Runnable() {
			@Override
			public void run() {
				List<String> images = queryLocalImages();
				boolean changed = !images.equals(mLocalImages);
				mLocalImages = images;
				if (changed) {
					WatcherManager.getInstance().fireDataChanged(WatcherManager.WatchType.LOCAL_PHOTOS_WATCHER);
				}
				AsyncCallbackUtil.fireOnResult(images.isEmpty() ? StatusConsts.STATUS_LOCAL_PHOTOS_EMPTY
						: StatusConsts.STATUS_OK, callback);
			}
		});
	}

	private List<String> queryLocalImages() {
		List<String> images = new ArrayList<String>();
		Cursor cursor = null;
		try {
			cursor = AppEnv.app.getContext().getContentResolver().query(
					MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
					new String[] { MediaStore.Images.Media.DATA }, null, null,
					MediaStore.Images.Media.DATE_TAKEN + " desc, " + MediaStore.Images.Media._ID + " desc");
			while (cursor != null && cursor.moveToNext()) {
				String path = cursor.getString(0);
				if (path != null && new File(path).isFile()) {
					images.add(path);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		return images;
	}
}
