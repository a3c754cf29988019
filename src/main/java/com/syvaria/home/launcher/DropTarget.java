package com.syvaria.home.launcher;

import com.syvaria.home.biz.model.ItemInfo;

/**
 * A view that can take a dragged item: told when the drag enters, moves over and leaves it, and
 * asked to accept and handle the drop.
 */
public interface DropTarget {

	/** The state of one drag, handed to every drop target it passes. */
	class DragObject {
		/** Drag point in DragLayer coordinates; a CellScreen may translate them in place. */
		public int x = -1;
		public int y = -1;

		/** Where the touch sits inside the dragged view. */
		public int xOffset = -1;
		public int yOffset = -1;

		/** Set when the drag ends without a drop. */
		public boolean cancelled = false;

		public DragView dragView = null;

		public ItemInfo dragInfo = null;

		public DragSource dragSource = null;
	}

	boolean isDropEnabled();

	boolean onDrop(DragObject dragObject);

	void onDragEnter(DragObject dragObject);

	void onDragOver(DragObject dragObject);

	void onDragExit(DragObject dragObject, boolean success);

	/** A target that hands the drop on to another one returns it here; null keeps it. */
	DropTarget getDropTargetDelegate(DragObject dragObject);

	boolean acceptDrop(DragObject dragObject);
}
