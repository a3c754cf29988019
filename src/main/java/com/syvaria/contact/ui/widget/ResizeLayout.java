/*
 * A RelativeLayout that infers whether the soft keyboard is open from height changes and reports
 * them to registered listeners. The first sizing records a baseline height. Each later size change
 * counts as "opened" when shorter than that baseline and "closed" otherwise, and passes h - oldh
 * as the delta.
 */
package com.syvaria.contact.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.widget.RelativeLayout;

import java.util.ArrayList;
import java.util.List;

public class ResizeLayout extends RelativeLayout {
    private static final String TAG = "ResizeLayout";
    
    /**
     * Baseline height, set only on the first sizing (oldh <= 0) and never updated afterwards.
     */
    private int mHeight = 0;
    
    public interface IInputKeyboardListener{
        public void onOpened(int delta);
        public void onClosed(int delta);
    }
    
    private List<IInputKeyboardListener> mInputKeyboardListeners = new ArrayList<IInputKeyboardListener>();
    
    /**
     * Null is ignored. The same listener can be added twice and is then notified twice.
     */
    public void addInputKeyboardListener(IInputKeyboardListener listener){
        if(listener != null){
            mInputKeyboardListeners.add(listener);
        }
    }

    public ResizeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
    
    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        Log.d(TAG, String.format("w=%d, h=%d, ow=%d, oh=%d", w, h, oldw, oldh));
        checkInput(w, h, oldw, oldh);
    }
    
    /**
     * 注意这里判断的值用的是高度。
     * 这里用一个值mHeight来保存整个View的初始大小。当h有变化并且小于mHeight，就认为
     * 软键盘弹出了。反之，则认为弹回去了，键盘消失了。
     * 
     * @param w
     * @param h
     * @param oldw
     * @param oldh
     */
    private void checkInput(int w, int h, int oldw, int oldh){
        if(oldh <= 0){
            mHeight = h;
            return;
        }
        
        Log.d(TAG, "mHeight=" + mHeight);
        // Example: with a baseline of 1800, a change from 1800 to 1000 calls onOpened(-800), and
        // going back to 1800 calls onClosed(800). A width-only change at full height calls
        // onClosed(0).
        if (h < mHeight) {
            onOpened(h - oldh);
        } else {
            onClosed(h - oldh);
        }
        
    }
    
    private void onOpened(int delta){
        for(IInputKeyboardListener lis : mInputKeyboardListeners){
            lis.onOpened(delta);
        }
    }

    private void onClosed(int delta){
        for(IInputKeyboardListener lis : mInputKeyboardListeners){
            lis.onClosed(delta);
        }
    }
    
}
