package com.syvaria.family.ui.widget;

import android.view.View;

/**
 * A long press on delete empties the number.
 */
final class DeleteLongClickListener implements View.OnLongClickListener {
    private final T9View view;

    DeleteLongClickListener(T9View view) {
        this.view = view;
    }

    @Override
    public boolean onLongClick(View v) {
        view.holder.numberInput.setText("");
        view.holder.clearButton.setVisibility(View.GONE);
        view.notifyListener("");
        return true;
    }
}
