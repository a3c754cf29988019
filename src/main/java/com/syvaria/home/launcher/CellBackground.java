/*
 * Draws its drawable's bitmap at the view's top-left corner, replacing ImageView's own drawing,
 * through a Paint whose alpha is set by setAlpha. The Paint is created on whichever of setAlpha or
 * onDraw runs first, so both always share one Paint and a faded alpha persists across redraws.
 */
package com.syvaria.home.launcher;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

public class CellBackground extends ImageView {
    
    private Paint mPaint;
    private float mAlpha =255f;
    
    public CellBackground(Context context) {
        super(context);
    }

    public CellBackground(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
    
    @Override
	public void setAlpha(float alpha) {
		if(mPaint==null){
			mPaint = new Paint();
		}
		// Alpha is expected in 0..1 and scaled to the Paint's 0..255 range, e.g. 0.5 gives
		// (int)127.5 = 127; super is not called, so only this Paint's opacity changes.
		mPaint.setAlpha((int)(alpha*255));
		mAlpha = alpha;
		invalidate();
	}
    
    @Override
    public boolean setFrame(int left, int top, int right, int bottom) {
        final int l = mLeft;
        final int t = mTop;
        final int r = mRight;
        final int b = mBottom;
    	boolean ret = super.setFrame(left, top, right, bottom);
        if (getVisibility() == View.VISIBLE && ((l != mLeft) || (t != mTop)) && 
                ((b - t) == (mBottom - mTop)) && 
                ((r - l) == (mRight - mLeft))) {
        }
        return ret;
    }

	@Override
	public void onDraw(Canvas c) {
		Drawable d = getDrawable();
		if (d != null) {
			if(mPaint==null){
				mPaint = new Paint();
			}
			
			// The drawable must be a BitmapDrawable or this cast throws; the bitmap is drawn
			// unscaled at (0,0), ignoring ImageView's scale type and padding.
			c.drawBitmap(((BitmapDrawable)d).getBitmap(), 0.0f, 0.0f, mPaint);
			
		}
	}
}
