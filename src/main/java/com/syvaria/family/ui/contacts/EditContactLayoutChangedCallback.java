package com.syvaria.family.ui.contacts;

import android.view.View;

import com.syvaria.family.ui.widget.LayoutChangedCallback;

/**
 * While the keyboard takes half of the screen, the picture buttons give their room to the fields.
 */
final class EditContactLayoutChangedCallback implements LayoutChangedCallback {
    private final EditContactInfoActivity activity;

    EditContactLayoutChangedCallback(EditContactInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onLayoutChanged() {
        View root = activity.contactViews.layoutView;
        View screen = root.getRootView();
        int visibility = root.getHeight() < screen.getHeight() * 2 / 3 ? View.GONE : View.VISIBLE;
        activity.contactViews.addImageView.setVisibility(visibility);
        activity.contactViews.removeImageView.setVisibility(visibility);
    }
}
