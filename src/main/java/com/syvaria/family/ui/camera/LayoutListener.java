package com.syvaria.family.ui.camera;

import android.view.ViewGroup;
import android.view.ViewTreeObserver;

/**
 * Once laid out, the panel over the preview is made square, as high as it is wide; later
 * cameras screens take that size at once.
 */
final class LayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
    private final CameraActivity activity;

    LayoutListener(CameraActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onGlobalLayout() {
        int width = activity.views.squarePanel.getWidth();
        if (width <= 0) {
            return;
        }
        activity.views.squarePanel.getViewTreeObserver().removeGlobalOnLayoutListener(this);
        CameraActivity.fixedHeight = width;
        ViewGroup.LayoutParams params = activity.views.squarePanel.getLayoutParams();
        params.width = width;
        params.height = width;
        activity.views.squarePanel.setLayoutParams(params);
    }
}
