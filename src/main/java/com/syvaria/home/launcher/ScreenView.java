package com.syvaria.home.launcher;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.animation.OvershootInterpolator;
import android.widget.FrameLayout;
import android.widget.Scroller;

/**
 * Horizontally paged container: each child is one screen, a swipe or snapToScreen turns the page,
 * and a row of seek points at the bottom shows which screen is current.
 */
public class ScreenView extends ViewGroup {

	/** Told each time a screen becomes the current one. */
	public interface IPageListener {
		void onPageSelected(int screenIndex);
	}

	protected static final int INVALID_SCREEN = -1;
	private static final int SNAP_VELOCITY = 600;
	private static final int SNAP_DURATION = 300;
	private static final int TOUCH_STATE_REST = 0;
	private static final int TOUCH_STATE_SCROLLING = 1;

	protected int mCurrentScreen;
	protected int mNextScreen = INVALID_SCREEN;
	protected Scroller mScroller;
	protected float mLastMotionX;
	protected OnLongClickListener mLongClickListener;

	private float mDownMotionX;
	private int mTouchState = TOUCH_STATE_REST;
	private final int mTouchSlop;
	private VelocityTracker mVelocityTracker;
	private boolean mAllowLongPress = true;
	private boolean mScrollWholeScreen;
	private int mScreenGap;
	private Drawable mSeekPoint;
	private FrameLayout.LayoutParams mSeekBarPosition;
	private IPageListener mPageListener;

