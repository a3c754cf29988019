/*
 * Builds the text body of an event or crash report: a header line padded to a fixed width, a block
 * of key=value runtime lines, and then the caller's content. prepareStatistics calls several
 * device and network getters ahead of time and discards their results. buildReportingContent asks
 * getBasicRtInfo for device, app, screen, telephony, network, storage and memory facts, appends
 * the caller's own pairs, and flattens both lists with rtInfoToString. Storage entries come from
 * makeStorageInfoStringOf, and any directory it cannot describe simply gets no key.
 */
package com.syvaria.library.statistics;

import android.content.Context;
import android.os.Build;
import android.os.Environment;
import android.os.SystemClock;
import android.telephony.TelephonyManager;
import android.text.format.Time;
import android.util.DisplayMetrics;
import android.util.Pair;

import com.syvaria.library.tools.LangUtil;
import com.syvaria.library.tools.StringUtil;
import com.syvaria.library.tools.SystemUtil;
import com.syvaria.library.tools.net.NetworkCenter;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

class __InternalStatisticsHelper {

    /**
     * Kind of report being built; callers hand it to both prepareStatistics and
     * buildReportingContent.
     */
    public static enum ReportingType {
        EVENTS,
        CRASH
    }

    /**
     * Calls the same SystemUtil and NetworkCenter getters that getBasicRtInfo reads later,
     * throwing the return values away.
     */
    static void prepareStatistics(Context ctx, ReportingType rt) {
        SystemUtil.getDeviceSign(ctx);
        SystemUtil.getPreviousPackageInfo(ctx);
        NetworkCenter.getInstance(ctx);
    }

    /**
     * The result is the header line, a blank line, the basic info lines, the user-defined lines,
     * another blank line, and then the content. For example, contentFileVer "2" gives "2" followed
     * by 63 spaces and a newline, and a null value gives 64 spaces.
     */
    static String buildReportingContent(
            Context ctx, ReportingType rt,
            String contentFileVer,
            String contentDataVer,
            List<Pair<String, String>> userDefRtInfo,
            String channelId,
            String content) {
        String ret = "";

        if (contentFileVer == null) {
            contentFileVer = "";
        }
        ret += contentFileVer + StringUtil.stringMultiply(" ", FIRST_LINE_LEN - contentFileVer.length()) + "\n";

        List<Pair<String, String>> basicRtInfo = getBasicRtInfo(ctx, rt, contentDataVer, channelId);
        String strBasicRtInfo = rtInfoToString(basicRtInfo);
        String strUserDefRtInfo = rtInfoToString(userDefRtInfo);
        String strExtRtInfo = strBasicRtInfo + strUserDefRtInfo;
        // When both lists render empty, a single newline stands in for them, so the header and the
        // content are still separated by three newlines.
        if (strExtRtInfo.length() == 0) {
            strExtRtInfo = "\n";
        }
        ret += "\n" + strExtRtInfo + "\n" + content;

        return ret;
    }

