/*
 * Arranges child views left to right and wraps them onto further rows when the next child would
 * overflow the available width. onMeasure measures each child, groups consecutive children into
 * RowInfo entries holding child count, summed width and tallest height, and stores them in mRows.
 * onLayout then walks mRows in the same child order to position each child. Because onLayout reads
 * mRows, it depends on a prior onMeasure pass, which the spacing setters trigger through
 * requestLayout.
 */
package com.syvaria.mms.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;

public class RowLayout extends ViewGroup {

	private int mVerticalSpacing = 0;
	private int mHorizontalSpacing = 0;

	/**
	 * Margin-aware params, so measureChildWithMargins can read each child's margins; the generate
	 * methods below create this type for inflated and default children.
	 */
	public static class LayoutParams extends ViewGroup.MarginLayoutParams {

		public LayoutParams(Context c, AttributeSet attrs) {
			super(c, attrs);
		}

		public LayoutParams(int width, int height) {
			super(width, height);
		}

		public LayoutParams(ViewGroup.LayoutParams source) {
			super(source);
		}

		public LayoutParams(ViewGroup.MarginLayoutParams source) {
			super(source);
		}

		public LayoutParams(LayoutParams source) {
			super(source);
		}

	}

	public RowLayout(Context context) {
		super(context);
	}

	public RowLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		initAttributes(attrs);
	}

	public RowLayout(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initAttributes(attrs);
	}

	/**
	 * Spacing is read only as a resource reference in the null namespace; a literal dimension
	 * gives no resource id, so the default 0 comes back and the spacing stays 0. attrs must be
	 * non-null, since it is dereferenced directly.
	 */
	private void initAttributes(AttributeSet attrs) {
		int resId = attrs.getAttributeResourceValue(null, "verticalSpacing", 0);
		if (resId > 0) {
			setVerticalSpacing(getContext().getResources().getDimensionPixelSize(resId));
		}

		resId = attrs.getAttributeResourceValue(null, "horizontalSpacing", 0);
		if (resId > 0) {
			setHorizontalSpacing(getContext().getResources().getDimensionPixelSize(resId));
		}
	}

	/**
	 * Filled by onMeasure: the number of consecutive children in the row, their widths plus the
	 * horizontal gaps between them, and the tallest child's height.
	 */
	public static class RowInfo {
		int childCount;
		int width;
		int height;
	}

	// we keep this list to do our layout in onLayout(). onLayout can't take
	// arguments and can be called spontaneously, so the state has to be drawn
	// from here.
	protected ArrayList<RowInfo> mRows = new ArrayList<RowInfo>();

	public int getRowCount() {
		return mRows.size();
	}

	/**
	 * Valid only after a measure pass; ArrayList.get throws for an index outside getRowCount().
	 */
	public RowInfo getRowInfo(int pos) {
		return mRows.get(pos);
	}

	@Override
	public LayoutParams generateLayoutParams(AttributeSet attrs) {
		return new LayoutParams(getContext(), attrs);
	}

	@Override
	protected LayoutParams generateDefaultLayoutParams() {
		return new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
	}

	/**
	 * requestLayout reruns onMeasure, so mRows is rebuilt with the new gap.
	 */
	public void setVerticalSpacing(int pixels) {
		mVerticalSpacing = pixels;
		requestLayout();
	}

	public void setHorizontalSpacing(int pixels) {
		mHorizontalSpacing = pixels;
		requestLayout();
	}

	public int getVerticalSpacing() {
		return mVerticalSpacing;
	}

	public int getHorizontalSpacing() {
		return mHorizontalSpacing;
	}

	public void setMaxRows(int tMaxRows) {
	}

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {

        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        int heightSize = MeasureSpec.getSize(heightMeasureSpec);

        int height = 0;

        final int count = getChildCount();

        RowInfo rowInfo = new RowInfo();
        mRows.clear();
        int maxWidth = 0;

        // measure children
        for (int i = 0; i < count; i++) {
            View child = getChildAt(i);
            // Passing the height used so far shrinks the height offered to each child as rows
            // accumulate.
            measureChildWithMargins(child, widthMeasureSpec, 0, heightMeasureSpec, height);
            int childHeight = child.getMeasuredHeight();
            int childWidth = child.getMeasuredWidth();

            // This is the width the row would have with this child, with spacing counted only
            // between children. With widthSize 200, spacing 8 and widths 90, 90, 50, the row
            // reaches 188; adding the third gives 246, which exceeds 200, so that child starts a
            // new row.
            int newWidth = rowInfo.width + childWidth;
            if (rowInfo.childCount > 0) {
                newWidth += mHorizontalSpacing;
            }

            if (widthMode != MeasureSpec.UNSPECIFIED && newWidth > widthSize ) {
                // The current row is closed only while height remains or height is unbounded;
                // otherwise the loop stops, leaving later children out of mRows so onLayout never
                // positions them.
                if(heightMode == MeasureSpec.UNSPECIFIED || height < heightSize) {
                    if(mRows.size() > 0)
                        height += mVerticalSpacing;
                    height += rowInfo.height;

                    mRows.add(rowInfo);
                    rowInfo = new RowInfo();
                }else{
                    break;
                }
            }

            if (rowInfo.childCount > 0) {
                rowInfo.width += mHorizontalSpacing;
            }
            rowInfo.width += childWidth;
            rowInfo.childCount++;

            // a single child may be wider than widthSize, so keep the widest row
            maxWidth =  Math.max(rowInfo.width, maxWidth);
            rowInfo.height = Math.max(rowInfo.height, childHeight);
        }
        // Commit the last open row, which the loop itself never adds.
        if (rowInfo.childCount > 0) {
            if(mRows.size() > 0)
                height += mVerticalSpacing;
            height += rowInfo.height;
            mRows.add(rowInfo);
        }

        // max known width
        int width = maxWidth;
        int pl = getPaddingLeft();
        int pr = getPaddingRight();
        int pt = getPaddingTop();
        int pb = getPaddingBottom();
        // Padding is added around the content, and resolveSize fits the total to the parent's
        // constraints.
        setMeasuredDimension(
                resolveSize(pl + width + pr, widthMeasureSpec),
                resolveSize(pt + height + pb, heightMeasureSpec));

    }

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		int pl = getPaddingLeft();
		int pt = getPaddingTop();

		// we have flows perpendicular to the bigger flow that are the shared
		// maximum size
		int y = pt;
		int vs = mVerticalSpacing;
		int hs = mHorizontalSpacing;
		int childNum = 0;

		for (int j = 0; j < mRows.size(); j++) {

			int x = pl;
			// Children are taken in index order, matching the order in which onMeasure built the
			// rows.
			for (int i = 0; i < mRows.get(j).childCount; i++) {
				View child = getChildAt(childNum);
				int x1 = x + child.getMeasuredWidth();
				// Only the final child overall, not the last child of each row, is stretched to
				// the container's right edge inside the padding.
				if (childNum == getChildCount() - 1)
					x1 = r - l - getPaddingRight();// the last one's width is set to the max width
				child.layout(x, y, x1, y + child.getMeasuredHeight());
				x = x1 + hs;
				childNum++;
			}
			// Rows advance by their tallest child, so shorter children stay top-aligned within
			// their row.
			y += mRows.get(j).height + vs;
		}
	}

}
