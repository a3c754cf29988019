/*
 * A RelativeLayout that calls a registered callback when its height differs from the previous
 * layout pass. Measured and laid-out sizes are logged at debug level.
 */
package com.syvaria.family.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import com.syvaria.family.util.Logger;

public class AutoFlexLayout extends RelativeLayout {
	
	private static Logger logger = Logger.getLogger("AutoFlexLayout");

	private int lastHeight = 0;
	private LayoutChangedCallback layoutChangedCallback;

	public AutoFlexLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	
	public void setOnLayoutChangedCallback(LayoutChangedCallback callback){
		layoutChangedCallback = callback;
		
	}
	
	
	@Override
	public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		
		logger.debug("onMeasure width=" + getWidth() + " height=" + getHeight());
		
	}

	@Override
	public void onLayout(boolean changed, int l, int t, int r, int b) {
		super.onLayout(changed, l, t, r, b);
		logger.debug("onLayout left=" + l + " top=" + t + " right=" + r + " bottom=" + b);
		
		// lastHeight is 0 before the first layout, so the first pass only records the height; a
		// later change such as 1200 to 700 fires the callback if one is set.
		if(lastHeight > 0){
			if(lastHeight != getHeight() && layoutChangedCallback != null){
				layoutChangedCallback.onLayoutChanged();
			}
		}
		
		lastHeight = getHeight();
	}

	

}
