package com.syvaria.home.launcher;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.util.Pair;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;

import com.syvaria.home.biz.LauncherModel;
import com.syvaria.home.biz.model.ItemInfo;
import com.syvaria.home.launcher.util.ScreenIcoUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The grid of one screen (ResConfig cell counts). Items flow in reading order, as LauncherDB
 * places them: a drop inserts the item at the cell's place in that order and the items after it
 * move on; one that no longer fits flies off to the next screen.
 */
public class CellLayout extends ViewGroup {

	private static final int SHAKE_DURATION = 80;

	/** The cell under the last touch down, held as this layout's tag for long clicks. */
	public static final class CellInfo {
		public View cell;
		public int cellX = -1;
		public int cellY = -1;
		public int spanX;
		public int spanY;
		public long screenId;
	}

	public static class LayoutParams extends ViewGroup.MarginLayoutParams {
		public int cellX;
		public int cellY;
		public int cellHSpan = 1;
		public int cellVSpan = 1;
		/** Position in pixels, set by onMeasure. */
		public int x;
		public int y;

		public LayoutParams(Context c, AttributeSet attrs) {
			super(c, attrs);
		}

		public LayoutParams(ViewGroup.LayoutParams source) {
			super(source);
		}

		public LayoutParams(int cellX, int cellY, int cellHSpan, int cellVSpan) {
			super(MATCH_PARENT, MATCH_PARENT);
			this.cellX = cellX;
			this.cellY = cellY;
			this.cellHSpan = cellHSpan;
			this.cellVSpan = cellVSpan;
		}
	}

	private long mScreenId;
	private int mContainerId;
	private boolean mEditMode;
	private int mCellWidth;
	private int mCellHeight;
	private OnLongClickListener mLongClickListener;
	private final int[] mDragOverCell = new int[] {-1, -1};
	private final Paint mDragOverPaint = new Paint();
	private final Rect mTmpRect = new Rect();

	/** Children and their cells before a fly-off chain, for rollback. */
	private Map<View, int[]> mSavedCells;

