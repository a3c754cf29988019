/*
 * Draws a dragged item's bitmap as a floating view inside an owner ViewGroup, so that a fixed
 * registration point of the bitmap stays under the touch point. show attaches and places the view,
 * move and moveToAbsPos reposition it, and remove detaches it. Below API level 11, position is
 * kept in DragLayer.LayoutParams x and y, and alpha in a Paint, in place of the View translation
 * and alpha properties. An optional mask drawable can be painted over the bitmap, and a visualize
 * offset is stored for the drag controller to read back.
 */
package com.syvaria.home.launcher;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.view.View;
import android.view.ViewGroup;

import com.syvaria.family.R;

@SuppressLint("NewApi")
public class DragView extends View implements DragController.VisualizeCalibration {

	private static final String TAG = "DragView";

	private Bitmap mBitmap;
	private Paint mPaint;
	private Paint mCustomPaint;
	private ViewGroup mOwner = null;

	private Point mDragVisualizeOffset = null;
	private Bitmap mMask;

	private boolean mHasDrawn = false;

	/**
	 * Point within the bitmap, in pixels from its top-left corner, that is kept under the touch
	 * point; move subtracts it from the touch coordinates.
	 */
	private int mRegistrationX;
	private int mRegistrationY;

	private boolean mRemoving = false;
	
	private boolean mShowMask = false;

	public DragView(ViewGroup owner, Bitmap bitmap, int registrationX, int registrationY, float initialScaleX, float initialScaleY,
			int[] visualizeOffset) {
		super(owner.getContext());

		mOwner = owner;
		mBitmap = bitmap;
		mRegistrationX = registrationX;
		mRegistrationY = registrationY;
		
		setDragVisualizeOffset(visualizeOffset);
	}

	public void setDragVisualizeOffset(int[] visualizeOffset) {
		// Copies the first two elements into a new Point, so later changes to the caller's array
		// do not change the stored offset; the array needs at least two elements.
		mDragVisualizeOffset = new Point(visualizeOffset[0], visualizeOffset[1]);
	}

	@Override
	public void getVisionOffset(int[] visualizeOffset) {
		visualizeOffset[0] = mDragVisualizeOffset.x;
		visualizeOffset[1] = mDragVisualizeOffset.y;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		setMeasuredDimension(mBitmap.getWidth(), mBitmap.getHeight());
	}

	@Override
	protected void onDraw(Canvas canvas) {
		// Set on every draw, so hasDrawn tells whether the view has been drawn at least once.
		mHasDrawn = true;
		// A paint given to setPaint takes precedence over the alpha paint built by setAlpha; both
		// may be null, which draws the bitmap unmodified.
		canvas.drawBitmap(mBitmap, 0.0f, 0.0f, mCustomPaint != null ? mCustomPaint : mPaint);
		if(mShowMask){
			Drawable drawable = this.getContext().getResources().getDrawable(R.drawable.launcher_drag_delete_mask);
			drawable.setBounds(0, 0, mBitmap.getWidth(), mBitmap.getHeight());
			drawable.draw(canvas);
		}
	}

	public Bitmap getBitmap() {
		return mBitmap;
	}

	public void setMask(boolean isDelete) {
		mShowMask = isDelete;
		invalidate();
	}

	public void setPaint(Paint paint) {
		mCustomPaint = paint;
		invalidate();
	}

	public boolean hasDrawn() {
		return mHasDrawn;
	}

	@SuppressLint("NewApi")
	@Override
	public void setAlpha(float alpha) {
		if (Build.VERSION.SDK_INT >= 11) {
			super.setAlpha(alpha);
		} else {
			if (mPaint == null) {
				mPaint = new Paint();
			}
			// Maps 0..1 to 0..255 by truncation, so 0.5 gives 127; invalidate is needed because
			// the paint only takes effect in onDraw.
			mPaint.setAlpha((int) (alpha * 255));
			invalidate();
		}
	}

