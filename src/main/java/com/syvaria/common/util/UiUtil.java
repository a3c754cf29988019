/*
 * Holds shared request codes, extra key strings, a MIME type and image extension constants. It
 * also has two helpers: a resource string lookup and a status bar height read by reflection.
 */
package com.syvaria.common.util;

import android.content.Context;

public class UiUtil {
	/**
	 * Request codes are distinct values, so a result handler can tell which request a result
	 * belongs to.
	 */
	public static final int REQUEST_CODE_CAMERA = 1;
	public static final int REQUEST_CODE_ALBUM = 2;
	public static final int REQUEST_CODE_PHOTO_COMPOUND = 3;
	public static final int REQUEST_CODE_EDIT_TEXT = 4;
	public static final int REQUEST_CODE_MY_CAMERA = 5;
	public static final int REQUEST_CODE_PREVIEW = 6;

	/**
	 * Sender and receiver must use the same key constant for a value to be found.
	 */
	public static final String EXTRA_PHONE_NUMBER = "extra_phone_number";
	public static final String EXTRA_SAVED_IMAGE_TYPE = "extra_saved_image_type";
	public static final String EXTRA_SAVED_IMAGE_QUALITY = "extra_saved_image_quality";
	public static final String EXTRA_SAVED_IMAGE_MAX_WIDTH = "extra_saved_image_max_width";
	public static final String EXTRA_SAVED_IMAGE_MAX_HEIGHT = "extra_saved_image_max_height";
	public static final String EXTRA_TEXT = "extra_text";
	public static final String EXTRA_INPUT_TYPE = "extra_input_type";
	public static final String EXTRA_HINT = "extra_hint";
	public static final String EXTRA_MAX_LEN = "extra_max_len";
	public static final String EXTRA_IMAGE_URI = "extra_image_uri";
	public static final String EXTRA_IMAGE_OUT_PATH = "extra_image_save_path";
	public static final String EXTRA_COMPOUNDED_IMAGE_PATH = "extra_compounded_image_path";
	public static final String EXTRA_COMPOUNDED_IMAGE_MATRIX = "extra_compounded_img_matrix";
	public static final String EXTRA_SOURCE_IMAGE_PATH = "extra_source_image_path";
	public static final String EXTRA_TYPE = "extra_type";
	public static final String EXTRA_ACTION = "extra_action";
	public static final String MIME_TYPE_GIF = "image/gif";
	public static final String IMAGE_EXT_JPG = "jpg";
	public static final String IMAGE_EXT_GIF = "gif";
	public static final String IMAGE_EXT_PNG = "png";

    public static final String EXTRA_TEXT_TYPE = "extra_text_type";

	/**
	 * <p>
	 * method : getString
	 * </p>
	 * <p>
	 * description :get string from R.string,but return into Context's
	 * getString(id)
	 * </p>
	 * 
	 * @param ctx
	 * @param id
	 * @return String
	 */
	public static String getString(Context ctx, int id) {
		// TimeUtil uses this wrapper for its yesterday label.
		return ctx.getString(id);
	}

	public static int getStatusBarHeight(Context context) {
		Class<?> c = null;
		Object obj = null;
		java.lang.reflect.Field field = null;
		int x = 0, sbar = 0;
		try {
			// Loads the platform's internal R$dimen class by name and reads its status_bar_height
			// field to get a resource id. That id is then resolved to a pixel size for the given
			// context.
			c = Class.forName("com.android.internal.R$dimen");
			obj = c.newInstance();
			field = c.getField("status_bar_height");
			x = Integer.parseInt(field.get(obj).toString());
			// Any failure along the way leaves sbar at 0, so callers get 0 rather than an
			// exception.
			sbar = context.getResources().getDimensionPixelSize(x);
		} catch (Exception e1) {
			e1.printStackTrace();
		}
		return sbar;
	}
}
