/*
 * Lays out children in one row from the left, each followed by a fixed horizontal gap; the first
 * child whose end, plus gap and min child width, reaches the row width is cut to fit and every
 * later child is hidden. onMeasure computes a Rect per child into mViewRect and onLayout places
 * children from that map, so layout depends on the latest measure pass.
 */
package com.syvaria.mms.ui.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import java.util.HashMap;

public class OneLineLayout extends RelativeLayout {
	
	private int mVerticalSpacing = 0;
	private int mHorizontalSpacing = 0;
	private int mChildMinWidth = 0;
	
	/**
	 * Child bounds from the last measure pass; a child with no entry is hidden in onLayout.
	 */
	private HashMap<View, Rect> mViewRect = new HashMap<View, Rect>();

	public OneLineLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		initAttributes(attrs);
	}
	
	private void initAttributes(AttributeSet attrs) {
		// Only horizontal spacing is read, as a dimension resource id from the unnamespaced
		// attribute.
		int hSpacingId = attrs.getAttributeResourceValue(null, "horizontalSpacing", 0);
		if (hSpacingId > 0) {
			int h = getContext().getResources().getDimensionPixelSize(hSpacingId);
			setHorizontalSpacing(h);
		}
	}
	
	public void setHorizontalSpacing(int h) {
		mHorizontalSpacing = h;
		requestLayout();
	}
	
	/**
	 * Room kept free at the row's end: a child becomes the last one once its end plus this width
	 * reaches the row width.
	 */
	public void setChildMinWidth(int w) {
		mChildMinWidth = w;
		requestLayout();
	}

	@Override
	@SuppressLint("DrawAllocation")
	public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		
		mViewRect.clear();
		
		final int pw = getMeasuredWidth();
		final int n = getChildCount();
		int maxHeight  = 0;
		int right = 0;
		boolean isMax = false;
		for (int i = 0; i < n; i++) {
			View c = getChildAt(i);
			if (isMax) {
				c.setVisibility(GONE);
			} else {
				maxHeight = Math.max(maxHeight, c.getMeasuredHeight());
				c.setVisibility(VISIBLE);
				int cw = c.getMeasuredWidth();
				// dw is where the next child would start. E.g. row width 300, spacing 10, min
				// width 0: children 100 and 120 wide give 110 and 240; a third 80 wide gives 330,
				// so it is cut to 80 - 30 = 50 and placed at 240 to 290.
				int dw = c.getMeasuredWidth() + mHorizontalSpacing + right;
				// the child reaching the edge is shrunk to fit and hides all following children
				if (dw + mChildMinWidth >= pw) {
					isMax = true;
					cw = c.getMeasuredWidth() - (dw - pw);
				}
				Rect rect = new Rect(right, 0, right + cw, c.getMeasuredHeight());
				mViewRect.put(c, rect);
				right = dw;
				ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) c.getLayoutParams();
				// The margin is written back into the child's params, which must be MarginLayoutParams,
				// so later measure passes use it. A shrunk child is measured again at its new width;
				// its params keep their own width, so the next pass follows its content.
				if (lp.rightMargin != mHorizontalSpacing) {
					lp.rightMargin = mHorizontalSpacing;
				}
				if (c.getMeasuredWidth() != cw) {
					c.measure(MeasureSpec.makeMeasureSpec(cw, MeasureSpec.EXACTLY),
							MeasureSpec.makeMeasureSpec(c.getMeasuredHeight(), MeasureSpec.EXACTLY));
				}
				c.setLayoutParams(lp);
			}
		}
		// Height is the tallest visible child; width stays as RelativeLayout measured it.
		setMeasuredDimension(getMeasuredWidth(), maxHeight);
	}

	@Override
	public void onLayout(boolean changed, int l, int t, int r, int b) {
		final int n = getChildCount();
		
		for (int i = 0; i < n; i++) {
			final View c = getChildAt(i);
			// Rect coordinates are used as they are, relative to this layout's own top-left.
			final Rect rect = mViewRect.get(c);
			if (null == rect) {
				c.setVisibility(GONE);
			} else {
				c.layout(rect.left,
						rect.top,
						rect.right,
						rect.bottom);
			}
		}
	}

}
