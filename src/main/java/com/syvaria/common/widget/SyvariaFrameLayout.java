/*
 * A FrameLayout that records its bounds on each layout pass and, after laying out its children,
 * hands the new and previous bounds to one listener. The previous bounds are 0 on the first pass,
 * and the listener fires on every pass, whether or not anything changed.
 */
package com.syvaria.common.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

public class SyvariaFrameLayout extends FrameLayout {
	
	public interface OnLayoutChangeListener {
		void onLayoutChange(View v, int left, int top, int right, int bottom,
				int oldLeft, int oldTop, int oldRight, int oldBottom);
	}
	
    public SyvariaFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        
    }
    
    private OnLayoutChangeListener mLayoutChangeListener;
    private int mLastLeft, mLastTop, mLastRight, mLastBottom;
	
	/**
	 * Replaces any earlier listener. This overloads View's method of the same name through its own
	 * parameter type.
	 */
	public void addOnLayoutChangeListener(OnLayoutChangeListener listener) {
	    mLayoutChangeListener = listener;
	}
    
    @Override
    public void onLayout(boolean changed, int left, int top, int right, int bottom) {
    	int oldLeft = mLastLeft;
    	int oldTop = mLastTop;
    	int oldRight = mLastRight;
    	int oldBottom = mLastBottom;
    	mLastLeft = left;
    	mLastTop = top;
    	mLastRight = right;
    	mLastBottom = bottom;
        super.onLayout(changed, left, top, right, bottom);
		if (mLayoutChangeListener != null) {
			mLayoutChangeListener.onLayoutChange(this, left, top, right, bottom, oldLeft,
					oldTop, oldRight, oldBottom);
		}
    }
}
