/*
 * Shows a bitmap scaled into the view on a black background, lets the user drag a crop rectangle
 * over it, and reports that rectangle in bitmap pixels. Each setter and each size change calls
 * recalculate(), which rebuilds the bitmap's drawn rect, the bounds the crop may move in, the crop
 * size and a centered crop position. onDraw() paints from those fields, and onTouchEvent() only
 * moves the crop position within the bounds. Nothing is computed until both a bitmap and a
 * clipping mode are set.
 */
package com.syvaria.library.ui.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.Region;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

public class _ClipPhotoView extends View {
    private static enum _ClippingMode {
        BY_SIZE,
        BY_RATIO
    }
    
    private Bitmap mBitmap = null;
    private ScaleType mScaleType = ScaleType.CENTER_INSIDE;
    /**
     * Stays null until setClippingSize or setClippingRatio is called; while it is null, no crop is
     * sized or drawn.
     */
    private _ClippingMode mClippingMode = null;
    private Point mClippingSize = null;
    private double mClippingRatio = 0.0d;
    private Rect mBitmapDestRect = new Rect();
    private double mBitmapDestScale = 1.0d;
    /**
     * Intersection of the drawn bitmap with the view: the crop is sized to fit inside it, and
     * drags are clamped to it.
     */
    private Rect mClipBounder = new Rect();
    private Point mClipSize = new Point();
    private Point mClipPos = new Point();
    private boolean mTouchingFlag = false;
    /**
     * The crop position and touch point saved when a drag starts; moves are applied as offsets
     * from them, and a cancel restores the saved position.
     */
    private Point mClipPosBk = new Point();
    private Point mTouchDownPos = new Point();
    private Paint mTempPaint = new Paint();
    
    public static enum ScaleType {
        CENTER_INSIDE,
        FIT_CENTER,
        CENTER_CROP
    }
    
    public _ClipPhotoView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public _ClipPhotoView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public _ClipPhotoView(Context context) {
        this(context, null);
    }
    
    public void setImageBitmap(Bitmap bitmap) {
        mBitmap = bitmap;
        recalculate(true);
    }
    
    public void setScaleType(ScaleType scaleType) {
        mScaleType = scaleType;
        recalculate(true);
    }
    
    public void setClippingSize(int nWidth, int nHeight) {
        mClippingMode = _ClippingMode.BY_SIZE;
        mClippingSize = new Point(nWidth, nHeight);
        recalculate(true);
    }

    public void setClippingRatio(double ratio) {
        mClippingMode = _ClippingMode.BY_RATIO;
        mClippingRatio = ratio;
        recalculate(true);
    }
    
