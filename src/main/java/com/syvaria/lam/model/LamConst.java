package com.syvaria.lam.model;

import android.net.Uri;

import com.syvaria.common.sdk.oem.OemManager;
import com.syvaria.common.sdk.oem.OemType;
import com.syvaria.library.statistics.EventReporter;

public class LamConst {

    /**
     * Not final. The flags below copy it once, when the class initializes, so assigning it later
     * leaves them unchanged.
     */
    public static boolean DEBUG;

    //---------debugging settings

    public static boolean DEBUGGING_USE_TEST_SERVER = DEBUG;
    /**
     * Together with DEBUGGING_USE_TEST_SERVER, this picks index 0 (neither), 1 (debug packs only),
     * 2 (test server only) or 3 (both).
     */
    public static boolean DEBUGGING_INCLUDE_DEBUG_PACKS = DEBUG;
    //index into the per-environment arrays below (release / debug packs / test server / both)
    private static int _TESTFLAGS_INDEX = DEBUGGING_USE_TEST_SERVER || DEBUGGING_INCLUDE_DEBUG_PACKS ?
            (!DEBUGGING_USE_TEST_SERVER && DEBUGGING_INCLUDE_DEBUG_PACKS ? 1 :
                    (DEBUGGING_USE_TEST_SERVER && !DEBUGGING_INCLUDE_DEBUG_PACKS ? 2 :
                            (DEBUGGING_USE_TEST_SERVER && DEBUGGING_INCLUDE_DEBUG_PACKS ? 3 : -1))) : 0;
    public static boolean DEBUGGING_USING_TESTTING_PACKS = DEBUG;

    //if true,show web navigate bar in web views
    public static boolean DEBUGGING_SHOW_NAVIGATOR_BAR = DEBUG;

    //if true,the first splash screen will never display
    public static boolean DEBUGGING_DISABLE_SPLASH = false;

    //if true , it will never remove expired packs
    public static boolean DEBUGGING_DISABLE_AUTO_DELETE_OLD_PACKS = false;
    public static boolean DEBUGGING_DISABLE_AUTO_DELETE_WEB_CACHE = false;

    //if true , it will always re-init lam
    public static boolean DEBUGGING_ALWAYS_REINIT_DATA = false;

    //if true, the pack updater will never be started
    public static boolean DEBUGGING_DISABLE_PACK_UPDATER = false;

    //if true, the pack updater will never do auto update packages
    public static boolean DEBUGGING_DISABLE_PACK_UPDATER_AUTO_CHECK = false;

    //if true , the main activity wil treat the main action as ACTION_OPEN_APP
    public static boolean DEBUGGING_LAM_ACTIVITY_MAIN_ACTION_AS_OPEN_APP = DEBUG;
    //if non-null and DEBUGGING_LAM_ACTIVITY_MAIN_ACTION_AS_OPEN_APP is true,
    //this apps url will be taken as the default launching app url while empty url was received.
    public static String DEBUGGING_LAM_ACTIVITY_DEFAULT_APP_URL = DEBUG ?
            "file:///lam_app/help.m.vendor.example/help" : null;

    //if true, apps updated from an invalid version are not reloaded
    public static boolean DEBUGGING_DISABLE_RELOAD_APP_WHEN_UPDATED_FROM_INVALID_VERSION = false;
    public static boolean DEBUGGING_MAYBE_ALL_IN_MAIN_PROCESS_ONLY = DEBUG;

    //if true,no matter what network state it is,always allow to download packs
    public static boolean DEBUGGING_ALLOW_DOWNLOADING_ON_ANY_NET = DEBUG;

    //if true, lam will try download&unzip newest gpl data when missed default category gpl data
    public static boolean TRY_DOWNLOAD_GPL_WITH_DEFAULT_CAT_WHEN_MISSED = false;

    //if true, lam will always try notify listeners on interesting apps data changes,
    //whatever the changes comes from lam it self or other processes
    public static boolean ENABLE_APPS_CONTENT_OBSERVER_NOTIFIER = true;

