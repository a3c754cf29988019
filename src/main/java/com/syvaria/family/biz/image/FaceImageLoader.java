package com.syvaria.family.biz.image;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.syvaria.family.MyApplication;

import java.util.HashMap;
import java.util.Map;

/**
 * The faces of a relative's contacts, as set from this phone, kept by the relative's id and the
 * contact's number.
 */
public class FaceImageLoader {
	/** Hears the face of the number (null when there is none). */
	public interface FaceLoadWatcher {
		void onFaceLoaded(String phone, Bitmap bitmap);
	}

	static final int FACE_SIZE = 160;

	private static FaceImageLoader instance = null;
	private final Map<String, Bitmap> faces = new HashMap<String, Bitmap>();

	public static synchronized FaceImageLoader getInstance() {
		if (instance == null) {
			instance = new FaceImageLoader();
		}
		return instance;
	}

	/** Keeps the picture (a JPEG or PNG file's bytes) as the contact's face. */
	public synchronized void putFace(long remoteId, String phone, byte[] picture) {
		Bitmap bitmap = BitmapFactory.decodeByteArray(picture, 0, picture.length);
		if (bitmap != null) {
			faces.put(remoteId + "/" + phone, toFaceBitmap(bitmap));
		}
	}

	public synchronized Bitmap getFace(long remoteId, long photoId, String phone, boolean scaled) {
		return faces.get(remoteId + "/" + phone);
	}

	public void loadFace(final long remoteId, final long photoId, final String phone, final FaceLoadWatcher watcher) {
		MyApplication.mainHandler.post(new Runnable() {
			@Override
			public void run() {
				watcher.onFaceLoaded(phone, getFace(remoteId, photoId, phone, true));
			}
		});
	}

	/** The picture scaled to the face size. */
	public Bitmap toFaceBitmap(Bitmap bitmap) {
		return Bitmap.createScaledBitmap(bitmap, FACE_SIZE, FACE_SIZE, true);
	}
}
