/*
 * Reads installed-package details through PackageManager, with helpers that turn lookup failures
 * into null or -1 instead of throwing. It also probes files under /data/app to hash an APK.
 */
package com.syvaria.store.foundation.util;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.syvaria.store.biz.model.StoreApp;
import com.syvaria.v3.utils.FileUtil;

import java.io.File;

public class AppUtil {
    static public boolean isInstalled(Context context, String packageName) {
        return getPackageInfo(context, packageName) != null;
    }

    /**
     * Returns true only when src is non-null and the installed versionCode is at least
     * src.appVersionCode. For example, installed 12 against a required 10 gives true, and a
     * missing package gives false.
     */
    static public boolean checkStoreAppInvalid(Context context, StoreApp src) {
        if (src == null) {
            return false;
        }

        PackageInfo pkg = getPackageInfo(context, src.appPackage);
        return pkg != null && pkg.versionCode >= src.appVersionCode;
    }

    /**
     * Any exception from the lookup, including a missing package, yields null. isInstalled and
     * checkStoreAppInvalid both read null as not installed.
     */
    static public PackageInfo getPackageInfo(Context context, String pkgname) {
        PackageManager pm = context.getPackageManager();

        try {
            return pm.getPackageInfo(pkgname, 0);
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Tries the suffixes -1, -2 and -3 in turn and hashes the first file that exists. A Throwable
     * on any attempt returns null at once, without trying the later suffixes.
     */
    public static String getApkMd5(String packageName) {
        for (int i = 1; i < 4; i++) {
            try{
                File file = new File("/data/app/" + packageName + "-" + i + ".apk");
                if (file.exists()) {
                    return FileUtil.getMd5ByFile(file);
                }
            }catch (Throwable e){
                e.printStackTrace();
                return null;
            }
        }
        return null;
    }

    /**
     * get versionCode of client
     *
     * @param context context
     * @param pkgName apk package name
     * @return versionCode, return -1 if app is not installed
     */
    public static int getClientAppVersionCode(Context context, String pkgName) {
        // Exceptions and Errors also end in -1, so a failed lookup looks the same as a missing
        // app.
        try {
            int versionCode = -1;

            PackageInfo info = context.getPackageManager().getPackageInfo(pkgName, 0);

            if (null != info) {
                versionCode = info.versionCode;
            }

            return versionCode;
        } catch (Exception e) {
            e.printStackTrace();
        } catch (Error e) {
            e.printStackTrace();
        }

        return -1;
    }
}
