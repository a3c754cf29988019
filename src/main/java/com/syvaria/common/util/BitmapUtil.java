package com.syvaria.common.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;

/**
 * Decodes bitmaps from bytes, streams and files, and encodes them back to PNG bytes. Every decode
 * gives null on empty input or when the data is no image.
 */
public class BitmapUtil {

	public static Bitmap getBitmapByBytes(byte[] bytes) {
		if (bytes == null || bytes.length == 0) {
			return null;
		}
		return BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
	}

	public static Bitmap getBitmapByInputStream(InputStream is) {
		if (is == null) {
			return null;
		}
		return BitmapFactory.decodeStream(is);
	}

	public static Bitmap getBitmapByLocalPath(String path) {
		if (path == null || path.length() == 0) {
			return null;
		}
		return BitmapFactory.decodeFile(path);
	}

	/**
	 * Decodes a local file shrunk by a power of two until it is no wider than maxWidth, so a large
	 * photo does not take the memory of its full size.
	 */
	public static Bitmap getBitmapInLocale(String path, int maxWidth) {
		if (path == null || path.length() == 0) {
			return null;
		}
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(path, options);
		int sampleSize = 1;
		while (maxWidth > 0 && options.outWidth / sampleSize > maxWidth) {
			sampleSize *= 2;
		}
		options.inJustDecodeBounds = false;
		options.inSampleSize = sampleSize;
		return BitmapFactory.decodeFile(path, options);
	}

	/**
	 * PNG bytes of the bitmap; with recycle, the bitmap is recycled afterwards.
	 */
	public static byte[] bitmapToBytes(Bitmap bitmap, boolean recycle) {
		if (bitmap == null) {
			return null;
		}
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		if (recycle) {
			bitmap.recycle();
		}
		return out.toByteArray();
	}
}
