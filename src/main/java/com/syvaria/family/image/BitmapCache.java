package com.syvaria.family.image;

import android.graphics.Bitmap;

import java.util.HashMap;
import java.util.Map;

/**
 * The faces loaded so far, by URL.
 */
public final class BitmapCache {
	private static final Map<String, Bitmap> bitmaps = new HashMap<String, Bitmap>();

	private BitmapCache() {
	}

	public static synchronized Bitmap get(String url) {
		return bitmaps.get(url);
	}

	public static synchronized void put(String url, Bitmap bitmap) {
		bitmaps.put(url, bitmap);
	}
}
