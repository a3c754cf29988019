package com.syvaria.family.ui.launcher;

import com.syvaria.family.model.DeskItem;
import com.syvaria.family.ui.widget.DeskView;

/**
 * While the desk is edited, a tap only selects an item (the desk keeps the selection) and the
 * functions do nothing.
 */
final class EditDeskViewListener implements DeskView.DeskViewListener {
    private final EditHomeActivity activity;

    EditDeskViewListener(EditHomeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onFunctionClick(DeskView.Function function) {
    }

    @Override
    public void onItemClick(DeskItem item) {
    }

    @Override
    public void onItemLongClick(DeskItem item) {
    }
}