    /**
     * Before layout the view size is zero, so the scale is zero and all rects stay empty until
     * onSizeChanged runs this again.
     */
    private void recalculate(boolean redrawFlag) {
        mBitmapDestRect.setEmpty();
        mBitmapDestScale = 1.0d;
        mClipBounder.setEmpty();
        mClipSize.set(0, 0);
        mClipPos.set(0, 0);
        
        // Ignore if no image loaded or clipping mode not set
        if (mBitmap == null || mClippingMode == null) {
            return;
        }
        
        final int nViewWidth = getWidth();
        final int nViewHeight = getHeight();
        
        final int nBitmapWidth = mBitmap.getWidth();
        final int nBitmapHeight = mBitmap.getHeight();
        
        // FIT_CENTER takes the smaller scale so the whole bitmap fits, CENTER_INSIDE does the same
        // but never enlarges, and CENTER_CROP takes the larger scale so the view is covered. E.g.
        // a 2000x1000 bitmap in a 1000x800 view gives scales 0.5 and 0.8, so FIT_CENTER uses 0.5
        // and draws a 1000x500 rect at (0,150).
        final double dblWidthScale = nViewWidth / (double)nBitmapWidth;
        final double dblHeightScale = nViewHeight / (double)nBitmapHeight;

        // Decide final bitmap size
        switch (mScaleType) {
        case FIT_CENTER:
            mBitmapDestScale = (dblWidthScale < dblHeightScale 
                ? dblWidthScale : dblHeightScale);
            break;
        case CENTER_INSIDE:
            mBitmapDestScale = (dblWidthScale < dblHeightScale 
                ? dblWidthScale : dblHeightScale);
            if (mBitmapDestScale > 1.0d) {
                mBitmapDestScale = 1.0d;
            }
            break;
        case CENTER_CROP:
            mBitmapDestScale = (dblWidthScale > dblHeightScale 
                ? dblWidthScale : dblHeightScale);
            break;
        }
        
        final int nDestWidth = (int)(nBitmapWidth * mBitmapDestScale);
        final int nDestHeight = (int)(nBitmapHeight * mBitmapDestScale);

        // Decide final bitmap's position
        final int nHMargin = (nViewWidth - nDestWidth) / 2;
        // With CENTER_CROP the margins can be negative and the rect can extend past the view,
        // which is why the bounds below are intersected with the view.
        final int nVMargin = (nViewHeight - nDestHeight) / 2;
        mBitmapDestRect.set(nHMargin, nVMargin, nHMargin + nDestWidth, nVMargin + nDestHeight);
        
        // Limit clipping bounds to the visible part of the bitmap
        if (!mClipBounder.setIntersect(mBitmapDestRect, new Rect(0, 0, nViewWidth, nViewHeight))) {
            mClipBounder.setEmpty();
        }
        
        // Calculate clipping rect
        if (mClippingMode == _ClippingMode.BY_SIZE) {
            mClipSize.set(mClippingSize.x, mClippingSize.y);
            // A fixed size too large for the bounds is shrunk by one factor on both axes, keeping
            // its shape; e.g. 2000x400 in 1000x500 bounds gives factors 0.5 and 1.25, so it
            // becomes 1000x200.
            if (mClippingSize.x > mClipBounder.width() 
                || mClippingSize.y > mClipBounder.height()) {
                double dblWidthRatio = mClipBounder.width() / (double)mClippingSize.x;
                double dblHeightRatio = mClipBounder.height() / (double)mClippingSize.y;
                double dblFitRatio = (dblWidthRatio < dblHeightRatio ? dblWidthRatio : dblHeightRatio);
                int nTargetWidth = (int)(mClippingSize.x * dblFitRatio);
                int nTargetHeight = (int)(mClippingSize.y * dblFitRatio);
                mClipSize.set(nTargetWidth, nTargetHeight);
            }
        } else if (mClippingMode == _ClippingMode.BY_RATIO) {
            mClipSize.set(mClipBounder.width(), mClipBounder.height());
            double dblRatio = mClipBounder.width() / (double)mClipBounder.height();
            // The ratio is width over height: if it is wider than the bounds, the full width is
            // kept and the height is cut; otherwise the full height is kept. With the 1000x500
            // bounds above, ratio 1.0 gives 500x500, centered at (250,150).
            if (mClippingRatio > dblRatio) {
                mClipSize.y = (int)(mClipBounder.width() / mClippingRatio);
            } else {
                mClipSize.x = (int)(mClipBounder.height() * mClippingRatio);
            }
        }
        
        // Calculate clip position in center
        int nClipLeft = mClipBounder.left + (mClipBounder.width() - mClipSize.x) / 2;
        int nClipTop = mClipBounder.top + (mClipBounder.height() - mClipSize.y) / 2;
        mClipPos.set(nClipLeft, nClipTop);
        
        if (redrawFlag) {
            invalidate();
        }
    }
    
    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        
        canvas.drawColor(0xFF000000);
        
        // Draw bitmap
        if (mBitmap != null && !mBitmapDestRect.isEmpty()) {
            canvas.drawBitmap(mBitmap, null, mBitmapDestRect, null);

            // Draw bitmap border
            mTempPaint.reset();
            mTempPaint.setColor(0xFF444444);
            mTempPaint.setStyle(Paint.Style.STROKE);
            // The left and top edges sit one pixel outside the bitmap and the right and bottom
            // edges sit on its exclusive edges, so the stroke frames the bitmap without covering
            // it.
            canvas.drawRect(mBitmapDestRect.left - 1, mBitmapDestRect.top - 1,
                mBitmapDestRect.right, mBitmapDestRect.bottom, mTempPaint);
        }
        