	@SuppressLint("NewApi")
	public void setTranslationX(int tx) {
		if (Build.VERSION.SDK_INT >= 11) {
			super.setTranslationX(tx);
		}else{
			// Before API 11 the offset lives in the layout params that show sets up; before the
			// view is attached there are none, and the call does nothing.
			DragLayer.LayoutParams lp =(DragLayer.LayoutParams)getLayoutParams();
			if(lp==null){
				return;
			}
			lp.x = tx;
		}
	}

	@SuppressLint("NewApi")
	public void setTranslationY(int ty) {
		if (Build.VERSION.SDK_INT >= 11) {
			super.setTranslationY(ty);
		}else{
			DragLayer.LayoutParams lp =(DragLayer.LayoutParams)getLayoutParams();
			if(lp==null){
				return;
			}
			lp.y = ty;
		}
	}

	@SuppressLint("NewApi")
	@Override
	public float getAlpha() {
		if (Build.VERSION.SDK_INT >= 11) {
			return super.getAlpha();
		}else{
			if(mPaint == null){
				return 1f;
			}
			return mPaint.getAlpha() / 255f;
		}
	}

	@SuppressLint("NewApi")
	@Override
	public float getScaleX() {
		if (Build.VERSION.SDK_INT >= 11) {
			return super.getScaleX();
		}else{
			return 1f;
		}
	}

	@SuppressLint("NewApi")
	@Override
	public float getScaleY() {
		if (Build.VERSION.SDK_INT >= 11) {
			return super.getScaleY();
		}else{
			return 1f;
		}
	}

	@SuppressLint("NewApi")
	@Override
	public float getTranslationX() {
		if (Build.VERSION.SDK_INT >= 11) {
			return super.getTranslationX();
		}else{
			DragLayer.LayoutParams lp =(DragLayer.LayoutParams)getLayoutParams();
			if(lp==null){
				return 0f;
			}
			return lp.x;
		}
	}

	@Override
	public float getTranslationY() {
		if (Build.VERSION.SDK_INT >= 11) {
			return super.getTranslationY();
		}else{
			DragLayer.LayoutParams lp =(DragLayer.LayoutParams)getLayoutParams();
			if(lp==null){
				return 0f;
			}
			return lp.y;
		}
	}

	public void show(int pointX, int pointY) {
		if (Build.VERSION.SDK_INT < 11) {
			// On old API levels the params carry the bitmap size and customPosition, and
			// setTranslationX and setTranslationY later write lp.x and lp.y into them.
			DragLayer.LayoutParams lp = new DragLayer.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);

			lp.customPosition = true;
			lp.width = mBitmap.getWidth();
			lp.height = mBitmap.getHeight();
			mOwner.addView(this, lp);
		} else {

			mOwner.addView(this);
		}

		move(pointX, pointY);
	}

	void move(int touchX, int touchY) {
		// Translation is touch minus registration: registration (30, 40) and touch (100, 200) give
		// (70, 160).
		setTranslationX(touchX - mRegistrationX);
		setTranslationY(touchY - mRegistrationY);
		requestLayout();
	}

	void moveToAbsPos(int pointX, int pointY) {
		// Replaces the registration point with the view's centre, which later move calls keep
		// using; an 80x60 view sent to (200, 300) gets translation (160, 270). Width and height
		// are zero until the view is laid out.
		mRegistrationX = this.getWidth() / 2;
		mRegistrationY = this.getHeight() / 2;
		setTranslationX(pointX - mRegistrationX);
		setTranslationY(pointY - mRegistrationY);
		requestLayout();
	}

	void setRemoving() {
		mRemoving = true;
	}

	boolean isRemoving() {
		return mRemoving;
	}

	void remove() {
		// Clearing mOwner makes a second call do nothing.
		if (mOwner != null) {
			mOwner.removeView(this);
			mOwner = null;
		}
	}

	public int[] getPosition(int[] pos) {
		// Fills the given array when one is passed, and otherwise allocates one; the translations
		// are truncated to int.
		int[] ret = pos;
		if (ret == null) {
			ret = new int[2];
		}
		ret[0] = (int) getTranslationX();
		ret[1] = (int) getTranslationY();
		return ret;
	}
}
