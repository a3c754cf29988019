package com.syvaria.family.ui.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;

/**
 * A horizontal bar: the background drawable over the whole width, the progress drawable over
 * progress / max of it.
 */
public class ProgressBarBase extends View {
	private Drawable background;
	private Drawable progressDrawable;
	private int max = 100;
	private int progress = 0;

	public ProgressBarBase(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setDrawables(int backgroundId, int progressId) {
		background = getResources().getDrawable(backgroundId);
		progressDrawable = getResources().getDrawable(progressId);
		invalidate();
	}

	public void setMax(int max) {
		this.max = Math.max(1, max);
		invalidate();
	}

	public int getMax() {
		return max;
	}

	public void setProgress(int progress) {
		this.progress = Math.max(0, Math.min(progress, max));
		invalidate();
	}

	public int getProgress() {
		return progress;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		if (background != null) {
			background.setBounds(0, 0, getWidth(), getHeight());
			background.draw(canvas);
		}
		if (progressDrawable != null) {
			progressDrawable.setBounds(0, 0, getWidth() * progress / max, getHeight());
			progressDrawable.draw(canvas);
		}
	}
}
