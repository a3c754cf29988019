/*
 * Measures a top bar that reserves room for the status bar. Each measure pass sets the top padding
 * to the status bar height. When full-screen mode is off, it also forces the height to a base
 * height plus that padding and pulls the bar up by a negative top margin of the same size.
 */
package com.syvaria.common.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.syvaria.common.util.UiUtil;
import com.syvaria.family.R;
import com.syvaria.home.BuildInfo;

public class TopbarLayout extends LinearLayout {
	private int mMinHeight = -1;
	
	public TopbarLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		// minHeight is read with no namespace, as a resource id. A missing attribute or a literal
		// value leaves mMinHeight at -1.
		int minHeightResId = attrs.getAttributeResourceValue(null, "minHeight", -1);
		if (minHeightResId > 0) {
			mMinHeight = context.getResources().getDimensionPixelSize(minHeightResId);
		}
	}

	@Override
	public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		
		// adjust status bar
		int statusBarHeight= UiUtil.getStatusBarHeight(getContext());
		if (getPaddingTop() != statusBarHeight) {
			// This also clears any left, right or bottom padding.
			this.setPadding(0, statusBarHeight, 0, 0);
		}
		
		if (!BuildInfo.ENABLE_FULL_SCREEN) {			
			// adjust height
			int height = mMinHeight;
			// Example: base 48px with a 24px status bar gives 72px; layout params are replaced
			// only when the measured height differs.
			if (height == -1) height = getResources().getDimensionPixelSize(R.dimen.topbar_height);
			height += statusBarHeight;
			int myHeight = getMeasuredHeight();
			if (myHeight != height) {
				ViewGroup.LayoutParams params = getLayoutParams();
				params.height = height;
				setLayoutParams(params);
			}
			
			// adjust margin
			MarginLayoutParams params = (MarginLayoutParams)getLayoutParams();
			if (params.topMargin != -statusBarHeight) {
				// The margin is changed in place on the current params object.
				params.topMargin = - statusBarHeight;
			}
		}
	}
}
