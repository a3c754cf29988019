package com.syvaria.family.image;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.syvaria.family.MyApplication;
import com.syvaria.family.util.Logger;

import java.io.InputStream;
import java.net.URL;

/**
 * Fetches an image by URL in the background into the BitmapCache; the callback hears it on the
 * main thread (a null bitmap when it failed).
 */
public final class ImageLoader {
	static final Logger logger = Logger.getLogger("ImageLoader");
	private static final ImageLoader instance = new ImageLoader();

	public interface Callback {
		void onImageLoaded(String url, Bitmap bitmap);
	}

	public static ImageLoader getInstance() {
		return instance;
	}

	public void load(final String url, final Callback callback) {
		MyApplication.executor.execute(new Runnable() {
			@Override
			public void run() {
				Bitmap bitmap = null;
				try {
					InputStream in = new URL(url).openStream();
					try {
						bitmap = BitmapFactory.decodeStream(in);
					} finally {
						in.close();
					}
					if (bitmap != null) {
						BitmapCache.put(url, bitmap);
					}
				} catch (Exception e) {
					logger.warn("load " + url + " failed: " + e);
				}
				final Bitmap loaded = bitmap;
				MyApplication.mainHandler.post(new Runnable() {
					@Override
					public void run() {
						callback.onImageLoaded(url, loaded);
					}
				});
			}
		});
	}
}
