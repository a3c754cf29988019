package com.syvaria.home.launcher.util;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

/**
 * Scaling and box blur of bitmaps.
 */
public class BitmapUtil {

	/** The bitmap scaled to the width, keeping its aspect ratio. */
	public static Bitmap convertToWidth(Bitmap bitmap, int width) {
		width = Math.max(1, width);
		int height = Math.max(1, bitmap.getHeight() * width / Math.max(1, bitmap.getWidth()));
		return Bitmap.createScaledBitmap(bitmap, width, height, true);
	}

	/**
	 * Blurs the bitmap by iterations passes of a horizontal and a vertical box blur of the given
	 * radii.
	 */
	public static Drawable BoxBlurFilter(Bitmap bitmap, float hRadius, float vRadius, int iterations) {
		int width = bitmap.getWidth();
		int height = bitmap.getHeight();
		int[] in = new int[width * height];
		int[] out = new int[width * height];
		bitmap.getPixels(in, 0, width, 0, 0, width, height);
		for (int i = 0; i < iterations; i++) {
			blur(in, out, width, height, (int) hRadius);
			blur(out, in, height, width, (int) vRadius);
		}
		Bitmap blurred = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
		blurred.setPixels(in, 0, width, 0, 0, width, height);
		return new BitmapDrawable(blurred);
	}

	/** One box blur along the rows of in, written transposed into out. */
	private static void blur(int[] in, int[] out, int width, int height, int radius) {
		final int tableSize = 2 * radius + 1;
		for (int y = 0; y < height; y++) {
			int outIndex = y;
			int ta = 0, tr = 0, tg = 0, tb = 0;
			for (int i = -radius; i <= radius; i++) {
				int rgb = in[y * width + Math.max(0, Math.min(i, width - 1))];
				ta += (rgb >> 24) & 0xff;
				tr += (rgb >> 16) & 0xff;
				tg += (rgb >> 8) & 0xff;
				tb += rgb & 0xff;
			}
			for (int x = 0; x < width; x++) {
				out[outIndex] = ((ta / tableSize) << 24) | ((tr / tableSize) << 16)
						| ((tg / tableSize) << 8) | (tb / tableSize);
				int rgb1 = in[y * width + Math.min(x + radius + 1, width - 1)];
				int rgb2 = in[y * width + Math.max(x - radius, 0)];
				ta += ((rgb1 >> 24) & 0xff) - ((rgb2 >> 24) & 0xff);
				tr += ((rgb1 >> 16) & 0xff) - ((rgb2 >> 16) & 0xff);
				tg += ((rgb1 >> 8) & 0xff) - ((rgb2 >> 8) & 0xff);
				tb += (rgb1 & 0xff) - (rgb2 & 0xff);
				outIndex += height;
			}
		}
	}
}