    //---------debugging settings

    public static String MY_HOST_VERSION = "1.0";
    public static String MY_EVENT_REPORTER_AID = "com.syvaria.lam";
    public static String MY_EVENT_REPORTER_URL = "http://co.vendor.example/log";
    public static String MY_EVENT_REPORTER_DATA_VER = "1.0";

    public static EventReporter.EventReportPolicy MY_EVENT_REPORTER_POLICY
            = EventReporter.EventReportPolicy.REPORT_HEADERS_WHEN_NON_WIFI;


    //name of sub process of pack updater
    public static String SUB_PACK_UPDATER_PROC_NAME_SUFFIX = "lam_pack_updater";

    //name of sub process of lite push
    public static String SUB_LITE_PUSH_PROC_NAME_SUFFIX = "lam_lite_push";

    public static String INIT_PHASE2_THREAD_NAME = "init phase2 thread";
    public static String BKGND_HANDLER_THREAD_NAME = "bkgnd handler thread";

    public static final String MAIN_PROVIDER_APPS_PATH = "apps";
    public static final String MAIN_PROVIDER_APP_URL_COLUMN_NAME = "app_url";
    /**
     * Chosen once at class initialization from the OEM type, so the authority cannot change while
     * the process runs.
     */
    public final static String MAIN_PROVIDER_AUTHORITY = OemManager.getInstance().getOemType() == OemType.GENERAL ? "com.syvaria.lam.general.provider" : "com.syvaria.lam.provider";
    public final static Uri MAIN_PROVIDER_APPS_CONTENT_URI = Uri.parse("content://" + MAIN_PROVIDER_AUTHORITY + "/apps");
    /**
     * The app_url column comes first, ahead of version, label and icon URL.
     */
    public static final String[] MAIN_PROVIDER_APPS_COLUMN_NAMES = new String[]{
            MAIN_PROVIDER_APP_URL_COLUMN_NAME,
            "app_ver",
            "app_label",
            "icon_file_url",
    };

    public static String MAIN_ACTIVITY_CLASSNAME = "com.syvaria.lam.LamMainActivity";
    /**
     * LamLitePushReceiver targets this class name within its own package, so it must match the
     * real service class.
     */
    public static String MAIN_SERVICE_CLASSNAME = "com.syvaria.lam.LamMainService";
    public static String PACK_UPDATER_SERVICE_CLASSNAME = "com.syvaria.lam.pack_updater_proc.LamPackUpdaterService";
    /**
     * Must match the fully qualified name of LamLitePushReceiver.
     */
    public static String LITE_PUSH_RECEIVER_CLASSNAME = "com.syvaria.lam.lite_push_proc.LamLitePushReceiver";

