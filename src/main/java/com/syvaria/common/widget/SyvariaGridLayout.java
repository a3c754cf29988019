/*
 * A flow layout that places children left to right in rows, wrapping to a new row when the next
 * child plus horizontal spacing would pass the inner width. onMeasure measures each child, groups
 * the children into RowInfo entries in mRows and adds up the row heights with vertical spacing.
 * onLayout then walks mRows in child order, so layout depends on the rows from the last measure
 * pass. Spacing comes from optional verticalSpacing and horizontalSpacing dimension resources, and
 * a view tag of "rtl" switches to right-to-left placement.
 */
package com.syvaria.common.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;

/**
 * 此宫格布局支持如下几种情况:
 * 1. View垂直水平间距
 */
public class SyvariaGridLayout extends ViewGroup {

	private int mVerticalSpacing = 0;
	private int mHorizontalSpacing = 0;
	
	/*
	 * isldrtl左右互换，从右边开始到左边
	 */
	private boolean isldrtl = false;
	
	
	public SyvariaGridLayout(Context context) {
		super(context);
	}
	
	public SyvariaGridLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		initAttributes(attrs);
	}
	
	public SyvariaGridLayout(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initAttributes(attrs);
	}

	/**
	 * Both attributes are read without a namespace as resource ids. The tag check relies on the
	 * view's tag already having been set from XML by the superclass constructor.
	 */
	private void initAttributes(AttributeSet attrs) {
		int verticalSpacingId = attrs.getAttributeResourceValue(null, "verticalSpacing", 0);
		if (verticalSpacingId > 0) {
			setVerticalSpacing(getContext().getResources().getDimensionPixelSize(verticalSpacingId));
		}
		int horizontalSpacingId = attrs.getAttributeResourceValue(null, "horizontalSpacing", 0);
		if (horizontalSpacingId > 0) {
			setHorizontalSpacing(getContext().getResources().getDimensionPixelSize(horizontalSpacingId));
		}
		Object tag = getTag();
		if ((tag != null) && "rtl".equals((String)tag)) {
			setLdrtl(true);
		}
	}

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

        public LayoutParams(MarginLayoutParams source) {
            super(source);
        }

        public LayoutParams(LayoutParams source) {
            super(source);
        }
    }

    /**
     * Describes one wrapped row: how many consecutive children it holds, their summed widths
     * including spacing, and the height of its tallest child.
     */
    public static class RowInfo {
    	int childCount;
    	int width;
    	int height;
    }

    /**
     * Rebuilt by every onMeasure and read by onLayout, getRowCount and getRowInfo; getRowInfo
     * throws for an index outside the current rows.
     */
    protected ArrayList<RowInfo> mRows = new ArrayList<RowInfo>();
    
    public int getRowCount() {
    	return mRows.size();
    }
    
    public RowInfo getRowInfo(int rowId) {
    	return mRows.get(rowId);
    }

    @Override
    public SyvariaGridLayout.LayoutParams generateLayoutParams(AttributeSet attrs) {
        return new SyvariaGridLayout.LayoutParams(getContext(), attrs);
    }

    @Override
    protected SyvariaGridLayout.LayoutParams generateDefaultLayoutParams() {
        return new SyvariaGridLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
    }

    /**
     * Sets the amount of vertical space between rows in the grid.
     * 
     * @param verticalSpacing vertical spacing in pixels
     */
    public void setVerticalSpacing(int verticalSpacing) {
        mVerticalSpacing = verticalSpacing;
        requestLayout();
    }
    
    public void setHorizontalSpacing(int horizontalSpacing) {
    	mHorizontalSpacing = horizontalSpacing;
    	requestLayout();
    }
    
    public boolean isldrtl() {
    	return this.isldrtl;
    }
    
    /**
     * Unlike the spacing setters, this does not request a layout, so the change shows only at the
     * next layout pass.
     */
    public void setLdrtl(boolean isrtl) {
    	this.isldrtl = isrtl;
    }

    public int getVerticalSpacing() {
        return mVerticalSpacing;
    }
    
    public int getHorizontalSpacing() {
    	return mHorizontalSpacing;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {

        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        int heightSize = MeasureSpec.getSize(heightMeasureSpec);
 
        int count = getChildCount();

        // The width available to children. With an UNSPECIFIED width mode it is never used for
        // wrapping, so all children stay in one row.
        int maxSize = widthSize - (getPaddingLeft() + getPaddingRight());
        int rowWidth = 0;
        int width = 0;
        int height = 0;
        mRows.clear();

        RowInfo rowInfo = new RowInfo();

        for (int i = 0; i < count; i++) {
            View child = getChildAt(i);
            // The height already used by finished rows is passed in, so each child is measured
            // against the remaining height.
            measureChildWithMargins(child, widthMeasureSpec, 0, heightMeasureSpec, height);
            int childHeight = child.getMeasuredHeight();
            int childWidth = child.getMeasuredWidth();
            // Example: with an inner width of 300, spacing of 10 and children 100 wide, the second
            // child brings the row to 210; the third would make 320 > 300, so the current row is
            // closed and the third child starts a new one.
            int tmpWidth = rowInfo.width + childWidth;
            if (rowInfo.childCount > 0) {
            	tmpWidth += mHorizontalSpacing;
            }
            if (widthMode != MeasureSpec.UNSPECIFIED
                    && tmpWidth > maxSize) {
            	// When a child would wrap and the finished rows already fill a bounded height,
            	// measuring stops; the remaining children get no row and are not placed by
            	// onLayout.
            	if ((heightMode != MeasureSpec.UNSPECIFIED) 
            			&& (height >= heightSize)) {
            		break;
            	}
            	
                if (mRows.size() > 0) {
                	height += mVerticalSpacing;
                }
                height += rowInfo.height;
                mRows.add(rowInfo);
                rowInfo = new RowInfo();
            }
            if (rowInfo.childCount > 0) {
            	rowInfo.width += mHorizontalSpacing;
            }
            rowInfo.width += childWidth;
            rowInfo.childCount++;
            rowWidth = Math.max(rowWidth, rowInfo.width);
            rowInfo.height = Math.max(rowInfo.height, childHeight);
        }
        
        // The last open row is added only here, because rows are otherwise closed only when a
        // child overflows.
        if (rowInfo.childCount > 0) {
            if (mRows.size() > 0) {
            	height += mVerticalSpacing;
            }
            height += rowInfo.height;
			mRows.add(rowInfo);
		}

        width = rowWidth + getPaddingLeft() + getPaddingRight();
        height += (getPaddingTop() + getPaddingBottom());
        // resolveSize lets an EXACTLY spec override the content size and an AT_MOST spec cap it.
        width = resolveSize(width, widthMeasureSpec);
        height = resolveSize(height, heightMeasureSpec);
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
    	if (isldrtl) {
    		int maxRight = this.getMeasuredWidth();
    		int top = 0;
    		int left = 0;
    		int index = 0;
    		for (int i = 0; i < mRows.size(); i++) {
    			RowInfo rowInfo = mRows.get(i);
    			for (int j = 0; j < rowInfo.childCount; j++) {
    				View child = getChildAt(index++);
    				left = maxRight - ((child.getMeasuredWidth() + mHorizontalSpacing) * (j+1) + mHorizontalSpacing*3);
    				int right = maxRight - ((child.getMeasuredWidth() + mHorizontalSpacing)*j + mHorizontalSpacing*3);
    				child.layout(left, top, right, (top + child.getMeasuredHeight()));
    			}
				top += rowInfo.height + mVerticalSpacing;
    		}
    	} else {
	    	// In the left-to-right pass each row starts at the left padding, and the top advances
	    	// by the row height plus the vertical spacing; child margins are not applied here.
	    	int top = getPaddingTop();
	    	int left = getPaddingLeft();
			int index = 0;
			for (int i = 0; i < mRows.size(); i++) {
				RowInfo rowInfo = mRows.get(i);
				left = getPaddingLeft();
				for (int j = 0; j < rowInfo.childCount; j++) {
					View child = getChildAt(index++);
					int right = left + child.getMeasuredWidth();
					// The last child is stretched to the container's inner right edge, so it fills
					// the rest of its row.
					if (index == getChildCount()){
						right = r - l - getPaddingRight();
					}
					int bottom = top + child.getMeasuredHeight();
					child.layout(left, top, right, bottom);
					left += (child.getMeasuredWidth() + mHorizontalSpacing);
				}
				top += rowInfo.height + mVerticalSpacing;
			}
    	}
    }
    
    public void setMaxRows(int maxRows) {
    	
    }

}
