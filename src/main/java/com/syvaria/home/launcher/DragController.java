package com.syvaria.home.launcher;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.os.Handler;
import android.os.IBinder;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;

import com.syvaria.home.biz.model.ItemInfo;

import java.util.ArrayList;

/**
 * Runs a drag: it follows the touch events that the DragLayer hands it, moves the DragView, tells
 * the drop targets under the finger, scrolls the workspace at the screen edges and ends in a drop
 * or a cancel.
 */
public class DragController {

	public static final int DRAG_ACTION_MOVE = 0;

	private static final int SCROLL_DELAY = 600;
	private static final int SCROLL_ZONE_DP = 20;
	private static final int SCROLL_OUTSIDE_ZONE = 0;
	private static final int SCROLL_WAITING_IN_ZONE = 1;

	/** Told when a drag starts and ends. */
	public interface DragListener {
		void onDragStart(DragSource source, ItemInfo info, int dragAction);

		void onDragEnd();
	}

	/** A view whose drawing sits off its bounds by an offset, which drop animations correct. */
	public interface VisualizeCalibration {
		void getVisionOffset(int[] visualizeOffset);
	}

	private final Handler mHandler = new Handler();
	private final int mScrollZone;

	private boolean mDragging;
	private int mMotionDownX;
	private int mMotionDownY;
	private DropTarget.DragObject mDragObject;
	private DropTarget mLastDropTarget;

	private final ArrayList<DropTarget> mDropTargets = new ArrayList<DropTarget>();
	private final ArrayList<DragListener> mListeners = new ArrayList<DragListener>();

	private DragableScreenView mDragScroller;
	private DragLayer mDragLayer;
	private View mMoveTarget;
	private IBinder mWindowToken;

	private int mScrollState = SCROLL_OUTSIDE_ZONE;
	private final ScrollRunnable mScrollRunnable = new ScrollRunnable();
	private final Rect mTmpRect = new Rect();

	public DragController(Context context) {
		mScrollZone = (int) (SCROLL_ZONE_DP * context.getResources().getDisplayMetrics().density);
	}

	/**
	 * Starts dragging v: a DragView with its picture follows the finger from the last touch down.
	 */
	public void startDrag(View v, DragSource source, ItemInfo dragInfo, int dragAction) {
		if (mDragLayer == null) {
			return;
		}
		Bitmap bitmap = Bitmap.createBitmap(Math.max(1, v.getWidth()), Math.max(1, v.getHeight()),
				Bitmap.Config.ARGB_8888);
		v.draw(new Canvas(bitmap));

		Rect r = mTmpRect;
		mDragLayer.getViewRectRelativeToSelf(v, r);

		for (DragListener listener : mListeners) {
			listener.onDragStart(source, dragInfo, dragAction);
		}

		mDragging = true;
		mDragObject = new DropTarget.DragObject();
		mDragObject.dragSource = source;
		mDragObject.dragInfo = dragInfo;
		mDragObject.xOffset = mMotionDownX - r.left;
		mDragObject.yOffset = mMotionDownY - r.top;
		mDragObject.dragView = new DragView(mDragLayer, bitmap, mDragObject.xOffset,
				mDragObject.yOffset, 1f, 1f, new int[] {0, 0});
		mDragObject.dragView.show(mMotionDownX, mMotionDownY);
		handleMoveEvent(mMotionDownX, mMotionDownY);
	}

	public boolean isDragging() {
		return mDragging;
	}

	/** The running drag, or null when there is none. */
	public DropTarget.DragObject getDragObject() {
		return mDragging ? mDragObject : null;
	}

	/** Ends the drag without a drop; the source gets a cancelled DragObject. */
	public void cancelDrag() {
		if (!mDragging) {
			return;
		}
		if (mLastDropTarget != null) {
			mLastDropTarget.onDragExit(mDragObject, false);
		}
		mDragObject.cancelled = true;
		mDragObject.dragSource.onDropCompleted(null, mDragObject, false);
		endDrag();
	}

	private void endDrag() {
		if (!mDragging) {
			return;
		}
		mDragging = false;
		mLastDropTarget = null;
		mHandler.removeCallbacks(mScrollRunnable);
		mScrollState = SCROLL_OUTSIDE_ZONE;
		if (mDragObject.dragView != null && !mDragObject.dragView.isRemoving()) {
			mDragObject.dragView.remove();
		}
		for (DragListener listener : new ArrayList<DragListener>(mListeners)) {
			listener.onDragEnd();
		}
	}

	public boolean dispatchKeyEvent(KeyEvent event) {
		return mDragging;
	}

	public boolean onInterceptTouchEvent(MotionEvent ev) {
		final int x = (int) ev.getX();
		final int y = (int) ev.getY();
		switch (ev.getAction()) {
			case MotionEvent.ACTION_DOWN:
				mMotionDownX = x;
				mMotionDownY = y;
				mLastDropTarget = null;
				break;
			case MotionEvent.ACTION_UP:
				if (mDragging) {
					drop(x, y);
				}
				endDrag();
				break;
			case MotionEvent.ACTION_CANCEL:
				cancelDrag();
				break;
		}
		return mDragging;
	}

