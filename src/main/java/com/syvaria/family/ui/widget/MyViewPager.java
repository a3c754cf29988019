package com.syvaria.family.ui.widget;

import android.content.Context;
import android.graphics.PointF;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * On the first page and on the page at count minus 2, drags toward the outer edge move a third as
 * far. Past 300 px such a drag is consumed.
 */
public class MyViewPager extends ViewPager {
	public boolean interceptEnabled = true;

	public int currentPage = 0;

	public MyViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	private boolean touchEnabled = true;

	public void setEnableTouch(boolean enable) {
		this.touchEnabled = enable;
	}

	private PointF touchStart;

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		if (!this.touchEnabled) {
			return false;
		}
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			touchStart = new PointF(ev.getX(), ev.getY());
			break;

		case MotionEvent.ACTION_MOVE:
			// A move without a preceding down is measured from its own position.
			if (touchStart == null) {
				touchStart = new PointF(ev.getX(), ev.getY());
			}
			if (currentPage == 0) {
				if (ev.getX() - touchStart.x > 300) {
					return true;
				}
				// Starting at x=100 with the finger at 250, the event is moved to x=150.
				ev.setLocation(touchStart.x + (ev.getX() - touchStart.x) / 3.0f, ev.getY());
			} else if (currentPage == (getAdapter().getCount() - 2)) {
				if (touchStart.x - ev.getX() > 300) {
					return true;
				}
				ev.setLocation(touchStart.x - (touchStart.x - ev.getX()) / 3.0f, ev.getY());
			}
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			touchStart = null;
			break;
		}

		return super.onTouchEvent(ev);
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		return super.dispatchTouchEvent(ev);
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		if (!interceptEnabled) {
			return false;
		}

		return super.onInterceptTouchEvent(ev);
	}
}
