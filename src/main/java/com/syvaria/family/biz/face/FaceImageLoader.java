package com.syvaria.family.biz.face;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.syvaria.family.MyApplication;

import java.util.HashMap;
import java.util.Map;

/**
 * The faces of contacts, decoded from their picture files off the main thread and kept by number.
 */
public class FaceImageLoader {
	/** Hears the face of the number once it was decoded (null when there is none). */
	public interface LoadCallback {
		void onFaceLoaded(String phone, Bitmap bitmap);
	}

	private static FaceImageLoader instance = null;
	private final Map<String, Bitmap> faces = new HashMap<String, Bitmap>();

	public static synchronized FaceImageLoader getInstance() {
		if (instance == null) {
			instance = new FaceImageLoader();
		}
		return instance;
	}

	/** The face kept for the number, or null before it was loaded. */
	public synchronized Bitmap getCachedBitmap(Context context, String path, String phone, boolean rounded) {
		return faces.get(phone);
	}

	public void loadBitmap(Context context, final String path, final String phone, final LoadCallback callback) {
		MyApplication.executor.execute(new Runnable() {
			@Override
			public void run() {
				final Bitmap bitmap = path == null ? null : BitmapFactory.decodeFile(path);
				if (bitmap != null) {
					synchronized (FaceImageLoader.this) {
						faces.put(phone, bitmap);
					}
				}
				MyApplication.mainHandler.post(new Runnable() {
					@Override
					public void run() {
						callback.onFaceLoaded(phone, bitmap);
					}
				});
			}
		});
	}
}
