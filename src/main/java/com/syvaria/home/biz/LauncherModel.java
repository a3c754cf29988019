/*
 * Keeps an in-memory copy of the home screen's apps, contacts, gadgets, folders and shortcuts,
 * reads them from and writes them through LauncherBiz, and reports changes to a weakly held
 * Callbacks object. Layout work runs on a private HandlerThread, and every Callbacks call is
 * wrapped in a runnable posted to mMainHandler, so the UI only sees items after the worker has
 * updated the lists. The expected order is prepare, initialize with the UI's callbacks, then
 * startLoader, whose LoaderTask seeds an empty store, loads and binds saved items, waits for idle
 * and places queued extra items. Package broadcasts and the public add and delete methods edit the
 * store, update the lists under mLocker and compact positions screen by screen.
 */
package com.syvaria.home.biz;

import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.res.Resources;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Process;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.util.Pair;
import android.util.Xml;

import com.android.internal.util.XmlUtils;
import com.syvaria.common.sdk.oem.OemManager;
import com.syvaria.common.sdk.oem.OemType;
import com.syvaria.common.util.FileUtil;
import com.syvaria.common.v3.utils.SystemUtil;
import com.syvaria.contact.biz.ContactBiz;
import com.syvaria.family.R;
import com.syvaria.home.BuildInfo;
import com.syvaria.home.SyvariaApplication;
import com.syvaria.home.biz.model.CellInfo;
import com.syvaria.home.biz.model.ItemInfo;
import com.syvaria.home.biz.model.LauncherAppInfo;
import com.syvaria.home.biz.model.LauncherContactInfo;
import com.syvaria.home.biz.model.LauncherFolderInfo;
import com.syvaria.home.biz.model.LauncherGadgetInfo;
import com.syvaria.home.biz.model.LauncherShortcutInfo;
import com.syvaria.home.biz.model.WeatherGadgetInfo;
import com.syvaria.home.biz.model.WeatherInfo;
import com.syvaria.home.foundation.AppFinder;
import com.syvaria.home.foundation.AppManager;
import com.syvaria.home.foundation.ContactBgManager;
import com.syvaria.home.foundation.LauncherEnvChecker;
import com.syvaria.home.foundation.LauncherNoticier;
import com.syvaria.home.foundation.LauncherProvider;
import com.syvaria.home.foundation.lightapp.LightApp;
import com.syvaria.home.foundation.lightapp.LightAppManager;
import com.syvaria.home.launcher.Launcher;
import com.syvaria.home.launcher.LauncherConfig;
import com.syvaria.home.launcher.LauncherLayout;
import com.syvaria.home.launcher.ResConfig;
import com.syvaria.lam.caller_assist.LamAppHelper;
import com.syvaria.library.log.JLogger;
import com.syvaria.library.tools.LangUtil;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.lang.ref.WeakReference;
import java.net.URISyntaxException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserFactory;

/**
 * Registers itself as a receiver in its own constructor, so one instance serves the process;
 * prepare creates it and getInstance returns null until then.
 */
public class LauncherModel extends BroadcastReceiver {

    /**
     * Only switches on the wait-time log in waitForIdle.
     */
    private static final boolean DEBUG_LOADERS = true;
    private static final JLogger logger = JLogger.getLogger("LauncherModel");

    /**
     * Guards the one-time creation in prepare; getInstance reads sInstance without taking it.
     */
    private static final Object sInstanceLocker = new Object();
    private static LauncherModel sInstance = null;


    /**
     * Lock for mCallbacks, the item lists and the position passes; onAdded, onRemoved,
     * checkItemPosition, updateAppItemPosition and LoaderTask's load steps take it. Java monitors
     * are reentrant, so nested calls such as onUpdated calling onRemoved and onAdded do not block
     * themselves.
     */
    private final Object mLocker = new Object();
    /**
     * Starts as an empty reference and initialize always assigns a new one, so it is never null in
     * this class; get() returns null until callbacks are registered or after the UI object has
     * been collected, and startLoader then does nothing.
     */
    private WeakReference<Callbacks> mCallbacks = new WeakReference<Callbacks>(null);

    /**
     * Component names of the entries in mAppItems, added and removed together with them in onAdded
     * and onRemoved; isAppExistInScreen(String) searches it and getAllApps hands out this same
     * list.
     */
    private List<ComponentName> mLoadedApps = new ArrayList<ComponentName>();
    /**
     * loadWorkspace clears this list and the gadget, folder and shortcut lists before reloading,
     * but not mContactItems, which relies on onAdded's duplicate check instead.
     */
    private List<LauncherAppInfo> mAppItems = new ArrayList<LauncherAppInfo>();
    private List<LauncherContactInfo> mContactItems = new ArrayList<LauncherContactInfo>();
    private List<LauncherGadgetInfo> mGadgetItems = new ArrayList<LauncherGadgetInfo>();
    /**
     * Launcher activities found by loadWorkspace's query; loadApplication treats an app entry of
     * another package as missing when its component is not in this set.
     */
    private HashSet<ComponentName> mInstalledComponents = new HashSet<ComponentName>();
    private List<LauncherFolderInfo> mFolderItems = new ArrayList<LauncherFolderInfo>();
    private List<LauncherShortcutInfo> mShortcutItems = new ArrayList<LauncherShortcutInfo>();
    /**
     * Unread count per item id, written by the runnable that updateAppMessageUnread posts and read
     * by getAppMessageCount.
     */
    private HashMap<Long, Integer> mAppMessageMap = new HashMap<Long, Integer>();
    /**
     * Items queued for placement after the first bind; loadMissedToWorkspace appends store and
     * knowledge entries, sorts the list by backed-up position and inserts each one.
     */
    public final List<ItemInfo> missList = new ArrayList<ItemInfo>();

    /**
     * Every posted Callbacks call goes through this handler; LoaderTask also uses its cancel and
     * postIdle.
     */
    private final DeferredHandler mMainHandler;
    private final Handler mWorkerHandler;
    /**
     * A single worker thread, so runnables posted by runOnWorkThread, including LoaderTask runs
     * and package updates, execute one after another and never in parallel.
     */
    private final HandlerThread mWorkerThread;
    /**
     * The most recently created task; startLoader replaces it and a completed run clears it.
     */
    private LoaderTask mLoaderTask;
    private Context mContext;
    /**
     * Together with mWorkspaceLoaded, lets startLoader skip posting a task when stepMsecs is
     * positive and both flags are set.
     */
    private boolean mAllAppsLoaded;
    private boolean mWorkspaceLoaded;
    /**
     * Screen that holds contacts; checkItemPosition never pulls items into it, and
     * createEmptyContact and addContactToScreen place contacts there.
     */
    public final static int CONTACT_SCREENID = 1;
    /**
     * bindWorkspace hands apps to bindAppItem this many at a time: five apps give the ranges 0 to
     * 2, 2 to 4 and 4 to 5, each in its own posted runnable.
     */
    private static final int ITEMS_CHUNK = 2;

    /**
     * Creates the instance once under sInstanceLocker; later calls keep the first instance and
     * ignore their context.
     */
    public static void prepare(Context context) {
        synchronized (sInstanceLocker) {
            if (sInstance == null) {
                sInstance = new LauncherModel(context);
            }
        }
    }

    public static LauncherModel getInstance() {
        return sInstance;
    }

    /**
     * Starts the worker thread before anything can post to it, then registers twice: the package
     * actions need the package data scheme because those broadcasts carry a package URI, while the
     * external-applications broadcasts carry no data and would not match a filter that names a
     * scheme.
     */
    public LauncherModel(Context context) {
        mContext = context;
        mMainHandler = new DeferredHandler();
        mWorkerThread = new HandlerThread("launcher-model-thread");
        mWorkerThread.start();
        mWorkerHandler = new Handler(mWorkerThread.getLooper());

        IntentFilter filter = new IntentFilter();
        filter.addAction(Intent.ACTION_PACKAGE_ADDED);
        filter.addAction(Intent.ACTION_PACKAGE_REPLACED);
        filter.addAction(Intent.ACTION_PACKAGE_CHANGED);
        filter.addAction(Intent.ACTION_PACKAGE_REMOVED);
        filter.addDataScheme("package");
        mContext.registerReceiver(this, filter);

        IntentFilter extFilter = new IntentFilter();
        extFilter.addAction(Intent.ACTION_EXTERNAL_APPLICATIONS_AVAILABLE);
        extFilter.addAction(Intent.ACTION_EXTERNAL_APPLICATIONS_UNAVAILABLE);
        mContext.registerReceiver(this, extFilter);
    }

    private void runOnMainThread(Runnable r) {
        mMainHandler.post(r);
    }

    private void runOnWorkThread(Runnable r) {
        mWorkerHandler.post(r);
    }

    /**
     * handlePackageChanged uses this with a 200 ms delay.
     */
    private void runOnWorkThread(Runnable r, int delayMillis) {
        mWorkerHandler.postDelayed(r, delayMillis);
    }

    /**
     * Swaps in a new weak reference; runnables already queued by a LoaderTask compare their
     * captured callbacks with the current one in tryGetCallbacks and drop their binds once the two
     * differ.
     */
    public void initialize(Callbacks oldCallbacks) {
        synchronized (mLocker) {
            mCallbacks = new WeakReference<Callbacks>(oldCallbacks);
        }
    }

    /**
     * Runs entirely on the worker: drops the item from the in-memory lists and asks LauncherBiz to
     * delete its row by id before choosing, by itemType, which unbind call to post. Gadgets match
     * no branch and onRemoved ignores them, so for a gadget only the row deletion happens.
     */
    public void deleteItem(final ItemInfo itemInfo) {
        runOnWorkThread(new Runnable() {

            @Override
            public void run() {

                LauncherModel.this.onRemoved(itemInfo);

                LauncherBiz.getInstance().deleteFavoriteById(itemInfo.id);


                if (itemInfo.itemType == LauncherDB.BaseLauncherColumns.ITEM_TYPE_APPLICATION) {

                    // Callbacks are read on the worker at deletion time, so the posted runnable
                    // reports to that launcher even if initialize replaces it before the runnable
                    // runs.
                    final Callbacks oldCallbacks = mCallbacks.get();
                    final String packageName = ((LauncherAppInfo) itemInfo).getPackageName();
                    final String className = ((LauncherAppInfo) itemInfo).getClassName();

                    runOnMainThread(new Runnable() {

                        @Override
                        public void run() {
                            if (oldCallbacks != null) {
                                oldCallbacks.unbindAppsRemoved(packageName, className);
                            }
                        }
                    });

                } else if (itemInfo.itemType == LauncherDB.Favorites.ITEM_TYPE_CONTACT) {

                    final Callbacks oldCallbacks = mCallbacks.get();

                    runOnMainThread(new Runnable() {

                        @Override
                        public void run() {
                            if (oldCallbacks != null) {
                                oldCallbacks.unbindContactsRemoved(Arrays
                                        .asList(new LauncherContactInfo[]{
                                                (LauncherContactInfo) itemInfo
                                        }));
                            }
                        }
                    });

                } else if (itemInfo.itemType == LauncherDB.Favorites.ITEM_TYPE_USER_FOLDER) {

                    // Apps inside the folder are those whose container is the folder id as a
                    // string. System packages, among which isSystemPackage counts this app itself,
                    // are put back on the desktop through addAppToScreen; every other child is
                    // only taken out of the in-memory lists.
                    List<LauncherAppInfo> appList = LauncherBiz.getInstance()
                            .getAllAppInfosByContainer(String.valueOf(itemInfo.id));
                    for (LauncherAppInfo appInfo : appList) {
                        if (isSystemPackage(appInfo.getPackageName())) {
                            getInstance().addAppToScreen(appInfo);
                        } else {
                            onRemoved(appInfo);
                        }

                    }

                    final Callbacks oldCallbacks = mCallbacks.get();

                    runOnMainThread(new Runnable() {

                        @Override
                        public void run() {
                            if (oldCallbacks != null) {
                                oldCallbacks
                                        .unbindFolderRemoved((LauncherFolderInfo) itemInfo);
                            }
                        }
                    });

                } else if (itemInfo.itemType == LauncherDB.BaseLauncherColumns.ITEM_TYPE_SHORTCUT) {
                    LauncherShortcutInfo shortcutInfo = ((LauncherShortcutInfo) itemInfo);
                    // A shortcut carrying a light-app URL gives that URL back to LightAppManager's
                    // config, the reverse of addShortcutToScreen, which removes the URL from the
                    // config when such a shortcut is placed.
                    String appUrl = LightAppManager.getInstance().extractAppUrlFromIntent(
                            shortcutInfo.intent);
                    if (!TextUtils.isEmpty(appUrl)) {
                        LightAppManager.getInstance().addLamFromConfig(appUrl);
                    }

                    final Callbacks oldCallbacks = mCallbacks.get();

                    runOnMainThread(new Runnable() {

                        @Override
                        public void run() {
                            if (oldCallbacks != null) {
                                oldCallbacks
                                        .unbindShortcutRemoved((LauncherShortcutInfo) itemInfo);
                            }
                        }
                    });
                }
            }
        });
    }

    /**
     * Returns true for this app's own package and for packages flagged FLAG_SYSTEM; an unknown
     * package or any other exception yields false.
     */
    private boolean isSystemPackage(String packageName) {
        boolean retVal = false;
        try {
            if (mContext.getPackageName().equals(packageName)) {
                return true;
            }
            PackageManager pm = mContext.getPackageManager();
            ApplicationInfo ai = pm.getApplicationInfo(packageName, 0);
            retVal = (ai.flags & ApplicationInfo.FLAG_SYSTEM) != 0;
        } catch (Exception ex) {
        }
        return retVal;
    }

    /**
     * Does nothing until initialize has supplied live callbacks. Because of the short-circuit in
     * bStopLaunch, the previous task is stopped only when isLaunching is false, and the new task
     * then inherits whether the old one was launching; a launching call leaves any earlier task
     * running. The new task always becomes mLoaderTask, but it is posted unless stepMsecs is
     * positive and both loaded flags are already true.
     */
    public void startLoader(boolean isLaunching, int stepMsecs) {
        logger.warn("startLoader mCallbacks=" + mCallbacks);
        synchronized (mLocker) {

            if (mCallbacks == null || mCallbacks.get() == null) {
                return;
            }

            boolean bStopLaunch = isLaunching || stopLoaderLocked();
            mLoaderTask = new LoaderTask(mContext, bStopLaunch);

            if (!(stepMsecs > 0 && mAllAppsLoaded && mWorkspaceLoaded)) {
                // Sets the HandlerThread's Java priority; LoaderTask.run later sets the
                // process-level thread priority itself. Tasks queue on the single worker, so a new
                // one starts only after the previous run returns.
                mWorkerThread.setPriority(Thread.NORM_PRIORITY);
                runOnWorkThread(mLoaderTask);
            }

        }
    }

    /**
     * Stops the loader thread
     */
    public void stopLoader() {
        // Only raises the stop flag; a run carries on until it reaches its next check of mStopped.
        synchronized (mLocker) {
            if (mLoaderTask != null) {
                mLoaderTask.stopLocked();
            }
        }
    }

    /**
     * Stops the current loader task and returns whether it was launching.
     */
    private boolean stopLoaderLocked() {
        // Must be called with mLocker held, as startLoader does. Returns false when there is no
        // task.
        boolean isLaunching = false;
        LoaderTask oldTask = mLoaderTask;
        if (oldTask != null) {
            if (oldTask.isLaunching()) {
                isLaunching = true;
            }
            oldTask.stopLocked();
        }
        return isLaunching;
    }