	public CellLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		setWillNotDraw(false);
		mDragOverPaint.setColor(0x55FFFFFF);
	}

	public void setScreenId(long screenId) {
		mScreenId = screenId;
	}

	public long getScreenId() {
		return mScreenId;
	}

	public void setContainerId(int containerId) {
		mContainerId = containerId;
	}

	@Override
	public void setOnLongClickListener(OnLongClickListener l) {
		mLongClickListener = l;
		super.setOnLongClickListener(l);
		for (int i = 0; i < getChildCount(); i++) {
			getChildAt(i).setOnLongClickListener(l);
		}
	}

	/** An item placed over free contact slots takes their cells. */
	@Override
	public void addView(View child, int index, ViewGroup.LayoutParams params) {
		if (!(child instanceof ScreenContactEmptyIco) && params instanceof LayoutParams) {
			LayoutParams lp = (LayoutParams) params;
			for (int i = getChildCount() - 1; i >= 0; i--) {
				View slot = getChildAt(i);
				LayoutParams slotLp = (LayoutParams) slot.getLayoutParams();
				if (slot instanceof ScreenContactEmptyIco
						&& slotLp.cellX >= lp.cellX && slotLp.cellX < lp.cellX + lp.cellHSpan
						&& slotLp.cellY >= lp.cellY && slotLp.cellY < lp.cellY + lp.cellVSpan) {
					removeViewAt(i);
					if (index > i) {
						index--;
					}
				}
			}
		}
		super.addView(child, index, params);
		if (mLongClickListener != null) {
			child.setOnLongClickListener(mLongClickListener);
		}
	}

	public void setEditMode(boolean inEditing) {
		setEditModeNoAnimation(inEditing);
		if (inEditing) {
			for (int i = 0; i < getChildCount(); i++) {
				performShakeAnimation(getChildAt(i));
			}
		}
	}

	public void setEditModeNoAnimation(boolean inEditing) {
		mEditMode = inEditing;
		invalidate();
	}

	public void onPause() {
		for (int i = 0; i < getChildCount(); i++) {
			if (getChildAt(i) instanceof ItemIcon) {
				((ItemIcon) getChildAt(i)).onPause();
			}
		}
	}

	public void onResume() {
		for (int i = 0; i < getChildCount(); i++) {
			if (getChildAt(i) instanceof ItemIcon) {
				((ItemIcon) getChildAt(i)).onResume();
			}
		}
	}

	public void startLoadAnimation() {
		List<View> views = getOrderedChildren(null);
		for (int i = 0; i < views.size(); i++) {
			if (views.get(i) instanceof ItemIcon) {
				((ItemIcon) views.get(i)).startLoadAnimation(i * 50);
			}
		}
	}

	public int getEmptyCellNumber() {
		int used = 0;
		for (View child : getOrderedChildren(null)) {
			LayoutParams lp = (LayoutParams) child.getLayoutParams();
			used += lp.cellHSpan * lp.cellVSpan;
		}
		return Math.max(0, ResConfig.getCellCountX() * ResConfig.getCellCountY() - used);
	}

	/** Shows the first item a short shake, the hint that items can now be dragged. */
	public void dragFirstChild() {
		List<View> views = getOrderedChildren(null);
		if (!views.isEmpty()) {
			performShakeAnimation(views.get(0));
		}
	}

	public void performShakeAnimation(View child) {
		RotateAnimation shake = new RotateAnimation(-3f, 3f, Animation.RELATIVE_TO_SELF, 0.5f,
				Animation.RELATIVE_TO_SELF, 0.5f);
		shake.setDuration(SHAKE_DURATION);
		shake.setRepeatCount(3);
		shake.setRepeatMode(Animation.REVERSE);
		child.startAnimation(shake);
	}

	public void onDragChild(View child) {
		child.setVisibility(View.INVISIBLE);
	}

	public void onDropAborted(View child) {
		if (child != null) {
			child.setVisibility(View.VISIBLE);
		}
		requestLayout();
	}

	public void preRemoveView(View view) {
		removeView(view);
	}

	/** Fills every free cell of the contact screen with an empty contact slot. */
	public void relayoutContactScreen() {
		final int countX = ResConfig.getCellCountX();
		final int countY = ResConfig.getCellCountY();
		boolean[][] occupied = new boolean[countX][countY];
		for (View child : getOrderedChildren(null)) {
			LayoutParams lp = (LayoutParams) child.getLayoutParams();
			for (int x = lp.cellX; x < Math.min(countX, lp.cellX + lp.cellHSpan); x++) {
				for (int y = lp.cellY; y < Math.min(countY, lp.cellY + lp.cellVSpan); y++) {
					if (x >= 0 && y >= 0) {
						occupied[x][y] = true;
					}
				}
			}
		}
		for (int y = 0; y < countY; y++) {
			for (int x = 0; x < countX; x++) {
				if (!occupied[x][y]) {
					addView(ScreenIcoUtil.createContactEmptyIco(getContext(), x, y), -1,
							new LayoutParams(x, y, 1, 1));
				}
			}
		}
	}

	public void onDragEnter(DropTarget.DragObject d) {
		onDragOver(d);
	}

	public void onDragOver(DropTarget.DragObject d) {
		int[] cell = pointToCell(d.x, d.y);
		if (cell[0] != mDragOverCell[0] || cell[1] != mDragOverCell[1]) {
			mDragOverCell[0] = cell[0];
			mDragOverCell[1] = cell[1];
			invalidate();
		}
	}

	public void onDragExit(DropTarget.DragObject d) {
		mDragOverCell[0] = -1;
		mDragOverCell[1] = -1;
		invalidate();
	}

	/**
	 * Places the dragged cell at the drop point's place in the reading order. When the screen is
	 * full, its last item flies off to the following screens; if that fails too, the drop fails.
	 */
	public boolean onDrop(DropTarget.DragObject d, View cell) {
		onDragExit(d);
		int[] target = pointToCell(d.x, d.y);
		List<View> views = getOrderedChildren(null);
		int index = 0;
		while (index < views.size()) {
			LayoutParams lp = (LayoutParams) views.get(index).getLayoutParams();
			if (lp.cellY > target[1] || (lp.cellY == target[1] && lp.cellX >= target[0])) {
				break;
			}
			index++;
		}
		// a free contact slot under the drop gives its cell to the item
		View slot = null;
		if (index < views.size() && views.get(index) instanceof ScreenContactEmptyIco) {
			LayoutParams lp = (LayoutParams) views.get(index).getLayoutParams();
			if (lp.cellX == target[0] && lp.cellY == target[1]) {
				slot = views.remove(index);
			}
		}
		// as in a list: the item takes the target's place, and those between close up
		views.remove(cell);
		views.add(Math.min(index, views.size()), cell);
		int[][] cells = flow(views);
		if (cells == null && views.size() > 1 && views.get(views.size() - 1) != cell
				&& getContext() instanceof Launcher) {
			View last = views.get(views.size() - 1);
			views.remove(last);
			int[][] rest = flow(views);
			if (rest != null && ((Launcher) getContext()).relayoutWithFlyOffView(last, mScreenId, false)) {
				cells = rest;
			} else {
				views.add(last);
			}
		}
		if (cells == null) {
			return false;
		}
		if (slot != null) {
			removeView(slot);
		}
		d.dragInfo.screenId = mScreenId;
		d.dragInfo.container = mContainerId;
		List<ItemInfo> changed = apply(views, cells);
		if (!changed.contains(d.dragInfo)) {
			changed.add(d.dragInfo);
		}
		LauncherModel.getInstance().applyBatchUpdateItemPos(changed, false);
		requestLayout();
		return true;
	}

	/**
	 * One step of a fly-off chain: takes view (at the end when insert, else at the start) and
	 * returns (true, the item pushed out or null), or (false, null) when nothing fits.
	 */
	public Pair<Boolean, View> relayoutWithFlyOffView(View view, boolean insert) {
		if (mSavedCells == null) {
			mSavedCells = new HashMap<View, int[]>();
			for (int i = 0; i < getChildCount(); i++) {
				LayoutParams lp = (LayoutParams) getChildAt(i).getLayoutParams();
				mSavedCells.put(getChildAt(i), new int[] {lp.cellX, lp.cellY});
			}
		}
		List<View> views = getOrderedChildren(view);
		if (insert) {
			views.add(view);
		} else {
			views.add(0, view);
		}
		View flyOff = null;
		int[][] cells = flow(views);
		if (cells == null && views.size() > 1) {
			flyOff = insert ? views.remove(0) : views.remove(views.size() - 1);
			cells = flow(views);
		}
		if (cells == null) {
			return Pair.create(false, null);
		}
		moveIn(view);
		applyCells(views, cells);
		requestLayout();
		return Pair.create(true, flyOff);
	}

	/** Stores the positions a fly-off chain gave this screen's items. */
	public void saveWithFlyOffView() {
		mSavedCells = null;
		List<View> views = getOrderedChildren(null);
		List<ItemInfo> changed = new ArrayList<ItemInfo>();
		for (View child : views) {
			if (child.getTag() instanceof ItemInfo) {
				ItemInfo info = (ItemInfo) child.getTag();
				LayoutParams lp = (LayoutParams) child.getLayoutParams();
				if (info.cellX != lp.cellX || info.cellY != lp.cellY || info.screenId != mScreenId) {
					info.cellX = lp.cellX;
					info.cellY = lp.cellY;
					info.screenId = mScreenId;
					info.container = mContainerId;
					changed.add(info);
				}
			}
		}
		if (!changed.isEmpty()) {
			LauncherModel.getInstance().applyBatchUpdateItemPos(changed, false);
		}
	}

	/** Puts back the items and cells this screen had before the fly-off chain. */
	public void rollbackWithFlyOffView() {
		if (mSavedCells == null) {
			return;
		}
		for (int i = getChildCount() - 1; i >= 0; i--) {
			if (!mSavedCells.containsKey(getChildAt(i))) {
				removeViewAt(i);
			}
		}
		for (Map.Entry<View, int[]> entry : mSavedCells.entrySet()) {
			View child = entry.getKey();
			moveIn(child);
			LayoutParams lp = (LayoutParams) child.getLayoutParams();
			lp.cellX = entry.getValue()[0];
			lp.cellY = entry.getValue()[1];
		}
		mSavedCells = null;
		requestLayout();
	}

	private void moveIn(View view) {
		if (view.getParent() != this) {
			if (view.getParent() != null) {
				((ViewGroup) view.getParent()).removeView(view);
			}
			addView(view);
		}
	}

	/** Visible children (and the hidden dragged one) in reading order, less exclude. */
	private List<View> getOrderedChildren(View exclude) {
		List<View> views = new ArrayList<View>();
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			if (child != exclude && child.getVisibility() != View.GONE
					&& child.getLayoutParams() instanceof LayoutParams) {
				views.add(child);
			}
		}
		Collections.sort(views, new Comparator<View>() {
			@Override
			public int compare(View lhs, View rhs) {
				LayoutParams l = (LayoutParams) lhs.getLayoutParams();
				LayoutParams r = (LayoutParams) rhs.getLayoutParams();
				return l.cellY != r.cellY ? l.cellY - r.cellY : l.cellX - r.cellX;
			}
		});
		return views;
	}

	/** The cells of views flowed in order as LauncherDB does, or null when they overrun. */
	private int[][] flow(List<View> views) {
		final int countX = ResConfig.getCellCountX();
		final int countY = ResConfig.getCellCountY();
		int[][] cells = new int[views.size()][];
		int cellX = 0;
		int cellY = 0;
		int lastSpanY = 1;
		for (int i = 0; i < views.size(); i++) {
			LayoutParams lp = (LayoutParams) views.get(i).getLayoutParams();
			if (cellX >= countX) {
				cellX = 0;
				cellY += lastSpanY;
			}
			if (cellX + lp.cellHSpan > countX) {
				cellX = 0;
				cellY += 1;
			}
			if (cellY + lp.cellVSpan > countY) {
				return null;
			}
			cells[i] = new int[] {cellX, cellY};
			cellX += lp.cellHSpan;
			lastSpanY = lp.cellVSpan;
		}
		return cells;
	}

	private void applyCells(List<View> views, int[][] cells) {
		for (int i = 0; i < views.size(); i++) {
			LayoutParams lp = (LayoutParams) views.get(i).getLayoutParams();
			lp.cellX = cells[i][0];
			lp.cellY = cells[i][1];
		}
	}

	/** Sets the cells and returns the items whose stored place changed. */
	private List<ItemInfo> apply(List<View> views, int[][] cells) {
		applyCells(views, cells);
		List<ItemInfo> changed = new ArrayList<ItemInfo>();
		for (View child : views) {
			if (child.getTag() instanceof ItemInfo) {
				ItemInfo info = (ItemInfo) child.getTag();
				LayoutParams lp = (LayoutParams) child.getLayoutParams();
				if (info.cellX != lp.cellX || info.cellY != lp.cellY || info.screenId != mScreenId) {
					info.cellX = lp.cellX;
					info.cellY = lp.cellY;
					info.screenId = mScreenId;
					changed.add(info);
				}
			}
		}
		return changed;
	}

	/** The cell under a point given in DragLayer coordinates. */
	private int[] pointToCell(int x, int y) {
		int left = 0;
		int top = 0;
		if (getContext() instanceof Launcher && ((Launcher) getContext()).getDragLayer() != null) {
			((Launcher) getContext()).getDragLayer().getViewRectRelativeToSelf(this, mTmpRect);
			left = mTmpRect.left;
			top = mTmpRect.top;
		}
		int cellX = (x - left - getPaddingLeft()) / Math.max(1, mCellWidth);
		int cellY = (y - top - getPaddingTop()) / Math.max(1, mCellHeight);
		return new int[] {Math.max(0, Math.min(cellX, ResConfig.getCellCountX() - 1)),
				Math.max(0, Math.min(cellY, ResConfig.getCellCountY() - 1))};
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		if (ev.getAction() == MotionEvent.ACTION_DOWN) {
			CellInfo cellInfo = new CellInfo();
			cellInfo.screenId = mScreenId;
			final int x = (int) ev.getX() + getScrollX();
			final int y = (int) ev.getY() + getScrollY();
			for (int i = getChildCount() - 1; i >= 0; i--) {
				View child = getChildAt(i);
				if (child.getVisibility() == View.VISIBLE) {
					child.getHitRect(mTmpRect);
					if (mTmpRect.contains(x, y)) {
						LayoutParams lp = (LayoutParams) child.getLayoutParams();
						cellInfo.cell = child;
						cellInfo.cellX = lp.cellX;
						cellInfo.cellY = lp.cellY;
						cellInfo.spanX = lp.cellHSpan;
						cellInfo.spanY = lp.cellVSpan;
						break;
					}
				}
			}
			setTag(cellInfo);
		}
		return false;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		final int width = MeasureSpec.getSize(widthMeasureSpec);
		final int height = MeasureSpec.getSize(heightMeasureSpec);
		mCellWidth = (width - getPaddingLeft() - getPaddingRight()) / Math.max(1, ResConfig.getCellCountX());
		mCellHeight = (height - getPaddingTop() - getPaddingBottom()) / Math.max(1, ResConfig.getCellCountY());
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			LayoutParams lp = (LayoutParams) child.getLayoutParams();
			lp.x = getPaddingLeft() + lp.cellX * mCellWidth;
			lp.y = getPaddingTop() + lp.cellY * mCellHeight;
			child.measure(MeasureSpec.makeMeasureSpec(lp.cellHSpan * mCellWidth, MeasureSpec.EXACTLY),
					MeasureSpec.makeMeasureSpec(lp.cellVSpan * mCellHeight, MeasureSpec.EXACTLY));
		}
		setMeasuredDimension(width, height);
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			if (child.getVisibility() != View.GONE) {
				LayoutParams lp = (LayoutParams) child.getLayoutParams();
				child.layout(lp.x, lp.y, lp.x + child.getMeasuredWidth(), lp.y + child.getMeasuredHeight());
			}
		}
	}

	@Override
	protected void onDraw(Canvas canvas) {
		if (mEditMode && mDragOverCell[0] >= 0) {
			int left = getPaddingLeft() + mDragOverCell[0] * mCellWidth;
			int top = getPaddingTop() + mDragOverCell[1] * mCellHeight;
			canvas.drawRect(left, top, left + mCellWidth, top + mCellHeight, mDragOverPaint);
		}
	}

	@Override
	protected boolean checkLayoutParams(ViewGroup.LayoutParams p) {
		return p instanceof LayoutParams;
	}

	@Override
	public ViewGroup.LayoutParams generateLayoutParams(AttributeSet attrs) {
		return new LayoutParams(getContext(), attrs);
	}

	@Override
	protected ViewGroup.LayoutParams generateLayoutParams(ViewGroup.LayoutParams p) {
		return new LayoutParams(p);
	}

	@Override
	protected ViewGroup.LayoutParams generateDefaultLayoutParams() {
		return new LayoutParams(0, 0, 1, 1);
	}
}
