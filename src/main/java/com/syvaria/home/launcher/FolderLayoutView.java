package com.syvaria.home.launcher;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;

import android.widget.FrameLayout;

/**
 * Layer over the workspace that shows an open folder; a tap outside the folder closes it. While
 * open, drags over it go to the folder's FoldView.
 */
public class FolderLayoutView extends FrameLayout implements DropTarget {

	private static final int ANIMATION_DURATION = 200;

	private FoldView mFoldView;

	public FolderLayoutView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				close(true);
			}
		});
	}

	public void open(FoldView foldView) {
		removeAllViews();
		mFoldView = foldView;
		addView(foldView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT,
				Gravity.CENTER));
		setVisibility(View.VISIBLE);
		ScaleAnimation open = new ScaleAnimation(0.5f, 1f, 0.5f, 1f, Animation.RELATIVE_TO_SELF,
				0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
		open.setDuration(ANIMATION_DURATION);
		foldView.startAnimation(open);
	}

	/**
	 * @param packUp whether the folder fades away, rather than going at once
	 */
	public void close(boolean packUp) {
		if (!isOpen()) {
			return;
		}
		if (packUp) {
			AlphaAnimation fade = new AlphaAnimation(1f, 0f);
			fade.setDuration(ANIMATION_DURATION);
			fade.setAnimationListener(new Animation.AnimationListener() {
				@Override
				public void onAnimationStart(Animation animation) {
				}

				@Override
				public void onAnimationRepeat(Animation animation) {
				}

				@Override
				public void onAnimationEnd(Animation animation) {
					if (mFoldView == null) {
						removeAllViews();
						setVisibility(View.GONE);
					}
				}
			});
			mFoldView = null;
			startAnimation(fade);
			return;
		}
		removeAllViews();
		mFoldView = null;
		setVisibility(View.GONE);
	}

	public boolean isOpen() {
		return mFoldView != null && getVisibility() == View.VISIBLE;
	}

	@Override
	public boolean isDropEnabled() {
		return isOpen();
	}

	@Override
	public boolean onDrop(DragObject dragObject) {
		return mFoldView.onDrop(dragObject);
	}

	@Override
	public void onDragEnter(DragObject dragObject) {
		mFoldView.onDragEnter(dragObject);
	}

	@Override
	public void onDragOver(DragObject dragObject) {
		mFoldView.onDragOver(dragObject);
	}

	@Override
	public void onDragExit(DragObject dragObject, boolean success) {
		mFoldView.onDragExit(dragObject, success);
	}

	@Override
	public DropTarget getDropTargetDelegate(DragObject dragObject) {
		return mFoldView;
	}

	@Override
	public boolean acceptDrop(DragObject dragObject) {
		return mFoldView.acceptDrop(dragObject);
	}
}
