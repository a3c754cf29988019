package com.syvaria.familygallery.ec.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * The round progress of an upload: the ring fills with the photos done (progress of max) plus the
 * part of the current photo (singleProgress of singleTotal), and the middle shows "done/max".
 */
public class RoundProgressBar extends View {

	private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final RectF mOval = new RectF();
	private int mMax;
	private int mProgress;
	private float mSingle;

	public RoundProgressBar(Context context) {
		super(context);
	}

	public RoundProgressBar(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setMax(int max) {
		mMax = max;
		postInvalidate();
	}

	public void setProgress(int progress, int singleProgress, int singleTotal) {
		mProgress = progress;
		mSingle = singleTotal > 0 ? Math.min(1f, (float) singleProgress / singleTotal) : 0f;
		postInvalidate();
	}

	public void clear() {
		mMax = 0;
		mProgress = 0;
		mSingle = 0;
		postInvalidate();
	}

	public float getPercent() {
		return mMax > 0 ? Math.min(1f, (mProgress + mSingle) / mMax) : 0f;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		float stroke = Math.max(4f, Math.min(getWidth(), getHeight()) / 12f);
		mOval.set(stroke, stroke, getWidth() - stroke, getHeight() - stroke);
		mPaint.setStyle(Paint.Style.STROKE);
		mPaint.setStrokeWidth(stroke);
		mPaint.setColor(Color.LTGRAY);
		canvas.drawArc(mOval, 0, 360, false, mPaint);
		mPaint.setColor(0xFFFF8F00);
		canvas.drawArc(mOval, -90, 360 * getPercent(), false, mPaint);
		mPaint.setStyle(Paint.Style.FILL);
		mPaint.setTextSize(getHeight() / 5f);
		mPaint.setTextAlign(Paint.Align.CENTER);
		mPaint.setColor(Color.DKGRAY);
		canvas.drawText(Math.min(mProgress + 1, Math.max(mMax, 1)) + "/" + mMax, getWidth() / 2f,
				getHeight() / 2f + mPaint.getTextSize() / 3, mPaint);
	}
}
