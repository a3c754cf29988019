package com.syvaria.family.helper;

import android.view.MotionEvent;
import android.view.View;

/**
 * Press feedback for the big buttons: a view is dimmed while it is touched.
 */
public final class ViewUtils {
    private static final float PRESSED_ALPHA = 0.6f;

    /**
     * The touch listener given, if any, still gets every event after the feedback.
     */
    public static void setTouchFeedback(View view, final View.OnTouchListener listener) {
        if (view == null) {
            return;
        }
        view.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    v.setAlpha(PRESSED_ALPHA);
                    break;
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                    v.setAlpha(1f);
                    break;
                }
                return listener != null && listener.onTouch(v, event);
            }
        });
    }
}