    /**
     * Loads the workspace items and binds them to the callbacks.
     */
    public class LoaderTask implements Runnable {

        /**
         * Element names accepted by loadFavorites in the layout XML; the root element must be
         * favorites.
         */
        private static final String TAG_FAVORITES = "favorites";
        private static final String TAG_FAVORITE = "favorite";
        private static final String TAG_FOLDER = "folder";
        private static final String TAG_CONTACT = "contact";
        private static final String TAG_DEFAULT = "default";
        private static final String TAG_SCREEN = "screen";
        private static final String TAG_WEATHER_CLOCK = "weather_clock";

        private final PackageManager mManager;
        /**
         * Set by the idle runnable from waitForIdle and never reset, so it marks that the idle
         * point has been reached once for this task.
         */
        private boolean mLoadAndBindStepFinished;
        /**
         * Chooses default rather than background thread priority for the loading step of run.
         */
        private boolean mIsLaunching;
        /**
         * Written by stopLocked under the task's own monitor and read by the load steps and the
         * posted binds; run clears it again before returning.
         */
        private boolean mStopped;
        /**
         * Shadows the model's mContext; run sets it to null at the end, so all loading steps must
         * finish inside that run.
         */
        private Context mContext;

        public LoaderTask(Context context, boolean isLaunching) {
            mContext = context;
            mIsLaunching = isLaunching;
            mManager = context.getPackageManager();
        }

