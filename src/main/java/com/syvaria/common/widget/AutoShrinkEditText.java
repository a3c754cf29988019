/*
 * An EditText that resizes its text after every edit so the text fits the inner width on one line.
 * It shrinks one pixel at a time down to a minimum, or grows back one pixel at a time up to the
 * size it had at the first edit. The minimum comes from an optional minTextsize dimension resource
 * read with no namespace, defaults to 10 px, and can be changed with setMinTextSize.
 */
package com.syvaria.common.widget;

import android.content.Context;
import android.graphics.Paint;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.EditText;

public class AutoShrinkEditText extends EditText{
    private float mMinTextSize = 10;
    private float mDefTextSize = 0;
    
    /**
     * attrs is dereferenced directly, so this constructor expects a non-null AttributeSet.
     */
    public AutoShrinkEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        int minTextSizeId = attrs.getAttributeResourceValue(null, "minTextsize", 0);
        if(minTextSizeId > 0) {
            mMinTextSize = context.getResources().getDimensionPixelSize(
                    minTextSizeId);
        }
        
        this.addTextChangedListener(new TextWatcher(){

            @Override
            public void afterTextChanged(Editable s) {
                if(mDefTextSize == 0) {
                    mDefTextSize = getTextSize();
                }
                Paint tp = new Paint( getPaint( ) );
                float tv = tp.measureText(s.toString());
                float newTv = getWidth() - getPaddingLeft() - getPaddingRight();
                // The width is 0 or less before layout, and an exact match needs no change, so
                // both cases return early.
                if(tv == newTv || newTv <= 0) return;
                float textSize = getTextSize();
                if(tv < newTv) {
                    //need increase
                    while(textSize < mDefTextSize) {
                        tp.setTextSize(textSize);
                        float ftv = tp.measureText(s.toString());
                        // Once a size overflows the width, stepping back one pixel gives the last
                        // size that fit.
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
                        float ftv = tp.measureText(s.toString());
                        if(ftv < newTv) {
                            break;
                        }
                        textSize -= 1;
                    }
                    if(textSize < mMinTextSize) {
                        textSize = mMinTextSize;
                    }
                }
                setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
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

    public void setMinTextSize(float minTextSize) {
        this.mMinTextSize = minTextSize;
    }
}
