package com.syvaria.common.util;

import android.graphics.Bitmap;

import com.syvaria.gallery.biz.utils.ImageUtils;

/**
 * Turns a photo upright by its EXIF orientation.
 */
public class PictureUtil {

	/**
	 * Clockwise degrees (0, 90, 180 or 270) that the EXIF data of the file asks for.
	 */
	public static int getExifOrientation(String path) {
		return ImageUtils.getExifOrientation(path);
	}

	/**
	 * The bitmap turned clockwise by degrees; the same bitmap for 0 degrees.
	 */
	public static Bitmap rotate(Bitmap bitmap, int degrees) {
		return ImageUtils.rotateAndMirror(bitmap, degrees, false);
	}
}
