/*
 * Stacks two required children: a content view near the top and a handle view pinned to the bottom
 * edge. Both are named by unprefixed "handle" and "content" resource attributes; the constructor
 * checks these and onFinishInflate looks the views up. onMeasure gives the content the parent
 * height minus the handle height and reports a size that fits the content plus the handle.
 * onLayout then places both children at the left edge.
 */
package com.syvaria.family.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;

public class AdjustRelativeLayout extends RelativeLayout {
	private final int handleId;
	private final int contentId;

	private View handleView;
	private View contentView;

	private int verticalOffset = 0;

	public AdjustRelativeLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		
		// A null namespace reads the attribute without a prefix, and 0 means it is absent, so a
		// missing attribute fails at inflation.
		int handle = attrs.getAttributeResourceValue(null, "handle", 0);
		if (handle == 0) {
			throw new IllegalArgumentException(
					"The handle attribute is required and must refer "
							+ "to a valid child.");
		}
		int content = attrs.getAttributeResourceValue(null, "content", 0);
		if (content == 0) {
			throw new IllegalArgumentException(
					"The content attribute is required and must refer "
							+ "to a valid child.");
		}

		if (handle == content) {
			throw new IllegalArgumentException(
					"The content and handle attributes must refer "
							+ "to different children.");
		}
		handleId = handle;
		contentId = content;
	}

	protected void onFinishInflate() {
		
		// Child views exist only after inflation has finished, so the id lookups wait until here;
		// onMeasure and onLayout assume both views were found.
		handleView = findViewById(handleId);
		if (handleView == null) {
			throw new IllegalArgumentException(
					"The handle attribute is must refer to an"
							+ " existing child.");
		}

		contentView = findViewById(contentId);
		if (contentView == null) {
			throw new IllegalArgumentException(
					"The content attribute is must refer to an"
							+ " existing child.");

		}
	}

	public View getHandle() {
		return handleView;
	}

	public View getContent() {
		return contentView;
	}

	@Override
	public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			if (child.getVisibility() == VISIBLE) {
				child.measure(MeasureSpec.EXACTLY,MeasureSpec.EXACTLY);
			}
		}
		

		super.onMeasure(widthMeasureSpec, heightMeasureSpec);

		int widthSpecSize = MeasureSpec.getSize(widthMeasureSpec);
		int heightSpecMode = MeasureSpec.getMode(heightMeasureSpec);
		int heightSpecSize = MeasureSpec.getSize(heightMeasureSpec);

		View handle = getHandle();
		View content = getContent();

		// A hidden handle takes no space, so the content then gets the full height.
		int handleHeight = handle.getVisibility() == VISIBLE ? handle.getMeasuredHeight() : 0;

		// Example: heightSpecSize 800, a visible handle 100 tall and verticalOffset 0 give the
		// content a spec of 700, with the parent's mode kept.
		content.measure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(
				heightSpecSize - handleHeight - verticalOffset, heightSpecMode));

		int contentOffest = verticalOffset + handleHeight;

		// The reported height is the offset plus handle plus content, for example 0 + 100 + 700 =
		// 800; the width is whichever of content and handle is wider.
		int expectHeight = contentOffest + content.getMeasuredHeight();

		int expectWidth = content.getMeasuredWidth();
		if (handle.getMeasuredWidth() > expectWidth) {
			expectWidth = handle.getMeasuredWidth();
		}
		setMeasuredDimension(expectWidth, expectHeight);

	}

	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		int height = b - t;

		View handle = handleView;
		int handleWidth = handle.getVisibility() == VISIBLE ? handle.getMeasuredWidth() : 0;
		int handleHeight = handle.getVisibility() == VISIBLE ? handle.getMeasuredHeight() : 0;

		View content = contentView;

		// The handle's bottom lines up with this view's bottom; a height of 800 and a handle 100
		// tall give a handle top of 700.
		int handleTop = height - handleHeight;

		// The content starts verticalOffset from the top and keeps its measured size.
		content.layout(0, verticalOffset, content.getMeasuredWidth(), verticalOffset
				+ content.getMeasuredHeight());
		handle.layout(0, handleTop, handleWidth, handleTop + handleHeight);
	}
	

}
