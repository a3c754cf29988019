/*
 * Wraps a CellLayout and a screen-id label found by id once inflation finishes, and forwards
 * pause, resume, edit mode and drag-and-drop events to that CellLayout. onFinishInflate must have
 * run before any forwarding method, or mCellLayout is null. While edit mode is on, onDragOver
 * first rescales the drag point in place, so the CellLayout receives coordinates stretched away
 * from a pivot near the top of the screen.
 */
package com.syvaria.home.launcher;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.syvaria.family.R;

public class CellScreen extends FrameLayout {
	private static final float TRANSLATE_TOUCH_SCALE_IN_ANIMATION_XML = 0.92f;
	private static final float TRANSLATE_TOUCH_FINAL_SCALE = 0.8188f;
	private static final float TRANSLATE_TOUCH_SCALE = 1.2212995f;
	private boolean mIsEditingNewScreenMode = false;
	private CellLayout mCellLayout;
	private TextView mTextScreenId;
	private Handler mHandler = new Handler();
	private boolean mInEditing;
    public CellScreen(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void onFinishInflate() {
        mCellLayout = (CellLayout)findViewById(R.id.cell_layout);
        mTextScreenId = (TextView)findViewById(R.id.text_screenid);
    }
    
    public CellLayout getCellLayout() {
       return mCellLayout;
    }

    public void updateLayout() {
    }

    public boolean isEditingNewScreenMode() {
    	return mIsEditingNewScreenMode;
    }
    
    public void setEditingNewScrenMode() {
    	// The CellLayout gets -1 as its screen id, and nothing in this class clears the flag
    	// again.
    	mCellLayout.setScreenId(-1);
    	mIsEditingNewScreenMode = true;
    }

	public void recordScreenId(long screenId) {
	}
  
    public void onPause() {
    	mCellLayout.onPause();
    }
    
	public void onResume() {
		mCellLayout.onResume();
	}
	
	public void setEditMode(boolean inEditing, int curDist) {
		mInEditing = inEditing;
		mCellLayout.setEditMode(inEditing);
	}
	
	public void onDragExit(DropTarget.DragObject d, boolean success) {
		mCellLayout.onDragExit(d);
	}

	public void removeChildByTag(Object tag) {
		View child = findViewWithTag(tag);
		// findViewWithTag can return this view or any descendant; the parent check limits removal
		// to direct children, the only views removeView can detach here.
		if (child != null && child.getParent() == this) {
			removeView(child);
		}
	}
	
	public void onDragOver(DropTarget.DragObject d) {
		translateTouch(d);
		mCellLayout.onDragOver(d);
	}
	
	public void onDragEnter(DropTarget.DragObject d) {
		mCellLayout.onDragEnter(d);
	}

	boolean onDrop(DropTarget.DragObject d, View dropTarget) {
		return mCellLayout.onDrop(d, dropTarget);
	}
	
	private final float translateTouchX(float touchX) {
		// Scales x about the horizontal centre: x' = w/2 + s*(x - w/2). With width 1000, x=500
		// stays 500 and x=0 becomes about -110.6. s is the reciprocal of
		// TRANSLATE_TOUCH_FINAL_SCALE, undoing a 0.8188 shrink.
		return TRANSLATE_TOUCH_SCALE * touchX - (TRANSLATE_TOUCH_SCALE - 1f) * getMeasuredWidth() / 2.0f;
	}
	
	private final float translateTouchY(float touchY) {
		// Same scaling, but pivoting at one third of the height instead of the middle.
		return TRANSLATE_TOUCH_SCALE * touchY - (TRANSLATE_TOUCH_SCALE - 1f) * getMeasuredHeight() / 3.0f;
	}
	
	void translateTouch(DropTarget.DragObject d) {
		//编辑状态才翻译
		if (mInEditing) {
			// The int cast truncates toward zero; d is changed in place before onDragOver passes
			// it to the CellLayout.
			d.x = (int) translateTouchX(d.x);
			d.y = (int) translateTouchY(d.y);
		}
	}
}
