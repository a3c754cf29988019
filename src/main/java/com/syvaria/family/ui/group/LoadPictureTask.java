package com.syvaria.family.ui.group;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.syvaria.family.MyApplication;
import com.syvaria.family.image.BitmapCache;

import java.io.InputStream;
import java.net.URL;

/**
 * Fetches the picture from the server off the main thread; a failed fetch shows the failed-image
 * mark.
 */
final class LoadPictureTask implements Runnable {
	private final ViewPictureActivity activity;

	LoadPictureTask(ViewPictureActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		Bitmap bitmap = null;
		try {
			InputStream in = new URL(activity.imagePath).openStream();
			try {
				bitmap = BitmapFactory.decodeStream(in);
			} finally {
				in.close();
			}
		} catch (Exception e) {
			ViewPictureActivity.logger.debug("load " + activity.imagePath + " failed: " + e);
		}
		if (bitmap != null) {
			BitmapCache.put(activity.imagePath, bitmap);
		}
		MyApplication.mainHandler.post(new ShowBitmapTask(activity, bitmap));
	}
}
