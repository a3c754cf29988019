/*
 * Lazily computes and caches process-wide facts: a persistent device identifier together with how
 * it was obtained, the debuggable flag, package version info and the previously run version, this
 * process's entry and an app id. Memory and storage queries are not cached. Each cached value uses
 * an unlocked check, then msLock, then a second check, so its work runs once per process after it
 * succeeds. The device sign and version history go through IoUtil path strings: the primary copy
 * is written on the calling thread and the backups on a new thread. getPreviousPackageInfo and
 * getGeneralAppId call getCurrentPackageInfo while holding msLock, which works because Java
 * monitors are reentrant.
 */
package com.syvaria.library.tools;

import android.app.ActivityManager;
import android.app.ActivityManager.RunningAppProcessInfo;
import android.content.ComponentName;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

import android.os.Environment;
import android.os.StatFs;
import android.text.TextUtils;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.UUID;

import org.json.JSONArray;
import org.json.JSONObject;

public class SystemUtil {

    /**
     * 设备标识读取策略
     */
    public static enum _DeviceSignLoadMode {
        /** 暂不确定 */
        NONE,
        /** 自身上次正常保存 */
        MINE,
        /** 从辅助路径恢复 */
        RECOVERED,
        /** 全新创建 */
        NEW,
        /** 预置标识 */
        PRESET,
        /** 首次采用预置标识 */
        PRESET_NEW,
        ;
    }

    /**
     * 预准备设备标识符(为避免在主线程读写本信息时延迟, 建议在异步线程预先调用之)
     *
     * @param context
     * 当前应用全局上下文(非应用专属内容)
     */
    public static void prepareDeviceSign(Context context) {
        // Calling this once off the main thread does the file reads and writes, so later calls
        // return the cached value.
        getDeviceSign(context);
    }