    //value for debugging only
    private static long _THE_PACK_UPDATER_AUTO_CHECK_PERIOD_FOR_DEBUG = 1000L;
    /**
     * This is 20000 ms (20 s) in release and 1000 ms when DEBUG is set.
     */
    public static long MAIN_START_PACK_UPDATER_FIRST_DELAY = DEBUG ? _THE_PACK_UPDATER_AUTO_CHECK_PERIOD_FOR_DEBUG : 20000L;
    /**
     * 4 * 3600 * 1000 = 14,400,000 ms, which is 4 hours.
     */
    public static long MAIN_KEEP_PACK_UPDATER_PERIOD = 4 * 3600L * 1000L;
    /**
     * 8 * 3600 * 1000 = 28,800,000 ms, which is 8 hours. The long suffix keeps the arithmetic in
     * long.
     */
    public static long THE_PACK_UPDATER_AUTO_CHECK_PERIOD = DEBUG ? _THE_PACK_UPDATER_AUTO_CHECK_PERIOD_FOR_DEBUG : 8 * 3600L * 1000L;
    /**
     * 20 * 60 * 1000 = 1,200,000 ms, which is 20 minutes, as is the invalid-network retry below.
     */
    public static long THE_PACK_UPDATER_AUTO_CHECK_PERIOD_ON_HTTP_FAIL = DEBUG ? _THE_PACK_UPDATER_AUTO_CHECK_PERIOD_FOR_DEBUG : 20 * 60L * 1000L;
    public static long THE_PACK_UPDATER_AUTO_CHECK_PERIOD_ON_INVALID_NET = DEBUG ? _THE_PACK_UPDATER_AUTO_CHECK_PERIOD_FOR_DEBUG : 20 * 60L * 1000L;
    /**
     * This is 12,000 ms, or 12 s.
     */
    public static long MAX_SPLASH_DURATION = 12 * 1000L;
    /**
     * Every per-environment array must keep four entries in the order release, debug packs, test
     * server, both; _TESTFLAGS_INDEX selects one of them.
     */
    private static String[] _ALL_CLOUD_GPL_URL_FORMATTER_ARRAY = new String[]{
            "http://plugin.vendor.example/repo/gpl.r.%s.json",//lam
            "http://plugin.vendor.example/repo/gpl.d.%s.json",//lam_d
            "http://plugin.demo.vendor.example:8181/repo/gpl.r.%s.json",//lam_t
            "http://plugin.demo.vendor.example:8181/repo/gpl.d.%s.json",//lam_td
    };
    /**
     * For example, with index 0 the pattern "gpl.r.%s.json" is filled by String.format with a
     * single argument.
     */
    public static String CLOUD_GPL_URL_FORMATTER = _ALL_CLOUD_GPL_URL_FORMATTER_ARRAY[_TESTFLAGS_INDEX];

    private static String[] _ALL_TOP_DIRTAG_ARRAY = new String[]{
            "lam",
            "lam_d",
            "lam_t",
            "lam_td",
    };
    /**
     * Also picks per-environment data directories, so release and debug data do not mix.
     */
    public static String TOP_DIRTAG = _ALL_TOP_DIRTAG_ARRAY[_TESTFLAGS_INDEX];
    public static String USE_PACKS_PARENT_DIRNAME = "packss";
    public static String NEW_PACKS_DIRNAME = "packs.new";
    public static String DEX_OUTPUT_DIRNAME = "dexout";
    public static String UP_KNOWN_PACKS_DIRNAME = "packs.known";
    public static String UP_READY_PACKS_DIRNAME = "packs.ready";
    public static String UP_DOWNLOADING_ZIPPACKS_DIRNAME = "zippacks.dl";
    public static String UP_LAST_GPL_FILENAME = "last_gpl";
    public static String UP_TEMP_UNZIPPING_PACKS_DIRNAME = "packs.unzipping";
    public static String DELETING_FILEEXT = ".del~";
    public static String SWAPPING_FILEEXT = ".swap~";
    public static String INITED_FILENAME = "inited";
    public static String GPL_FILENAME = "GPL";
    public static String DUP_GPL_FILEEXT = ".dup";
    public static String USE_PACKS_DIRNAME_BASE = "packs.";
    public static String PACK_MANIF_FILENAME = "META-INF";
    public static String PACK_JAR_FILENAME = "dex.jar";
    public static String PACK_LIB_FILENAME = "lib";
    public static String ZIPPACK_FILEEXT = ".pack";

    //file ext of standard pack jar files
    public static String STD_PACK_JAR_FILEEXT = ".dex.jar";
    public static String PACK_NAME_SPLITTER = "_";
    public static int JSON_INDENT_SPACES = 2;
    private static String[] _ALL_MAIN_DB_NAME_ARRAY = new String[]{
            "lam_main.db",
            "lam_main_d.db",
            "lam_main_t.db",
            "lam_main_td.db",
    };

    /**
     * Separate database files per environment, selected by the same index.
     */
    public static String MAIN_DB_NAME = _ALL_MAIN_DB_NAME_ARRAY[_TESTFLAGS_INDEX];

