package com.syvaria.common.util;

import android.content.Context;
import android.os.Environment;

public class Storage {

	private static final String APP_PATH_NAME = "/syvaria";
	
	/**
	 * Any state other than these three counts as available, including read-only and shared media.
	 */
	public static boolean hasExternalStorage(){
		String status = Environment.getExternalStorageState();

		if (status.equals(Environment.MEDIA_UNMOUNTED)
				|| status.equals(Environment.MEDIA_REMOVED)
				|| status.equals(Environment.MEDIA_BAD_REMOVAL)) {
			return false;
		}
		
		return true;
	}
	
	public static String getExternalStoragePath(Context ctx){
		// The app directory "/syvaria" is appended under the external storage root. The directory
		// is not created here.
		return Environment.getExternalStorageDirectory().getPath().toString() + APP_PATH_NAME;
	}
}
