package com.syvaria.message.center.util;

import android.app.Activity;

import java.io.File;

public class TransparentBackgroundUtil {

    /**
     * Does nothing unless isSyvariaPhone returns true.
     */
    public static void setTransparent(Activity activity){
        if(!isSyvariaPhone()){
            return;
        }
        activity.getWindow().setFlags(0x00000100, 0x00010100);
        activity.getWindow().setFlags(0x80000000, 0x80000000);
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
