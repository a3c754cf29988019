/*
 * A TextView with the same one-line fitting as the auto-shrink edit text. It runs after each text
 * change and after every measure pass, so it also reacts to width changes. The available width is
 * the measured width minus horizontal padding, and the first text size seen becomes the ceiling
 * for growing back. The minimum defaults to 10 px unless the minTextsize dimension resource or
 * setMinTextSize sets it.
 */
package com.syvaria.common.widget;

import android.content.Context;
import android.graphics.Paint;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.TextView;

public class AutoShrinkTextView extends TextView{
    private float mMinTextSize = 10;
    private float mDefTextSize = 0;
    
    public AutoShrinkTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        int minTextSizeId = attrs.getAttributeResourceValue(null, "minTextsize", 0);
        if(minTextSizeId > 0) {
            mMinTextSize = context.getResources().getDimensionPixelSize(
                    minTextSizeId);
        }
        this.addTextChangedListener(new TextWatcher(){

            @Override
            public void afterTextChanged(Editable s) {
                shrink();
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                    int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                    int count) {
            }
            
        });
    }

    /**
     * shrink() runs after super.onMeasure so that getMeasuredWidth() holds this pass's width.
     */
    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec){
        super.onMeasure(widthMeasureSpec,heightMeasureSpec);
        shrink();
    }
    
    private void shrink() {
        if(mDefTextSize == 0) {
            mDefTextSize = getTextSize();
        }
        CharSequence content = getText();
        String string = content.toString();
        Paint tp = new Paint( getPaint( ) );
		float tv = tp.measureText(string);
		float newTv = getMeasuredWidth() - getPaddingLeft() - getPaddingRight();
		// Before the first layout getWidth() is 0, so nothing is resized yet.
		if(getWidth() == 0) return;
		if(tv == newTv) return;
		float textSize = getTextSize();
        if(tv < newTv) {
            //need increase
            while(textSize < mDefTextSize) {
                tp.setTextSize(textSize);
                float ftv = tp.measureText(string);
                if(ftv > newTv) {
                    textSize -= 1;
                    break;
                }
                textSize += 1;
            }
        } else {
          //need decrease
            while(textSize >= mMinTextSize) {
                tp.setTextSize(textSize);
                float ftv = tp.measureText(string);
                if(ftv < newTv) {
                    break;
                }
                textSize -= 1;
            }
            // The clamp is needed because the loop can step one pixel below the minimum before it
            // exits.
            if(textSize < mMinTextSize) {
                textSize = mMinTextSize;
            }
        }
        setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
    }

    public void setMinTextSize(float minTextSize) {
        this.mMinTextSize = minTextSize;
    }
}