	public ScreenView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mScroller = new Scroller(context);
		mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
		setWillNotDraw(false);
	}

	public void setPageListener(IPageListener listener) {
		mPageListener = listener;
	}

	@Override
	public void setOnLongClickListener(OnLongClickListener l) {
		mLongClickListener = l;
		super.setOnLongClickListener(l);
	}

	public void setScrollWholeScreen(boolean wholeScreen) {
		mScrollWholeScreen = wholeScreen;
	}

	public void setScreenGap(int gap) {
		mScreenGap = gap;
		requestLayout();
	}

	public void setSeekPointResource(int resId) {
		mSeekPoint = getResources().getDrawable(resId);
		invalidate();
	}

	public void setSeekBarPosition(FrameLayout.LayoutParams lp) {
		mSeekBarPosition = lp;
		invalidate();
	}

	/** Page turns overshoot their screen by this tension; 0 stops without overshoot. */
	public void setOvershootTension(float tension) {
		mScroller = new Scroller(getContext(), new OvershootInterpolator(tension));
	}

	public void setAllowLongPress(boolean allowLongPress) {
		mAllowLongPress = allowLongPress;
	}

	public boolean allowLongPress() {
		return mAllowLongPress;
	}

	public void onPause() {
	}

	public void onResume() {
	}

	public int getScreenCount() {
		return getChildCount();
	}

	public View getScreen(int index) {
		if (index < 0 || index >= getChildCount()) {
			return null;
		}
		return getChildAt(index);
	}

	public View getCurrentScreen() {
		return getScreen(mCurrentScreen);
	}

	public int getCurrentScreenIndex() {
		return mCurrentScreen;
	}

	public void removeScreen(int index) {
		if (index < 0 || index >= getChildCount()) {
			return;
		}
		removeViewAt(index);
		setCurrentScreen(mCurrentScreen);
	}

	public void removeScreensInLayout(int start, int count) {
		removeViewsInLayout(start, count);
		requestLayout();
	}

	public void removeAllScreens() {
		removeAllViews();
		mCurrentScreen = 0;
		mNextScreen = INVALID_SCREEN;
		scrollTo(0, 0);
	}

	private int screenWidth() {
		return getWidth() - getPaddingLeft() - getPaddingRight() + mScreenGap;
	}

	private int clampScreen(int index) {
		return Math.max(0, Math.min(index, getScreenCount() - 1));
	}

	public void setCurrentScreen(int index) {
		if (!mScroller.isFinished()) {
			mScroller.abortAnimation();
		}
		int old = mCurrentScreen;
		mCurrentScreen = clampScreen(index);
		mNextScreen = INVALID_SCREEN;
		scrollTo(mCurrentScreen * screenWidth(), 0);
		invalidate();
		if (old != mCurrentScreen && mPageListener != null) {
			mPageListener.onPageSelected(mCurrentScreen);
		}
	}

	public void snapToScreen(int whichScreen) {
		whichScreen = clampScreen(whichScreen);
		mNextScreen = whichScreen;
		final int delta = whichScreen * screenWidth() - getScrollX();
		mScroller.startScroll(getScrollX(), 0, delta, 0, SNAP_DURATION);
		invalidate();
	}

	@Override
	public void computeScroll() {
		if (mScroller.computeScrollOffset()) {
			scrollTo(mScroller.getCurrX(), mScroller.getCurrY());
			postInvalidate();
		} else if (mNextScreen != INVALID_SCREEN) {
			int old = mCurrentScreen;
			mCurrentScreen = clampScreen(mNextScreen);
			mNextScreen = INVALID_SCREEN;
			if (old != mCurrentScreen && mPageListener != null) {
				mPageListener.onPageSelected(mCurrentScreen);
			}
		}
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		final int width = MeasureSpec.getSize(widthMeasureSpec);
		final int height = MeasureSpec.getSize(heightMeasureSpec);
		final int childWidth = MeasureSpec.makeMeasureSpec(
				width - getPaddingLeft() - getPaddingRight(), MeasureSpec.EXACTLY);
		final int childHeight = MeasureSpec.makeMeasureSpec(
				height - getPaddingTop() - getPaddingBottom(), MeasureSpec.EXACTLY);
		for (int i = 0; i < getChildCount(); i++) {
			getChildAt(i).measure(childWidth, childHeight);
		}
		setMeasuredDimension(width, height);
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		int left = getPaddingLeft();
		final int step = r - l - getPaddingLeft() - getPaddingRight() + mScreenGap;
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			child.layout(left + i * step, getPaddingTop(),
					left + i * step + child.getMeasuredWidth(),
					getPaddingTop() + child.getMeasuredHeight());
		}
		if (changed && mScroller.isFinished()) {
			scrollTo(mCurrentScreen * screenWidth(), 0);
		}
	}

	@Override
	protected void dispatchDraw(Canvas canvas) {
		super.dispatchDraw(canvas);
		final int count = getScreenCount();
		if (mSeekPoint == null || count <= 1) {
			return;
		}
		// the seek points sit centred in the bar area at the bottom of the visible screen
		int pointWidth = Math.max(1, mSeekPoint.getIntrinsicWidth());
		int pointHeight = Math.max(1, mSeekPoint.getIntrinsicHeight());
		int barHeight = mSeekBarPosition != null && mSeekBarPosition.height > 0
				? mSeekBarPosition.height : pointHeight * 2;
		int left = getScrollX() + (getWidth() - count * pointWidth * 2) / 2 + pointWidth / 2;
		int top = getHeight() - barHeight + (barHeight - pointHeight) / 2;
		int current = mNextScreen != INVALID_SCREEN ? mNextScreen : mCurrentScreen;
		for (int i = 0; i < count; i++) {
			mSeekPoint.setState(i == current ? SELECTED_STATE_SET : EMPTY_STATE_SET);
			mSeekPoint.setBounds(left, top, left + pointWidth, top + pointHeight);
			mSeekPoint.draw(canvas);
			left += pointWidth * 2;
		}
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		final float x = ev.getX();
		switch (ev.getActionMasked()) {
			case MotionEvent.ACTION_DOWN:
				mDownMotionX = x;
				mLastMotionX = x;
				mAllowLongPress = true;
				mTouchState = mScroller.isFinished() ? TOUCH_STATE_REST : TOUCH_STATE_SCROLLING;
				break;
			case MotionEvent.ACTION_MOVE:
				if (Math.abs(x - mDownMotionX) > mTouchSlop) {
					mTouchState = TOUCH_STATE_SCROLLING;
					mLastMotionX = x;
					mAllowLongPress = false;
					cancelLongPress();
					for (int i = 0; i < getChildCount(); i++) {
						getChildAt(i).cancelLongPress();
					}
				}
				break;
			case MotionEvent.ACTION_UP:
			case MotionEvent.ACTION_CANCEL:
				mTouchState = TOUCH_STATE_REST;
				break;
		}
		return mTouchState != TOUCH_STATE_REST;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		if (mVelocityTracker == null) {
			mVelocityTracker = VelocityTracker.obtain();
		}
		mVelocityTracker.addMovement(ev);
		final int actionIndex = ev.getActionIndex();
		switch (ev.getActionMasked()) {
			case MotionEvent.ACTION_DOWN:
				if (!mScroller.isFinished()) {
					mScroller.abortAnimation();
				}
				mDownMotionX = ev.getX();
				mLastMotionX = ev.getX();
				break;
			case MotionEvent.ACTION_POINTER_DOWN:
				onSecondaryPointerDown(ev, ev.getPointerId(actionIndex));
				break;
			case MotionEvent.ACTION_POINTER_UP:
				onSecondaryPointerUp(ev, ev.getPointerId(actionIndex));
				break;
			case MotionEvent.ACTION_MOVE:
				if (ev.getPointerCount() > 1) {
					onSecondaryPointerMove(ev, ev.getPointerId(1));
				} else {
					final float x = ev.getX();
					if (mTouchState == TOUCH_STATE_SCROLLING
							|| Math.abs(x - mDownMotionX) > mTouchSlop) {
						mTouchState = TOUCH_STATE_SCROLLING;
						scrollBy((int) (mLastMotionX - x), 0);
						mLastMotionX = x;
					}
				}
				break;
			case MotionEvent.ACTION_UP:
				if (mTouchState == TOUCH_STATE_SCROLLING) {
					mVelocityTracker.computeCurrentVelocity(1000);
					final float velocityX = mVelocityTracker.getXVelocity();
					if (velocityX > SNAP_VELOCITY && mCurrentScreen > 0) {
						snapToScreen(mCurrentScreen - 1);
					} else if (velocityX < -SNAP_VELOCITY && mCurrentScreen < getScreenCount() - 1) {
						snapToScreen(mCurrentScreen + 1);
					} else {
						snapToDestination();
					}
				}
				// fall through
			case MotionEvent.ACTION_CANCEL:
				mTouchState = TOUCH_STATE_REST;
				mVelocityTracker.recycle();
				mVelocityTracker = null;
				break;
		}
		return true;
	}

	private void snapToDestination() {
		final int width = screenWidth();
		snapToScreen(width <= 0 ? mCurrentScreen : (getScrollX() + width / 2) / width);
	}

	public void onSecondaryPointerDown(MotionEvent ev, int pointerId) {
		mLastMotionX = ev.getX(ev.findPointerIndex(pointerId));
	}

	public void onSecondaryPointerUp(MotionEvent ev, int pointerId) {
		final int remainingIndex = ev.findPointerIndex(pointerId) == 0 ? 1 : 0;
		mLastMotionX = ev.getX(remainingIndex);
		snapToDestination();
	}

	/** A second finger turns the pages while the first one holds. */
	public void onSecondaryPointerMove(MotionEvent ev, int pointerId) {
		final float x = ev.getX(ev.findPointerIndex(pointerId));
		scrollBy((int) (mLastMotionX - x), 0);
		mLastMotionX = x;
	}
}