    /**
     * 得到缺省的设备标识(注: 用户可能恢复出厂设置, 故本字符串并不可靠!!!)
     *
     * @param context
     * 当前应用全局上下文(非应用专属内容)
     */
    public static String getDeviceSign(Context context) {
        // msDeviceSign is volatile. A non-null read therefore also makes visible the mode fields
        // that were set before it was published.
        if (msDeviceSign == null) {
            synchronized (msLock) {
                if (msDeviceSign == null) {
                    String deviceSign = null;
                    boolean isValid = false;
                    // 读取预置标识
                    deviceSign = IoUtil.readTextFromFile(context, DEIVCE_SIGN_PRESET_VPATH, null);
                    if (deviceSign != null && deviceSign.startsWith("<")) {
                        ;
                    }
                    // A valid preset wins even over the app's own saved sign. The own file only
                    // decides whether the preset is being used for the first time (PRESET_NEW) or
                    // not (PRESET).
                    if (isDeviceSignValid(deviceSign)) {
                        // 自身已保存过标识则为 PRESET，否则为 PRESET_NEW
                        String presetBackup = IoUtil.readTextFromFile(context, DEVICE_SIGN_MY_VPATH, null);
                        if (presetBackup != null) {
                            msDeviceSignLoadModeCurrent = _DeviceSignLoadMode.PRESET;
                        }
                        else {
                            msDeviceSignLoadModeCurrent = _DeviceSignLoadMode.PRESET_NEW;
                        }
                        isValid = true;
                    }
                    // 读取辅助路径中的备份标识
                    if (!isValid) {
                        // Backup paths are tried in array order, and the first valid one is used
                        // with mode RECOVERED.
                        for (String path : DEVICE_SIGN_EXT_VPATHS) {
                            deviceSign = IoUtil.readTextFromFile(context, path, null);
                            if (isDeviceSignValid(deviceSign)) {
                                msDeviceSignLoadModeCurrent = _DeviceSignLoadMode.RECOVERED;
                                isValid = true;
                                break;
                            }
                        }
                    }
                    // 读取上次保留标识
                    if (!isValid) {
                        deviceSign = IoUtil.readTextFromFile(context, DEVICE_SIGN_MY_VPATH, null);
                        if (isDeviceSignValid(deviceSign)) {
                            msDeviceSignLoadModeCurrent = _DeviceSignLoadMode.MINE;
                            isValid = true;
                        }
                    }
                    // 最后自创一个
                    if (!isValid) {
                        if (!isValid) {
                            // A random UUID string is 36 chars with no surrounding whitespace, so
                            // it passes isDeviceSignValid when read back in later runs.
                            deviceSign = UUID.randomUUID().toString().trim();
                        }
                        msDeviceSignLoadModeCurrent = _DeviceSignLoadMode.NEW;
                    }
                    // 杀灭0字节，避免乱字符带来的问题
                    deviceSign = deviceSign.replace('\0', ' ');
                    // 1次性文件读写，记录最新信息
                    // A missing or unknown stored mode parses as NONE.
                    msDeviceSignLoadModeLast = parseDeviceSignLoadMode(IoUtil.readTextFromFile(context, DEVICE_SIGN_LAST_LOADMODE_VPATH, null));
                    // RECOVERED, NEW and PRESET_NEW are sensitive. The stored mode is overwritten
                    // when this run is sensitive or the stored one is not, so a sensitive stored
                    // mode lasts until another sensitive run or _nextDeviceSignLastLoadMode.
                    // Example: stored NEW, this run MINE. MINE is not sensitive and NEW is, so NEW
                    // stays and the file is not rewritten.
                    if (isSensitiveDeviceSignLoadMode(msDeviceSignLoadModeCurrent)
                     || !isSensitiveDeviceSignLoadMode(msDeviceSignLoadModeLast)
                        ) {
                        // 记录本次读取策略
                        msDeviceSignLoadModeLast = msDeviceSignLoadModeCurrent;
                        IoUtil.writeTextIntoFile(context, DEVICE_SIGN_LAST_LOADMODE_VPATH, msDeviceSignLoadModeLast.toString(), false, null);
                    }
                    // Published before the own-file write. The own file is rewritten every time,
                    // so a later run finds the sign there as MINE unless a preset or backup is
                    // valid first.
                    msDeviceSign = deviceSign;
                    IoUtil.writeTextIntoFile(context, DEVICE_SIGN_MY_VPATH, deviceSign, false, null);
                    // 异步写入辅助路径备份
                    final String deviceSignFinal = deviceSign;
                    // Backups are written on a separate thread, and the returned sign does not
                    // wait for them.
                    new Thread("device sign writing thread") {
                        @Override
                        public void run() {
                            for (int i = 0; i < DEVICE_SIGN_EXT_VPATHS.length; i++) {
                                String path = DEVICE_SIGN_EXT_VPATHS[i];
                                IoUtil.writeTextIntoFile(context, path, deviceSignFinal, false, null);
                            }
                        }
                    }.start();
                }
            }
        }
        return msDeviceSign;
    }

    /**
     * 判断设备标识是否符合要求
     *
     * @param s
     * 设备标识
     */
    private static boolean isDeviceSignValid(String s) {

        // A sign is valid if it has 8 to 255 chars and no leading or trailing char at or below
        // space, since trim strips those. For example, " abcdefgh" fails.
        boolean valid = true;

        if (s == null) {
            valid = false;
        }
        else if (s.length() < 8) {
            valid = false;
        }
        else if (s.length() >= 256) {
            valid = false;
        }
        else if (!s.equals(s.trim())) {
            valid = false;
        }

        return valid;
    }

    /**
     * Maps stored text back to a constant by exact, case-sensitive match with the constant's name.
     * Null, empty or unknown text gives NONE.
     */
    private static _DeviceSignLoadMode parseDeviceSignLoadMode(String s) {
        _DeviceSignLoadMode result = _DeviceSignLoadMode.NONE;

        if (s != null && s.length() != 0) {
            for (_DeviceSignLoadMode v : _DeviceSignLoadMode.values()) {
                if (s.equals(v.toString())) {
                    result = v;
                    break;
                }
            }
        }

        return result;
    }