        @Override
        public void run() {

            final long t = SystemClock.uptimeMillis();

            synchronized (mLocker) {
                // A launching load runs at default priority until the saved items are bound; it
                // then drops to background, and every run is set back to default at the end.
                Process.setThreadPriority(mIsLaunching ? Process.THREAD_PRIORITY_DEFAULT : Process.THREAD_PRIORITY_BACKGROUND);
            }


            synchronized (mLocker) {

                final Callbacks cb;
                if (mCallbacks != null) {
                    cb = mCallbacks.get();
                } else {
                    cb = null;
                }

                // With no live callbacks the run ends before touching the store, and mLoaderTask
                // still refers to this task.
                if (null == cb) {
                    return;
                }

                mMainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        // Checked when the runnable executes, so a task stopped after posting does
                        // not announce loading. bindWorkspace later posts startLoading again
                        // through tryGetCallbacks.
                        if (!mStopped) {
                            if (cb != null) {
                                cb.startLoading();
                            }
                        }
                    }
                });

            }//mLocker

            logger.warn("step 1: loading workspace");

            // LauncherEnvChecker runs before any item is loaded; loadApplication then asks
            // AppManager whether each app is filtered.
            checkEnvAndFilterApp();

            synchronized (mLocker) {
                loadAndBindWorkspace();
            }

            // A stop during loading ends the run here with the flag cleared again.
            if (mStopped) {
                mStopped = false;
                return;
            }

            synchronized (mLocker) {
                if (mIsLaunching) {
                    Process.setThreadPriority(Process.THREAD_PRIORITY_BACKGROUND);
                }
            }

            // Blocks the worker until the idle runnable posted to mMainHandler has run or the task
            // is stopped, so missed items are placed only after that point.
            waitForIdle();

            synchronized (mLocker) {
                loadMissedToWorkspace();
            }

            logger.warn("finish loading using" + (SystemClock.uptimeMillis() - t) + " ms");

            synchronized (mLocker) {
                // The context and callbacks are captured before mContext is cleared below, because
                // the posted runnable runs later.
                final Context oldContext = mContext;

                final Callbacks oldCallbacks;
                if (mCallbacks != null) {
                    oldCallbacks = mCallbacks.get();
                } else {
                    oldCallbacks = null;
                }
                runOnMainThread(new Runnable() {

                    @Override
                    public void run() {

                        // The broadcast goes out before finishLoading in the same runnable, even
                        // when the callbacks are gone.
                        sendLauncherBroadcast(oldContext);

                        if (oldCallbacks != null) {
                            oldCallbacks.finishLoading();
                        }
                    }
                });
            }

            synchronized (mLocker) {
                Process.setThreadPriority(Process.THREAD_PRIORITY_DEFAULT);
            }

            mContext = null;

            synchronized (mLocker) {
                // Clears the model's reference only if startLoader has not already replaced it
                // with a newer task.
                if (mLoaderTask == this) {
                    mLoaderTask = null;
                }
            }

            mStopped = false;
        }

        private void checkEnvAndFilterApp() {
            LauncherEnvChecker.checkEnvAndFilterApp(mContext);
        }

        /**
         * Seeds the store when it was never initialised or holds no items, and again when a reload
         * was requested, then prunes empty screens without telling the UI, loads items into memory
         * and binds them. A stop during loadWorkspace resets mWorkspaceLoaded so a later
         * startLoader does not treat the workspace as loaded. The loaded value read here is only
         * logged.
         */
        private void loadAndBindWorkspace() {
            final boolean loaded;
            // Reads and sets the model's flag under the task's monitor, not under mLocker,
            // although run already holds mLocker around this call.
            synchronized (this) {
                loaded = mWorkspaceLoaded;

                mWorkspaceLoaded = true;
            }

            List<ItemInfo> mAllItems = LauncherBiz.getInstance().getAllItemInfoList();

            if (!LauncherConfig.getInstance().launcherInited() || mAllItems.size() <= 0) {
                logger.warn("init launcher...");
                // initializeLauncher writes items only into an empty store, so the inited flag is
                // set even when existing items were left as they are.
                initializeLauncher();
                LauncherConfig.getInstance().setLauncherInited();
            }

            if (LauncherConfig.getInstance().launcherNeedReload()) {
                initializeLauncher();
                LauncherConfig.getInstance().clearLauncherNeedReload();
            }

            logger.warn("loadAndBindWorkspace loaded=" + loaded);

            deleteEmptyScreens(false);

            loadWorkspace();

            if (mStopped) {
                mWorkspaceLoaded = false;
                return;
            }

            // Bind the workspace
            bindWorkspace();
        }

        /**
         * Seeds defaults only when Launcher.mIsFromBackUp is false and the store is still empty;
         * loadFavorites does the writing.
         */
        private void initializeLauncher() {

            if (!Launcher.mIsFromBackUp) {
                List<ItemInfo> mAllItems = LauncherBiz.getInstance().getAllItemInfoList();
                if (mAllItems.size() <= 0) {
                    loadFavorites();
                    loadPresetApps();
                    createMissScreen();
                }
            }

        }

        /**
         * Needs callbacks, because every placed item is bound right away. Both feature blocks test
         * the same initStoreFlag value read once, so both can run in one pass even though each one
         * sets the flag.
         */
        private void loadMissedToWorkspace() {
            if (mStopped) {
                return;
            }

            final Callbacks oldCallbacks;
            if (mCallbacks != null) {
                oldCallbacks = mCallbacks.get();
            } else {
                oldCallbacks = null;
            }


            if (null == oldCallbacks) {
                return;
            }


            List<ItemInfo> insertedList = new ArrayList<ItemInfo>();

            List<ItemInfo> updatedList = new ArrayList<ItemInfo>();

            final boolean initStoreFlag = LauncherConfig.getInstance().getInitStoreFlag();
            if (BuildInfo.ENABLE_LAUNCHER_STORE && !initStoreFlag) {
                String packageName = null;
                String className = null;
                // When the activity exists both in its own package and inside this app, the second
                // check wins and this app's copy is used; when neither exists nothing is queued,
                // but the flag is still set.
                if (SystemUtil.isExistActivity(mContext, "com.syvaria.store",
                        "com.syvaria.store.ui.StoreActivity")) {
                    packageName = "com.syvaria.store";
                    className = "com.syvaria.store.ui.StoreActivity";
                }
                if (SystemUtil.isExistActivity(mContext, mContext.getPackageName(),
                        "com.syvaria.store.ui.StoreActivity")) {
                    packageName = mContext.getPackageName();
                    className = "com.syvaria.store.ui.StoreActivity";
                }
                if (!TextUtils.isEmpty(packageName) && !TextUtils.isEmpty(className)) {
                    // Queued only when no such entry is stored yet; its cell is left for
                    // checkAndInsertUninitItem to choose.
                    if (!isAppExistInScreen(packageName, className)) {
                        LauncherAppInfo info = new LauncherAppInfo();
                        info.setActivity(new ComponentName(packageName, className));
                        info.container = LauncherDB.Favorites.CONTAINER_DESKTOP;
                        info.spanX = 1;
                        info.spanY = 1;

                        LauncherModel.this.missList.add(info);
                    }
                }

                LauncherConfig.getInstance().setInitStoreFlag();
            }

            if (BuildInfo.ENABLE_LAUNCHER_KNOWLEDGE && !initStoreFlag) {
                String packageName = null;
                String className = null;
                if (SystemUtil.isExistActivity(mContext, "com.syvaria.knowledge",
                        "com.syvaria.knowledge.ui.WebViewActivity")) {
                    packageName = "com.syvaria.knowledge";
                    className = "com.syvaria.knowledge.ui.WebViewActivity";
                }
                if (SystemUtil.isExistActivity(mContext, mContext.getPackageName(),
                        "com.syvaria.knowledge.ui.WebViewActivity")) {
                    packageName = mContext.getPackageName();
                    className = "com.syvaria.knowledge.ui.WebViewActivity";
                }
                if (!TextUtils.isEmpty(packageName) && !TextUtils.isEmpty(className)) {
                    if (!isAppExistInScreen(packageName, className)) {
                        LauncherAppInfo info = new LauncherAppInfo();
                        info.setActivity(new ComponentName(packageName, className));
                        info.container = LauncherDB.Favorites.CONTAINER_DESKTOP;
                        info.spanX = 1;
                        info.spanY = 1;

                        LauncherModel.this.missList.add(info);
                    }
                }

                LauncherConfig.getInstance().setInitStoreFlag();
            }

            // Sorted by each item's backed-up cell so restored items return in screen, row, column
            // order; items with no backup go last.
            Collections.sort(LauncherModel.this.missList, new BackupItemInfoComparator(false));
            for (int i = 0; i < LauncherModel.this.missList.size(); i++) {
                final ItemInfo info = LauncherModel.this.missList.get(i);
                // Each insert returns the placed item and the items it displaced. Displaced items
                // are collected and written back once below, before any bind is posted; items that
                // could not be placed are neither added to memory nor bound.
                Pair<ItemInfo, List<ItemInfo>> results = checkAndInsertUninitItem(info);
                if (results != null) {
                    ItemInfo item = results.first;
                    if (item != null) {
                        insertedList.add(item);
                        onAdded(item);
                        List<ItemInfo> tmp = results.second;
                        if (tmp != null) {
                            updatedList.addAll(tmp);
                        }
                    }
                }
            }
            int count = insertedList.size();
            for (int i = 0; i < count; i++) {
                ItemInfo info = insertedList.get(i);
                logger.debug("miss " + info.strIntent);
            }

            if (!updatedList.isEmpty()) {
                onUpdatePositionItems(updatedList);
            }
            // Each runnable re-checks tryGetCallbacks, so binds from a stopped task or for
            // replaced callbacks are dropped. Items whose itemType matches none of these five
            // branches are placed but not bound.
            for (final ItemInfo item : insertedList) {
                final Callbacks oldCallbacks2 = oldCallbacks;
                runOnMainThread(new Runnable() {

                    @Override
                    public void run() {
                        final Callbacks oc = tryGetCallbacks(oldCallbacks2);
                        if (oc != null) {
                            if (item.itemType == LauncherDB.BaseLauncherColumns.ITEM_TYPE_APPLICATION) {
                                oc.bindAppItem(
                                        Arrays.asList(new LauncherAppInfo[]{
                                                (LauncherAppInfo) item
                                        }), 0, 1);
                            } else if (item.itemType == LauncherDB.Favorites.ITEM_TYPE_CONTACT) {
                                oc.bindContactItem(Arrays
                                        .asList(new LauncherContactInfo[]{
                                                (LauncherContactInfo) item
                                        }));
                            } else if (item.itemType == LauncherDB.Favorites.ITEM_TYPE_GADGET) {
                                oc.bindGadget((LauncherGadgetInfo) item);
                            } else if (item.itemType == LauncherDB.Favorites.ITEM_TYPE_USER_FOLDER) {
                                oc.bindFolders(Arrays.asList(new LauncherFolderInfo[]{
                                        (LauncherFolderInfo) item
                                }));
                            } else if (item.itemType == LauncherDB.BaseLauncherColumns.ITEM_TYPE_SHORTCUT) {
                                oc.bindShortcutItems(Arrays
                                        .asList(new LauncherShortcutInfo[]{
                                                (LauncherShortcutInfo) item
                                        }));
                            }
                        }
                    }
                });

            }
        }


        /**
         * Rows reported missing by the per-type loaders are deleted from the store, each deletion
         * failure only being logged; then positions are compacted and written back without a UI
         * update, and empty screens are pruned with a posted unbind. bindWorkspace later reads the
         * corrected positions from the same objects.
         */
        private void loadWorkspace() {

            final long t = SystemClock.uptimeMillis();


            mLoadedApps.clear();
            mAppItems.clear();
            mGadgetItems.clear();
            mFolderItems.clear();
            mShortcutItems.clear();

            final Intent mainIntent = new Intent(Intent.ACTION_MAIN, null);
            mainIntent.addCategory(Intent.CATEGORY_LAUNCHER);


            // Collect the components of all launchable activities
            List<ResolveInfo> installedList = mManager.queryIntentActivities(mainIntent, 0);

            // Entries with an empty package or activity name are skipped.
            for (ResolveInfo resolveInfo : installedList) {

                String packageName = resolveInfo.activityInfo.packageName;
                String activityName = resolveInfo.activityInfo.name;

                if (!TextUtils.isEmpty(packageName) && !TextUtils.isEmpty(activityName)) {
                    mInstalledComponents.add(new ComponentName(packageName, activityName));
                }
            }


            List<ItemInfo> mMissList = new ArrayList<>();
            List<ItemInfo> mUpdatedList = new ArrayList<>();

            List<ItemInfo> allItemList = LauncherBiz.getInstance().getAllItemInfoList();
            Log.e(LauncherModel.class.getSimpleName(), "allItemList=" + allItemList.size());
            // mMissList collects rows the loaders rejected; a loader that accepts an item adds it
            // to memory, through onAdded for apps and contacts.
            loadItems(allItemList, mMissList, mUpdatedList);


            if (!mMissList.isEmpty()) {
                List<ItemInfo> updateItemInfoList2 = new ArrayList<>();

                for (ItemInfo itemInfo : mMissList) {
                    try {
                        LauncherBiz.getInstance().deleteMissedFavorite(itemInfo);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                if (!updateItemInfoList2.isEmpty()) {

                    ArrayList<ItemInfo> updatedList2 = new ArrayList<ItemInfo>(updateItemInfoList2);

                    updateAppItemPosition(updatedList2);
                }
            }

            if (!mUpdatedList.isEmpty()) {
            }

            // Passing false writes moved positions to the store but posts nothing; bindWorkspace
            // then binds items at their new cells.
            checkItemPosition(false);
            deleteEmptyScreens(true);

            runOnMainThread(new Runnable() {
                @Override
                public void run() {
                    logger.warn("load wrokspace in " + (SystemClock.uptimeMillis() - t) + " ms");
                }
            });
        }

        /**
         * A stop request ends the loop at the next item. An exception from one item, such as a
         * cast to the wrong class, is logged and the loop moves on.
         */
        private void loadItems(List<ItemInfo> itemInfoList, List<ItemInfo> mMissList,
                List<ItemInfo> mUpdatedList) {

            if (itemInfoList == null) {
                return;
            }

            for (ItemInfo item : itemInfoList) {
                if (mStopped) {
                    break;
                }
                Log.e(LauncherModel.class.getSimpleName(),
                        "item.itemType=" + item.itemType + " item.intent=" + item.strIntent);

                try {
                    switch (item.itemType) {
                        case LauncherDB.BaseLauncherColumns.ITEM_TYPE_APPLICATION:
                            loadApplication((LauncherAppInfo) item, mMissList, mUpdatedList);
                            break;
                        case LauncherDB.Favorites.ITEM_TYPE_GADGET:
                            loadGadget(item, mMissList, mUpdatedList);
                            break;
                        case LauncherDB.Favorites.ITEM_TYPE_USER_FOLDER:
                            loadFolder(item, mMissList, mUpdatedList);
                            break;
                        case LauncherDB.BaseLauncherColumns.ITEM_TYPE_SHORTCUT:
                            loadShortcut(item, mMissList, mUpdatedList);
                            break;
                        case LauncherDB.Favorites.ITEM_TYPE_CONTACT:
                            loadContact(item, mMissList, mUpdatedList);
                            break;
                        default:
                            break;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        }


        /**
         * Copies each list before posting so later changes on the worker do not reach runnables
         * still queued. Runnables go out in this order: startLoading, app chunks, all contacts at
         * once, each gadget on its own, all folders, all shortcuts, finishBindingSavedItems and a
         * timing log; every bind first asks tryGetCallbacks, so a stop or a callbacks change drops
         * the rest.
         */
        private void bindWorkspace() {
            final long t = SystemClock.uptimeMillis();

            final Callbacks oldCallbacks = mCallbacks.get();
            if (oldCallbacks == null) {
                // The launcher has exited; the posted binds are skipped by tryGetCallbacks.
                logger.warn("LoadThread running with no launcher");
            }

            // Tell the workspace that we're about to start firing items at it
            mMainHandler.cancel();
            runOnMainThread(new Runnable() {

                @Override
                public void run() {
                    final Callbacks cb = tryGetCallbacks(oldCallbacks);
                    if (cb != null) {
                        cb.startLoading();
                    }
                }
            });

            // add AppItems in chunks
            final ArrayList<LauncherAppInfo> appItemClone = new ArrayList<LauncherAppInfo>(
                    mAppItems);

            int appCount = appItemClone.size();

            for (int i = 0; i < appCount; i += ITEMS_CHUNK) {
                final int chunkStart = i;
                // The last chunk may be shorter: with seven apps and a chunk of two, i reaches 6
                // and chunkSize is 7 minus 6, that is 1.
                final int chunkSize = (i + ITEMS_CHUNK <= appCount) ? ITEMS_CHUNK
                        : (appCount - i);
                runOnMainThread(new Runnable() {
                    @Override
                    public void run() {
                        final Callbacks cb = tryGetCallbacks(oldCallbacks);
                        if (cb != null) {
                            cb.bindAppItem(appItemClone, chunkStart, chunkStart
                                    + chunkSize);
                        }

                    }
                });
            }

            // add ContactItems
            final ArrayList<LauncherContactInfo> contactItemClone = new ArrayList<LauncherContactInfo>(
                    mContactItems);

            runOnMainThread(new Runnable() {
                @Override
                public void run() {
                    final Callbacks cb = tryGetCallbacks(oldCallbacks);
                    if (cb != null) {
                        cb.bindContactItem(contactItemClone);

                    }
                }
            });


            // add GadgetItems
            final ArrayList<LauncherGadgetInfo> gadgetItemClone = new ArrayList<LauncherGadgetInfo>(
                    mGadgetItems);

            for (int i = 0, len = gadgetItemClone.size(); i < len; i++) {
                final LauncherGadgetInfo gadgetInfo = gadgetItemClone.get(i);
                runOnMainThread(new Runnable() {
                    @Override
                    public void run() {
                        final Callbacks cb = tryGetCallbacks(oldCallbacks);
                        if (cb != null) {
                            cb.bindGadget(gadgetInfo);
                        }
                    }
                });
            }


            // add FolderItems
            final ArrayList<LauncherFolderInfo> folderItemClone = new ArrayList<LauncherFolderInfo>(
                    mFolderItems);
            runOnMainThread(new Runnable() {
                @Override
                public void run() {
                    final Callbacks cb = tryGetCallbacks(oldCallbacks);
                    if (cb != null) {
                        cb.bindFolders(folderItemClone);
                    }
                }
            });


            // add ShortcutItems
            final ArrayList<LauncherShortcutInfo> shortcutInfos = new ArrayList<LauncherShortcutInfo>(
                    mShortcutItems);
            runOnMainThread(new Runnable() {
                @Override
                public void run() {
                    final Callbacks cb = tryGetCallbacks(oldCallbacks);
                    if (cb != null) {
                        cb.bindShortcutItems(shortcutInfos);
                    }
                }
            });


            runOnMainThread(new Runnable() {
                @Override
                public void run() {
                    final Callbacks cb = tryGetCallbacks(oldCallbacks);
                    if (cb != null) {
                        cb.finishBindingSavedItems();
                    }
                }
            });
            runOnMainThread(new Runnable() {
                @Override
                public void run() {
                    logger.warn(
                            "bind workspace in " + (SystemClock.uptimeMillis() - t) + " ms");
                }
            });
        }

        /**
         * Sent with the context captured in run; the intent carries only an action, with no
         * package or component.
         */
        private void sendLauncherBroadcast(Context context) {
            Intent sqlBuilder = new Intent();
            sqlBuilder.setAction("com.syvaria.home.launcher.STARTED");
            context.sendBroadcast(sqlBuilder);

        }


        /**
         * Only items with container 0 or less are checked; others return without being added to
         * memory. An item is missing when AppManager filters it, or when its component belongs to
         * another package and is not among the launcher activities found by loadWorkspace. A
         * preset app is also missing when its intent data path names a file that no longer exists.
         */
        private void loadApplication(ItemInfo item, List<ItemInfo> missList,
                List<ItemInfo> updatedList) {
            if (item == null || !(item instanceof LauncherAppInfo)) {
                return;
            }
            final LauncherAppInfo appInfo = ((LauncherAppInfo) item);
            if (appInfo != null && appInfo.container <= 0) {
                boolean available = true;
                final Intent intent = appInfo.intent;
                boolean filtered = AppManager.getInstance().isFilterAppByPn(
                        appInfo.getPackageName(), appInfo.getClassName());
                final ComponentName cn = intent.getComponent();
                // && binds tighter than ||, so this reads filtered || (other package && not
                // installed): this app's own components are never treated as uninstalled.
                if (filtered || !mContext.getPackageName().equals(cn.getPackageName())
                        && !mInstalledComponents.contains(cn)) {
                    missList.add(appInfo);
                    LauncherModel.this.onRemoved(appInfo);
                    available = false;
                }

                if (available && appInfo.isPresetApp()) {
                    // No data or an empty path leaves a preset app available; only an existing
                    // path naming a deleted file rejects it.
                    Uri uri = intent.getData();
                    String path = uri == null ? null : uri.getPath();
                    if (!TextUtils.isEmpty(path)) {
                        File appFile = new File(path);
                        if (!appFile.exists()) {
                            missList.add(appInfo);
                            available = false;
                        }
                    }
                }

                if (available) {
                    onAdded(appInfo);
                }
            }
        }


        /**
         * Gadgets are always kept: they are appended directly, bypassing onAdded, with no
         * duplicate check.
         */
        private void loadGadget(final ItemInfo item, List<ItemInfo> missList,
                List<ItemInfo> updatedList) {
            if (item == null || !(item instanceof LauncherGadgetInfo)) {
                return;
            }
            LauncherGadgetInfo gadget = ((LauncherGadgetInfo) item);
            LauncherModel.this.mGadgetItems.add(gadget);
        }


        /**
         * A contact without a phone number counts as missing; its row is queued for deletion and
         * any copy in memory is removed.
         */
        private void loadContact(ItemInfo item, List<ItemInfo> missList,
                List<ItemInfo> updatedList) {

            if (item == null || !(item instanceof LauncherContactInfo)) {
                return;
            }
            LauncherContactInfo contactItem = (LauncherContactInfo) item;
            boolean contactAvailable = true;

            if (TextUtils.isEmpty(contactItem.contactPhone)) {
                contactAvailable = false;
                missList.add(contactItem);
                LauncherModel.this.onRemoved(contactItem);
            }
            if (contactAvailable) {
                logger.debug("loadContact contactItem=" + contactItem);
                LauncherModel.this.onAdded(contactItem);
            }
        }


        /**
         * Folders are appended directly with no duplicate or content check, so a folder is kept
         * even when it holds nothing.
         */
        private void loadFolder(ItemInfo item, List<ItemInfo> missList,
                List<ItemInfo> updatedList) {

            if (item == null || !(item instanceof LauncherFolderInfo)) {
                return;
            }
            LauncherFolderInfo folder = (LauncherFolderInfo) item;
            mFolderItems.add(folder);
        }

        /**
         * A shortcut stays only when its package is installed and, if it carries a light-app URL,
         * LightAppManager still knows that app; otherwise its row is queued for deletion.
         * isInstaledApp runs twice here, once for the log.
         */
        private void loadShortcut(ItemInfo item, List<ItemInfo> missList,
                List<ItemInfo> updatedList) {

            if (item == null || !(item instanceof LauncherShortcutInfo)) {
                return;
            }
            LauncherShortcutInfo shortcutItem = (LauncherShortcutInfo) item;
            Log.e(LauncherModel.class.getSimpleName(),
                    "loadShortcut=" + shortcutItem.packageName + " installed=" + isInstaledApp(
                            shortcutItem.packageName));
            if (IsNotLightAppOrLamInstalled(shortcutItem) && isInstaledApp(
                    shortcutItem.packageName)) {
                mShortcutItems.add(shortcutItem);

            } else {
                missList.add(item);
            }

        }


        public boolean isLaunching() {
            return mIsLaunching;
        }

        /**
         * Stops the loader thread
         */
        public void stopLocked() {
            synchronized (LoaderTask.this) {
                mStopped = true;
                this.notify();
            }
        }

        /**
         * The idle runnable and stopLocked both notify on this task's monitor; the loop re-checks
         * both flags after every wake-up and ignores interrupts, so it returns only after one of
         * those two events.
         */
        private void waitForIdle() {
            // Wait until either we're stopped or the main thread has become idle.
            synchronized (LoaderTask.this) {
                final long workspaceWaitTime = DEBUG_LOADERS ? SystemClock.uptimeMillis() : 0;

                mMainHandler.postIdle(new Runnable() {

                    public void run() {
                        // The runnable is posted while the worker holds this monitor, so it cannot
                        // enter this block until wait() below releases it; its notify therefore
                        // always reaches the waiting worker.
                        synchronized (LoaderTask.this) {
                            mLoadAndBindStepFinished = true;
                            LoaderTask.this.notify();
                        }
                    }
                });

                while (!mStopped && !mLoadAndBindStepFinished) {
                    try {
                        this.wait();
                    } catch (InterruptedException ex) {
                        // Ignore
                    }
                }
                if (DEBUG_LOADERS) {
                    logger.warn(
                            "waited " + (SystemClock.uptimeMillis() - workspaceWaitTime) + " ms");
                }
            }
        }


        /**
         * Returns the callbacks only while this task is not stopped and the registered callbacks
         * are the same object captured when the runnable was created; any change, including
         * collection of the UI object, yields null and the bind is skipped.
         */
        private Callbacks tryGetCallbacks(Callbacks oldCallbacks) {
            synchronized (mLocker) {
                if (mStopped) {
                    return null;
                }

                if (mCallbacks == null) {
                    return null;
                }

                final Callbacks cb = mCallbacks.get();
                if (cb != oldCallbacks) {
                    return null;
                }
                if (cb == null) {
                    return null;
                }

                return cb;
            }
        }

        /**
         * Copies the attributes of the parser's current tag into a map at construction; the
         * AttributeSet follows the parser, so loadFavorites builds a new one for each start tag
         * and lookups are by attribute name.
         */
        class FakedTypedArray {

            private HashMap<String, String> mValues = new HashMap<String, String>();

            FakedTypedArray(Object set) {
                mSet = (AttributeSet) set;
                for (int i = 0; i < mSet.getAttributeCount(); i++) {
                    mValues.put(mSet.getAttributeName(i), mSet.getAttributeValue(i));
                }
            }

            String getString(String name) {
                return mValues.get(name);
            }

            /**
             * A missing attribute or text that is not a decimal int gives defaultValue, since
             * Integer.valueOf(null) also throws NumberFormatException; a tag without a screen
             * attribute therefore reads screen 0.
             */
            int getInt(String name, int defaultValue) {
                int value = defaultValue;
                try {
                    value = Integer.valueOf(getString(name));
                } catch (NumberFormatException e) {
                    value = defaultValue;
                }
                return value;
            }

            /**
             * Boolean.valueOf never throws, so the result is true only for the text true in any
             * letter case and false otherwise, including when the attribute is absent.
             */
            boolean getBoolean(String name, boolean defaultValue) {
                boolean value = defaultValue;
                try {
                    value = Boolean.valueOf(getString(name));
                } catch (Exception e) {
                    value = defaultValue;
                }
                return value;
            }

            /**
             * Does nothing; loadFavorites calls it once per processed tag.
             */
            void recycle() {
                return;
            }

            private AttributeSet mSet;

        }


        private void loadPresetApps() {

        }

        private void createMissScreen() {
        }

        /**
         * Reads a custom layout file when the preferred-launcher option is on or the OEM type is
         * not GENERAL, and falls back to the bundled XML when that file is absent; without either
         * it returns having written nothing. Each tag is written through LauncherBiz as it is
         * read, so an exception ends parsing with earlier items already stored, and the reader is
         * closed in the finally block.
         */
        private void loadFavorites() {

            FileReader reader = null;
            try {
                final PackageManager packageManager = mContext.getPackageManager();

                XmlPullParser parser = null;

                if (LauncherConfig.getInstance().isEnablePrefLauncher()
                        || OemManager.getInstance().getOemType() != OemType.GENERAL) {
                    try {
                        parser = XmlPullParserFactory.newInstance().newPullParser();
                        reader = new FileReader(ResConfig.getCustomWorkspacePath());
                        parser.setInput(reader);
                    } catch (FileNotFoundException e) {
                        parser = null;
                    }
                }

                if (null == parser) {
                    try {
                        parser = mContext.getResources().getXml(ResConfig.getDefaultWorkspaceId());
                    } catch (Resources.NotFoundException e) {
                        return;
                    }
                }

                AttributeSet attrs = Xml.asAttributeSet(parser);
                // Throws unless the root element is favorites; the outer catch then ends loading.
                XmlUtils.beginDocument(parser, TAG_FAVORITES);

                final int depth = parser.getDepth();

                // position of the last favorite that could not be placed
                int pos_x = -1;
                int pos_y = -1;
                long pos_screen = -1;

                int type;
                // Stops at the root's end tag, found by the depth recorded above, or at the end of
                // the document; deeper end tags are skipped.
                while (((type = parser.next()) != XmlPullParser.END_TAG ||
                        parser.getDepth() > depth) && type != XmlPullParser.END_DOCUMENT) {

                    if (type != XmlPullParser.START_TAG) {
                        continue;
                    }

                    FakedTypedArray a = new FakedTypedArray(attrs);

                    String name = parser.getName();

                    long itemScreen = a.getInt("screen", 0);
                    // XML screen numbers are shifted up by one, so screen="0" is stored as screen
                    // 1, which is CONTACT_SCREENID, and screen="2" as 3. default and screen tags
                    // use the shifted value too.
                    itemScreen += 1;

                    // A default tag only sets the default screen and a screen tag only makes sure
                    // that screen exists; neither reads cells or container.
                    if (TAG_DEFAULT.equals(name)) {
                        LauncherConfig.getInstance().setDefaultScreen(itemScreen);
                        continue;
                    }

                    if (TAG_SCREEN.equals(name)) {
                        LauncherBiz.getInstance().checkAndNewScreen(itemScreen);
                        continue;
                    }

                    // Absent or empty means desktop; any other text must parse as an int,
                    // otherwise parseInt throws and the rest of the file is not loaded.
                    String containerStr = a.getString("container");

                    int container;

                    if (TextUtils.isEmpty(containerStr)) {
                        container = LauncherDB.Favorites.CONTAINER_DESKTOP;
                    } else {
                        container = Integer.parseInt(containerStr);
                    }

                    int cellX = a.getInt("x", 0);
                    int cellY = a.getInt("y", 0);

                    if (TAG_FAVORITE.equals(name)) {

                        String packageName = a.getString("packageName");
                        String className = a.getString("className");

                        // A favorite without packageName points to this app's own package.
                        if (TextUtils.isEmpty(packageName)) {
                            packageName = mContext.getPackageName();
                        }

                        if (AppFinder.getInstance().isSubApp(packageName, className)) {
                            AppFinder.getInstance().getTruthApp(packageName, className);
                        }

                        ComponentName cn = new ComponentName(packageName, className);
                        ActivityInfo info = null;
                        boolean itemReplaced = false;

                        try {
                            info = packageManager.getActivityInfo(cn, 0);

                        } catch (Exception ex) {

                        }

                        // The named activity is not installed. The substitute attribute lists
                        // replacements as package@class entries separated by |, and the first
                        // installed launcher activity, in query order, that matches any entry
                        // replaces it; AppManager records which substitute replaced the original
                        // package.
                        if (null == info) {

                            String substituteStr = a.getString("substitute");

                            if (!TextUtils.isEmpty(substituteStr)) {
                                // substitutes are "package@class" entries separated by '|'
                                String[] substitute = substituteStr.split("\\|");
                                List<ComponentName> substituteList = new ArrayList<ComponentName>();
                                if (substitute != null) {
                                    for (int i = 0; i < substitute.length; i++) {
                                        String packagename = substitute[i];
                                        String classname = "";

                                        if (packagename.indexOf("@") > 0) {
                                            classname = packagename
                                                    .substring(packagename.indexOf("@") + 1,
                                                            packagename.length());
                                            packagename = packagename
                                                    .substring(0, packagename.indexOf("@"));
                                        }
                                        substituteList.add(new ComponentName(packagename,
                                                classname));
                                    }
                                }


                                final Intent mainIntent = new Intent(Intent.ACTION_MAIN, null);
                                mainIntent.addCategory(Intent.CATEGORY_LAUNCHER);

                                List<ResolveInfo> installedList = packageManager
                                        .queryIntentActivities(mainIntent, 0);
                                if (installedList != null) {
                                    // look for an installed launcher activity matching a substitute
                                    for (ResolveInfo info1 : installedList) {
                                        boolean isOk = false;
                                        if (!isOk) {
                                            for (ComponentName cn1 : substituteList) {
                                                if (info1.activityInfo.packageName
                                                        .equals(cn1.getPackageName())) {
                                                    // the class name is only checked when given
                                                    if (!TextUtils.isEmpty(cn1.getClassName())
                                                            && !info1.activityInfo.name
                                                            .equals(cn1.getClassName())) {
                                                        continue;
                                                    }
                                                    AppManager.getInstance()
                                                            .setSubstitute(packageName, cn1);
                                                    packageName = cn1.getPackageName();
                                                    // The class comes from the resolved activity, so a
                                                    // package-only substitute takes whichever launcher
                                                    // activity of that package the query lists first.
                                                    className = info1.activityInfo.name;
                                                    cn = new ComponentName(packageName, className);
                                                    isOk = true;
                                                    break;
                                                }
                                            }
                                        }

                                        if (isOk) {
                                            itemReplaced = true;
                                            break;
                                        }
                                    }
                                }
                            }

                            // No usable activity: the favorite is skipped and its cell is
                            // remembered so the next placed favorite can take it.
                            if (!itemReplaced) {
                                pos_x = cellX;
                                pos_y = cellY;
                                pos_screen = itemScreen;
                                continue;
                            }

                        }

                        int appCellX = cellX;
                        int appCellY = cellY;
                        // Once a favorite has been skipped, each later favorite moves into the
                        // remembered cell and leaves its own cell as the next one to fill,
                        // shifting the row back by one. Example: A at (0,0) is skipped, B declared
                        // at (1,0) is placed at (0,0), then C declared at (2,0) is placed at
                        // (1,0). Contacts, folders and gadgets keep their declared cells.
                        if (pos_x != -1 && pos_y != -1 && pos_screen != -1) {
                            // take over the slot of the previously skipped favorite
                            appCellX = pos_x;
                            appCellY = pos_y;
                            pos_screen = itemScreen;
                            pos_x = cellX;
                            pos_y = cellY;
                        }

                        LauncherAppInfo appInfo = new LauncherAppInfo();
                        appInfo.setActivity(cn);
                        appInfo.cellX = appCellX;
                        appInfo.cellY = appCellY;
                        appInfo.spanX = 1;
                        appInfo.spanY = 1;
                        appInfo.container = container;
                        appInfo.screenId = itemScreen;
                        LauncherBiz.getInstance().addItemToScreen(appInfo);

                    } else if (TAG_CONTACT.equals(name)) {

                        String contactPhone = a.getString("contactPhone");
                        String contactname = a.getString("contactname");

                        LauncherContactInfo contactInfo = new LauncherContactInfo();
                        // The contact id is -1, so onAdded and onRemoved match this contact by its
                        // row id.
                        contactInfo.setIntent(-1L, contactPhone);
                        contactInfo.contactName = contactname;
                        contactInfo.cellX = cellX;
                        contactInfo.cellY = cellY;
                        contactInfo.spanX = 1;
                        contactInfo.spanY = 1;
                        contactInfo.container = container;
                        contactInfo.screenId = itemScreen;
                        LauncherBiz.getInstance().addItemToScreen(contactInfo);


                    } else if (TAG_WEATHER_CLOCK.equals(name)) {
                        // Spans come from GadgetFactory; only cell, container and screen are taken
                        // from the XML.
                        LauncherGadgetInfo gadgetInfo = GadgetFactory.getGadgetInfo(LauncherGadgetInfo.WEATHER_CLOCK);
                        gadgetInfo.cellX = cellX;
                        gadgetInfo.cellY = cellY;
                        gadgetInfo.container = container;
                        gadgetInfo.screenId = itemScreen;
                        LauncherBiz.getInstance().addItemToScreen(gadgetInfo);
                    } else if (TAG_FOLDER.equals(name)) {
                        String title = a.getString("title");
                        LauncherFolderInfo folderInfo = new LauncherFolderInfo();
                        // An absent or empty title falls back to the default folder name string.
                        if (TextUtils.isEmpty(title)) {
                            folderInfo.title = LauncherModel.this.mContext.getString(R.string.default_folder_name);
                        } else {
                            folderInfo.title = title;
                        }
                        folderInfo.cellX = cellX;
                        folderInfo.cellY = cellY;
                        folderInfo.spanX = 1;
                        folderInfo.spanY = 1;
                        folderInfo.container = container;
                        folderInfo.screenId = itemScreen;
                        LauncherBiz.getInstance().addItemToScreen(folderInfo);
                    }
                    a.recycle();
                }

            } catch (Exception e) {
                e.printStackTrace();
                return;
            } finally {
                LangUtil.closeObject(reader);
            }
        }

        /**
         * Restores items from a JSON backup file on external storage, then deletes the backup
         * through LauncherProvider even when parsing failed. The default screen is set to 2 and
         * screen 1 is created first. Every item needs all nine keys, because the getX calls throw
         * JSONException and abort the remaining items; items already added stay.
         */
        private void loadFavoritesFromBackup() {
            String filePath = Environment.getExternalStorageDirectory().getPath().toString()
                    + "/syvaria/launcher_backup_temp/launcher_item_backup_position.txt";

            String backupContent = FileUtil.readFile(filePath);

            LauncherConfig.getInstance().setDefaultScreen(2L);
            LauncherBiz.getInstance().checkAndNewScreen(1L);
            try {
                JSONObject jsonObject = new JSONObject(backupContent);
                JSONArray launcherItemArray = jsonObject.optJSONArray("items");
                for (int i = 0; i < launcherItemArray.length(); i++) {
                    JSONObject launcherItem = launcherItemArray.getJSONObject(i);

                    String title = launcherItem.getString("title");
                    String intent = launcherItem.getString("intent");
                    Long container = launcherItem.getLong("container");
                    Long screen = launcherItem.getLong("screen");
                    int cellX = launcherItem.getInt("cellX");
                    int cellY = launcherItem.getInt("cellY");
                    int spanX = launcherItem.getInt("spanX");
                    int spanY = launcherItem.getInt("spanY");
                    int itemType = launcherItem.getInt("itemType");

                    if (itemType == LauncherDB.Favorites.ITEM_TYPE_CONTACT) {
                        String contactName = title;
                        String contactPhone;

                        Intent mIntent = null;
                        try {
                            mIntent = Intent.parseUri(intent, 0);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        contactPhone = mIntent
                                .getStringExtra("com.syvaria.home.intent.extra.contact_phone");
                        long contactId = mIntent
                                .getLongExtra("com.syvaria.home.intent.extra.contacat_id",
                                        -1L);
                        // A contact is restored only when ContactBiz still finds its id; otherwise
                        // it is skipped without a row.
                        if (ContactBiz.getInstance()
                                .findContactByContactId(contactId) == null) {
                            continue;
                        }
                        LauncherContactInfo contactItem = new LauncherContactInfo();
                        contactItem.setIntent(contactId, contactPhone);
                        contactItem.contactName = contactName;
                        contactItem.cellX = cellX;
                        contactItem.cellY = cellY;
                        contactItem.spanX = spanX;
                        contactItem.spanY = spanY;
                        contactItem.container = container;
                        contactItem.screenId = screen;

                        LauncherBiz.getInstance().addItemToScreen(contactItem);
                    } else if (itemType == LauncherDB.Favorites.ITEM_TYPE_GADGET) {
                        // Every gadget entry is restored as a weather clock, whatever the backup
                        // held.
                        LauncherGadgetInfo gadgetInfo = GadgetFactory.getGadgetInfo(LauncherGadgetInfo.WEATHER_CLOCK);
                        gadgetInfo.cellX = cellX;
                        gadgetInfo.cellY = cellY;
                        gadgetInfo.container = container;
                        gadgetInfo.screenId = screen;
                        LauncherBiz.getInstance().addItemToScreen(gadgetInfo);
                    } else if (itemType == LauncherDB.BaseLauncherColumns.ITEM_TYPE_APPLICATION) {
                        Intent mIntent = null;
                        try {
                            mIntent = Intent.parseUri(intent, 0);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                        ComponentName cn = mIntent.getComponent();
                        LauncherAppInfo appInfo = new LauncherAppInfo();
                        appInfo.setActivity(cn);
                        appInfo.cellX = cellX;
                        appInfo.cellY = cellY;
                        appInfo.spanX = spanX;
                        appInfo.spanY = spanY;
                        appInfo.container = container;
                        appInfo.screenId = screen;
                        LauncherBiz.getInstance().addItemToScreen(appInfo);
                    } else if (itemType == LauncherDB.Favorites.ITEM_TYPE_USER_FOLDER) {
                        LauncherFolderInfo folderInfo = new LauncherFolderInfo();
                        folderInfo.title = title;
                        folderInfo.cellX = cellX;
                        folderInfo.cellY = cellY;
                        folderInfo.spanX = spanX;
                        folderInfo.spanY = spanY;
                        folderInfo.container = container;
                        folderInfo.screenId = screen;
                        LauncherBiz.getInstance().addItemToScreen(folderInfo);
                    }
                }

            } catch (JSONException e) {
                e.printStackTrace();
            }
            LauncherProvider.deleteLauncherItemBackup();
        }
    }

    /**
     * Works on a copy of the contact list and pads it with empty contacts up to one full grid,
     * placing each pad by its index in row order: with a 2 by 3 grid and four contacts, i=4 goes
     * to (0,2) and i=5 to (1,2). The padding is only bound, not kept in mContactItems or written
     * to the store.
     */
    public void reloadContactScreen() {
        if (mCallbacks != null && mCallbacks.get() != null) {
            final Callbacks oldCallbacks = mCallbacks.get();
            final ArrayList<LauncherContactInfo> contactItemClone = new ArrayList<LauncherContactInfo>(
                    mContactItems);
            int totalCount = ResConfig.getCellCountX() * ResConfig.getCellCountY();
            // fill the remaining cells with empty contacts
            for (int i = contactItemClone.size(); i < totalCount; i++) {
                contactItemClone.add(createEmptyContact(i % ResConfig.getCellCountX(),
                        i / ResConfig.getCellCountX()));
            }
            runOnMainThread(new Runnable() {

                @Override
                public void run() {
                    if (oldCallbacks != null) {
                        oldCallbacks.bindContactItem(contactItemClone);
                    }
                }
            });
        }
    }

    /**
     * LauncherBiz removes the empty screens and returns their ids; with isUpdate the UI also gets
     * unbindScreenRemoved from a posted runnable.
     */
    public List<Long> deleteEmptyScreens(boolean isUpdate) {
        final List<Long> emptyScreens = LauncherBiz.getInstance().deleteEmptyScreens();
        if (isUpdate) {
            runOnMainThread(new Runnable() {

                @Override
                public void run() {
                    if (mCallbacks == null) {
                        return;
                    }

                    Callbacks oldCallbacks = mCallbacks.get();

                    if (oldCallbacks != null) {
                        oldCallbacks.unbindScreenRemoved(emptyScreens);
                    }

                }

            });

        }
        return emptyScreens;
    }

    /**
     * Runs a full compaction and empty-screen prune on the worker, posting both the position
     * updates and the removed screens to the UI.
     */
    public void reloadWorkspace() {
        runOnWorkThread(new Runnable() {

            @Override
            public void run() {
                checkItemPosition(true);
                deleteEmptyScreens(true);
            }
        });
    }

    /**
     * Placeholder contact on CONTACT_SCREENID with no phone and no row; reloadContactScreen fills
     * free cells with it.
     */
    private LauncherContactInfo createEmptyContact(int cellX, int cellY) {
        LauncherContactInfo contactInfo = new LauncherContactInfo();
        contactInfo.cellY = cellY;
        contactInfo.cellX = cellX;
        contactInfo.screenId = CONTACT_SCREENID;
        contactInfo.spanX = 1;
        contactInfo.spanY = 1;
        return contactInfo;
    }

    /**
     * Only posts the restart request; no model state changes.
     */
    public void onRestartLauncher() {
        if (mCallbacks != null) {
            final Callbacks oldCallbacks = mCallbacks.get();
            runOnMainThread(new Runnable() {

                @Override
                public void run() {
                    if (oldCallbacks != null) {
                        oldCallbacks.reStartLauncher();
                    }
                }
            });

        }
    }

    /**
     * A null list is ignored; each item goes through the single-item overload.
     */
    private void onAdded(List<ItemInfo> addList) {

        if (addList == null) {
            return;
        }

        for (ItemInfo appInfo : addList) {
            onAdded(appInfo);
        }
    }

    /**
     * Adds an item to the in-memory lists unless an equal one is there: apps by package and class,
     * contacts by contactId (by id when contactId is -1), folders and shortcuts by id. Gadgets are
     * not handled. mLoadedApps
     * changes together with mAppItems.
     */
    private void onAdded(ItemInfo item) {
        if (item == null) {
            return;
        }

        synchronized (mLocker) {
            if (item instanceof LauncherAppInfo) {
                boolean isExist = false;
                LauncherAppInfo appInfo = (LauncherAppInfo) item;
                for (LauncherAppInfo info : mAppItems) {
                    if (info.getClassName().equals(appInfo.getClassName())
                            && info.getPackageName().equals(appInfo.getPackageName())) {
                        isExist = true;
                        break;
                    }
                }
                if (!isExist) {
                    mLoadedApps.add(
                            new ComponentName(appInfo.getPackageName(), appInfo.getClassName()));
                    mAppItems.add(appInfo);
                }
            } else if (item instanceof LauncherContactInfo) {
                boolean isExist = false;
                LauncherContactInfo contactItem = (LauncherContactInfo) item;
                for (LauncherContactInfo info : mContactItems) {
                    // For a real contact id, entries match on contactId alone; when the new
                    // contact's id is -1, the row ids must match too. Example: contactId 42 with
                    // row ids 5 and 7 counts as one contact, contactId -1 with row ids 5 and 7 as
                    // two.
                    if (info.contactId == contactItem.contactId
                            && (contactItem.contactId != -1L || info.id == contactItem.id)) {
                        isExist = true;
                        break;
                    }
                }
                if (!isExist) {
                    logger.debug("onAdded=" + contactItem);
                    mContactItems.add(contactItem);
                }
            } else if (item instanceof LauncherFolderInfo) {
                boolean isExist = false;
                LauncherFolderInfo folderItem = (LauncherFolderInfo) item;
                for (LauncherFolderInfo info : mFolderItems) {
                    if (info.id == folderItem.id) {
                        isExist = true;
                        break;
                    }
                }

                if (!isExist) {
                    mFolderItems.add(folderItem);
                }
            } else if (item instanceof LauncherShortcutInfo) {
                boolean isExist = false;
                LauncherShortcutInfo shortcutItem = (LauncherShortcutInfo) item;
                for (LauncherShortcutInfo info : mShortcutItems) {
                    if (shortcutItem.id == info.id) {
                        isExist = true;
                        break;
                    }
                }

                if (!isExist) {
                    mShortcutItems.add(shortcutItem);
                }
            }
        }
    }


    private void onRemoved(List<ItemInfo> removeList) {
        if (removeList == null) {
            return;
        }
        for (ItemInfo item : removeList) {
            onRemoved(item);
        }
    }

    /**
     * Uses the same matching rules as onAdded and removes only the first match. Each removal
     * inside the for-each is followed at once by break, so the iterator is not used again after
     * the list changes. Gadgets are not handled and stay in mGadgetItems.
     */
    private void onRemoved(ItemInfo item) {
        if (item == null) {
            return;
        }

        synchronized (mLocker) {
            if (item instanceof LauncherAppInfo) {
                LauncherAppInfo appInfo = (LauncherAppInfo) item;

                for (LauncherAppInfo info : mAppItems) {
                    if (info.getClassName().equals(appInfo.getClassName())
                            && info.getPackageName().equals(appInfo.getPackageName())) {
                        mAppItems.remove(info);

                        ComponentName cn = new ComponentName(appInfo.getPackageName(),
                                appInfo.getClassName());
                        mLoadedApps.remove(cn);

                        break;
                    }
                }
            } else if (item instanceof LauncherContactInfo) {
                LauncherContactInfo contactItem = (LauncherContactInfo) item;
                for (LauncherContactInfo info : mContactItems) {
                    if (info.contactId == contactItem.contactId
                            && (contactItem.contactId != -1L || info.id == contactItem.id)) {
                        mContactItems.remove(info);
                        break;
                    }
                }
            } else if (item instanceof LauncherFolderInfo) {
                LauncherFolderInfo folderItem = (LauncherFolderInfo) item;
                for (LauncherFolderInfo info : mFolderItems) {
                    if (info.id == folderItem.id) {
                        mFolderItems.remove(info);
                        break;
                    }
                }
            } else if (item instanceof LauncherShortcutInfo) {
                LauncherShortcutInfo shortcutItem = (LauncherShortcutInfo) item;
                for (LauncherShortcutInfo info : mShortcutItems) {
                    if (shortcutItem.id == info.id) {
                        mShortcutItems.remove(info);
                        break;

                    }
                }
            }
        }

    }

    private void onUpdated(List<ItemInfo> updateList) {
        if (updateList == null) {
            return;
        }

        for (ItemInfo item : updateList) {
            onUpdated(item);
        }
    }

    /**
     * Remove and add happen under one hold of mLocker, so no other thread sees the item absent;
     * the given object replaces the equal entry and moves to the end of its list.
     */
    private void onUpdated(ItemInfo item) {
        if (item == null) {
            return;
        }

        synchronized (mLocker) {
            onRemoved(item);
            onAdded(item);
        }
    }


    /**
     * Implemented by the UI; every call made from this class runs inside a runnable posted to
     * mMainHandler.
     */
    public static interface Callbacks {

        public abstract void startLoading();

        public abstract void finishLoading();

        public abstract void bindContactItem(final List<LauncherContactInfo> appInfos);

        public abstract void bindItemAdded(final List<ItemInfo> items);

        public abstract void updateItemInfo(final List<ItemInfo> items);

        /**
         * handlePackageChanged calls this form with just the package; the two-argument form names
         * one activity.
         */
        public abstract void unbindAppsRemoved(final String packageName);

        public abstract void reStartLauncher();

        public abstract void unbindContactsRemoved(final List<LauncherContactInfo> contacts);

        /**
         * end is exclusive: bindWorkspace passes chunkStart and chunkStart plus chunkSize, and
         * loadMissedToWorkspace passes 0 and 1 for a one-item list.
         */
        public abstract void bindAppItem(final List<LauncherAppInfo> appItemClone, int start,
                int end);

        public abstract void finishBindingSavedItems();

        public abstract void updateItemPosition(final List<ItemInfo> itemList);

        public abstract void updateGadgetIcon(LauncherGadgetInfo gadgetItem);

        public abstract void bindFolders(final List<LauncherFolderInfo> folders);

        public abstract void setLoadOnResume();

        public abstract void unbindFolderRemoved(final LauncherFolderInfo itemInfo);

        public abstract void bindShortcutItems(final List<LauncherShortcutInfo> shortcuts);

        public abstract void unbindShortcutRemoved(final LauncherShortcutInfo itemInfo);

        public abstract void unbindAppsRemoved(String packageName, String className);

        public abstract void unbindScreenRemoved(List<Long> emptyScreens);

        public abstract void bindGadget(final LauncherGadgetInfo gadgetInfo);

        public abstract void updateAppUnreadMsg(LauncherAppInfo appInfo, int count);

    }


    /**
     * Orders items by the backed-up cell LauncherBiz returns for them: screen, then row, then
     * column, ascending unless desc is set. Lookups are cached per comparator by item key, null
     * results included, so each item is fetched once per sort.
     */
    public static class BackupItemInfoComparator implements Comparator<ItemInfo> {
        HashMap<String, CellInfo> mBackfavorites = new HashMap<String, CellInfo>();
        boolean mDesc = false;

        public BackupItemInfoComparator(boolean desc) {
            mDesc = desc;
        }

        @Override
        public int compare(ItemInfo lhs, ItemInfo rhs) {
            int IF_GREATER = mDesc ? -1 : 1;
            int IF_LESS = mDesc ? 1 : -1;
            if (!mBackfavorites.containsKey(lhs.getKey())) {
                CellInfo backupFav = LauncherBiz.getInstance().getBackupByItemInfo(lhs);
                mBackfavorites.put(lhs.getKey(), backupFav);
            }
            if (!mBackfavorites.containsKey(rhs.getKey())) {
                CellInfo backupFav = LauncherBiz.getInstance().getBackupByItemInfo(rhs);
                mBackfavorites.put(rhs.getKey(), backupFav);
            }

            CellInfo infoLhs = mBackfavorites.get(lhs.getKey());
            CellInfo infoRhs = mBackfavorites.get(rhs.getKey());
            // Items without a backup sort after those with one in ascending order and before them
            // in descending order.
            if (infoLhs == null && infoRhs == null) {
                return 0;
            } else if (infoLhs == null && infoRhs != null) {
                return IF_GREATER;
            } else if (infoLhs != null && infoRhs == null) {
                return IF_LESS;
            }

            // Example, ascending: backups (screen 2, y 0, x 1) and (screen 2, y 0, x 3) are
            // decided on x and the first comes first; a backup on screen 1 precedes both.
            if (infoLhs.screenId > infoRhs.screenId) {
                return IF_GREATER;
            } else if (infoLhs.screenId < infoRhs.screenId) {
                return IF_LESS;
            } else {
                if (infoLhs.cellY > infoRhs.cellY) {
                    return IF_GREATER;
                } else if (infoLhs.cellY < infoRhs.cellY) {
                    return IF_LESS;
                } else {
                    if (infoLhs.cellX > infoRhs.cellX) {
                        return IF_GREATER;
                    } else if (infoLhs.cellX < infoRhs.cellX) {
                        return IF_LESS;
                    } else {
                        return 0;
                    }
                }
            }
        }
    }


    /**
     * Writes the given positions to the store without touching the in-memory lists; with notify
     * set the UI receives updateItemPosition for the same list.
     */
    public void applyBatchUpdateItemPos(final List<ItemInfo> itemList, boolean notify) {
        LauncherBiz.getInstance().updateItemPosition(itemList);

        if (notify) {
            runOnMainThread(new Runnable() {
                @Override
                public void run() {
                    if (mCallbacks == null) {
                        return;
                    }
                    Callbacks oldCallbacks = mCallbacks.get();

                    if (oldCallbacks != null) {
                        oldCallbacks.updateItemPosition(itemList);
                    }
                }
            });

        }
    }

    /**
     * LauncherBiz deletes every placed copy of the contact and returns them; each copy's
     * background resource is released before the UI is told, and onRemovedItems then compacts
     * positions on the calling thread. Returns the number removed, 0 when none.
     */
    public int deleteContact(long contactId) {
        final List<LauncherContactInfo> contactInfoList = LauncherBiz.getInstance()
                .deleteContactFromScreen(contactId);

        if (contactInfoList == null || contactInfoList.isEmpty()) {
            return 0;
        }


        for (LauncherContactInfo contactInfo : contactInfoList) {
            ContactBgManager.getInstance().removeBgResByContactInfo(contactInfo);
            logger.debug("deleteContact x=" + contactInfo.cellX + " y=" + contactInfo.cellY);
        }

        List<ItemInfo> removedList = new ArrayList<ItemInfo>(contactInfoList);

        final Callbacks oldCallbacks;

        if (mCallbacks != null) {
            oldCallbacks = mCallbacks.get();
        } else {
            oldCallbacks = null;
        }

        runOnMainThread(new Runnable() {

            @Override
            public void run() {
                if (oldCallbacks != null) {
                    oldCallbacks.unbindContactsRemoved(contactInfoList);
                }
            }
        });

        onRemovedItems(removedList, true);

        return contactInfoList.size();
    }

    /**
     * Same flow as deleteContact for one activity. When the activity is a sub app, its truth app
     * is deleted too through a call posted to mMainHandler, which repeats this check for that app;
     * the returned count covers only this call's removals.
     */
    public int deleteApp(final String packageName, final String className) {
        final List<LauncherAppInfo> appInfoList = LauncherBiz.getInstance()
                .deleteAppFromScreen(packageName, className);

        if (appInfoList == null || appInfoList.isEmpty()) {
            return 0;
        }

        List<ItemInfo> removedList = new ArrayList<ItemInfo>(appInfoList);

        final Callbacks oldCallbacks;
        if (mCallbacks != null) {
            oldCallbacks = mCallbacks.get();
        } else {
            oldCallbacks = null;
        }

        runOnMainThread(new Runnable() {
            @Override
            public void run() {
                if (oldCallbacks != null) {
                    oldCallbacks.unbindAppsRemoved(packageName, className);
                }
            }
        });

        onRemovedItems(removedList, true);

        if (AppFinder.getInstance().isSubApp(packageName, className)) {
            final ComponentName cn = AppFinder.getInstance().getTruthApp(packageName, className);
            if (cn != null) {
                runOnMainThread(new Runnable() {
                    @Override
                    public void run() {
                        LauncherModel.this.deleteApp(cn.getPackageName(), cn.getClassName());
                    }
                });

            }
        }

        return removedList.size();
    }

    /**
     * Returns 0 at once when light apps are off. Stored shortcut intents are matched by the URI of
     * the open-app intent that LamAppHelper builds for appUrl, and the URL is handed back to
     * LightAppManager's config even when no shortcut matched.
     */
    public int deleteLigthApp(String appUrl) {
        if (!BuildInfo.ENABLE_LIGHT_APP) {
            return 0;
        }
        Intent sqlBuilder = new Intent();
        LamAppHelper.decorateOpenAppActivityIntent(this.mContext, sqlBuilder, appUrl);
        final List<LauncherShortcutInfo> lams = LauncherBiz.getInstance()
                .deleteShortcutFromScreenByIntent(sqlBuilder.toURI());

        LightAppManager.getInstance().addLamFromConfig(appUrl);
        if (lams == null || lams.isEmpty()) {
            return 0;
        }

        final List<ItemInfo> itemInfos = new ArrayList<ItemInfo>(lams);

        final Callbacks oldCallbacks = mCallbacks != null ? mCallbacks.get() : null;

        runOnMainThread(new Runnable() {

            @Override
            public void run() {
                if (oldCallbacks != null) {
                    for (LauncherShortcutInfo lamInfo : lams) {
                        oldCallbacks.unbindShortcutRemoved(lamInfo);
                    }
                }
            }
        });

        onRemovedItems(itemInfos, true);
        return itemInfos.size();
    }

    /**
     * Holds mLocker while asking PackageManager; an absent package prints a stack trace and gives
     * false.
     */
    private boolean isInstaledApp(String packageName) {

        synchronized (mLocker) {

            PackageManager pm = mContext.getPackageManager();
            PackageInfo pi = null;
            try {
                pi = pm.getPackageInfo(packageName, 0);
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }
            return pi != null;
        }

    }

    /**
     * Shortcuts whose intent has no light-app URL pass; others pass only while LightAppManager
     * still lists the app.
     */
    private boolean IsNotLightAppOrLamInstalled(LauncherShortcutInfo shortcutInfo) {

        String appUrl = LamAppHelper.extractAppUrlFromIntent(shortcutInfo.intent);

        if (TextUtils.isEmpty(appUrl)) {
            return true;
        }
        return LightAppManager.getInstance().isExistedLigthApp(appUrl);
    }


    /**
     * Applications go through addAppInfoToScreen, which applies the app filter and loads the
     * title; other types go straight to LauncherBiz with the current grid size. As used in this
     * class, first is the placed item or null, and second lists items whose positions moved to
     * make room.
     */
    public Pair<ItemInfo, List<ItemInfo>> checkAndInsertUninitItem(ItemInfo uninitItemInfo) {

        if (uninitItemInfo == null) {
            return null;
        }

        PackageManager pm = mContext.getPackageManager();

        if (uninitItemInfo.itemType == LauncherDB.BaseLauncherColumns.ITEM_TYPE_APPLICATION) {
            return addAppInfoToScreen(pm, (LauncherAppInfo) uninitItemInfo);
        } else {
            return LauncherBiz.getInstance()
                    .checkAndInsertUninitItem(ResConfig.getCellCountX(), ResConfig.getCellCountY(),
                            uninitItemInfo);
        }
    }


    /**
     * With updated set and a non-empty list: prune empty screens, reflow each affected screen
     * without the removed items and store that, pull items forward across screens in
     * checkItemPosition, then prune again because pulling can empty later screens. Without updated
     * only the in-memory lists change.
     */
    private void onRemovedItems(List<ItemInfo> removedList, boolean updated) {
        onRemoved(removedList);

        if (updated && removedList != null && removedList.isEmpty() == false) {
            deleteEmptyScreens(true);

            List<ItemInfo> resortList = updateAppItemPosition(new ArrayList<ItemInfo>(removedList));

            onUpdatePositionItems(resortList);

            checkItemPosition(true);
            deleteEmptyScreens(true);
        }
    }


    /**
     * Updates the lists first, then posts bindItemAdded with the same list object.
     */
    private void onAddedItems(final List<ItemInfo> addedList) {
        onAdded(addedList);

        if (mCallbacks != null) {
            final Callbacks oldCallbacks = mCallbacks.get();
            runOnMainThread(new Runnable() {
                @Override
                public void run() {
                    if (oldCallbacks != null) {
                        oldCallbacks.bindItemAdded(addedList);

                    }
                }
            });
        }
    }

    /**
     * Replaces the entries in memory, then posts updateItemInfo with the same list.
     */
    private void onUpdatedItems(final List<ItemInfo> updatedList) {
        onUpdated(updatedList);

        if (mCallbacks != null) {
            final Callbacks oldCallbacks = mCallbacks.get();
            runOnMainThread(new Runnable() {
                @Override
                public void run() {
                    if (oldCallbacks != null) {
                        oldCallbacks.updateItemInfo(updatedList);

                    }
                }
            });
        }
    }

    /**
     * A null or empty list is ignored. Memory, store and UI are updated in that order, and the UI
     * gets the same list object.
     */
    private void onUpdatePositionItems(final List<ItemInfo> resortList) {
        if (resortList == null || resortList.isEmpty()) {
            return;
        }

        onUpdated(resortList);
        LauncherBiz.getInstance().updateItemPosition(resortList);

        if (mCallbacks != null) {
            final Callbacks oldCallbacks = mCallbacks.get();
            runOnMainThread(new Runnable() {
                @Override
                public void run() {
                    if (oldCallbacks != null) {
                        oldCallbacks.updateItemPosition(resortList);
                    }
                }
            });
        }
    }


    /**
     * Returns -1 without callbacks, without a result, or when LauncherBiz placed nothing; on
     * success it returns the placed row's id. The cell is reset to -1 and the screen set to
     * CONTACT_SCREENID before the insert call.
     */
    public long addContactToScreen(LauncherContactInfo contactInfo) {

        // mCallbacks itself is never null, so this only tests whether the UI object is still
        // alive.
        if (mCallbacks.get() == null) {
            return -1;
        }

        contactInfo.cellX = -1;
        contactInfo.cellY = -1;
        contactInfo.spanX = 1;
        contactInfo.spanY = 1;
        contactInfo.container = LauncherDB.Favorites.CONTAINER_DESKTOP;
        contactInfo.screenId = CONTACT_SCREENID;

        Pair<ItemInfo, List<ItemInfo>> results = LauncherBiz.getInstance()
                .checkAndInsertUninitItem(ResConfig.getCellCountX(), ResConfig.getCellCountY(),
                        contactInfo);

        if (results == null) {
            return -1;
        }

        LauncherContactInfo insertItem = (LauncherContactInfo) results.first;
        if (insertItem != null) {
            logger.debug("addContactToScreen x=" + insertItem.cellX + " y=" + insertItem.cellY);
            List<ItemInfo> addList = new ArrayList<ItemInfo>();
            addList.add(contactInfo);
            onAddedItems(addList);
            checkItemPosition(true);
            return insertItem.id;
        } else {
            return -1;
        }
    }

    /**
     * Returns -1 without callbacks and 0 when the app is filtered or could not be placed;
     * otherwise the new row's id. Cell and screen are reset to -1 and the container set to desktop
     * before the insert call. Displaced items are stored and sent to the UI before the new item is
     * bound, then checkItemPosition compacts and posts any further moves.
     */
    public long addAppToScreen(LauncherAppInfo appItem) {
        if (mCallbacks.get() == null) {
            return -1;
        }

        appItem.cellX = -1;
        appItem.cellY = -1;
        appItem.spanX = 1;
        appItem.spanY = 1;
        appItem.screenId = -1L;
        appItem.container = LauncherDB.Favorites.CONTAINER_DESKTOP;

        LauncherAppInfo insertedItemInfo = null;
        List<ItemInfo> updatedList = new ArrayList<ItemInfo>();

        Pair<ItemInfo, List<ItemInfo>> results = addAppInfoToScreen(mContext.getPackageManager(),
                appItem);


        if (results != null) {
            insertedItemInfo = (LauncherAppInfo) results.first;
            if (insertedItemInfo != null) {
                List<ItemInfo> tmp = results.second;
                if (tmp != null && !tmp.isEmpty()) {
                    updatedList.addAll(tmp);
                }
            }
        }

        if (!updatedList.isEmpty()) {
            onUpdatePositionItems(updatedList);
            logger.debug("addAppToScreen updatedList=" + updatedList.size());
        }

        if (insertedItemInfo != null) {
            List<ItemInfo> addedList = new ArrayList<ItemInfo>();
            addedList.add(insertedItemInfo);
            onAddedItems(addedList);
            checkItemPosition(true);
            logger.debug("addAppToScreen addList=" + addedList.size());
            return insertedItemInfo.id;
        }

        return 0;
    }

    /**
     * Unlike the other add methods, keeps the caller's cellX and cellY and resets only spans,
     * screen and container. Return values follow addAppToScreen: -1, 0 or the new id.
     */
    public long addFolderToScreen(LauncherFolderInfo folderItem) {
        if (mCallbacks.get() == null) {
            return -1;
        }

        folderItem.spanX = 1;
        folderItem.spanY = 1;
        folderItem.screenId = -1L;
        folderItem.container = LauncherDB.Favorites.CONTAINER_DESKTOP;

        LauncherFolderInfo insertedItemInfo = null;
        List<ItemInfo> updatedList = new ArrayList<ItemInfo>();

        Pair<ItemInfo, List<ItemInfo>> results = LauncherBiz.getInstance()
                .checkAndInsertUninitItem(ResConfig.getCellCountX(), ResConfig.getCellCountY(),
                        folderItem);


        if (results != null) {
            insertedItemInfo = (LauncherFolderInfo) results.first;
            if (insertedItemInfo != null) {
                List<ItemInfo> tmp = results.second;
                if (tmp != null && !tmp.isEmpty()) {
                    updatedList.addAll(tmp);
                }
            }
        }


        if (!updatedList.isEmpty()) {
            onUpdatePositionItems(updatedList);
            logger.warn("addAppToScreen updatedList=" + updatedList.size());
        }

        if (insertedItemInfo != null) {
            List<ItemInfo> addedList = new ArrayList<ItemInfo>();
            addedList.add(insertedItemInfo);
            onAddedItems(addedList);
            checkItemPosition(true);
            logger.warn("addAppToScreen addList=" + addedList.size());
            return insertedItemInfo.id;
        }

        return 0;
    }

    /**
     * Same flow and return values as addAppToScreen. With light apps on, a shortcut carrying a
     * light-app URL removes that URL from LightAppManager's config; deleteItem and deleteLigthApp
     * add it back.
     */
    public long addShortcutToScreen(LauncherShortcutInfo shortcutInfo) {
        if (mCallbacks.get() == null) {
            return -1;
        }

        logger.warn("addShortcutToScreen shortcutInfo=" + shortcutInfo);


        shortcutInfo.cellX = -1;
        shortcutInfo.cellY = -1;
        shortcutInfo.spanX = 1;
        shortcutInfo.spanY = 1;
        shortcutInfo.screenId = -1L;
        shortcutInfo.container = LauncherDB.Favorites.CONTAINER_DESKTOP;

        if (BuildInfo.ENABLE_LIGHT_APP) {
            String appUrl = LightAppManager.getInstance().extractAppUrlFromIntent(
                    shortcutInfo.intent);
            if (!TextUtils.isEmpty(appUrl)) {
                LightAppManager.getInstance().deleteLamFromConfig(appUrl);
            }
        }

        LauncherShortcutInfo insertedItemInfo = null;
        List<ItemInfo> updatedList = new ArrayList<ItemInfo>();

        Pair<ItemInfo, List<ItemInfo>> results = LauncherBiz.getInstance()
                .checkAndInsertUninitItem(ResConfig.getCellCountX(), ResConfig.getCellCountY(),
                        shortcutInfo);


        if (results != null) {
            insertedItemInfo = (LauncherShortcutInfo) results.first;
            if (insertedItemInfo != null) {
                List<ItemInfo> tmp = results.second;
                if (tmp != null && !tmp.isEmpty()) {
                    updatedList.addAll(tmp);
                }
            }
        }


        if (!updatedList.isEmpty()) {
            onUpdatePositionItems(updatedList);
            logger.warn("addAppToScreen updatedList=" + updatedList.size());
        }

        if (insertedItemInfo != null) {
            List<ItemInfo> addedList = new ArrayList<ItemInfo>();
            addedList.add(insertedItemInfo);
            onAddedItems(addedList);
            checkItemPosition(true);
            logger.warn("addAppToScreen addList=" + addedList.size());
            return insertedItemInfo.id;
        }

        return 0;
    }


    /**
     * Builds app entries for the package's launcher activities, skipping filtered ones, sorts them
     * by backed-up cell and inserts them one by one; onlyMissed keeps only activities LauncherBiz
     * reports as missed. Returns the placed items and everything they displaced, as two lists that
     * are empty, never null, when the package has no launcher activity.
     */
    private Pair<List<LauncherAppInfo>, List<ItemInfo>> addPackageToScreen(Context context,
            String packageName, boolean onlyMissed, List<LauncherAppInfo> removedAppList,
            boolean replacing) {
        List<ItemInfo> updatedList = new ArrayList<ItemInfo>();
        List<LauncherAppInfo> addedList = new ArrayList<LauncherAppInfo>();
        PackageManager pm = context.getPackageManager();
        List<ResolveInfo> resolveInfos = findActivitysForPackage(context, packageName);
        if (resolveInfos != null && resolveInfos.size() > 0) {
            List<LauncherAppInfo> appList = new ArrayList<LauncherAppInfo>();
            for (ResolveInfo resolveInfo : resolveInfos) {
                ComponentName cn = new ComponentName(packageName, resolveInfo.activityInfo.name);
                if (AppManager.getInstance() != null
                        && AppManager.getInstance().isFilterAppByPn(cn.getPackageName(),
                        cn.getClassName())) {
                    continue;
                }
                LauncherAppInfo appInfo = new LauncherAppInfo();
                appInfo.setActivity(cn);
                appInfo.container = LauncherDB.Favorites.CONTAINER_DESKTOP;
                appInfo.spanX = 1;
                appInfo.spanY = 1;
                if (onlyMissed && !LauncherBiz.getInstance().isMissedFavorites(appInfo)) {
                    continue;
                }
                // By case: a fresh install (not replacing, nothing removed) adds every activity; a
                // replacing install with nothing removed adds none; when removedAppList has
                // entries, an activity is added if any removed app shares its package, which holds
                // for all of them when the list came from removing this same package.
                boolean needAdd = !replacing && (removedAppList == null || removedAppList.isEmpty());
                // re-add apps of a package that was just removed from the screen
                if (removedAppList != null && !removedAppList.isEmpty()) {
                    for (LauncherAppInfo removedApp : removedAppList) {
                        if (removedApp.getPackageName().equals(appInfo.getPackageName())) {
                            needAdd = true;
                            break;
                        }
                    }
                }
                if (needAdd) {
                    appList.add(appInfo);
                }
            }
            Collections.sort(appList, new BackupItemInfoComparator(false));
            for (int i = 0; i < appList.size(); i++) {
                Pair<ItemInfo, List<ItemInfo>> results = addAppInfoToScreen(pm, appList.get(i));
                if (results != null) {
                    LauncherAppInfo insertedItemInfo = (LauncherAppInfo) results.first;
                    if (insertedItemInfo != null) {
                        addedList.add(insertedItemInfo);
                        List<ItemInfo> tmp = results.second;
                        if (tmp != null && !tmp.isEmpty()) {
                            updatedList.addAll(tmp);
                        }
                    }
                }
            }
        }
        return new Pair<List<LauncherAppInfo>, List<ItemInfo>>(addedList, updatedList);
    }


    /**
     * Sorts the removed items with the true comparator and mAppItems with the false one, then
     * reflows each removed item's screen from the in-memory items other than that item and
     * concatenates the moved items of every screen.
     */
    private List<ItemInfo> updateAppItemPosition(List<ItemInfo> itemList) {

        synchronized (mLocker) {

            Collections.sort(itemList, new ItemInfo.ItemInfoComparator(true));

            Collections.sort(mAppItems, new ItemInfo.ItemInfoComparator(false));

            List<ItemInfo> resortList = new ArrayList<ItemInfo>();

            for (ItemInfo itemInfo : itemList) {

                List<ItemInfo> tmp = updateAppItemPosition(itemInfo);

                if (tmp != null && tmp.size() > 0) {
                    resortList.addAll(tmp);
                }
            }

            return resortList;
        }
    }

    /**
     * Gathers apps, contacts, gadgets and folders on the screen, but not shortcuts, sorted with
     * the false comparator.
     */
    private List<ItemInfo> getItemInfoByScreenId(long screenId) {
        List<ItemInfo> itemInfoList = new ArrayList<ItemInfo>();
        if (mAppItems != null && !mAppItems.isEmpty()) {
            for (LauncherAppInfo appInfo : mAppItems) {
                if (appInfo.screenId == screenId) {
                    itemInfoList.add(appInfo);
                }
            }
        }

        if (mContactItems != null && !mContactItems.isEmpty()) {
            for (LauncherContactInfo contactInfo : mContactItems) {
                if (contactInfo.screenId == screenId) {
                    itemInfoList.add(contactInfo);
                }
            }
        }

        if (mGadgetItems != null && !mGadgetItems.isEmpty()) {
            for (LauncherGadgetInfo gadgetInfo : mGadgetItems) {
                if (gadgetInfo.screenId == screenId) {
                    itemInfoList.add(gadgetInfo);
                }
            }
        }

        if (mFolderItems != null && !mFolderItems.isEmpty()) {
            for (LauncherFolderInfo folderInfo : mFolderItems) {
                if (folderInfo.screenId == screenId) {
                    itemInfoList.add(folderInfo);
                }
            }
        }

        Collections.sort(itemInfoList, new ItemInfo.ItemInfoComparator(false));

        return itemInfoList;
    }

    /**
     * Groups all non-shortcut items by screen and treats a screen id equal to the number of
     * screens minus one as the last: with three screens, an item on screen 2 gets null. Otherwise
     * the first item of the next screen id is moved onto the item's screen at (0,0) and returned;
     * a next screen with no items gives null.
     */
    private ItemInfo getNextItemInfo(ItemInfo item) {
        List<ItemInfo> itemList = new ArrayList<ItemInfo>();
        if (mAppItems != null && !mAppItems.isEmpty()) {
            itemList.addAll(mAppItems);
        }
        if (mContactItems != null && !mContactItems.isEmpty()) {
            itemList.addAll(mContactItems);
        }

        if (mGadgetItems != null && !mGadgetItems.isEmpty()) {
            itemList.addAll(mGadgetItems);
        }

        if (mFolderItems != null && !mFolderItems.isEmpty()) {
            itemList.addAll(mFolderItems);
        }


        Collections.sort(itemList, new ItemInfo.ItemInfoComparator(false));

        HashMap<Long, List<ItemInfo>> screenItemMap = new HashMap<Long, List<ItemInfo>>();
        for (ItemInfo itemObj : itemList) {
            if (itemObj == null) {
                continue;
            }
            List<ItemInfo> tmpItemList = screenItemMap.get(itemObj.screenId);
            if (tmpItemList == null) {
                tmpItemList = new ArrayList<ItemInfo>();
                screenItemMap.put(itemObj.screenId, tmpItemList);
            }
            tmpItemList.add(itemObj);
        }


        if (item.screenId == screenItemMap.size() - 1) {
            //最后一个screen已经后续没有
            return null;
        }

        List<ItemInfo> itemInfoList = getItemInfoByScreenId(item.screenId + 1);
        ItemInfo currentItem = null;
        if (itemInfoList != null && !itemInfoList.isEmpty()) {
            currentItem = itemInfoList.get(0);
            if (currentItem != null) {
                //set item's cellX cellY screen
                currentItem.screenId = item.screenId;
                currentItem.cellX = 0;
                currentItem.cellY = 0;
                return currentItem;
            }
        }
        return null;
    }

    /**
     * Reflows the given item's screen as if the item were gone, comparing by getKey. Returns only
     * the items whose cell changed, or null when they no longer fit the grid.
     */
    private List<ItemInfo> updateAppItemPosition(ItemInfo itemInfo) {
        synchronized (mLocker) {

            List<ItemInfo> appItemSC = getItemInfoByScreenId(itemInfo.screenId);

            List<ItemInfo> itemList = new ArrayList<ItemInfo>();

            for (ItemInfo appInfo : appItemSC) {
                if (!appInfo.getKey().equals(itemInfo.getKey())) {
                    itemList.add(appInfo);
                }
            }

            Collections.sort(itemList, new ItemInfo.ItemInfoComparator(false));

            List<ItemInfo> resortList = reCalcPosition(itemList);
            return resortList;
        }
    }


    /**
     * Compacts the whole layout. Items of all lists are grouped by screen in ascending screen
     * order; each screen other than CONTACT_SCREENID drops items already pulled into the previous
     * screen, then pulls items from following screens until it holds a full grid, or one cell less
     * on the default screen unless the layout is LAYOUT_4_1, and reflows in order. Changed
     * positions are written to the store and, when the flag is set, posted to the UI.
     */
    private void checkItemPosition(boolean bApplyAfterFix) {

        synchronized (mLocker) {

            List<ItemInfo> itemList = new ArrayList<ItemInfo>();

            if (mAppItems != null && !mAppItems.isEmpty()) {
                itemList.addAll(mAppItems);
            }
            if (mContactItems != null && !mContactItems.isEmpty()) {
                itemList.addAll(mContactItems);
            }

            if (mGadgetItems != null && !mGadgetItems.isEmpty()) {
                itemList.addAll(mGadgetItems);
            }

            if (mFolderItems != null && !mFolderItems.isEmpty()) {
                itemList.addAll(mFolderItems);
            }

            if (mShortcutItems != null && !mShortcutItems.isEmpty()) {
                itemList.addAll(mShortcutItems);
            }

            Collections.sort(itemList, new ItemInfo.ItemInfoComparator(false));

            HashMap<Long, List<ItemInfo>> screenMap = new HashMap<Long, List<ItemInfo>>();

            for (ItemInfo itemInfo : itemList) {
                if (itemInfo == null) {
                    continue;
                }
                List<ItemInfo> tmpItemList = screenMap.get(itemInfo.screenId);

                if (tmpItemList == null) {
                    tmpItemList = new ArrayList<ItemInfo>();

                    screenMap.put(itemInfo.screenId, tmpItemList);
                }
                tmpItemList.add(itemInfo);
            }

            List<Map.Entry<Long, List<ItemInfo>>> screenList = new ArrayList<Map.Entry<Long, List<ItemInfo>>>(
                    screenMap.entrySet());

            Collections.sort(screenList, new Comparator<Map.Entry<Long, List<ItemInfo>>>() {

                @Override
                public int compare(Map.Entry<Long, List<ItemInfo>> lhs,
                        Map.Entry<Long, List<ItemInfo>> rhs) {
                    return lhs.getKey().compareTo(rhs.getKey());
                }
            });


            List<ItemInfo> updatedList = new ArrayList<ItemInfo>();

            List<ItemInfo> needRecalScreenItems = new ArrayList<ItemInfo>();
            int totalCount = ResConfig.getCellCountX() * ResConfig.getCellCountY();
            for (Map.Entry<Long, List<ItemInfo>> screenEntry : screenList) {
                List<ItemInfo> screenItemList = new ArrayList<ItemInfo>(
                        screenMap.get(screenEntry.getKey()));


                // the contact screen is not filled up from the following screens
                if (screenEntry.getKey() != CONTACT_SCREENID) {
                    // Items pulled into the previous screen are removed from this one by row id;
                    // the lists inside screenMap stay unchanged.
                    if (!needRecalScreenItems.isEmpty()) {
                        //重新计算过
                        Iterator<ItemInfo> iterator = screenItemList.iterator();
                        while (iterator.hasNext()) {
                            ItemInfo itemInfo = iterator.next();
                            boolean contain = false;
                            for (ItemInfo checkInfo : needRecalScreenItems) {
                                if (checkInfo.id == itemInfo.id) {
                                    contain = true;
                                    break;
                                }
                            }
                            if (contain) {
                                iterator.remove();
                            }
                        }
                    }
                    // A screen left with nothing after that removal is skipped without a reflow.
                    if (screenItemList.isEmpty()) {
                        continue;
                    }

                    int needNum = 0;
                    // Example with a 2 by 3 grid, totalCount 6: a default screen holding 3 items
                    // needs 6 - 1 - 3 = 2 more under other layouts and 3 under LAYOUT_4_1; a
                    // non-default screen holding 3 needs 3.
                    if (screenEntry.getKey() == LauncherConfig.getInstance().getDefaultScreen()) {

                        if (SettingBiz.getInstance()
                                .getLauncherLayoutType() != LauncherLayout.LAYOUT_4_1) {
                            if (screenItemList.size() < totalCount - 1) {
                                needNum = totalCount - 1 - screenItemList.size();
                            }
                        } else {
                            if (screenItemList.size() < totalCount) {
                                needNum = totalCount - screenItemList.size();
                            }
                        }

                    } else if (screenItemList.size() < totalCount) {
                        needNum = totalCount - screenItemList.size();
                    }

                    needRecalScreenItems.clear();
                    getNextScrenItemList(screenList.indexOf(screenEntry), needNum, screenEntry,
                            screenList, screenItemList, needRecalScreenItems);
                }

                // The contact screen is reflowed here too, only without pulling. A null result,
                // meaning the items overflow the grid, leaves that screen out of the update.
                List<ItemInfo> resortList = reCalcPosition(screenItemList);

                logger.debug("updatedList screenId" + screenEntry.getKey() + " resortList="
                        + (resortList == null ? 0 : resortList.size()));

                if (resortList != null && !resortList.isEmpty()) {
                    updatedList.addAll(resortList);
                }
            }


            if (!updatedList.isEmpty()) {
                LauncherBiz.getInstance().updateItemPosition(updatedList);

                final List<ItemInfo> itemList2 = updatedList;
                if (bApplyAfterFix) {
                    runOnMainThread(new Runnable() {
                        @Override
                        public void run() {

                            if (mCallbacks == null) {
                                return;
                            }

                            Callbacks oldCallbacks = mCallbacks.get();

                            if (oldCallbacks != null) {
                                oldCallbacks.updateItemPosition(itemList2);
                            }

                        }
                    });

                }
            }
        }
    }

    /**
     * Takes up to needNum items from the next screen in the sorted list, in that screen's order,
     * and recurses to the screen after it for the rest. Example: needNum 5 with 3 items next takes
     * all 3 and asks the following screen for 2; needNum 2 with 4 items takes the first 2 and the
     * recursion ends. Pulled items get the current screen's id and cell (0,0) until reCalcPosition
     * places them.
     */
    private void getNextScrenItemList(int currentScreenEntryIndex, int needNum,
            Map.Entry<Long, List<ItemInfo>> screenEntry,
            List<Map.Entry<Long, List<ItemInfo>>> screenEntryList, List<ItemInfo> screenItemList,
            List<ItemInfo> needRecalScreenItems) {
        // Ends the recursion once the need is met; the size check below ends it at the last
        // screen.
        if (needNum == 0) {
            return;
        }

        if (currentScreenEntryIndex + 1 <= screenEntryList.size() - 1) {
            List<ItemInfo> nextItemInfoList = new ArrayList<ItemInfo>(
                    screenEntryList.get(currentScreenEntryIndex + 1).getValue());
            int newCurrentNeedNum = 0;
            if (needNum >= nextItemInfoList.size()) {

                needRecalScreenItems.addAll(nextItemInfoList);
                screenItemList.addAll(nextItemInfoList);
                newCurrentNeedNum = needNum - nextItemInfoList.size();

            } else {
                needRecalScreenItems.addAll(nextItemInfoList.subList(0, needNum));
                screenItemList.addAll(nextItemInfoList.subList(0, needNum));
            }

            for (ItemInfo itemInfo : needRecalScreenItems) {
                itemInfo.screenId = screenEntry.getKey();
                itemInfo.cellX = 0;
                itemInfo.cellY = 0;
            }

            getNextScrenItemList(currentScreenEntryIndex + 1, newCurrentNeedNum, screenEntry,
                    screenEntryList, screenItemList, needRecalScreenItems);
        }
    }

    /**
     * Lays items out in list order, row by row: each item starts where the previous one ended,
     * moving down by the previous item's height when the row is full and wrapping early when the
     * item's width would cross the right edge. Only items whose cell changed are returned; null
     * means an item would extend below the last row.
     */
    private List<ItemInfo> reCalcPosition(List<ItemInfo> itemList) {

        int totalCount = ResConfig.getCellCountX() * ResConfig.getCellCountY();
        List<ItemInfo> resortList = new ArrayList<ItemInfo>();

        int tmpCellX = -1;
        int tmpSpanX = -1;
        int tmpCellY = -1;
        int tmpSpanY = -1;
        int index = 0;

        for (ItemInfo item : itemList) {

            // The first item goes to (0,0). Example on a 4-column grid with widths 2, 1 and 2:
            // cells (0,0) and (2,0), then the third would end at column 5, so it wraps to (0,1).
            if (tmpCellX == -1) {
                tmpCellX = 0;
                tmpCellY = 0;
            } else {
                tmpCellX += tmpSpanX;
                if (tmpCellX >= ResConfig.getCellCountX()) {
                    tmpCellY = tmpCellY + tmpSpanY;
                    tmpCellX = 0;
                }
            }

            if (item.spanX + tmpCellX > ResConfig.getCellCountX()) {
                tmpCellX = 0;
                tmpCellY++;
            }

            if (item.spanY + tmpCellY > ResConfig.getCellCountY()) {
                logger.debug("wow! the cellX(" + tmpCellY
                        + ") greater than max cellCountY(" + ResConfig
                        .getCellCountY() + ")");
                return null;
            }

            if (item.cellX != tmpCellX || item.cellY != tmpCellY) {
                item.cellX = tmpCellX;
                item.cellY = tmpCellY;
                resortList.add(item);
            }

            // a lone single-cell item in the last row is moved to the row start (column 1 in RTL)
            if (SettingBiz.getInstance()
                    .getLauncherLayoutType() != LauncherLayout.LAYOUT_4_1) {

                if (item.spanX < 2) {
                    if (item.screenId == LauncherConfig.getInstance().getDefaultScreen()) {
                        // On the default screen this applies when the item count is even and below
                        // totalCount - 1, on other screens when it is odd and below totalCount,
                        // and only to the last single-width item. Example: 2 columns, a
                        // non-default screen of 6 cells with 3 items puts the third at (0,1); it
                        // stays there in LTR and moves to column 1 under RTL.
                        if (index == itemList.size() - 1 && totalCount - 1 > itemList.size()
                                && itemList.size() % 2 == 0) {
                            if (SyvariaApplication.getInstance().isRtl() && item.cellX != 1) {
                                item.cellX = 1;
                                resortList.add(item);
                            } else if (!SyvariaApplication.getInstance().isRtl() && item.cellX != 0) {
                                item.cellX = 0;
                                resortList.add(item);
                            }

                        }
                    } else {
                        if (index == itemList.size() - 1 && totalCount > itemList.size()
                                && itemList.size() % 2 == 1) {

                            if (SyvariaApplication.getInstance().isRtl() && item.cellX != 1) {
                                item.cellX = 1;
                                resortList.add(item);
                            } else if (!SyvariaApplication.getInstance().isRtl() && item.cellX != 0) {
                                item.cellX = 0;
                                resortList.add(item);
                            }
                        }
                    }

                }
            }

            tmpSpanX = item.spanX;
            tmpSpanY = item.spanY;
            index++;
        }

        return resortList;


    }

    /**
     * Launcher activities of one package only; the result is empty when the package has none.
     */
    private List<ResolveInfo> findActivitysForPackage(Context context, String packageName) {
        final PackageManager packageManager = context.getPackageManager();

        final Intent mainIntent = new Intent(Intent.ACTION_MAIN, null);
        mainIntent.addCategory(Intent.CATEGORY_LAUNCHER);
        mainIntent.setPackage(packageName);

        return packageManager.queryIntentActivities(mainIntent, 0);
    }

    /**
     * Checks the in-memory list by package only; an empty name gives false. The two-argument
     * overload asks the store instead.
     */
    public boolean isAppExistInScreen(String packageName) {

        synchronized (mLocker) {
            if (TextUtils.isEmpty(packageName) || mLoadedApps == null) {
                return false;
            }

            for (ComponentName cn : mLoadedApps) {
                if (cn.getPackageName().equals(packageName)) {
                    return true;
                }
            }
            return false;
        }
    }


    /**
     * Returns null for apps the AppManager filter rejects. The title is refreshed from the
     * activity label when the activity resolves; any lookup failure keeps the existing title and
     * the insert still happens.
     */
    private Pair<ItemInfo, List<ItemInfo>> addAppInfoToScreen(PackageManager pm,
            LauncherAppInfo appInfo) {

        boolean filtered = AppManager.getInstance().isFilterAppByPn(appInfo.getPackageName(),
                appInfo.getClassName());

        if (filtered) {
            return null;
        }

        try {
            final ComponentName cn = new ComponentName(
                    appInfo.getPackageName(), appInfo.getClassName());
            ActivityInfo info = pm.getActivityInfo(cn, 0);
            appInfo.title = info.loadLabel(pm);
        } catch (Exception ex) {
        }

        return LauncherBiz.getInstance()
                .checkAndInsertUninitItem(ResConfig.getCellCountX(), ResConfig.getCellCountY(),
                        appInfo);
    }

    /**
     * Deletes from the store every app entry of the package and returns the removed entries; the
     * caller updates memory and UI.
     */
    private List<LauncherAppInfo> removeAppInfoFromScreen(String packageName) {
        return LauncherBiz.getInstance().deleteAppFromScreen(packageName);
    }

    private List<LauncherShortcutInfo> removeShortcutFromScreen(String packageName) {
        return LauncherBiz.getInstance().deleteShortcutFromScreen(packageName);
    }

    /**
     * Adds an empty screen in the store and returns what LauncherBiz returns; no UI call is made.
     */
    public long insertNewScreen() {
        return LauncherBiz.getInstance().addNewScreen();
    }


    @Override
    public void onReceive(Context context, Intent intent) {
        if (handlePackageChanged(context, intent)) {
            return;
        }

        if (handleExternalApplication(context, intent)) {
        }

    }

    /**
     * Returns true once work is queued and false when the action is not one of the four package
     * actions, the intent has no data or package name, or the package is this app, so updates to
     * this app itself are ignored. The work runs on the worker 200 ms later.
     */
    private boolean handlePackageChanged(Context context, Intent intent) {

        logger.warn("handlePackageChanged " + intent.getAction() + " " + intent.getData() + " " + intent);

        final String action = intent.getAction();

        if (Intent.ACTION_PACKAGE_ADDED.equals(action) || Intent.ACTION_PACKAGE_REMOVED.equals(
                action)
                || Intent.ACTION_PACKAGE_CHANGED.equals(action) || Intent.ACTION_PACKAGE_REPLACED
                .equals(action)) {
        } else {
            return false;
        }


        if (intent.getData() == null) {
            return false;
        }

        final String packageName = intent.getData().getSchemeSpecificPart();
        // During an update the system sends REMOVED and then ADDED with EXTRA_REPLACING set; the
        // REMOVED branch skips such broadcasts and the ADDED branch re-creates the entries.
        final boolean replacing = intent.getBooleanExtra(Intent.EXTRA_REPLACING, false);

        if (TextUtils.isEmpty(packageName)) {
            return false;
        }

        if (context.getPackageName().equals(packageName)) {
            return false;
        }

        runOnWorkThread(new Runnable() {
            @Override
            public void run() {
                logger.debug("package(" + packageName + ") action=" + action + " replacing="
                        + replacing);

                if (mCallbacks == null) {
                    return;
                }

                Callbacks oldCallbacks;
                if (mCallbacks == null) {
                    oldCallbacks = null;
                } else {
                    oldCallbacks = mCallbacks.get();
                }

                List<ItemInfo> updatedList = new ArrayList<ItemInfo>();
                List<ItemInfo> addedList = new ArrayList<ItemInfo>();
                List<ItemInfo> removedList = new ArrayList<ItemInfo>();

                // Decides whether removal compacts positions: ADDED and CHANGED set it false
                // because they replace entries in place, so only an uninstall keeps it true.
                boolean removePosition = !replacing;
                boolean bFlush = false;

                if (Intent.ACTION_PACKAGE_ADDED.equals(action)) {

                    bFlush = true;
                    // Old entries of the package are deleted first and then re-added for its
                    // current launcher activities; in memory the old ones are removed without
                    // compaction before the new ones are added.
                    List<LauncherAppInfo> removedAppList = removeAppInfoFromScreen(packageName);

                    Pair<List<LauncherAppInfo>, List<ItemInfo>> result = addPackageToScreen(context,
                            packageName, false,
                            removedAppList, replacing);


                    if (result != null) {

                        if (result.first != null) {
                            addedList.addAll(result.first);
                        }

                        updatedList.addAll(result.second);
                    }


                    if (removedAppList != null) {
                        removedList.addAll(removedAppList);
                    }

                    removePosition = false;

                } else if (Intent.ACTION_PACKAGE_REMOVED.equals(action)) {

                    // An uninstall removes both app entries and shortcuts of the package.
                    if (!replacing) {

                        bFlush = true;
                        List<LauncherAppInfo> removedAppList = removeAppInfoFromScreen(packageName);

                        List<LauncherShortcutInfo> removedShortcutList = removeShortcutFromScreen(
                                packageName);

                        if (removedAppList != null) {
                            removedList.addAll(removedAppList);
                        }

                        if (removedShortcutList != null) {
                            removedList.addAll(removedShortcutList);
                        }
                    }

                } else if (Intent.ACTION_PACKAGE_CHANGED.equals(action)
                        && !mContext.getPackageName().equals(packageName)) {

                    bFlush = true;

                    // Entries for which deleteMissedFavorite returns true are dropped;
                    // addPackageToScreen then places only activities isMissedFavorites reports,
                    // and its results are used only when at least one was placed.
                    List<LauncherAppInfo> infoList = LauncherBiz.getInstance()
                            .getAppInfosByPackageName(packageName);

                    if (infoList != null) {
                        for (LauncherAppInfo info : infoList) {

                            if (LauncherBiz.getInstance().deleteMissedFavorite(info)) {
                                removedList.add(info);
                            }
                        }

                        Pair<List<LauncherAppInfo>, List<ItemInfo>> result = addPackageToScreen(
                                context, packageName, true, null, replacing);


                        if (result != null && !result.first.isEmpty()) {
                            addedList.addAll(result.first);
                            updatedList.addAll(result.second);
                        }
                    }
                    removePosition = false;
                }

                // Whenever a branch did work, unbindAppsRemoved is posted for the whole package
                // first, even for a plain install; then removals, position updates and additions
                // are applied in that order, and checkItemPosition compacts the result and posts
                // the moves.
                if (bFlush) {
                    final Callbacks oldCallbacks2 = oldCallbacks;

                    runOnMainThread(new Runnable() {
                        @Override
                        public void run() {
                            if (oldCallbacks2 != null) {
                                oldCallbacks2.unbindAppsRemoved(packageName);
                            }
                        }
                    });

                    if (removedList.size() > 0) {
                        ArrayList<ItemInfo> removeListClone = new ArrayList<ItemInfo>(
                                removedList);

                        onRemovedItems(removeListClone, removePosition);
                    }


                    logger.debug(
                            "onReceive removedList=" + removedList.size());


                    if (!updatedList.isEmpty()) {

                        onUpdatePositionItems(updatedList);

                        logger.debug("onReceive updatedList=" + updatedList.size());
                    }

                    if (addedList.size() > 0) {
                        ArrayList<ItemInfo> addListClone = new ArrayList<>(addedList);
                        onAddedItems(addListClone);

                        logger.debug("onReceive addList=" + addedList.size());
                    }

                    checkItemPosition(true);
                }

            }
        }, 200);

        return true;
    }


    public boolean isContactExistInScreen(long contactId) {
        LauncherContactInfo info = new LauncherContactInfo();
        info.contactId = contactId;
        return LauncherBiz.getInstance().isExistInScreen(info);
    }

    public boolean isAppExistInScreen(String packageName, String className) {
        LauncherAppInfo info = new LauncherAppInfo();
        info.setActivity(new ComponentName(packageName, className));
        return LauncherBiz.getInstance().isExistInScreen(info);
    }

    public boolean isShortcutInScreen(String shortcutIntent) {

        LauncherShortcutInfo shortcutInfo = new LauncherShortcutInfo();

        try {
            shortcutInfo.intent = Intent.parseUri(shortcutIntent, 0);
        } catch (URISyntaxException e) {
        }

        return LauncherBiz.getInstance().isExistInScreen(shortcutInfo);
    }

    public boolean updateContactToScreen(LauncherContactInfo contactItem) {
        boolean result = LauncherBiz.getInstance().updateContactInfo(contactItem);
        if (result) {
            List<ItemInfo> updatedList = new ArrayList<ItemInfo>();
            updatedList.add(contactItem);
            onUpdatedItems(updatedList);
        }
        return result;
    }

    /**
     * Only the AVAILABLE broadcast changes anything: for each listed package, activities
     * LauncherBiz reports as missed are placed again, and one package's failure is logged without
     * stopping the rest. UNAVAILABLE is only logged, so entries stay on screen. Both actions
     * return true, even without a package list.
     */
    private boolean handleExternalApplication(Context context, Intent intent) {

        logger.debug("handleExternalApplication " + intent.getAction() + " " + intent.getData() + " "
                + intent);

        final String action = intent.getAction();

        if (Intent.ACTION_EXTERNAL_APPLICATIONS_AVAILABLE.equals(action) || Intent.ACTION_EXTERNAL_APPLICATIONS_UNAVAILABLE
                .equals(action)) {
        } else {
            return false;

        }

        final String[] packages = intent
                .getStringArrayExtra(Intent.EXTRA_CHANGED_PACKAGE_LIST);


        if (packages != null && packages.length > 0) {
            for (int i = 0; i < packages.length; i++) {
                logger.debug(
                        "handleExternalApplication packages=" + packages[i]);
            }

            runOnWorkThread(new Runnable() {
                @Override
                public void run() {


                    Callbacks oldCallbacks;
                    if (mCallbacks != null) {
                        oldCallbacks = mCallbacks.get();
                    }

                    List<ItemInfo> updatedList = new ArrayList<ItemInfo>();
                    List<ItemInfo> addedList = new ArrayList<ItemInfo>();
                    List<ItemInfo> removedList = new ArrayList<ItemInfo>();

                    if (Intent.ACTION_EXTERNAL_APPLICATIONS_AVAILABLE.equals(action)) {
                        for (String packageName : packages) {

                            try {
                                logger
                                        .debug("addPackageScreen package=" + packageName);
                                Pair<List<LauncherAppInfo>, List<ItemInfo>> result = addPackageToScreen(
                                        context, packageName, true, null,
                                        false);
                                if (result != null) {
                                    addedList.addAll(result.first);
                                    updatedList.addAll(result.second);
                                }

                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }

                    }


                    if (!updatedList.isEmpty()) {

                        for (ItemInfo info : updatedList) {
                            logger.debug(
                                    "handleExternalApplication update item=" + info.strIntent
                                            + " screenId=" + info.screenId + " x=" + info.cellX
                                            + " y="
                                            + info.cellY);
                        }

                        onUpdatePositionItems(updatedList);

                        logger.debug(
                                "handleExternalApplication onReceive updatedList=" + updatedList
                                        .size());
                    }

                    if (!addedList.isEmpty()) {

                        List<ItemInfo> addAppList = new ArrayList<ItemInfo>();
                        // addPackageToScreen returns only LauncherAppInfo objects, so the cast
                        // holds. Each placed entry is read back from the store by its intent
                        // string, and only rows found there are added to memory and bound.
                        for (LauncherAppInfo appInfo : (List<LauncherAppInfo>) (Object) addedList) {

                            LauncherAppInfo newAppInfo = LauncherBiz.getInstance()
                                    .getAppInfoByIntent(appInfo.strIntent);
                            if (newAppInfo != null) {
                                addAppList.add(newAppInfo);
                            }
                        }

                        for (ItemInfo info : addAppList) {
                            logger.debug("handleExternalApplication add item=" + info.strIntent
                                    + " screenId=" + info.screenId + " x=" + info.cellX + " y="
                                    + info.cellY);
                        }

                        List<ItemInfo> addListClone = new ArrayList<>(addAppList);
                        onAddedItems(addListClone);

                        logger.debug(
                                "handleExternalApplication onReceive addList=" + addAppList.size());
                    }

                }
            });
        }

        return true;

    }


    /**
     * Writes to the store only; neither the in-memory lists nor the UI change.
     */
    public long addItemToScreen(ItemInfo itemInfo) {
        long id = LauncherBiz.getInstance().addItemToScreen(itemInfo);
        return id;
    }

    /**
     * A count of 0 first clears LauncherNoticier's entry for the package on the calling thread.
     * The store lookup and the map write then happen in the posted runnable; a component with no
     * stored row changes nothing.
     */
    public void updateAppMessageUnread(final String packageName, final String className,
            final int unreadCount) {

        if (unreadCount == 0) {
            LauncherNoticier.getInstance(mContext).clear(packageName);
        }

        if (mCallbacks != null) {
            final Callbacks oldCallbacks = mCallbacks.get();
            runOnMainThread(new Runnable() {

                @Override
                public void run() {

                    final ComponentName componentName = new ComponentName(packageName, className);
                    LauncherAppInfo info = new LauncherAppInfo();
                    info.setActivity(componentName);

                    LauncherAppInfo dbInfo = LauncherBiz.getInstance()
                            .getAppInfoByIntent(info.strIntent);
                    if (dbInfo != null) {
                        mAppMessageMap.put(dbInfo.id, unreadCount);
                        if (oldCallbacks != null) {
                            oldCallbacks.updateAppUnreadMsg(dbInfo, unreadCount);
                        }
                    }
                }
            });

        }
    }

    /**
     * Wraps the data in a new WeatherGadgetInfo for the weather clock on each call; nothing is
     * stored.
     */
    public void updateWeatherInfo(final WeatherInfo weatherInfo) {
        if (mCallbacks == null) {
            return;
        }

        final Callbacks oldCallbacks = mCallbacks.get();

        runOnMainThread(new Runnable() {

            @Override
            public void run() {

                WeatherGadgetInfo gadgetInfo = new WeatherGadgetInfo(LauncherGadgetInfo.WEATHER_CLOCK, weatherInfo);
                logger.debug("updateWeatherInfo gadgetInfo=" + gadgetInfo + " weather="
                        + weatherInfo);
                if (oldCallbacks != null) {
                    oldCallbacks.updateGadgetIcon(gadgetInfo);
                }
            }
        });
    }

    /**
     * 0 for items never reported, otherwise the last count written by updateAppMessageUnread.
     */
    public int getAppMessageCount(ItemInfo appInfo) {
        Integer unreadCount = mAppMessageMap.get(appInfo.id);
        if (unreadCount == null) {
            return 0;
        }
        return unreadCount;
    }


    /**
     * Returns the model's own list, so callers see later changes and share it with the model.
     */
    public List<ComponentName> getAllApps() {
        return mLoadedApps;
    }

    /**
     * Null, not an empty list, when there are no contacts; contacts without a linked id contribute
     * -1.
     */
    public List<Long> getAllContacts() {
        if (mContactItems == null || mContactItems.isEmpty()) {
            return null;
        }

        List<Long> contactList = new ArrayList<>();
        for (LauncherContactInfo info : mContactItems) {
            contactList.add(info.contactId);
        }

        return contactList;
    }

    /**
     * Null when no shortcuts are loaded; shortcuts without a light-app URL are left out, and each
     * URL is resolved through LightAppManager.
     */
    public List<LightApp> getAllLightApp() {
        if (mShortcutItems == null || mShortcutItems.isEmpty()) {
            return null;
        }
        List<LightApp> appList = new ArrayList<LightApp>();
        for (LauncherShortcutInfo appInfo : mShortcutItems) {
            String appUrl = LamAppHelper.extractAppUrlFromIntent(appInfo.intent);
            if (!TextUtils.isEmpty(appUrl)) {
                appList.add(LightAppManager.getInstance().getLightByAppUrl(appUrl));
            }
        }
        return appList;
    }

    /**
     * Returns the first loaded shortcut whose light-app URL equals app.appUrl, or null; the list
     * is not locked while searching.
     */
    public LauncherShortcutInfo getShortcutInfoWithLightApp(LightApp app) {

        if (mShortcutItems == null || mShortcutItems.isEmpty()) {
            return null;
        }

        for (LauncherShortcutInfo appInfo : mShortcutItems) {
            String appUrl = LamAppHelper.extractAppUrlFromIntent(appInfo.intent);
            if (!TextUtils.isEmpty(appUrl) && appUrl.equals(app.appUrl)) {
                return appInfo;
            }
        }

        return null;
    }

}
