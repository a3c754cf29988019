package com.syvaria.family.ui.widget;


/**
 * After the pad shows again, the caret goes to the end of the number.
 */
final class PanelShowRunnable implements Runnable {
    private final T9View view;

    PanelShowRunnable(T9View view) {
        this.view = view;
    }

    @Override
    public void run() {
        view.holder.numberInput.setSelection(view.holder.numberInput.getText().length());
    }
}
