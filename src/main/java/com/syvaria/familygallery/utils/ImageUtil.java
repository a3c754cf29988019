package com.syvaria.familygallery.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.Pair;

import java.io.File;
import java.io.FileOutputStream;

/**
 * Decoding, scaling and saving of the album's images.
 */
public class ImageUtil {

	/** How getBitmapInLocale bounds the image to its size: by the longer side, or by the width. */
	public enum Zoom {
		AUTO, WIDTH
	}

	private static final int CORNER_RADIUS_DIVISOR = 8;

	/**
	 * The image as it is, or null when it can't be decoded.
	 */
	public static Bitmap getBitmapInLocale(String path) {
		if (path == null || !new File(path).isFile()) {
			return null;
		}
		try {
			return BitmapFactory.decodeFile(path);
		} catch (OutOfMemoryError e) {
			return null;
		}
	}

	/**
	 * The image scaled down (never up) so that its longer side (AUTO) or its width (WIDTH) is at
	 * most size; null when it can't be decoded.
	 */
	public static Bitmap getBitmapInLocale(String path, int size, Zoom zoom) {
		Pair<Integer, Integer> bounds = getBitmapSize(path);
		if (bounds == null || bounds.first <= 0 || bounds.second <= 0) {
			return null;
		}
		int side = zoom == Zoom.WIDTH ? bounds.first : Math.max(bounds.first, bounds.second);
		BitmapFactory.Options opts = new BitmapFactory.Options();
		opts.inSampleSize = 1;
		while (size > 0 && side / (opts.inSampleSize * 2) >= size) {
			opts.inSampleSize *= 2;
		}
		Bitmap bm;
		try {
			bm = BitmapFactory.decodeFile(path, opts);
		} catch (OutOfMemoryError e) {
			return null;
		}
		if (bm == null || size <= 0) {
			return bm;
		}
		int decodedSide = zoom == Zoom.WIDTH ? bm.getWidth() : Math.max(bm.getWidth(), bm.getHeight());
		if (decodedSide <= size) {
			return bm;
		}
		float scale = (float) size / decodedSide;
		Bitmap scaled = Bitmap.createScaledBitmap(bm, Math.max(1, Math.round(bm.getWidth() * scale)),
				Math.max(1, Math.round(bm.getHeight() * scale)), true);
		if (scaled != bm) {
			bm.recycle();
		}
		return scaled;
	}

	/**
	 * (width, height) of the image file, or null when it is no image.
	 */
	public static Pair<Integer, Integer> getBitmapSize(String path) {
		if (path == null || !new File(path).isFile()) {
			return null;
		}
		BitmapFactory.Options opts = new BitmapFactory.Options();
		opts.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(path, opts);
		if (opts.outWidth <= 0 || opts.outHeight <= 0) {
			return null;
		}
		return new Pair<Integer, Integer>(opts.outWidth, opts.outHeight);
	}

	/**
	 * Writes the image, its longer side at most maxSize, as JPEG to savePath.
	 */
	public static boolean saveImage(String srcPath, String savePath, int maxSize) {
		Bitmap bm = getBitmapInLocale(srcPath, maxSize, Zoom.AUTO);
		if (bm == null) {
			return false;
		}
		try {
			return write(bm, savePath, Bitmap.CompressFormat.JPEG);
		} finally {
			bm.recycle();
		}
	}

	/**
	 * Writes the image, its longer side at most maxSize and its corners rounded, as PNG to savePath.
	 */
	public static boolean saveImageToCorner(String srcPath, String savePath, int maxSize) {
		Bitmap bm = getBitmapInLocale(srcPath, maxSize, Zoom.AUTO);
		if (bm == null) {
			return false;
		}
		Bitmap out = Bitmap.createBitmap(bm.getWidth(), bm.getHeight(), Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(out);
		Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
		float radius = Math.min(bm.getWidth(), bm.getHeight()) / (float) CORNER_RADIUS_DIVISOR;
		canvas.drawRoundRect(new RectF(0, 0, bm.getWidth(), bm.getHeight()), radius, radius, paint);
		paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
		Rect rect = new Rect(0, 0, bm.getWidth(), bm.getHeight());
		canvas.drawBitmap(bm, rect, rect, paint);
		bm.recycle();
		try {
			return write(out, savePath, Bitmap.CompressFormat.PNG);
		} finally {
			out.recycle();
		}
	}

	private static boolean write(Bitmap bm, String savePath, Bitmap.CompressFormat format) {
		File file = new File(savePath);
		File dir = file.getParentFile();
		if (dir != null && !dir.exists() && !dir.mkdirs()) {
			return false;
		}
		FileOutputStream out = null;
		try {
			out = new FileOutputStream(file);
			return bm.compress(format, 90, out);
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		} finally {
			if (out != null) {
				try {
					out.close();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
	}
}
