package com.syvaria.gallery.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * An image view that shows its bitmap fitted into the view and can be zoomed and moved (PicGallery
 * pinches and pans it, PhotoGalleryActivity zooms it on double tap). The scale is relative to the
 * bitmap's own size.
 */
public class MyImageView extends ImageView {

	private static final float MAX_ZOOM_TIMES = 3f;

	private final Matrix mMatrix = new Matrix();
	private final float[] mValues = new float[9];
	private final Handler mHandler = new Handler(Looper.getMainLooper());
	private int mImageWidth;
	private int mImageHeight;
	private float mMiniZoom = 1f;

	public MyImageView(Context context) {
		super(context);
		setScaleType(ScaleType.MATRIX);
	}

	public MyImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setScaleType(ScaleType.MATRIX);
	}

	@Override
	public void setImageBitmap(Bitmap bm) {
		super.setImageBitmap(bm);
		mImageWidth = bm == null ? 0 : bm.getWidth();
		mImageHeight = bm == null ? 0 : bm.getHeight();
		fitCenter();
	}

	@Override
	protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
		super.onLayout(changed, left, top, right, bottom);
		if (changed) {
			fitCenter();
		}
	}

	/**
	 * Fits the bitmap into the view (shrinking only) and centres it; that scale is the mini zoom.
	 */
	private void fitCenter() {
		mMatrix.reset();
		if (mImageWidth > 0 && mImageHeight > 0 && getWidth() > 0 && getHeight() > 0) {
			mMiniZoom = Math.min(1f, Math.min((float) getWidth() / mImageWidth,
					(float) getHeight() / mImageHeight));
			mMatrix.postScale(mMiniZoom, mMiniZoom);
			mMatrix.postTranslate((getWidth() - mImageWidth * mMiniZoom) / 2,
					(getHeight() - mImageHeight * mMiniZoom) / 2);
		} else {
			mMiniZoom = 1f;
		}
		setImageMatrix(mMatrix);
	}

	public int getImageWidth() {
		return mImageWidth;
	}

	public int getImageHeight() {
		return mImageHeight;
	}

	public float getScale() {
		mMatrix.getValues(mValues);
		return mValues[Matrix.MSCALE_X];
	}

	public float getMiniZoom() {
		return mMiniZoom;
	}

	public float getMaxZoom() {
		return Math.max(1f, mMiniZoom * MAX_ZOOM_TIMES);
	}

	/**
	 * Zooms to the scale, kept between the mini and the max zoom, around the point (centerX,
	 * centerY); at the mini zoom the image is centred again.
	 */
	public void zoomTo(float scale, float centerX, float centerY) {
		scale = Math.max(mMiniZoom, Math.min(getMaxZoom(), scale));
		if (scale == mMiniZoom) {
			fitCenter();
			return;
		}
		float delta = scale / getScale();
		mMatrix.postScale(delta, delta, centerX, centerY);
		setImageMatrix(mMatrix);
	}

	/**
	 * Zooms step by step to the scale within durationMs.
	 */
	public void zoomTo(final float scale, final float centerX, final float centerY, final float durationMs) {
		final float oldScale = getScale();
		final long start = SystemClock.uptimeMillis();
		mHandler.post(new Runnable() {
			@Override
			public void run() {
				float t = Math.min(durationMs, SystemClock.uptimeMillis() - start);
				zoomTo(oldScale + (scale - oldScale) * t / durationMs, centerX, centerY);
				if (t < durationMs) {
					mHandler.post(this);
				}
			}
		});
	}

	public void postTranslate(float dx, float dy) {
		mMatrix.postTranslate(dx, dy);
		setImageMatrix(mMatrix);
	}

	/**
	 * Moves the image vertically by dy within durationMs.
	 */
	public void postTranslateDur(float dy, float durationMs) {
		translateDur(0, dy, durationMs);
	}

	/**
	 * Moves the image horizontally by dx within durationMs.
	 */
	public void postTranslateXDur(float dx, float durationMs) {
		translateDur(dx, 0, durationMs);
	}

	private void translateDur(final float dx, final float dy, final float durationMs) {
		final long start = SystemClock.uptimeMillis();
		mHandler.post(new Runnable() {
			float done = 0;

			@Override
			public void run() {
				float t = Math.min(durationMs, SystemClock.uptimeMillis() - start);
				float part = t / durationMs;
				postTranslate(dx * (part - done), dy * (part - done));
				done = part;
				if (t < durationMs) {
					mHandler.post(this);
				}
			}
		});
	}
}