    /**
     * Returns false for MINE, PRESET and NONE, and true for RECOVERED, NEW and PRESET_NEW.
     */
    private static boolean isSensitiveDeviceSignLoadMode(_DeviceSignLoadMode mode) {
        boolean result = true;

        if (mode == _DeviceSignLoadMode.MINE) {
            result = false;
        }
        else if (mode == _DeviceSignLoadMode.PRESET) {
            result = false;
        }
        else if (mode == _DeviceSignLoadMode.NONE) {
            result = false;
        }

        return result;
    }

    /**
     * 得到当前设备标识的读取策略
     */
    public static _DeviceSignLoadMode _getDeviceSignCurrentLoadMode(Context context) {
        // Forces loading so the current mode is set before it is read.
        getDeviceSign(context);
        return msDeviceSignLoadModeCurrent;
    }

    /**
     * 得到最近一次设备标识的持久保存策略
     */
    public static _DeviceSignLoadMode _getDeviceSignLastLoadMode(Context context) {
        getDeviceSign(context);
        return msDeviceSignLoadModeLast;
    }

    /**
     * 将最近一次保存的读取策略更新为本次读取策略，并持久保存
     */
    public static void _nextDeviceSignLastLoadMode(Context context) {
        // Loads the sign first so both modes are set. The unlocked comparison skips locking when
        // there is nothing to save.
        _getDeviceSignLastLoadMode(context);
        if (msDeviceSignLoadModeLast == msDeviceSignLoadModeCurrent) {
            ;
        }
        else
        synchronized (msLock) {
            if (msDeviceSignLoadModeLast == msDeviceSignLoadModeCurrent) {
                ;
            }
            else {
                // Persisted, so the next process reads this mode as its stored last mode.
                msDeviceSignLoadModeLast = msDeviceSignLoadModeCurrent;
                IoUtil.writeTextIntoFile(context, DEVICE_SIGN_LAST_LOADMODE_VPATH, msDeviceSignLoadModeLast.toString(), false, null);
            }
        }
    }

