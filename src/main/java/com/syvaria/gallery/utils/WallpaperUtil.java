package com.syvaria.gallery.utils;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;

import com.syvaria.gallery.ui.CropImageActivity;
import com.syvaria.gallery.ui.vo.CropExtras;

import java.io.File;

public class WallpaperUtil {

	/**
	 * Opens the crop screen on the image with the screen's size and aspect; it sets the cropped
	 * image as wallpaper.
	 */
	public static void setWallpaper(Context context, Uri uri) {
		int width = context.getResources().getDisplayMetrics().widthPixels;
		int height = context.getResources().getDisplayMetrics().heightPixels;
		File output = new File(context.getCacheDir(), "wallpaper_" + System.currentTimeMillis() + ".jpg");
		Intent intent = new Intent("com.android.camera.action.CROP");
		intent.setClass(context, CropImageActivity.class);
		intent.setDataAndType(uri, "image/*");
		intent.putExtra(CropExtras.KEY_OUTPUT_X, width);
		intent.putExtra(CropExtras.KEY_OUTPUT_Y, height);
		intent.putExtra(CropExtras.KEY_ASPECT_X, width);
		intent.putExtra(CropExtras.KEY_ASPECT_Y, height);
		intent.putExtra(CropExtras.KEY_SCALE, true);
		intent.putExtra(CropExtras.KEY_SCALE_UP_IF_NEEDED, true);
		intent.putExtra(CropExtras.KEY_SET_AS_WALLPAPER, true);
		intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(output));
		if (!(context instanceof android.app.Activity)) {
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		}
		context.startActivity(intent);
	}
}
