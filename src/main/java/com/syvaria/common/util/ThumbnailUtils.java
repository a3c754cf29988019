package com.syvaria.common.util;

import android.graphics.BitmapFactory;

/**
 * Picks the sample size with which an image decodes within a memory budget.
 */
public class ThumbnailUtils {

	/**
	 * A power of two that shrinks the image (bounds from options) until it keeps at most
	 * maxNumOfPixels pixels, and further as long as its short side stays at least minSideLength.
	 */
	public static int computeSampleSize(BitmapFactory.Options options, int minSideLength,
			int maxNumOfPixels) {
		int w = options.outWidth;
		int h = options.outHeight;
		int sampleSize = 1;
		while ((maxNumOfPixels > 0 && (long) (w / sampleSize) * (h / sampleSize) > maxNumOfPixels)
				|| (minSideLength > 0 && Math.min(w, h) / (sampleSize * 2) >= minSideLength)) {
			sampleSize *= 2;
		}
		return sampleSize;
	}
}