        // Draw clip area if size is ready
        if (mClippingMode != null && mClipSize.x != 0 && mClipSize.y != 0) {
            canvas.save();
            
            // Draw overlay for unclip area
            canvas.clipRect(mBitmapDestRect);
            // Clipping to the bitmap and then cutting out the crop rect leaves only the part of
            // the bitmap outside the crop, which the half-transparent black fill then darkens.
            canvas.clipRect(mClipPos.x, mClipPos.y, 
                mClipPos.x + mClipSize.x, mClipPos.y + mClipSize.y, Region.Op.DIFFERENCE);
            canvas.drawARGB(0x80, 0, 0, 0);
            canvas.restore();
            
            // Draw boundary
            mTempPaint.reset();
            mTempPaint.setARGB(0xC0, 0xFF, 0xFF, 0xFF);
            mTempPaint.setStyle(Paint.Style.STROKE);
            // Right and bottom are reduced by one so the outline stays on the crop rect's last
            // pixels.
            canvas.drawRect(mClipPos.x, mClipPos.y, 
                mClipPos.x + mClipSize.x - 1, mClipPos.y + mClipSize.y - 1, mTempPaint);
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);

        // Every derived rect depends on the view size, so a resize recomputes them all and
        // recenters the crop, which drops any position the user dragged to.
        recalculate(true);
    }
    
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (super.onTouchEvent(event)) {
            return true;
        }

        final int nAction = event.getAction();
        final int nTouchX = (int)event.getX();
        final int nTouchY = (int)event.getY();
        
        if (nAction == MotionEvent.ACTION_DOWN && !mTouchingFlag) {
            // A drag starts only from a press strictly inside the crop rect; presses elsewhere are
            // still consumed but move nothing.
            if (nTouchX > mClipPos.x 
                && nTouchX < mClipPos.x + mClipSize.x
                && nTouchY > mClipPos.y
                && nTouchY < mClipPos.y + mClipSize.y) {
                mTouchingFlag = true;
                mClipPosBk.set(mClipPos.x, mClipPos.y);
                mTouchDownPos.set(nTouchX, nTouchY);
            }
        }
        
        if (!mTouchingFlag) {
            return true;
        }
        
        // Calculate new clipping position
        int nNewClipLeft = mClipPosBk.x + (nTouchX - mTouchDownPos.x);
        int nNewClipTop = mClipPosBk.y + (nTouchY - mTouchDownPos.y);
        // Clamping keeps the whole crop inside the bounds; e.g. with bounds from 0 to 1000 and a
        // crop 500 wide, left stays between 0 and 500.
        if (nNewClipLeft < mClipBounder.left) {
            nNewClipLeft = mClipBounder.left;
        } else if (nNewClipLeft > mClipBounder.right - mClipSize.x) {
            nNewClipLeft = mClipBounder.right - mClipSize.x;
        }
        if (nNewClipTop < mClipBounder.top) {
            nNewClipTop = mClipBounder.top;
        } else if (nNewClipTop > mClipBounder.bottom - mClipSize.y) {
            nNewClipTop = mClipBounder.bottom - mClipSize.y;
        }
        mClipPos.set(nNewClipLeft, nNewClipTop);
        
        // ACTION_UP keeps the final clamped position, while ACTION_CANCEL puts back the position
        // from before the drag.
        if (nAction == MotionEvent.ACTION_UP 
            || nAction == MotionEvent.ACTION_CANCEL) {
            if (nAction == MotionEvent.ACTION_CANCEL) {
                mClipPos.set(mClipPosBk.x, mClipPosBk.y);
            }
            mTouchingFlag = false;
        }
        
        invalidate();

        return true;
    }
    
    public Rect getBitmapClippingRect() {
        if (mBitmap == null || mClippingMode == null) {
            return new Rect();
        }
        
        Rect clipRect = new Rect(mClipPos.x, mClipPos.y, 
            mClipPos.x + mClipSize.x, mClipPos.y + mClipSize.y);
        // Converts view coordinates to bitmap pixels by subtracting the bitmap's drawn origin and
        // then dividing by the scale. In the example above, the crop (250,150,750,650) becomes
        // (250,0,750,500) and then (500,0,1500,1000).
        clipRect.offset(-mBitmapDestRect.left, -mBitmapDestRect.top);
        clipRect.left = (int)(clipRect.left / mBitmapDestScale);
        clipRect.top = (int)(clipRect.top / mBitmapDestScale);
        clipRect.right = (int)(clipRect.right / mBitmapDestScale);
        clipRect.bottom = (int)(clipRect.bottom / mBitmapDestScale);
        
        return clipRect;
    }
}
