package com.syvaria.family.util;

import android.os.Environment;
import android.os.StatFs;

import com.syvaria.family.MyApplication;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Where the family app keeps its files: on the external storage while it is mounted, else in the
 * app's own files.
 */
public final class FileNameUtils {
    private static File root;

    /**
     * Chooses the storage again, after it was mounted or removed.
     */
    public static synchronized void refresh() {
        File base = isSdcardMounted() ? MyApplication.getInstance().getExternalFilesDir(null) : null;
        if (base == null) {
            base = MyApplication.getInstance().getFilesDir();
        }
        root = base;
    }

    private static synchronized String dir(String name) {
        if (root == null) {
            refresh();
        }
        File dir = new File(root, name);
        dir.mkdirs();
        return dir.getAbsolutePath() + File.separator;
    }

    public static boolean isSdcardMounted() {
        return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
    }

    /**
     * Whether the storage has the given number of megabytes free.
     */
    public static boolean hasEnoughSpace(long megabytes) {
        if (root == null) {
            refresh();
        }
        StatFs stat = new StatFs(root.getAbsolutePath());
        return stat.getAvailableBytes() >= megabytes * 1024 * 1024;
    }

    public static String getImageDir() {
        return dir("image");
    }

    public static String getPhotoDir() {
        return dir("photo");
    }

    public static String getAudioDir() {
        return dir("audio");
    }

    /**
     * A new file name of the image directory, from the time.
     */
    public static String newName() {
        return getImageDir() + new SimpleDateFormat("yyyyMMdd_HHmmss_SSS", Locale.US).format(new Date()) + ".jpg";
    }
}
