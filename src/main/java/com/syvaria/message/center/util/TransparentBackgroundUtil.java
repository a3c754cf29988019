package com.syvaria.message.center.util;

import android.app.Activity;
import android.view.WindowManager;

import java.io.File;

public class TransparentBackgroundUtil {

    /**
     * Does nothing unless isSyvariaPhone returns true.
     */
    public static void setTransparent(Activity activity){
        if(!isSyvariaPhone()){
            return;
        }
        activity.getWindow().setFlags(WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN,
                WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN
                        | WindowManager.LayoutParams.FLAG_LAYOUT_INSET_DECOR);
        activity.getWindow().setFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS,
                WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
    }

    /**
     * judge the phone is syvaria or other android phone
     * syvaria: true  otherandroid: false
     */
    public static boolean isSyvariaPhone(){
        // True only when the class syvaria.R can be loaded on this device.
        try {
            Class.forName("syvaria.R");
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    public static boolean isDBFileExisted(String path){
        File file = new File(path);
        return file.exists();
    }

}