    private static String[] _ALL_PACK_UPDATER_DB_NAME_ARRAY = new String[]{
            "lam_pack_updater.db",
            "lam_pack_updater_d.db",
            "lam_pack_updater_t.db",
            "lam_pack_updater_td.db",
    };
    public static String PACK_UPDATER_DB_NAME = _ALL_PACK_UPDATER_DB_NAME_ARRAY[_TESTFLAGS_INDEX];

    public static String LAM_APP_URL_LEADER = "file:///lam_app/";
    public static String LAM_SYS_URL_LEADER = "file:///lam_sys/";
    public static String LAM_FILE_URL_LEADER = "file:///lam_file/";
    public static String ASSET_INIT_PACKS_DIRNAME = "lam/packs.init/";
    public static String ASSET_SYS_PAGE_REAL_URLBASE = "file:///android_asset/lam/syspg/";
    /**
     * All system page URLs start with LAM_SYS_URL_LEADER; keep them under that prefix if the
     * leader changes.
     */
    public static String SYS_OPEN_APP_FAILED_URL = "file:///lam_sys/open_app_failed.html";
    public static String SYS_OPEN_APP_INCOMPATIBLE_URL = "file:///lam_sys/open_app_incompatible.html";
    public static String SYS_RELOAD_APP_FAILED_URL = "file:///lam_sys/reload_app_failed.html";
    public static String SYS_START_URL = "file:///lam_sys/start.html";
    public static String SYS_QUIT_APP_DONE_URL = "file:///lam_sys/quit_app_done.html";
    public static String SYS_INITING_SPLASH_URL = "file:///lam_sys/initing_splash.html";
    public static String SYS_OPENING_APP_SPLASH_URL = "file:///lam_sys/opening_app_splash.html";
    public static String SYS_RELOADING_APP_SPLASH_URL = "file:///lam_sys/reloading_app_splash.html";
    public static String SYS_GENERAL_WAITING_SPLASH_URL = "file:///lam_sys/general_waiting_splash.html";
    public static String BLACK_PACK_ORGANIZATION = "do.not.use.me";
    public static String PACK_CAT_SPLITTER = "|";
    public static String DEFAULT_PACK_CAT = "default";
    /**
     * Defaults to the shared "default" category.
     */
    public static String MY_PACK_CAT = DEFAULT_PACK_CAT;
    //command lam_pushcenter push msg json to start up pack updater and check packs update
    public static String PUSHJSON_CMD_HAS_NEW_PACKS = "has_new_packs";
    //extra for command PUSHJSON_CMD_HAS_NEW_PACKS
    public static String PUSHJSON_EXTRA_NEW_GPL_VERSION = "new_gpl_version";

    //============================================================
    //public constants offered to outside.
    public static String LAM_MAIN_ACTIVITY_ACTION_OPEN_APP = "com.syvaria.lam.action.OPEN_APP";

    public static String LAM_MAIN_ACTIVITY_EXTRA_APP_URL = "com.syvaria.lam.app_url";

    public static String LAM_APP_SERVICE_ACTION_STARTUP_LAM = "com.syvaria.lam.service.action.STARTUP";


    //============================================================
    //internal send intent data
    public static String INTERNAL_WORK_ACTION_ON_DL_PACKS_READY = "com.syvaria.lam.work.action.internal.ON_DL_PACKS_READY";

    //from lite push receiver to main service, carrying a received push msg
    public static String INTERNAL_WORK_ACTION_ON_RECV_PUSH_MSG = "com.syvaria.lam.work.action.internal.ON_RECV_PUSH_MSG";
    /**
     * Extra key that LamLitePushReceiver fills with the raw push message text.
     */
    public static String INTERNAL_WORK_EXTRA_PUSH_MSG = "com.syvaria.lam.push_msg";



    //============================================================
    //internal send intent data
    //for send to pack updater process only
    public static String INTERNAL_PACK_UPDATER_ACTION_KEEP_ALIVE = "com.syvaria.lam.pack_updater.action.internal.KEEP_ALIVE";
    public static String INTERNAL_PACK_UPDATER_ACTION_TOUCH = "com.syvaria.lam.pack_updater.action.internal.TOUCH";

}
