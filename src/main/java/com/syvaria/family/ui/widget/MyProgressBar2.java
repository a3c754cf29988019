package com.syvaria.family.ui.widget;

import android.content.Context;
import android.util.AttributeSet;

import com.syvaria.family.R;

/**
 * Progress bar that only sets the app's background and progress drawables.
 */
public class MyProgressBar2 extends ProgressBarBase {

	public MyProgressBar2(Context context, AttributeSet attrs) {
		super(context, attrs);
		setDrawables(R.drawable.bg_progress_bar_bg, R.drawable.bg_progress_bar_progress);
	}

}
