package com.jaldevik.susiejar.tools;

import android.os.Environment;

public class SDCardTools {
    public static boolean isUsableSdCard() {
        return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
    }
}
