/*
 * Holds the process-wide static state for the runtime: the application context, the main and
 * background handlers, the capability flags that decide which subsystems this process hosts, and
 * the directory paths under the private top directory. Startup has two steps that share one lock.
 * tryInitPhase1 works out the capabilities synchronously and must run first. tryInitPhase2Async
 * then builds the paths, opens the databases, seeds packs from assets on first run and starts the
 * managers on its own thread, and it signals completion through notifyAll and by posting the
 * caller's runnable. realizeLamUrl and the pack-directory getters need the paths and the stored
 * gpl version that phase 2 sets up.
 */
package com.syvaria.lam.comp;

import android.content.ComponentName;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ServiceInfo;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Pair;

import com.syvaria.lam.model.LamAppMeta;
import com.syvaria.lam.model.LamAppName;
import com.syvaria.lam.model.LamConst;
import com.syvaria.lam.model.LamGplInfo;
import com.syvaria.lam.model.LamPackEntry;
import com.syvaria.lam.model.LamProcess;
import com.syvaria.lam.model.LamTool;
import com.syvaria.lam.pack_updater_proc.comp.LamPackUpdater;
import com.syvaria.lam.pack_updater_proc.comp.LamPackUpdaterDb;
import com.syvaria.lam.pack_updater_proc.comp.LamPackUpdaterEventSender;
import com.syvaria.lam.util.LamAssetUtil;
import com.syvaria.lam.util.LamFileUtil;
import com.syvaria.library.log.JLogger;
import com.syvaria.library.statistics.EventReporter;
import com.syvaria.library.tools.net.NetworkCenter;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class LamEnv {

    private static JLogger logger = JLogger.getLogger("LamEnv");

    /**
     * Assigned in phase 1. The LamMainDb constructor reads it, so it must be set before
     * LamMainDb.getInstance is first called.
     */
    public static Context appContext;
    public static Handler mainHandler;

    /**
     * Created only when the process is not lite-push-only, so in a lite-push-only process both
     * fields stay null.
     */
    public static HandlerThread bkgndHandlerThread;
    public static Handler bkgndHandler;

    /**
     * Computed once in tryInitPhase1. The only* flags are true when that subsystem runs in this
     * process without the main capability.
     */
    public static boolean includeMainCapability;
    public static boolean includePackUpdaterCapability;
    public static boolean includeLitePushCapability;
    public static boolean onlyPackUpdaterCapability;
    public static boolean onlyLitePushCapability;

    /**
     * All three flags are read and written under _initLockAndNotify, and waitPhase2Inited waits on
     * that same object.
     */
    private static boolean _initPhase1Done = false;
    private static boolean _initPhase2Done = false;
    private static boolean _initPhase2Doing = false;
    private static Object _initLockAndNotify = new Object();
    /**
     * Created lazily by the first phase 2 call that gets past the early returns, then reused by
     * every later call.
     */
    private static HandlerThread _initPhase2HandlerThread = null;
    private static Handler _initPhase2Handler = null;

    /**
     * These stay null until the phase 2 task runs, and they stay null in a lite-push-only process.
     */
    public static String _topPath;
    public static String tempPath;
    public static String upTempPath;
    public static String _upTopPath;
    public static String initedFilePath;
    public static String usePacksParentDirPath;
    public static String newPacksDirPath;
    public static String dexOutputDirPath;
    public static String upKnownPacksDirPath;
    public static String upReadyPacksDirPath;
    public static String upDlZipPacksDirPath;
    public static String upLastGplFilePath;

    /**
     * Runs at most once per process. Example: process PACK_UPDATER with packUpdaterAlone false
     * sets pack updater and main, and the main block then adds lite push too if litePushAlone is
     * false. When the debugging flag is off, both checks return true, so PACK_UPDATER yields pack
     * updater only and onlyPackUpdaterCapability becomes true.
     */
    public static void tryInitPhase1(Context context, LamProcess process) {
        synchronized (_initLockAndNotify) {
            if (_initPhase1Done) {
                return;
            }

            logger.info("lam env initing phase 1: maybe proc = " + process);
            // Keeps the static field pointing at the application-wide context rather than the
            // caller's component.
            appContext = context.getApplicationContext();
            // Both checks read appContext through the package manager, so the assignment above
            // must come first.
            boolean packUpdaterAlone = doCheckPackUpdaterServiceProcessAlone();
            boolean litePushAlone = doCheckLitePushReceiverProcessAlone();
            // Resetting first lets the process case alone decide the capabilities, with the
            // main-capability block below adding to them.
            includeMainCapability = false;
            includePackUpdaterCapability = false;
            includeLitePushCapability = false;
            switch (process) {
                case MAIN:
                    includeMainCapability = true;
                    break;
                case PACK_UPDATER:
                    includePackUpdaterCapability = true;
                    if (!packUpdaterAlone) {
                        includeMainCapability = true;
                    }
                    break;
                case LITE_PUSH_RECEIVER:
                    includeLitePushCapability = true;
                    if (!litePushAlone) {
                        includeMainCapability = true;
                    }
                    break;
            }
            // capabilities whose components share the main process are hosted here too
            if (includeMainCapability) {
                if (!packUpdaterAlone) {
                    includePackUpdaterCapability = true;
                }
                if (!litePushAlone) {
                    includeLitePushCapability = true;
                }
            }
            // Example: a lite push receiver in its own process has main false and lite push true,
            // so onlyLitePushCapability is true.
            onlyPackUpdaterCapability = (!includeMainCapability && includePackUpdaterCapability);
            onlyLitePushCapability = (!includeMainCapability && includeLitePushCapability);
            mainHandler = new Handler(Looper.getMainLooper());
            // A lite-push-only process gets no background thread; phase 2 returns early for it
            // too.
            if (!onlyLitePushCapability) {
                bkgndHandlerThread = new HandlerThread(LamConst.BKGND_HANDLER_THREAD_NAME);
                bkgndHandlerThread.start();
                bkgndHandler = new Handler(bkgndHandlerThread.getLooper());
            }
            _initPhase1Done = true;
        }
    }

    /**
     * Phase 1 must already be done, or this throws a RuntimeException. When doneRun is non-null,
     * doneRunThreadHandler must be non-null, because doneRun is posted there. If phase 2 is
     * already done, doneRun is posted at once. A repeated call made while phase 2 is running
     * queues another task on the same thread; that task finds the done flag set and only posts its
     * doneRun.
     */
    public static void tryInitPhase2Async(final Runnable doneRun, final Handler doneRunThreadHandler) {
        synchronized (_initLockAndNotify) {
            if (_initPhase2Done) {
                if (doneRun != null) {
                    doneRunThreadHandler.post(doneRun);
                }
                return;
            }
            if (!_initPhase1Done) {
                logger.error("lam env phase 1 not init yet!");
                throw new RuntimeException("lam env phase 1 not init yet!");
            }
            // Marked done without building paths or opening databases, so the path fields and the
            // database singletons are left untouched in this process.
            if (onlyLitePushCapability) {
                _initPhase2Done = true;
                if (doneRun != null) {
                    doneRunThreadHandler.post(doneRun);
                }
                return;
            }
            if (_initPhase2HandlerThread == null) {
                _initPhase2HandlerThread = new HandlerThread(LamConst.INIT_PHASE2_THREAD_NAME);
                _initPhase2HandlerThread.start();
                _initPhase2Handler = new Handler(_initPhase2HandlerThread.getLooper());
            }
            if (!onlyLitePushCapability) {
                NetworkCenter.prepare(appContext);
            }
            // Only a process with the main capability creates the reporter. Its callback reads the
            // capability flags and the current gpl version each time a report is built.
            if (includeMainCapability) {
                EventReporter.createInstance(appContext
                        , LamConst.MY_EVENT_REPORTER_AID
                        , LamConst.MY_EVENT_REPORTER_URL
                        , LamConst.MY_EVENT_REPORTER_DATA_VER
                        , new EventReporter.IReportCallback() {
                            @Override
                            public List<Pair<String, String>> getRuntimeInfos() {
                                return doGetRuntimeInfos();
                            }
                        }
                        , LamConst.MY_EVENT_REPORTER_POLICY
                        , appContext.getPackageName().equals("com.syvaria.lam"));
            }
            // Set under the lock before the task is posted, and cleared together with the done
            // flag when the task finishes.
            _initPhase2Doing = true;
            _initPhase2Handler.post(new Runnable() {
                @Override
                public void run() {
                    // Checked again under the lock because a task queued earlier may already have
                    // finished. The heavy work below then runs outside the lock, so isPhase2Inited
                    // reports false and waiters stay blocked until the final synchronized block.
                    synchronized (_initLockAndNotify) {
                        if (_initPhase2Done) {
                            if (doneRun != null) {
                                doneRunThreadHandler.post(doneRun);
                            }
                            return;
                        }
                    }
                    logger.info("lam env initing phase 2");
                    // getDir returns the app-private directory, creating it when needed, so every
                    // derived path lives in private storage.
                    _topPath = appContext.getDir(LamConst.TOP_DIRTAG, Context.MODE_PRIVATE).getAbsolutePath();
                    // With the debugging flag set, a main-capable process wipes all its data
                    // before the paths are rebuilt, so the first-run seeding happens again.
                    if (LamConst.DEBUGGING_ALWAYS_REINIT_DATA && includeMainCapability) {
                        LamFileUtil.delete(_topPath);
                    }
                    _upTopPath = LamFileUtil.catPath(_topPath, "up");
                    tempPath = LamFileUtil.catPath(_topPath, "temp");
                    upTempPath = LamFileUtil.catPath(_upTopPath, "temp");
                    // Only the top, up and two temp directories are created here. The other paths
                    // below are just computed, and the seeding and copy steps write into them
                    // later.
                    LamFileUtil.mkdirs(_topPath);
                    LamFileUtil.mkdirs(_upTopPath);
                    LamFileUtil.mkdirs(tempPath);
                    LamFileUtil.mkdirs(upTempPath);
                    initedFilePath = LamFileUtil.catPath(_topPath, LamConst.INITED_FILENAME);
                    usePacksParentDirPath = LamFileUtil.catPath(_topPath, LamConst.USE_PACKS_PARENT_DIRNAME);
                    newPacksDirPath = LamFileUtil.catPath(_topPath, LamConst.NEW_PACKS_DIRNAME);
                    dexOutputDirPath = LamFileUtil.catPath(_topPath, LamConst.DEX_OUTPUT_DIRNAME);
                    upKnownPacksDirPath = LamFileUtil.catPath(_upTopPath, LamConst.UP_KNOWN_PACKS_DIRNAME);
                    upReadyPacksDirPath = LamFileUtil.catPath(_upTopPath, LamConst.UP_READY_PACKS_DIRNAME);
                    upDlZipPacksDirPath = LamFileUtil.catPath(_upTopPath, LamConst.UP_DOWNLOADING_ZIPPACKS_DIRNAME);
                    upLastGplFilePath = LamFileUtil.catPath(_upTopPath, LamConst.UP_LAST_GPL_FILENAME);
                    // The database files are deleted before LamMainDb.init opens them, so onCreate
                    // rebuilds the tables.
                    if (LamConst.DEBUGGING_ALWAYS_REINIT_DATA && includeMainCapability) {
                        LamFileUtil.delete(appContext.getDatabasePath(LamConst.MAIN_DB_NAME).getAbsolutePath());
                        LamFileUtil.delete(appContext.getDatabasePath(LamConst.PACK_UPDATER_DB_NAME).getAbsolutePath());
                    }
                    // Every process that reaches this point opens the main database; only a
                    // main-capable one opens it writable.
                    LamMainDb.getInstance().init();
                    if (includePackUpdaterCapability) {
                        LamPackUpdaterDb.getInstance().init();
                    }
                    // Each step is wrapped so a failure is logged and startup goes on. If
                    // doInitPacksOnce fails, the inited marker is never written, so seeding is
                    // retried on the next start.
                    if (includeMainCapability) {
                        try {
                            doInitPacksOnce();
                        } catch (Exception ex) {
                            logger.error("init data dir error: ", ex);
                        }
                        if (!LamConst.DEBUGGING_DISABLE_AUTO_DELETE_OLD_PACKS) {
                            try {
                                doDeleteOldUsePacksDirs();
                            } catch (Exception ex) {
                                logger.error("delete old use packs error: ", ex);
                            }
                        }
                        if (!LamConst.DEBUGGING_DISABLE_AUTO_DELETE_WEB_CACHE) {
                            try {
                                doDeleteWebCache();
                            } catch (Exception ex) {
                                logger.error("delete web cache error: ", ex);
                            }
                        }
                    }
                    // Runs after LamPackUpdaterDb was opened above, because the updater components
                    // come after their database.
                    if (includePackUpdaterCapability) {
                        LamPackUpdaterEventSender.getInstance().init();
                        LamPackUpdater.getInstance().init();
                    }
                    if (includeMainCapability) {
                        if (LamConst.ENABLE_APPS_CONTENT_OBSERVER_NOTIFIER) {
                            LamAppsContentObserverNotifier.getInstance().init();
                        }
                        LamPackManager.getInstance().init();
                        LamPackUpdaterProxy.getInstance().init();
                    }
                    // Set only after every manager has run init. notifyAll wakes waitPhase2Inited
                    // callers, and doneRun is posted while the lock is still held.
                    synchronized (_initLockAndNotify) {
                        _initPhase2Doing = false;
                        _initPhase2Done = true;
                        _initLockAndNotify.notifyAll();
                        if (doneRun != null) {
                            doneRunThreadHandler.post(doneRun);
                        }
                    }
                }
            });
        }
    }

    /**
     * True only from the posting of the phase 2 task until that task finishes.
     */
    public static boolean isPhase2Initing() {
        synchronized (_initLockAndNotify) {
            return _initPhase2Doing;
        }
    }

    public static boolean isPhase2Inited() {
        synchronized (_initLockAndNotify) {
            return _initPhase2Done;
        }
    }

    /**
     * Interruption is logged and the wait resumes, so this returns only once _initPhase2Done is
     * true.
     */
    public static void waitPhase2Inited() {
        synchronized (_initLockAndNotify) {
            while (!_initPhase2Done) {
                try {
                    _initLockAndNotify.wait();
                } catch (InterruptedException ex) {
                    logger.warn("wait inited interrupted");
                }
            }
        }
    }

    /**
     * With the debugging flag off, the service is taken to run in its own process. Otherwise the
     * answer is true only when the manifest process name ends with the sub-process suffix. A
     * missing service is logged and returns false, so it is treated as sharing the main process.
     */
    private static boolean doCheckPackUpdaterServiceProcessAlone() {
        if (!LamConst.DEBUGGING_MAYBE_ALL_IN_MAIN_PROCESS_ONLY) {
            return true;
        }
        try {
            final ServiceInfo serviceInfo = appContext.getPackageManager().getServiceInfo(new ComponentName(appContext, LamConst.PACK_UPDATER_SERVICE_CLASSNAME), 0);
            if (serviceInfo != null) {
                if (serviceInfo.processName != null && serviceInfo.processName.endsWith(LamConst.SUB_PACK_UPDATER_PROC_NAME_SUFFIX)) {
                    return true;
                }
            }
        } catch (PackageManager.NameNotFoundException ex) {
            logger.error("pack updater service not found", ex);
        }
        return false;
    }

    /**
     * Same rule as the pack updater check, applied to the lite push receiver's manifest entry.
     */
    public static boolean doCheckLitePushReceiverProcessAlone() {
        if (!LamConst.DEBUGGING_MAYBE_ALL_IN_MAIN_PROCESS_ONLY) {
            return true;
        }
        try {
            final ActivityInfo receiverInfo = appContext.getPackageManager().getReceiverInfo(new ComponentName(appContext, LamConst.LITE_PUSH_RECEIVER_CLASSNAME), 0);
            if (receiverInfo != null) {
                if (receiverInfo.processName != null && receiverInfo.processName.endsWith(LamConst.SUB_LITE_PUSH_PROC_NAME_SUFFIX)) {
                    return true;
                }
            }
        } catch (PackageManager.NameNotFoundException ex) {
            logger.error("lite push receiver not found", ex);
        }
        return false;
    }

    /**
     * First-run seeding. It reads the asset gpl, copies each listed pack into the known dir with a
     * standard jar name, rewrites the gpl there, copies the known dir into the versioned use dir
     * and records the gpl in the main database. The marker file is written last, so any exception
     * before it leaves the marker absent and the whole sequence repeats on the next phase 2.
     * Example: gplVer "3" copies into the use dir named USE_PACKS_DIRNAME_BASE + "3".
     */
    private static void doInitPacksOnce() throws Exception {
        File initedFile = new File(initedFilePath);
        if (initedFile.exists()) {
            return;
        }
        String srcAssetFilePath = LamFileUtil.catPath(LamConst.ASSET_INIT_PACKS_DIRNAME, LamConst.GPL_FILENAME);
        final String srcAssetText = LamAssetUtil.readTextAssetFile(appContext, srcAssetFilePath);
        final LamGplInfo gplInfo = LamGplInfo.createByText(srcAssetText);
        if (gplInfo == null) {
            logger.error("load asset gpl failed.");
            throw new Exception("load asset gpl failed.");
        }
        for (LamPackEntry packEntry : gplInfo.packList) {
            String knownSrcAssetFilePath = LamFileUtil.catPath(LamConst.ASSET_INIT_PACKS_DIRNAME, packEntry.downloadRelPath);
            String knownDstFilePath = LamFileUtil.catPath(upKnownPacksDirPath, LamTool.makePackDirName(packEntry.packName));
            // Any pack that fails to copy or rename aborts seeding with an exception, so a partly
            // seeded state is never marked as inited.
            if (!LamAssetUtil.copyAsset(appContext, knownSrcAssetFilePath, knownDstFilePath)) {
                logger.error("init known packs failed: " + packEntry.packName);
                throw new Exception("init known packs failed: " + packEntry.packName);
            }
            if (!LamTool.standardizeJarFileName(upKnownPacksDirPath, packEntry.packName)) {
                logger.error("standardize known jar failed: " + packEntry.packName);
                throw new Exception("standardize known jar failed: " + packEntry.packName);
            }
        }
        if (!LamGplInfo.saveToFile(gplInfo
                , LamFileUtil.catPath(upKnownPacksDirPath, LamConst.GPL_FILENAME))) {
            logger.error("re-write known gpl failed.");
            throw new Exception("re-write known gpl failed.");
        }
        String curPacksDirPath = getUsePacksDirPathFor(gplInfo.gplVer);
        if (!LamFileUtil.copy(upKnownPacksDirPath, curPacksDirPath)) {
            logger.error("dup known to cur failed");
            throw new Exception("dup known to cur failed");
        }
        LamMainDb.getInstance().setCurGpl(gplInfo);
        if (!LamFileUtil.writeTextFile(initedFilePath, "+")) {
            logger.error("init flag failed.");
            throw new Exception("init flag failed.");
        }
    }

    /**
     * Keeps only the use dir of the current gpl version. It returns early when the parent dir
     * cannot be listed or has at most one entry, since then there is nothing else to prune.
     */
    private static void doDeleteOldUsePacksDirs() {
        final File useParentDir = new File(usePacksParentDirPath);
        final String[] swapNames = useParentDir.list();
        if (swapNames == null || swapNames.length <= 1) {
            return;
        }
        final String usePath = getCurPacksDirPath();
        for (String swapName : swapNames) {
            final String swapPath = LamFileUtil.catPath(usePacksParentDirPath, swapName);
            // Paths are built with the same catPath call as getUsePacksDirPathFor, so the current
            // dir compares equal as a string and survives.
            if (!swapPath.equals(usePath)) {
                LamFileUtil.delete(swapPath);
            }
        }
    }

    /**
     * Empties the webview Cache directory while keeping the directory itself. A null listing means
     * the directory does not exist.
     */
    private static void doDeleteWebCache() {
        final String webViewDirPath = appContext.getDir("webview", Context.MODE_PRIVATE).getAbsolutePath();
        final String webViewCacheDirPath = LamFileUtil.catPath(webViewDirPath, "Cache");
        final File webViewCacheDir = new File(webViewCacheDirPath);
        final String[] entryNames = webViewCacheDir.list();
        if (entryNames == null) {
            return;
        }
        for (String entryName : entryNames) {
            final String entryPath = LamFileUtil.catPath(webViewCacheDirPath, entryName);
            LamFileUtil.delete(entryPath);
        }
    }

    /**
     * Example: a main process hosting both subsystems reports capa "true,true,true; false,false.
     * ". The gpl version is queried only when the main capability is present.
     */
    private static List<Pair<String, String>> doGetRuntimeInfos() {
        List<Pair<String, String>> result = new ArrayList<>();
        String capaText = includeMainCapability + "," + includePackUpdaterCapability + "," + includeLitePushCapability + "; "
                + onlyPackUpdaterCapability + "," + onlyLitePushCapability + ". ";
        result.add(Pair.create("capa", capaText));
        if (includeMainCapability) {
            result.add(Pair.create("cat", LamConst.MY_PACK_CAT));
            result.add(Pair.create("gplVer", LamPackManager.getInstance().getCurGplVer()));
        }
        return result;
    }

    /**
     * Example: gplVer "5" gives the child USE_PACKS_DIRNAME_BASE + "5" under the use packs parent.
     * A null gplVer concatenates as the text "null".
     */
    public static String getUsePacksDirPathFor(String gplVer) {
        return LamFileUtil.catPath(usePacksParentDirPath, LamConst.USE_PACKS_DIRNAME_BASE + gplVer);
    }

    /**
     * Reads the version from the main database on every call, so it follows the latest setCurGpl.
     */
    public static String getCurPacksDirPath() {
        final LamMainDb mainDb = LamMainDb.getInstance();
        final String gplVer = mainDb.queryCurGplVer();
        return getUsePacksDirPathFor(gplVer);
    }

    /**
     * A null or empty url comes back unchanged. A system url is converted directly. An app url
     * resolves to its main page inside the owning pack under the current packs dir, and null comes
     * back if any lookup on the way fails. A file url is rewritten against the packs dir. Any
     * other url is returned as is.
     */
    public static String realizeLamUrl(String url) {
        if (TextUtils.isEmpty(url)) {
            return url;
        }
        if (LamTool.isLamSysUrl(url)) {
            return LamTool.makeRealUrlOfLamSysUrl(url);
        } else if (LamTool.isLamAppUrl(url)) {
            final LamAppName appName = LamTool.extractAppNameFromUrl(url);
            if (appName == null) {
                return null;
            }
            final LamAppMeta appMeta = LamPackManager.getInstance().getApp(appName);
            if (appMeta == null) {
                return null;
            }
            if (TextUtils.isEmpty(appMeta.mainPageFilePath)) {
                return null;
            }
            final String packsDir = LamEnv.getCurPacksDirPath();
            if (TextUtils.isEmpty(packsDir)) {
                return null;
            }
            return LamTool.makeRealUrlOfPathInPack(appMeta.mainPageFilePath, packsDir, appMeta.belongPackName);
        } else if (LamTool.isLamFileUrl(url)) {
            final String packsDir = LamEnv.getCurPacksDirPath();
            if (TextUtils.isEmpty(packsDir)) {
                return null;
            }
            url = LamTool.makeRealUrlOfLamFileUrl(url, packsDir);
        }
        return url;
    }
}
