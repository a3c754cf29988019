package com.syvaria.gallery.utils;

import android.graphics.Bitmap;

public class ImageUtil {

	/**
	 * The scale (at most 1) that fits width x height into maxWidth x maxHeight; a bound of 0 or
	 * less is not applied.
	 */
	public static float calcShrinkScale(int width, int height, int maxWidth, int maxHeight) {
		float scale = 1.0F;
		if (maxWidth > 0 && width > maxWidth) {
			scale = (float) maxWidth / width;
		}
		if (maxHeight > 0 && height > maxHeight) {
			scale = Math.min(scale, (float) maxHeight / height);
		}
		return scale;
	}

	/**
	 * The bitmap scaled by scale; the same bitmap for scale 1.
	 */
	public static Bitmap createScaledBitmap(Bitmap src, float scale) {
		if (src == null || scale == 1.0F) {
			return src;
		}
		int w = Math.max(1, Math.round(src.getWidth() * scale));
		int h = Math.max(1, Math.round(src.getHeight() * scale));
		return Bitmap.createScaledBitmap(src, w, h, true);
	}
}
