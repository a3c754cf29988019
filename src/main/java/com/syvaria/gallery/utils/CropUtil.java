package com.syvaria.gallery.utils;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.RectF;
import android.os.Bundle;
import android.os.Environment;
import android.os.StatFs;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.view.View;

import com.syvaria.gallery.biz.vo.SaveResult;
import com.syvaria.gallery.ui.vo.CropExtras;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Locale;

/**
 * Helpers of the crop screen: its extras, touch geometry and saving the result.
 */
public class CropUtil {

	public static final int FORMAT_JPEG = 1;
	public static final int FORMAT_PNG = 2;

	/**
	 * Reads the crop extras of the intent, or null when it has none.
	 */
	public static CropExtras getExtrasFromIntent(Intent intent) {
		Bundle extras = intent.getExtras();
		if (extras == null) {
			return null;
		}
		return new CropExtras(extras.getInt(CropExtras.KEY_OUTPUT_X, 0),
				extras.getInt(CropExtras.KEY_OUTPUT_Y, 0),
				extras.getBoolean(CropExtras.KEY_SCALE, true)
						&& extras.getBoolean(CropExtras.KEY_SCALE_UP_IF_NEEDED, false),
				extras.getInt(CropExtras.KEY_ASPECT_X, 0),
				extras.getInt(CropExtras.KEY_ASPECT_Y, 0),
				extras.getBoolean(CropExtras.KEY_SET_AS_WALLPAPER, false),
				extras.getBoolean(CropExtras.KEY_SET_AS_LOCKSCREEN_WALLPAPER, false),
				extras.getBoolean(CropExtras.KEY_RETURN_DATA, false),
				(android.net.Uri) extras.getParcelable(MediaStore.EXTRA_OUTPUT),
				extras.getString(CropExtras.KEY_OUTPUT_FORMAT),
				extras.getBoolean(CropExtras.KEY_SHOW_WHEN_LOCKED, false));
	}

	/**
	 * The file extension for an output format such as "JPEG", "png" or "jpg"; null for none.
	 */
	public static String getFileExtension(String outputFormat) {
		if (outputFormat == null) {
			return null;
		}
		String format = outputFormat.toLowerCase(Locale.ROOT);
		return (format.equals("png") || format.equals("gif")) ? "png" : "jpg";
	}

	/**
	 * FORMAT_PNG for "png", else FORMAT_JPEG.
	 */
	public static int convertExtensionToCompressFormat(String extension) {
		return "png".equals(extension) ? FORMAT_PNG : FORMAT_JPEG;
	}

	public static float getDistance(MotionEvent event) {
		float x = event.getX(0) - event.getX(1);
		float y = event.getY(0) - event.getY(1);
		return (float) Math.sqrt(x * x + y * y);
	}

	public static PointF getMiddlePoint(MotionEvent event) {
		return new PointF((event.getX(0) + event.getX(1)) / 2, (event.getY(0) + event.getY(1)) / 2);
	}

	/**
	 * The rectangle that a width x height bitmap covers under the matrix.
	 */
	public static RectF getCurrentRect(Matrix matrix, int width, int height) {
		RectF rect = new RectF();
		matrix.mapRect(rect, new RectF(0, 0, width, height));
		return rect;
	}

	/**
	 * The view's bounds in the window, measured from below the status bar.
	 */
	public static Rect getRectNoStatusBar(View view) {
		int[] coords = new int[2];
		view.getLocationInWindow(coords);
		Rect frame = new Rect();
		view.getWindowVisibleDisplayFrame(frame);
		Rect rect = new Rect();
		rect.left = coords[0];
		rect.top = coords[1] - frame.top;
		rect.right = rect.left + view.getWidth();
		rect.bottom = rect.top + view.getHeight();
		return rect;
	}

	/**
	 * Saves the bitmap to path (FORMAT_JPEG or FORMAT_PNG). Returns null for a null bitmap or path;
	 * otherwise a result of SaveResult.RESULT_SUCCEED with savedPath, or the reason it failed.
	 */
	public static SaveResult saveBitmap(Bitmap bm, String path, int format, int quality) {
		if (bm == null || path == null) {
			return null;
		}
		SaveResult result = new SaveResult();
		File file = new File(path);
		if (file.exists()) {
			result.result = SaveResult.RESULT_FILE_ALREADY_EXISTS;
			return result;
		}
		File dir = file.getParentFile();
		if (dir != null && !dir.exists() && !dir.mkdirs()) {
			result.result = path.startsWith(Environment.getExternalStorageDirectory().getPath())
					? SaveResult.RESULT_SDCARD_DISABLED : SaveResult.RESULT_FAILED;
			return result;
		}
		if (dir != null && new StatFs(dir.getPath()).getAvailableBytes() < bm.getByteCount()) {
			result.result = SaveResult.RESULT_SPACE_NOT_ENOUGH;
			return result;
		}
		FileOutputStream fos = null;
		try {
			fos = new FileOutputStream(file);
			boolean ok = bm.compress(format == FORMAT_PNG ? Bitmap.CompressFormat.PNG
					: Bitmap.CompressFormat.JPEG, quality, fos);
			result.result = ok ? SaveResult.RESULT_SUCCEED : SaveResult.RESULT_FAILED;
			if (ok) {
				result.savedPath = path;
			}
		} catch (Exception e) {
			e.printStackTrace();
			result.result = SaveResult.RESULT_FAILED;
		} finally {
			if (fos != null) {
				try {
					fos.close();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
		return result;
	}
}
