package com.syvaria.familygallery.ec.tools;

import android.content.Context;
import android.graphics.Bitmap;

import java.io.File;
import java.io.FileOutputStream;

public class BitmapTools {

	/**
	 * Writes the bitmap as JPEG into dir and enters it into the phone's gallery; false when it
	 * could not be written.
	 */
	public static boolean saveImageToGallery(Context context, Bitmap bitmap, File dir) {
		if (bitmap == null || dir == null || (!dir.exists() && !dir.mkdirs())) {
			return false;
		}
		String fileName = System.currentTimeMillis() + ".jpg";
		File file = new File(dir, fileName);
		FileOutputStream out = null;
		try {
			out = new FileOutputStream(file);
			if (!bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out)) {
				return false;
			}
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
		FamilyAlbumTools.saveMediaEntry(context, file.getAbsolutePath(), fileName, "FamilyAlbum",
				System.currentTimeMillis(), 0, null);
		return true;
	}
}
