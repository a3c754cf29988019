/*
 * Splits the view's height into three stacked bands around a square handle: the top band gets one
 * third of the height left over after the square, the handle fills a width-by-width square below
 * it, and the bottom band takes the rest. The three child ids come from unnamespaced XML
 * attributes read in the constructor and are resolved into views in onFinishInflate. onMeasure
 * computes one Rect per child and onLayout only applies them, so layout depends on a prior measure
 * pass.
 */
package com.syvaria.family.ui.widget;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

public class PreViewLayout extends LinearLayout{
	private View topView;
	
	private Rect handleRect = null;
	private Rect topRect = null;
	private Rect bottomRect = null;
	
	private int handleId = 0;
	private int topId = 0;
	private int bottomId = 0;
	
	private View handleView;

	private View bottomView;
	
	public PreViewLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		// A missing attribute leaves the id at 0.
		handleId = attrs.getAttributeResourceValue(null, "handle", 0);
		topId = attrs.getAttributeResourceValue(null, "topid", 0);
		bottomId = attrs.getAttributeResourceValue(null, "bottomid", 0);
	}
	
	@Override
	protected void onFinishInflate() {
		handleView = this.findViewById(handleId);
		topView = this.findViewById(topId);
		bottomView = this.findViewById(bottomId);
	}
	
	public View getHandleView() {
		return handleView;
	}

	@Override
	public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		final int myHeight = this.getMeasuredHeight();
		final int myWidth = this.getMeasuredWidth();
		// Integer division may leave a remainder, and it goes to the bottom band; e.g. height 1000
		// and width 399 leave 601, so top is 200 and bottom 401. Heights stay non-negative only
		// while the measured height is at least the width.
		final int topHeight = (myHeight - myWidth) / 3;
		final int bottomHeight = myHeight - myWidth - topHeight;
		
		int handleWidthSpec = MeasureSpec.makeMeasureSpec(myWidth, MeasureSpec.EXACTLY);
		int handleHeightSpec = MeasureSpec.makeMeasureSpec(myWidth, MeasureSpec.EXACTLY);
		handleView.measure(handleWidthSpec, handleHeightSpec);
		// With height 1000 and width 400 the handle spans y 200..600, the top 0..200 and the
		// bottom 600..1000.
		handleRect = new Rect(0, topHeight, myWidth, topHeight + myWidth);
		
		int topWidthSpec = MeasureSpec.makeMeasureSpec(myWidth, MeasureSpec.EXACTLY);
		int topHeightSpec = MeasureSpec.makeMeasureSpec(topHeight, MeasureSpec.EXACTLY);
		topView.measure(topWidthSpec, topHeightSpec);
		topRect = new Rect(0, 0, myWidth, topHeight);
		
		int bottomWidthSpec = MeasureSpec.makeMeasureSpec(myWidth, MeasureSpec.EXACTLY);
		int bottomHeightSpec = MeasureSpec.makeMeasureSpec(bottomHeight, MeasureSpec.EXACTLY);
		bottomView.measure(bottomWidthSpec, bottomHeightSpec);
		bottomRect = new Rect(0, myHeight - bottomHeight, myWidth, myHeight);
	}
	
	@Override
	public void onLayout(boolean changed, int l, int t, int r, int b) {
		// LinearLayout positions the children first; the three explicit layout calls then override
		// those positions.
		super.onLayout(changed, l, t, r, b);
		handleView.layout(handleRect.left, handleRect.top, handleRect.right, handleRect.bottom);
		topView.layout(topRect.left, topRect.top, topRect.right, topRect.bottom);
		bottomView.layout(bottomRect.left, bottomRect.top, bottomRect.right, bottomRect.bottom);
	}
}
