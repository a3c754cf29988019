/*
 * A toggle switch built from an inflated layout with an unchecked background, a checked background
 * and a slider. onMeasure resizes the view to the checked icon's aspect ratio and sizes the slider
 * to match; whether width or height stays fixed depends on layout_width. setChecked either moves
 * the slider right away or posts toggleRunnable. The slider moves between the bounds recorded by
 * captureSliderBounds, and these stay -1 until that method runs.
 */
package com.syvaria.family.ui.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.syvaria.family.R;

public class CheckView extends LinearLayout {
	AlphaAnimation showAnimation;
	AlphaAnimation hideAnimation;

	/**
	 * -1 means the bounds have not been captured yet; captureSliderBounds fills them in only once.
	 */
	int leftBound = -1;
	int rightBound = -1;
	int sliderLeft = 0;

	int savedWidth = -1;
	View checkBgView = null;
	View checkedBgView = null;
	private View layoutBg = null;
	View sliderView = null;

	private View contentView = null;
	private boolean checked = false;

	private boolean fixedWidth = false;

	View.OnClickListener clickListener = null;

	Runnable toggleRunnable = new ToggleRunnable(this);

	private OnTouchListener touchListener = new CheckTouchListener(this);

	public CheckView(Context context, AttributeSet attrs) {
		super(context, attrs);
		String width = attrs.getAttributeValue(
				"http://schemas.android.com/apk/res/android", "layout_width");
		// The raw attribute is compared with "-1" and "-2", the values of MATCH_PARENT and
		// WRAP_CONTENT, so any other value counts as an explicit size and fixes the width.
		if (!width.equals(String.valueOf(LayoutParams.MATCH_PARENT))
				&& !width.equals(String.valueOf(LayoutParams.WRAP_CONTENT)))
			fixedWidth = true;

		initView();
	}

	@Override
	public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		int mWidth = getMeasuredWidth();
		int mHeight = getMeasuredHeight();
		if(mWidth < 0 || mHeight < 0)
			return;
		Drawable d;
		d = getContext().getResources().getDrawable(
				R.drawable.miui_ico_check_checked);
		int imageWidth = d.getIntrinsicWidth();
		int imageHeight = d.getIntrinsicHeight();
		if (fixedWidth) {
			// A fixed width keeps the measured width and takes the height from the icon's ratio: a
			// 100x50 icon and a width of 80 give 40. Otherwise the height is kept: a height of 30
			// gives a width of 60.
			int height = imageHeight * mWidth / imageWidth;
			// Returning early when the size already matches means the layout params change only
			// when the ratio is off.
			if (mHeight == height)
				return;
			mHeight = height;
			imageWidth = mWidth;
			imageHeight = mHeight;
		} else {
			int width = imageWidth * mHeight / imageHeight;
			if (mWidth == width)
				return;
			mWidth = width;
			imageWidth = mWidth;
			imageHeight = mHeight;
		}
		ViewGroup.LayoutParams params = getLayoutParams();
		params.height = imageHeight;
		params.width = imageWidth;
		setLayoutParams(params);

		d = getContext().getResources().getDrawable(
				R.drawable.miui_ico_check_slider);
		params = sliderView.getLayoutParams();
		params.height = imageHeight;
		// The slider spans the full height and keeps its own ratio: a 40x50 slider icon at a
		// height of 40 gets a width of 32.
		params.width = imageHeight * d.getIntrinsicWidth()
				/ d.getIntrinsicHeight();
		sliderView.setLayoutParams(params);

	}

	public void setChecked(boolean checked) {
		// For an unchanged state the slider is only moved back into place; for a changed state,
		// any pending toggleRunnable is removed first, so only one is queued.
		if (this.checked == checked) {
			moveSlider(checked);
		} else {
			this.checked = checked;
			removeCallbacks(toggleRunnable);
			post(toggleRunnable);
		}

	}

	public boolean isChecked() {
		return checked;
	}

	@Override
	public void setOnClickListener(android.view.View.OnClickListener listener) {

		// The listener is stored rather than passed to super, so the framework's own click
		// dispatch never calls it.
		clickListener = listener;
	}

	private void initView() {

		contentView = LayoutInflater.from(getContext()).inflate(
				R.layout.widget_check_view, null);

		layoutBg = contentView.findViewById(R.id.layout_bg);
		checkBgView = contentView.findViewById(R.id.img_check_bg);
		checkedBgView = contentView
				.findViewById(R.id.img_check_checked_bg);
		sliderView = contentView.findViewById(R.id.img_check_slider);

		// The inflated layout had no parent, so it is attached as this view's only child here.
		addView(contentView);

		contentView.setOnTouchListener(touchListener);
		checkedBgView.setVisibility(View.GONE);
		checkBgView.setVisibility(View.VISIBLE);

	}

	final void captureSliderBounds() {
		if (leftBound < 0) {
			ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) sliderView
					.getLayoutParams();
			leftBound = layoutBg.getLeft();
			// The right bound is the background's right edge minus the slider's right margin,
			// which is where the slider's right edge sits when checked.
			rightBound = layoutBg.getRight() - lp.rightMargin
					+ 0;

			sliderLeft = sliderView.getLeft();
		}
	}

	 final void moveSlider(boolean checked) {
		if (checked) {
			ViewGroup.LayoutParams lp = sliderView.getLayoutParams();
			FrameLayout.LayoutParams flp = (android.widget.FrameLayout.LayoutParams) lp;
			// Gravity is set for later layout passes, and the direct layout call moves the slider
			// at once.
			flp.gravity = Gravity.RIGHT;
			sliderView.layout(rightBound - sliderView.getWidth(),
					sliderView.getTop(), rightBound, sliderView.getBottom());
		} else {
			((android.widget.FrameLayout.LayoutParams) sliderView
					.getLayoutParams()).gravity = Gravity.LEFT;
			sliderView.layout(leftBound, sliderView.getTop(), leftBound
					+ sliderView.getWidth(), sliderView.getBottom());
		}
	}

}