	public boolean onTouchEvent(MotionEvent ev) {
		if (!mDragging) {
			return false;
		}
		final int x = (int) ev.getX();
		final int y = (int) ev.getY();
		switch (ev.getAction()) {
			case MotionEvent.ACTION_DOWN:
				mMotionDownX = x;
				mMotionDownY = y;
				handleMoveEvent(x, y);
				break;
			case MotionEvent.ACTION_MOVE:
				handleMoveEvent(x, y);
				break;
			case MotionEvent.ACTION_UP:
				handleMoveEvent(x, y);
				mHandler.removeCallbacks(mScrollRunnable);
				if (mDragging) {
					drop(x, y);
				}
				endDrag();
				break;
			case MotionEvent.ACTION_CANCEL:
				cancelDrag();
				break;
		}
		return true;
	}

	private void handleMoveEvent(int x, int y) {
		mDragObject.dragView.move(x, y);
		mDragObject.x = x;
		mDragObject.y = y;

		DropTarget dropTarget = findDropTarget(x, y);
		if (dropTarget != null) {
			if (mLastDropTarget != dropTarget) {
				if (mLastDropTarget != null) {
					mLastDropTarget.onDragExit(mDragObject, false);
				}
				dropTarget.onDragEnter(mDragObject);
			}
			dropTarget.onDragOver(mDragObject);
		} else if (mLastDropTarget != null) {
			mLastDropTarget.onDragExit(mDragObject, false);
		}
		mLastDropTarget = dropTarget;

		// Resting at an edge for a while turns the workspace a page that way.
		final int width = mDragLayer.getWidth();
		if (mDragScroller != null && (x < mScrollZone || x > width - mScrollZone)) {
			if (mScrollState == SCROLL_OUTSIDE_ZONE) {
				mScrollState = SCROLL_WAITING_IN_ZONE;
				mScrollRunnable.setLeft(x < mScrollZone);
				mHandler.postDelayed(mScrollRunnable, SCROLL_DELAY);
			}
		} else if (mScrollState == SCROLL_WAITING_IN_ZONE) {
			mScrollState = SCROLL_OUTSIDE_ZONE;
			mHandler.removeCallbacks(mScrollRunnable);
		}
	}

	private void drop(int x, int y) {
		mDragObject.x = x;
		mDragObject.y = y;
		DropTarget dropTarget = findDropTarget(x, y);
		boolean accepted = false;
		if (dropTarget != null) {
			mDragObject.cancelled = false;
			if (dropTarget.acceptDrop(mDragObject)) {
				accepted = dropTarget.onDrop(mDragObject);
			} else {
				dropTarget.onDragExit(mDragObject, false);
			}
		}
		mDragObject.dragSource.onDropCompleted((View) dropTarget, mDragObject, accepted);
	}

	/**
	 * The last added target under the point wins, so targets laid over the workspace come first.
	 */
	private DropTarget findDropTarget(int x, int y) {
		final Rect r = mTmpRect;
		for (int i = mDropTargets.size() - 1; i >= 0; i--) {
			DropTarget target = mDropTargets.get(i);
			View view = (View) target;
			if (!target.isDropEnabled() || view.getVisibility() != View.VISIBLE) {
				continue;
			}
			mDragLayer.getViewRectRelativeToSelf(view, r);
			if (r.contains(x, y)) {
				DropTarget delegate = target.getDropTargetDelegate(mDragObject);
				return delegate != null ? delegate : target;
			}
		}
		return null;
	}

	public boolean dispatchUnhandledMove(View focused, int direction) {
		return mMoveTarget != null && mMoveTarget.dispatchUnhandledMove(focused, direction);
	}

	public void setDragScoller(DragableScreenView scroller) {
		mDragScroller = scroller;
	}

	public void setScrollView(DragLayer dragLayer) {
		mDragLayer = dragLayer;
	}

	public void setMoveTarget(View view) {
		mMoveTarget = view;
	}

	public void setWindowToken(IBinder token) {
		mWindowToken = token;
	}

	public void addDragListener(DragListener listener) {
		mListeners.add(listener);
	}

	public void addDropTarget(DropTarget target) {
		mDropTargets.add(target);
	}

	private class ScrollRunnable implements Runnable {
		private boolean mLeft;

		void setLeft(boolean left) {
			mLeft = left;
		}

		@Override
		public void run() {
			if (mDragScroller != null && mDragging) {
				if (mLeft) {
					mDragScroller.scrollDragingLeft();
				} else {
					mDragScroller.scrollDragingRight();
				}
			}
			mScrollState = SCROLL_OUTSIDE_ZONE;
		}
	}
}
