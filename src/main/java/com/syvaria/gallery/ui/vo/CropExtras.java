package com.syvaria.gallery.ui.vo;

import android.net.Uri;

/**
 * The standard extras of a crop request (com.android.camera.action.CROP).
 */
public class CropExtras {

	public static final String KEY_OUTPUT_X = "outputX";
	public static final String KEY_OUTPUT_Y = "outputY";
	public static final String KEY_SCALE = "scale";
	public static final String KEY_SCALE_UP_IF_NEEDED = "scaleUpIfNeeded";
	public static final String KEY_ASPECT_X = "aspectX";
	public static final String KEY_ASPECT_Y = "aspectY";
	public static final String KEY_SET_AS_WALLPAPER = "set-as-wallpaper";
	public static final String KEY_SET_AS_LOCKSCREEN_WALLPAPER = "set-as-lockscreen-wallpaper";
	public static final String KEY_RETURN_DATA = "return-data";
	public static final String KEY_OUTPUT_FORMAT = "outputFormat";
	public static final String KEY_SHOW_WHEN_LOCKED = "showWhenLocked";

	private final int mOutputX;
	private final int mOutputY;
	private final boolean mScaleUp;
	private final int mAspectX;
	private final int mAspectY;
	private final boolean mSetAsWallpaper;
	private final boolean mSetAsLockscreenWallpaper;
	private final boolean mReturnData;
	private final Uri mExtraOutput;
	private final String mOutputFormat;
	private final boolean mShowWhenLocked;

	public CropExtras(int outputX, int outputY, boolean scaleUp, int aspectX, int aspectY,
			boolean setAsWallpaper, boolean setAsLockscreenWallpaper, boolean returnData,
			Uri extraOutput, String outputFormat, boolean showWhenLocked) {
		mOutputX = outputX;
		mOutputY = outputY;
		mScaleUp = scaleUp;
		mAspectX = aspectX;
		mAspectY = aspectY;
		mSetAsWallpaper = setAsWallpaper;
		mSetAsLockscreenWallpaper = setAsLockscreenWallpaper;
		mReturnData = returnData;
		mExtraOutput = extraOutput;
		mOutputFormat = outputFormat;
		mShowWhenLocked = showWhenLocked;
	}

	public int getOutputX() {
		return mOutputX;
	}

	public int getOutputY() {
		return mOutputY;
	}

	public boolean getScaleUp() {
		return mScaleUp;
	}

	public int getAspectX() {
		return mAspectX;
	}

	public int getAspectY() {
		return mAspectY;
	}

	public boolean getSetAsWallpaper() {
		return mSetAsWallpaper;
	}

	public boolean getSetAsLockscreenWallpaper() {
		return mSetAsLockscreenWallpaper;
	}

	public boolean getReturnData() {
		return mReturnData;
	}

	public Uri getExtraOutput() {
		return mExtraOutput;
	}

	public String getOutputFormat() {
		return mOutputFormat;
	}

	public boolean getShowWhenLocked() {
		return mShowWhenLocked;
	}
}
