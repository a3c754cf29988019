package com.syvaria.gallery.biz.utils;

import android.media.ExifInterface;

/**
 * Exif tag names that differ between platform versions.
 */
public class SyvariaExif {

	/**
	 * The aperture (F number) tag of ExifInterface.
	 */
	public static String getTagAperture() {
		return ExifInterface.TAG_F_NUMBER;
	}
}
