/*
 * Applies an extra opacity to the whole frame by rendering into a canvas layer whose alpha is
 * mSyvariaAlpha scaled to 0–255, so 0.5 gives 127. draw() wraps the background and the children in
 * one layer. dispatchDraw() opens its own layer only when it is reached without going through
 * draw().
 */
package com.syvaria.library.ui.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * Draws itself and its children through an offscreen layer at mSyvariaAlpha. The initial value
 * comes from the un-namespaced attribute "syvaria.alpha", with a default of 1.0.
 */
public class _AlphaFrameLayout extends FrameLayout {
    private float mSyvariaAlpha = 1.0f;
    /**
     * This flag is true while a layer is open, so a dispatchDraw() nested in draw() does not apply
     * the alpha twice (for example 0.5 turning into 0.25).
     */
    private boolean mSyvariaAlphaAffecting = false;
    
    public _AlphaFrameLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        if (attrs != null) {
            mSyvariaAlpha = attrs.getAttributeFloatValue(null, "syvaria.alpha", 1.0f);
        }
    }

    public _AlphaFrameLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public _AlphaFrameLayout(Context context) {
        this(context, null);
    }
    
    /**
     * This only stores the value; the new alpha appears at the next redraw, which this setter does
     * not request.
     */
    public void setSyvariaAlpha(float alpha) {
        mSyvariaAlpha = alpha;
    }
    
    public float getSyvariaAlpha() {
        return mSyvariaAlpha;
    }

    @Override
    public void draw(Canvas canvas) {
        mSyvariaAlphaAffecting = true;
        final int nSaveCount = canvas.saveLayerAlpha(0f, 0f,
        	canvas.getWidth(), canvas.getHeight(), (int)(mSyvariaAlpha * 255.0f));
        super.draw(canvas);
        canvas.restoreToCount(nSaveCount);
        mSyvariaAlphaAffecting = false;
    }
    
    @Override
    protected void dispatchDraw(Canvas canvas) {
        if (mSyvariaAlphaAffecting) {
            super.dispatchDraw(canvas);
            return;
        }
        
        mSyvariaAlphaAffecting = true;
        final int nSaveCount = canvas.saveLayerAlpha(0f, 0f,
            canvas.getWidth(), canvas.getHeight(), (int)(mSyvariaAlpha * 255.0f));
        super.dispatchDraw(canvas);
        canvas.restoreToCount(nSaveCount);
        mSyvariaAlphaAffecting = false;
    }
}
