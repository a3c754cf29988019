/*
 * Replaces RelativeLayout positioning with a vertical stack: onMeasure places the children top to
 * bottom in child order at x 0, each at its measured size, and stores each Rect in a map keyed by
 * the child view. onLayout then applies only those stored Rects. The measured height shrinks to
 * the stacked total when that is smaller.
 */
package com.syvaria.family.ui.widget;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import java.util.HashMap;

public class UseLastRelativeLayout extends RelativeLayout {
	
	private HashMap childRects = new HashMap();

	public UseLastRelativeLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		for (int i = 0; i < this.getChildCount(); i++) {
			this.getChildAt(i).measure(MeasureSpec.EXACTLY, MeasureSpec.EXACTLY);
		}
		
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		
		// Stack children vertically in order
		int count = this.getChildCount();
		int height = 0;
		for (int i = 0; i < count; i++) {
			View v = this.getChildAt(i);
			int child_h = this.getChildAt(i).getMeasuredHeight();
			
			// The rects are keyed by the child view itself, so children that share an id, including
			// views with no id, each keep their own rect.
			childRects.put(v, new Rect(0, height, v.getMeasuredWidth(), height + v.getMeasuredHeight()));
			height = height + child_h;
		}
		// Only shrinks; the width becomes the measured width minus the left margin plus the right
		// margin, e.g. 300 - 10 + 20 = 310. The layout params must be MarginLayoutParams for the
		// cast to succeed.
		if (height < this.getMeasuredHeight()) {
			ViewGroup.MarginLayoutParams lpr = (MarginLayoutParams) this.getLayoutParams();
			int width = this.getMeasuredWidth() - lpr.leftMargin;
			this.setMeasuredDimension(width + lpr.rightMargin, height);
		}
	}
	
	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		int count = this.getChildCount();
		for (int i = 0; i < count; i++) {
			View v = this.getChildAt(i);
			// A child with no stored Rect is not laid out at all.
			if (childRects.containsKey(v)) {
				Rect r2 = (Rect) childRects.get(v);
				v.layout(r2.left, r2.top, r2.right, r2.bottom);
			}
		}
	}
}
