package com.syvaria.familygallery.ec.tools;

import android.content.ContentValues;
import android.content.Context;
import android.location.Location;
import android.net.Uri;
import android.provider.MediaStore;

import java.io.File;

public class FamilyAlbumTools {

	/**
	 * Enters the JPEG file at path into the phone's media store, so that the gallery shows it.
	 * Returns its Uri, or null when the store refuses it.
	 */
	public static Uri saveMediaEntry(Context context, String path, String title, String description,
			long dateTaken, int orientation, Location location) {
		ContentValues values = new ContentValues();
		values.put(MediaStore.Images.Media.TITLE, title);
		values.put(MediaStore.Images.Media.DISPLAY_NAME, new File(path).getName());
		values.put(MediaStore.Images.Media.DESCRIPTION, description);
		values.put(MediaStore.Images.Media.DATE_TAKEN, dateTaken);
		values.put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg");
		values.put(MediaStore.Images.Media.ORIENTATION, orientation);
		values.put(MediaStore.Images.Media.DATA, path);
		values.put(MediaStore.Images.Media.SIZE, new File(path).length());
		if (location != null) {
			values.put(MediaStore.Images.Media.LATITUDE, location.getLatitude());
			values.put(MediaStore.Images.Media.LONGITUDE, location.getLongitude());
		}
		try {
			return context.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}
}
