/*
 * On devices where the syvaria.R class resolves, switches an Activity's window to draw under the
 * status bar and to draw the system bar backgrounds itself; on other devices it changes nothing.
 */
package com.syvaria.knowledge.utils;

import android.app.Activity;
import android.view.WindowManager;

public class TransparentBackgroundUtil {
    public static void setTransparent(Activity activity) {
        if (isSyvariaPhone()) {
            // With setFlags(flags, mask) only the bits in the mask change: LAYOUT_IN_SCREEN is set
            // and LAYOUT_INSET_DECOR is cleared, since it is in the mask but not the flags.
            activity.getWindow().setFlags(WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN,
                    WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN
                            | WindowManager.LayoutParams.FLAG_LAYOUT_INSET_DECOR);
            activity.getWindow().setFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS,
                    WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        }
    }
    
    /**
     * The class probe runs on every call with no caching; true only when syvaria.R resolves.
     */
    public static boolean isSyvariaPhone() {
        boolean isSyvaria = false;
        try{
            Class.forName("syvaria.R");
            isSyvaria = true;
        }catch (Exception e) {
            isSyvaria = false;
        }
        return isSyvaria;
    }
}
