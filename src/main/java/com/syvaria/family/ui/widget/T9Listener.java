package com.syvaria.family.ui.widget;

/**
 * Told of each change of the number typed on a T9View.
 */
public interface T9Listener {
    void onNumberChanged(String number);
}
