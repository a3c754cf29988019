package com.syvaria.home.launcher;

import android.content.Context;
import android.util.AttributeSet;

/**
 * ScreenView of CellScreens that a drag can turn: resting at an edge scrolls one screen that way.
 */
public class DragableScreenView extends ScreenView {

	public DragableScreenView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public CellScreen getCurrentScreen() {
		return (CellScreen) super.getCurrentScreen();
	}

	public void scrollDragingLeft() {
		int current = mScroller.isFinished() ? mCurrentScreen : mNextScreen;
		if (current > 0) {
			snapToScreen(current - 1);
		}
	}

	public void scrollDragingRight() {
		int current = mScroller.isFinished() ? mCurrentScreen : mNextScreen;
		if (current < getScreenCount() - 1) {
			snapToScreen(current + 1);
		}
	}
}