    /**
     * 判断是否是开发版(如果是，可用于显示一些调试信息)
     *
     * @param context
     * 当前应用全局上下文(非应用专属内容)
     */
    public static boolean isDebuggable(Context context) {
        boolean isDebuggable;

        // FLAG_DEBUGGABLE 字段:
        // - 打成release包后, 该字段最终值必然是false;
        // - 打成debug包后, 该字段最终值必然是true;

        if (msDebuggable == -1) {
            synchronized (msLock) {
                if (msDebuggable == -1) {
                    try {
                        ApplicationInfo info = context.getApplicationInfo();
                        msDebuggable =    (info.flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0
                                        ? 1
                                        : 0;
                    }
                    catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        }

        isDebuggable = (msDebuggable == 1);

        return isDebuggable;
    }

    /**
     * Three states: -1 unread, 0 not debuggable, 1 debuggable.
     */
    private static int msDebuggable = -1;

    /**
     * 返回系统的包信息(当前版本号)
     *
     * @param context
     * 当前应用全局上下文(非应用专属内容)
     */
    public static PackageInfo getCurrentPackageInfo(Context context) {
        if (msCurrentPackageInfo == null) {
            synchronized (msLock) {
                if (msCurrentPackageInfo == null) {
                    try {
                        PackageManager pm = context.getPackageManager();
                        // Only four fields are copied into the local PackageInfo type, the same
                        // fields the version history stores. A lookup failure leaves the cache
                        // null, and the next call retries.
                        android.content.pm.PackageInfo info = pm.getPackageInfo(context.getPackageName(), 0);
                        PackageInfo result = new PackageInfo();
                        result.versionCode = info.versionCode;
                        result.versionName = info.versionName;
                        result.sharedUserId = info.sharedUserId;
                        result.sharedUserLabel = info.sharedUserLabel;
                        msCurrentPackageInfo = result;
                    }
                    catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        }
        return msCurrentPackageInfo;
    }

    /**
     * Volatile, so a thread whose unlocked check sees non-null also sees the fields set before
     * publication.
     */
    private static volatile PackageInfo msCurrentPackageInfo = null;

    /**
     * Set once the history has been handled, even if no previous version was found, so the lookup
     * and write happen once per process.
     */
    private static boolean msTrackVersionsLoaded = false;

    /**
     * 预准备上一次包版本信息(为避免在主线程读写本信息时延迟, 建议在异步线程预先调用之)
     *
     * @param context
     * 当前应用全局上下文(非应用专属内容)
     */
    public static void preparePreviousPackageInfo(Context context) {
        getPreviousPackageInfo(context);
    }

    /**
     * 得到系统包上一次版本信息(实际运行的上一个包信息)
     *
     * @param context
     * 当前应用全局上下文(非应用专属内容)
     */
    public static PackageInfo getPreviousPackageInfo(Context context) {
        if (!msTrackVersionsLoaded) {
            synchronized (msLock) {
                if (!msTrackVersionsLoaded) {
                    // !!! 节点 0 为当前版本信息, 节点 1 为上一次版本信息 !!!
                    PackageInfo previous = null;
                    PackageInfo current;
                    boolean hasCurrent;
                    String text = null;
                    // Paths are read in order and the first that returns text is used, so the
                    // backup copy is used only if the primary yields nothing.
                    for (String path : PACKAGE_VERSIONS_VPATHS) {
                        text = IoUtil.readTextFromFile(context, path, null);
                        if (text != null) {
                            break;
                        }
                    }
                    JSONArray jsonArray = null;
                    PackageInfo oldCurrent = null;
                    PackageInfo oldPrevious = null;
                    if (text == null || text.length() == 0) {
                       ;
                    }
                    else try {
                        jsonArray = new JSONArray(text);
                        // Entry 0 is the version recorded as current, and entry 1 is the one
                        // before it.
                        if (jsonArray.length() > 0) {
                            oldCurrent = doBuildPackageInfoFromJson(jsonArray.getJSONObject(0));
                        }
                        if (1 < jsonArray.length()) {
                            oldPrevious = doBuildPackageInfoFromJson(jsonArray.getJSONObject(1));
                        }
                    }
                    catch (Exception e) {
                        e.printStackTrace();
                    }
                    // 与当前包版本比较，版本变化时记录当前版本
                    current = getCurrentPackageInfo(context);
                    // A matching versionCode means the stored history already starts with this
                    // version, so entry 1 is the previous one. Otherwise (version changed, no
                    // history, or current unknown) entry 0 becomes the previous. Example: stored
                    // [v3, v2] running v4 gives previous v3; running v3 gives previous v2.
                    if (   oldCurrent != null
                        && (current != null && oldCurrent.versionCode == current.versionCode)
                        ) {
                        hasCurrent = false;
                    }
                    else {
                        hasCurrent = true;
                    }
                    if (!hasCurrent) {
                        previous = oldPrevious;
                    }
                    else {
                        previous = oldCurrent;
                    }
                    // The new history is the current version followed by up to
                    // PACKAGE_VERSION_MAX_COUNT - 1 old entries, so [v3, v2] with v4 running
                    // becomes [v4, v3, v2] and at most 1000 entries are kept. Nothing is written
                    // when current is null.
                    if (hasCurrent && current != null) {
                        String jsonText = null;
                        try {
                            JSONArray newJsonArray = new JSONArray();
                            newJsonArray.put(doConvertPackageInfoToJson(current));
                            if (jsonArray != null) {
                                int count = jsonArray.length();
                                if (count > PACKAGE_VERSION_MAX_COUNT - 1) {
                                    count = PACKAGE_VERSION_MAX_COUNT - 1;
                                }
                                for (int i = 0; i < count; i++) {
                                    newJsonArray.put(jsonArray.optJSONObject(i));
                                }
                            }
                            jsonText = newJsonArray.toString();
                        }
                        catch (Exception e) {
                            e.printStackTrace();
                            jsonText = null;
                        }
                        // 首个路径同步写入，其余路径异步备份
                        IoUtil.writeTextIntoFile(context, PACKAGE_VERSIONS_VPATHS[0], jsonText, false, null);
                        final String jsonTextFinal = jsonText;
                        new Thread("package info writing thread") {
                            @Override
                            public void run() {
                                for (int i = 1; i < PACKAGE_VERSIONS_VPATHS.length; i++) {
                                    String path = PACKAGE_VERSIONS_VPATHS[i];
                                    IoUtil.writeTextIntoFile(context, path, jsonTextFinal, false, null);
                                }
                            }
                        }.start();
                    }
                    msPreviousPackageInfo = previous;
                    msTrackVersionsLoaded = true;
                }
            }
        }
        return msPreviousPackageInfo;
    }

    /**
     * Missing keys read as the optInt/optString defaults, 0 and "".
     */
    private static PackageInfo doBuildPackageInfoFromJson(JSONObject jsonObject) {
        PackageInfo result = null;

        if (jsonObject == null) {
            ;
        }
        else try {
            PackageInfo info = new PackageInfo();
            info.versionCode = jsonObject.optInt("versionCode");
            info.versionName = jsonObject.optString("versionName");
            info.sharedUserId = jsonObject.optString("sharedUserId");
            info.sharedUserLabel = jsonObject.optInt("sharedUserLabel");
            result = info;
        }
        catch (Exception e) {
            e.printStackTrace();
        }

        return result;
    }

    /**
     * JSONObject.put drops a key whose value is null, so a null versionName is read back as "".
     */
    private static JSONObject doConvertPackageInfoToJson(PackageInfo info) {
        JSONObject result = null;

        if (info == null) {
            ;
        }
        else try {
            result = new JSONObject();
            result.put("versionCode", info.versionCode);
            result.put("versionName", info.versionName);
            result.put("sharedUserId", info.sharedUserId);
            result.put("sharedUserLabel", info.sharedUserLabel);
        }
        catch (Exception e) {
            e.printStackTrace();
            result = null;
        }

        return result;
    }

    /**
     * Set under msLock just before msTrackVersionsLoaded becomes true.
     */
    private static PackageInfo msPreviousPackageInfo = null;

    /**
     * 系统包版本信息(主要包括版本号等信息, 与业务无关)
     */
    public static class PackageInfo {

        /**
         * Only these four fields are copied from the platform package info and kept in the version
         * history.
         */
        public int versionCode;
        public String versionName;
        public String sharedUserId;
        public int sharedUserLabel;

    }

    /**
     * 获取当前进程的状态信息(主要有PID、进程名、重要性等, 与业务无关)
     *
     * @param context
     * 当前应用全局上下文(非应用专属内容)
     */
    public static ProcessInfo getCurrentProcessInfo(Context context) {
        if (msCurrentProcessInfo == null) {
            synchronized (msLock) {
                if (msCurrentProcessInfo != null) {
                    ;
                }
                else do {
                    // The do/while(false) lets break leave the block when the list is null. If no
                    // entry has this pid, the cache stays null and a later call searches again.
                    int selfPid = android.os.Process.myPid();
                    ActivityManager am = (ActivityManager)context.getSystemService(Context.ACTIVITY_SERVICE);
                    List<RunningAppProcessInfo> infos = am.getRunningAppProcesses();
                    if (infos == null) {break;}
                    // Only the entry whose pid equals this process's pid is copied, and the scan
                    // then stops.
                    for (RunningAppProcessInfo info : infos) {
                        if (info.pid != selfPid) {continue;}
                        ProcessInfo pinfo = new ProcessInfo();
                        pinfo.pid = info.pid;
                        pinfo.uid = info.uid;
                        pinfo.processName = info.processName;
                        pinfo.importance = info.importance;
                        pinfo.importanceReasonCode = info.importanceReasonCode;
                        pinfo.importanceReasonPid = info.importanceReasonPid;
                        pinfo.importanceReasonComponent = info.importanceReasonComponent;
                        pinfo.lru = info.lru;
                        msCurrentProcessInfo = pinfo;
                        break;
                    }
                }
                while (false);
            }
        }
        return msCurrentProcessInfo;
    }

    private static ProcessInfo msCurrentProcessInfo = null;

    /**
     * 当前进程信息(主要有PID、进程名、重要性等, 与业务无关)
     */
    public static class ProcessInfo {

        public int pid;
        public int uid;
        public String processName;
        public int importance;
        public int importanceReasonCode;
        public int importanceReasonPid;
        public ComponentName importanceReasonComponent;
        public int lru;

    }

    /**
     * 内存信息(简易结构与最紧要指标)
     */
    public static class MemoryInfo {

        /**
         * Values are in bytes. The underscore fields are the parts that getMemoryInfo adds up into
         * available.
         */
        public long total;
        public long available;
        public long _free;
        public long _buffers;
        public long _cached;

    }

    /**
     * 内存信息，读自 /proc/meminfo；读不到时返回 null
     */
    public static MemoryInfo getMemoryInfo() {
        BufferedReader reader = null;
        try {
            reader = new BufferedReader(new FileReader("/proc/meminfo"));
            MemoryInfo info = new MemoryInfo();
            String line;
            while ((line = reader.readLine()) != null) {
                // Lowercased so titles can be matched as "memtotal:" and so on, with values ending
                // in "kb".
                line = line.toLowerCase(Locale.US);
                long v;
                // In this else-if chain each line sets at most one field. The cached test also
                // requires the line to start with the title, because the "swapcached:" line also
                // contains "cached:" and would otherwise overwrite the value.
                if ((v = tryParseMemInfoLine(line, "memtotal:")) != -1) info.total = v;
                else if ((v = tryParseMemInfoLine(line, "memfree:")) != -1) info._free = v;
                else if ((v = tryParseMemInfoLine(line, "buffers:")) != -1) info._buffers = v;
                else if (line.startsWith("cached:") && (v = tryParseMemInfoLine(line, "cached:")) != -1) info._cached = v;
            }
            // available is computed as free + buffers + cached, not read from a kernel field.
            info.available = info._free + info._buffers + info._cached;
            return info;
        }
        catch (IOException e) {
            // Any read failure returns null, and partial data is not returned.
            return null;
        }
        finally {
            if (reader != null) {
                try { reader.close(); } catch (IOException e) { }
            }
        }
    }

    /**
     * 外部存储目录；includePrimary 为 false 时不含标准的那一个
     */
    public static File[] getSdcardStorageDirectories(boolean includePrimary) {
        List<File> dirs = new ArrayList<File>();
        if (includePrimary) {
            // The primary directory comes first, then each non-empty entry of the colon-separated
            // SECONDARY_STORAGE variable in order. For example, "/a::/b" adds /a and /b. An unset
            // or empty variable adds nothing.
            dirs.add(Environment.getExternalStorageDirectory());
        }
        String secondary = System.getenv("SECONDARY_STORAGE");
        if (!TextUtils.isEmpty(secondary)) {
            for (String path : secondary.split(":")) {
                if (path.length() > 0) dirs.add(new File(path));
            }
        }
        return dirs.toArray(new File[dirs.size()]);
    }

    /**
     * 一个目录所在存储的空间信息
     */
    public static StorageInfo getStorageInfo(File dir) {
        // Sizes are in bytes, computed as block counts times block size. available counts blocks
        // usable by apps, and _free counts all free blocks.
        StatFs stat = new StatFs(dir.getPath());
        StorageInfo info = new StorageInfo();
        info._blockSize = stat.getBlockSizeLong();
        info.total = stat.getBlockCountLong() * info._blockSize;
        info.available = stat.getAvailableBlocksLong() * info._blockSize;
        info._free = stat.getFreeBlocksLong() * info._blockSize;
        return info;
    }

    /**
     * Returns the number between title and "kb" times 1024, or -1 when the title is missing or the
     * text does not parse. Example: "memtotal:  2048 kb" gives 2097152. A line without "kb" makes
     * substring throw, which also gives -1.
     */
    private static long tryParseMemInfoLine(String line, String title) {
        long result = -1;

        do {
            try {
                int p = line.indexOf(title);
                if (p == -1) {break;}
                int le = p + title.length();
                p = line.indexOf("kb", le);
                result = Long.parseLong(line.substring(le, p).trim()) * 1024;
            }
            catch (Exception e) {
                result = -1;
                break;
            }
        }
        while (false);

        return result;
    }
    /**
     * 外存信息
     */
    public static class StorageInfo {

        public long total; // 总空间
        public long available; // 可用空间
        public long _free; // 空闲空间
        public long _blockSize; // 块（元）大小

    }

    /**
     * 得到自己应用的应用级标识(包名与版本号)
     *
     * @param context
     * 当前应用全局上下文(非应用专属内容)
     */
    public static String getGeneralAppId(Context context) {
        if (msGeneralAppId == null) {
            synchronized (msLock) {
                if (msGeneralAppId == null) {
                    String packageName = context.getPackageName();
                    PackageInfo packageInfo = getCurrentPackageInfo(context);
                    // The id has the form "package:versionCode", e.g. "pkg:12". When package info
                    // is unavailable, 0 is used, and that value is still cached for the process.
                    msGeneralAppId = String.format("%s:%d", packageName, (packageInfo != null ? packageInfo.versionCode : 0)); 
                }
            }
        }
        return msGeneralAppId;
    }

    private static String msGeneralAppId = null;

    /**
     * 持续存储包版本信息的上限和路径
     */
    private static final int PACKAGE_VERSION_MAX_COUNT = 1000;

    /**
     * Read in order. Index 0 is written synchronously and the rest by a background thread.
     */
    private static final String[] PACKAGE_VERSIONS_VPATHS = {
        "context://.system/versions",
        "data-syvaria://.system/versions",
    };

    /**
     * 持续存储设备标识的辅助路径
     */
    private static final String[] DEVICE_SIGN_EXT_VPATHS = {

    };

    /**
     * 设备标识的上一次读取策略
     */
    private static final String DEVICE_SIGN_LAST_LOADMODE_VPATH = "context://.system/sign.llm";

    /**
     * 我之前自创并保存的设备标识路径
     */
    private static final String DEVICE_SIGN_MY_VPATH = "context://.system/sign";

    /**
     * ROM预置的设备标识信息路径
     */
    private static final String DEIVCE_SIGN_PRESET_VPATH = "etc-syvaria://.system/sign";

    /**
     * 用于多线程存取的同步锁
     */
    private static Object msLock = new Object();

    /**
     * 设备标识
     */
    private static volatile String msDeviceSign = null;

    /**
     * 上一次设备标识的读取策略
     */
    private static _DeviceSignLoadMode msDeviceSignLoadModeLast = _DeviceSignLoadMode.NONE;

    /**
     * 本次设备标识的读取策略
     */
    private static _DeviceSignLoadMode msDeviceSignLoadModeCurrent = _DeviceSignLoadMode.NONE;

}
