package com.syvaria.familygallery.ec.constants;

import android.os.Environment;

import java.io.File;

public class Constants {

	/** The phone's folder of the family album's photos: saved from the album, or taken to upload. */
	public static final String FAMILY_ALBUM_PHOTO_DIR = Environment.getExternalStorageDirectory().getAbsolutePath()
			+ File.separator + Environment.DIRECTORY_DCIM + File.separator + "FamilyAlbum";
}