    /**
     * Entries keep their insertion order, which becomes their line order in the report. A null
     * contentDataVer is still added, and rtInfoToString then writes "_dataVersion" with no "=".
     */
    private static List<Pair<String, String>> getBasicRtInfo(Context ctx, ReportingType rt, String contentDataVer, String channelId) {
        List<Pair<String, String>> ret = new ArrayList<Pair<String, String>>();
        ret.add(Pair.create("_basicVersion",BASIC_VERSION));
        ret.add(Pair.create("_dataVersion",contentDataVer));
        if (channelId != null) {
            ret.add(Pair.create("_extend",channelId));
        }
        ret.add(Pair.create("_timestamp", Long.toString(System.currentTimeMillis())));
        ret.add(Pair.create("_timezone", Time.getCurrentTimezone()));
        ret.add(Pair.create("_locale", Locale.getDefault().toString()));
        ret.add(Pair.create("_elapsedRealtime", Long.toString(SystemClock.elapsedRealtime())));

        ret.add(Pair.create("_packageName", ctx.getPackageName()));

        SystemUtil.PackageInfo curPackageInfo = SystemUtil.getCurrentPackageInfo(ctx);
        if (curPackageInfo != null) {
            // The version name is preferred; a null or empty name falls back to the numeric
            // versionCode, so versionCode 42 is reported as "42".
            ret.add(Pair.create("_packageVersion",
                    (curPackageInfo.versionName!=null && curPackageInfo.versionName.length()!=0) ?
                            curPackageInfo.versionName : Integer.toString(curPackageInfo.versionCode)));
        }

        SystemUtil.PackageInfo prePackageInfo = SystemUtil.getPreviousPackageInfo(ctx);
        if (prePackageInfo != null) {
            ret.add(Pair.create("_packagePreviousVersion",
                    (prePackageInfo.versionName!=null && prePackageInfo.versionName.length()!=0) ?
                            prePackageInfo.versionName : Integer.toString(prePackageInfo.versionCode)));
        }

        SystemUtil.ProcessInfo procInfo = SystemUtil.getCurrentProcessInfo(ctx);
        // The process name is added only when LangUtil.equalsString says it differs from the
        // package name, so the app's default process, which is named after the package, adds no
        // entry.
        if (procInfo != null && !LangUtil.equalsString(procInfo.processName, ctx.getPackageName(), true)) {
            ret.add(Pair.create("_processName", procInfo.processName));
        }

        ret.add(Pair.create("_deviceSign", SystemUtil.getDeviceSign(ctx)));
        ret.add(Pair.create("_deviceSignLoadMode", SystemUtil._getDeviceSignCurrentLoadMode(ctx).toString()));
        ret.add(Pair.create("_osDevice", Build.DEVICE));
        ret.add(Pair.create("_osManufacturer", Build.MANUFACTURER));
        ret.add(Pair.create("_osBrand", Build.BRAND));
        ret.add(Pair.create("_osProduct", Build.PRODUCT));
        ret.add(Pair.create("_osModel", Build.MODEL));
        ret.add(Pair.create("_osVersion", Build.VERSION.RELEASE));

        DisplayMetrics displayMetrics = ctx.getResources().getDisplayMetrics();
        if (displayMetrics != null) {
            String screenSize = String.format("%d*%d",displayMetrics.widthPixels, displayMetrics.heightPixels);
            ret.add(Pair.create("_screenSize", screenSize));
            // Pixels divided by dots per inch gives inches; for example, 1080 px at 440 xdpi gives
            // about 2.45.
            float screenPhysicalWidth = (float)(displayMetrics.widthPixels) / displayMetrics.xdpi;
            float screenPhysicalHeight = (float)(displayMetrics.heightPixels) / displayMetrics.ydpi;
            String screenPhysicalSize = String.format("%.2f*%.2f", screenPhysicalWidth, screenPhysicalHeight);
            ret.add(Pair.create("_screenPhysicalSize", screenPhysicalSize));
            ret.add(Pair.create("_screenDensity", Float.toString(displayMetrics.density)));
            ret.add(Pair.create("_screenScaledDensity", Float.toString(displayMetrics.scaledDensity)));
        }

        // Reading the device ID requires the platform's READ_PHONE_STATE permission.
        TelephonyManager telManager = (TelephonyManager) ctx.getSystemService(Context.TELEPHONY_SERVICE);
        ret.add(Pair.create("_deviceId",telManager.getDeviceId()));
        ret.add(Pair.create("_simOperator",telManager.getSimOperatorName()));
        ret.add(Pair.create("_phoneType",Integer.toString(telManager.getPhoneType())));

        ret.add(Pair.create("_netType", NetworkCenter.getInstance(ctx).getNetType().toString()));

        ret.add(Pair.create("_sdcardState", Environment.getExternalStorageState()));
        File stdSdcardDir = Environment.getExternalStorageDirectory();
        String stdSdcardDirInfo = makeStorageInfoStringOf(stdSdcardDir);
        if (stdSdcardDirInfo != null) {
            ret.add(Pair.create("_sdcardInfo", stdSdcardDirInfo));
        }
        // The count covers every returned directory, even those that yield no info line. Each
        // _otherSdcardInfo suffix is the array index, so the suffixes can skip numbers.
        File[] otherSdcardDirs = SystemUtil.getSdcardStorageDirectories(false);
        if (otherSdcardDirs != null) {
            ret.add(Pair.create("_otherSdcardCount", Integer.toString(otherSdcardDirs.length)));
            for (int i = 0; i < otherSdcardDirs.length; i++) {
                String info = makeStorageInfoStringOf(otherSdcardDirs[i]);
                if (info != null) {
                    ret.add(Pair.create(String.format("_otherSdcardInfo_%d", i), info));
                }
            }
        }
        File dataDir = Environment.getDataDirectory();
        String dataDirInfo = makeStorageInfoStringOf(dataDir);
        if (dataDirInfo != null) {
            ret.add(Pair.create("_dataStgInfo", dataDirInfo));
        }

        SystemUtil.MemoryInfo memInfo = SystemUtil.getMemoryInfo();
        if (memInfo != null) {
            // Written as "total,available", using the fields exactly as SystemUtil reports them.
            String infoString = String.format("%d,%d", memInfo.total, memInfo.available);
            ret.add(Pair.create("_memoryInfo", infoString));
        }


        return ret;
    }

    /**
     * Each usable pair becomes one line: "key=value", just "key" when the value is null, or
     * "=value" when the key is null. Null pairs, and pairs with both sides null, are skipped. For
     * example, ("a","1") and ("b",null) give "a=1\nb\n", and a null or empty list gives "".
     */
    private static String rtInfoToString(List<Pair<String, String>> rtInfo) {
        if (rtInfo==null || rtInfo.isEmpty()) {
            return "";
        }
        StringBuilder ret = new StringBuilder();
        for (Pair<String,String> item : rtInfo) {
            if (item == null || (item.first==null && item.second==null)) {
                continue;
            }
            if (item.first != null) {
                ret.append(item.first);
            }
            if (item.second != null) {
                ret.append("=").append(item.second);
            }
            ret.append("\n");
        }
        return ret.toString();
    }

    /**
     * Produces "total,available,flags,absolutePath", where flags is "rw", "r", "w" or empty. It
     * returns null when the file is null or missing, when getStorageInfo returns null, or when any
     * exception is thrown along the way.
     */
    private static String makeStorageInfoStringOf(File f) {
        String ret = null;
        if (f != null && f.exists()) {
            try {
                SystemUtil.StorageInfo stgInfo = SystemUtil.getStorageInfo(f);
                if (stgInfo != null) {
                    String flags = "";
                    flags += f.canRead()? "r" : "";
                    flags += f.canWrite()? "w" : "";
                    ret = String.format("%d,%d,%s,%s", stgInfo.total, stgInfo.available, flags,
                            f.getAbsoluteFile());
                }
            } catch (Exception ignored) {
            }
        }
        return ret;
    }


    /**
     * Reported as the _basicVersion entry of every report.
     */
    private static final String BASIC_VERSION = "1.1";

    /**
     * Width that the header line is padded to with spaces before its newline.
     */
    private static final int FIRST_LINE_LEN = 64;
}
