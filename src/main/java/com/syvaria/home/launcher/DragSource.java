package com.syvaria.home.launcher;

import android.view.View;

/**
 * A view from which items are dragged. It is told how the drag ended.
 */
public interface DragSource {

	void setDragController(DragController dragController);

	/**
	 * @param target the view that took the drop, or null when none did
	 */
	void onDropCompleted(View target, DropTarget.DragObject dragObject, boolean success);
}
