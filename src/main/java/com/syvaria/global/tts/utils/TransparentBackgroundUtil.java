/*
 * Lets an activity lay out under the system bars, but only when isSyvariaPhone finds the probed
 * class; otherwise setTransparent does nothing.
 */
package com.syvaria.global.tts.utils;

import android.app.Activity;
import android.view.WindowManager;

public class TransparentBackgroundUtil {
    public static void setTransparent(Activity activity) {
        if (isSyvariaPhone()) {
            // The mask covers both layout bits but the value sets only FLAG_LAYOUT_IN_SCREEN, so
            // inset-decor is cleared in the same call.
            activity.getWindow().setFlags(WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN,
                    WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN | WindowManager.LayoutParams.FLAG_LAYOUT_INSET_DECOR);
            activity.getWindow().setFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS,
                    WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        }
    }

    /**
     * True only when class syvaria.R loads; any exception means false.
     */
    public static boolean isSyvariaPhone() {
        try {
            Class.forName("syvaria.R");
        } catch (Exception e) {
            return false;
        }
        return true;
    }
}
