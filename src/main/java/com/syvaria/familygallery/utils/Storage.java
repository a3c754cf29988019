/*
 * Answers questions about the device's shared external storage: the app's folder path under its
 * root, whether that storage is mounted or present, and how much space is free. Each method
 * queries Environment or StatFs again on every call, so nothing is cached and the methods can be
 * called in any order.
 */
package com.syvaria.familygallery.utils;

import android.os.Environment;
import android.os.StatFs;

import com.syvaria.familygallery.BuildInfo;

public class Storage {

	/**
	 * Folder name under "/syvaria/", chosen once from BuildInfo.IS_ELDER_GALLERY when the class
	 * loads.
	 */
	private static final String STORAGE_DIR_NAME = BuildInfo.IS_ELDER_GALLERY ? "ec" : "cc";

    public static String getStoragePath() {
        StringBuilder builder = new StringBuilder();
        builder.append(Environment.getExternalStorageDirectory().getAbsolutePath());
        // The result always ends with a slash, so callers can append a file name directly, e.g.
        // "<external root>/syvaria/ec/" + "a.jpg".
        builder.append("/syvaria/" + STORAGE_DIR_NAME + "/");
        return builder.toString();
    }

    /**
     * True only for MEDIA_MOUNTED, so a read-only mount counts as not mounted.
     */
    public static boolean isMounted() {
        return Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);
    }

    /** 
     * @param size  need to  space 
     * @return true if enough，else false 
     */  
    public static boolean hasEnoughSpace(long size) {  
  
        long sdCardSize = 0;  
  
        String sdcard = Environment.getExternalStorageDirectory().getPath();  
        // Free bytes are available blocks times block size, multiplied as long; e.g. 1000 blocks
        // of 4096 bytes give 4096000, which covers a requested size of 4000000.
        StatFs sf = new StatFs(sdcard);  
        long count = sf.getAvailableBlocks();  
        long blockSize = sf.getBlockSize();  
        sdCardSize = count * blockSize;  
  
        if (sdCardSize >= size)  
            return true;  
        else  
            return false;  
    }  

    /** 
     * @return available size of sd by M 
     */  
    public static int freeSpaceOnSd() {
        double sdFreeMB = 0;
  
        if (!hasExternalStorage())
            return (int) sdFreeMB;
  
        StatFs stat = new StatFs(Environment.getExternalStorageDirectory().getPath());
        // Byte
        double sdFreeSize = (double) stat.getAvailableBlocks() * (double) stat.getBlockSize();
        // MB
        sdFreeMB = sdFreeSize / 1048576;  
  
        return (int) sdFreeMB;  
    }  
  
    /** 
     * @return has sd card 
     */  
    public static boolean hasExternalStorage() {  
        String state = Environment.getExternalStorageState();  
        // Only these three states count as absent; any other state, such as checking or shared,
        // counts as present.
        if (state.equals(Environment.MEDIA_UNMOUNTED)  
                || state.equals(Environment.MEDIA_REMOVED) 
                || state.equals(Environment.MEDIA_BAD_REMOVAL)) {
            return false;
        } else {  
            return true;  
        }
    }
}
