package com.syvaria.familygallery.ec.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ScrollView;

/**
 * A ScrollView that tells its callback of every touch it gets.
 */
public class MyScrollView extends ScrollView {

	public interface TouchCallback {
		void onTouchEvent(MotionEvent ev);
	}

	private TouchCallback mTouchCallback;

	public MyScrollView(Context context) {
		super(context);
	}

	public MyScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setTouchCallback(TouchCallback callback) {
		mTouchCallback = callback;
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		if (mTouchCallback != null) {
			mTouchCallback.onTouchEvent(ev);
		}
		return super.dispatchTouchEvent(ev);
	}
}
