package com.syvaria.knowledge.utils;

import android.app.Activity;

public class TransparentBackgroundUtil {
    public static void setTransparent(Activity activity) {
        if (isSyvariaPhone()) {
            activity.getWindow().setFlags(256, 65792);
            activity.getWindow().setFlags(Integer.MIN_VALUE, Integer.MIN_VALUE);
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
