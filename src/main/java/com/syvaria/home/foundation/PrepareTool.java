/*
 * Brings the launcher up in two calls. prepare sets up the T9 matching JNI layer and the platform
 * and OEM detection that fills the BuildInfo flags, and with fullPrepare also the shared library,
 * logger, crash reporter and resource config. prepareBiz then starts networking and the updater,
 * the business and model layers, the tools and the first-launch tasks. Many of those steps are
 * gated on BuildInfo flags, so it belongs after prepare. The screen locker and the service contact
 * insert are posted to the main thread five seconds later instead of running at once.
 */
package com.syvaria.home.foundation;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Build;
import android.util.Pair;

import com.syvaria.common.foundation.AutoWakeMgr;
import com.syvaria.common.foundation.NetworkMonitor;
import com.syvaria.common.foundation.PromoManager;
import com.syvaria.common.platform.PhoneUtil;
import com.syvaria.common.platform.Plaforms;
import com.syvaria.common.sdk.oem.OemManager;
import com.syvaria.common.sdk.oem.OemType;
import com.syvaria.common.updater.AppUpdateConfig;
import com.syvaria.common.updater.AppUpdater;
import com.syvaria.common.util.UrlUtil;
import com.syvaria.contact.ContactModel;
import com.syvaria.contact.biz.CallBiz;
import com.syvaria.contact.biz.ContactBiz;
import com.syvaria.contact.biz.XmsBiz;
import com.syvaria.contact.biz.db.SmsDraftDb;
import com.syvaria.contact.biz.model.ContactInfo;
import com.syvaria.contact.biz.model.PhoneNumberEx;
import com.syvaria.family.R;
import com.syvaria.family.jni.JniT9MatchingSource;
import com.syvaria.helper.HelperResConfig;
import com.syvaria.home.BuildInfo;
import com.syvaria.home.SyvariaApplication;
import com.syvaria.home.biz.LauncherBiz;
import com.syvaria.home.biz.MessageCenterBiz;
import com.syvaria.home.biz.SettingBiz;
import com.syvaria.home.foundation.lightapp.LightAppManager;
import com.syvaria.home.foundation.weather.WeatherManager;
import com.syvaria.home.launcher.LauncherConfig;
import com.syvaria.home.launcher.LauncherLayout;
import com.syvaria.home.launcher.ResConfig;
import com.syvaria.home.launcher.ScreenLocker;
import com.syvaria.common.util.AndroidSystemUtil;
import com.syvaria.library.SyvariaLibrary;
import com.syvaria.library.ad.AdManager;
import com.syvaria.library.log.JLogger;
import com.syvaria.library.statistics.CrashReporter;
import com.syvaria.library.tools.net.NetworkCenter;
import com.syvaria.library.ui.tools.FontUtil;
import com.syvaria.mms.XmsModel;
import com.syvaria.mms.transaction.SmsStatusMonitor;
import com.syvaria.phone.CallModel;
import com.syvaria.webengine.cache.AssetCacheManager;
import com.syvaria.webengine.cache.WebCacheManager;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

public class PrepareTool {
    /**
     * Handed unchanged to JniT9MatchingSource.generalInit; nothing in this class parses it.
     */
    private static final String APP_KEYS = "Platform(YOUR_PLATFORM_KEY), GBuilder(YOUR_GBUILDER_KEY), DevA(YOUR_DEV_A_KEY), DevB(YOUR_DEV_B_KEY), DevC(YOUR_DEV_C_KEY), DevD(YOUR_DEV_D_KEY), DevE(YOUR_DEV_E_KEY), DevC1(YOUR_DEV_C1_KEY), DevF(YOUR_DEV_F_KEY), DevG_NEW(YOUR_DEV_G_NEW_KEY), DevH(YOUR_DEV_H_KEY)";
    /**
     * Passed to CrashReporter as the report version.
     */
    private static final String REPORT_VERSION = "1.5";

    private static final JLogger logger = JLogger.getLogger("PrepareTool");

    /**
     * Upper-case language codes that isSupport compares against; a system language not listed
     * makes checkResources switch to English on the platforms it covers.
     */
    private static final String[] SUPPORT_LANGUAGE = { "ZH", "EN", "ES", "BN", "DE", "FR",
            "HI", "IN", "IT", "KN", "ML", "MS", "MY", "MR", "AR", "AS", "FA", "PT", "RO", "RU",
            "TA", "TE", "TH", "TR", "VI", "BO", "CS", "IW", "PA", "PL", "SK", "UR", "UK", "KO",
            "LT", "GU", "BG", "EL", "HR", "HU", "MK", "NE", "OR", "SR", "UG", "UZ" };

    /**
     * JNI and OEM setup run on every call. Library, logger, crash reporter and resource config are
     * added only for a full prepare. initConfig comes after initOem because it reads BuildInfo
     * flags.
     */
    public static void prepare(Context context, boolean fullPrepare) {
        PrepareTool.initJni(context);
        PrepareTool.initOem(context);
        if (fullPrepare) {
            SyvariaLibrary.initialize(context);
            JLogger.initialize(context, "launcher");
            PrepareTool.initCrash(context, true);
            PrepareTool.initConfig(context);
        }
    }

    /**
     * The steps run in a fixed order: matchIconFontSize in the special tasks reads SettingBiz,
     * which initBiz prepares earlier.
     */
    public static void prepareBiz(Context context, boolean done) {
        PrepareTool.initComponent(context);
        PrepareTool.initBiz(context);
        PrepareTool.initTool(context);
        PrepareTool.initSpecialTask(context);
    }

    private static void initJni(Context context) {
        JniT9MatchingSource.generalInit(context, PrepareTool.APP_KEYS);
    }

    public static void initOem(Context context) {
        // Platform detection comes first because initExtraOem reads Plaforms.getCurPlatformType.
        Plaforms.prepare(context);
        // The package name picks the BuildInfo profile: ".miui" is tested first, so a name holding
        // both ".miui" and ".j1" gets the MIUI profile, and a name with neither gets the general
        // one.
        if (!context.getPackageName().contains(".miui")) {
            if (context.getPackageName().contains(".j1")) {
                BuildInfo.initForSyvaria();
            }
            else {
                BuildInfo.initForGeneral();
            }
        }
        else {
            BuildInfo.initForMiui();
        }
        // Runs after the BuildInfo.initFor call, so its change to ENABLE_MOBILE_INTERNET_LOCK is
        // the value left in place.
        PrepareTool.initExtraOem(context);
    }

    private static void initExtraOem(Context context) {
        // Turns off the mobile internet lock on API 21+ unless the platform is Xiaomi or Syvaria.
        if (!Plaforms.getCurPlatformType().isXiaoMiPlatform() && !Plaforms.getCurPlatformType().isSyvariaPlatform() && Build.VERSION.SDK_INT >= 21) {
            BuildInfo.ENABLE_MOBILE_INTERNET_LOCK = false;
        }
    }

    private static void initCrash(Context context, boolean sendReport) {
        // The report URL is the crash_report_url resource with an oemtype parameter appended, and
        // reports are sent only over Wi-Fi. With sendReport false no callback is passed; prepare
        // always passes true.
        CrashReporter.createInstance(context, null,
                UrlUtil.jointUrlParams(context.getString(R.string.crash_report_url), new String[] { "oemtype=" + OemManager.getInstance().getOemType() }), REPORT_VERSION, !sendReport ? null : new CrashReporter.ICrashReporterCallback() {
                    @Override
                    public List<Pair<String, String>> getRuntimeInfo() {
                        return buildRuntimeInfo(ReportType.CRASH, ReportLevel.FULL);
                    }

                    @Override
                    public boolean onCrash(Thread t, Throwable e) {
                        return false;
                    }

                    @Override
                    public String getKnownCookie() {
                         return null;
                    }
                }, CrashReporter.CrashReportPolicy.REPORT_ONLY_WIFI);
    }

    /**
     * Report kind and detail level passed to buildRuntimeInfo; the crash callback asks for CRASH
     * at FULL.
     */
    private enum ReportType {
        EVENT, CRASH
    }

    private enum ReportLevel {
        FULL, LESS
    }

    /**
     * ResConfig is always initialized; helper resources only when BuildInfo.ENABLE_HELPER is on.
     */
    private static void initConfig(Context context) {
        ResConfig.init(context);
        if (BuildInfo.ENABLE_HELPER) {
            HelperResConfig.init(context);
        }
    }

    private static void initComponent(Context context) {
        NetworkCenter.prepare(context);
        PrepareTool.initAppUpdater(context);
    }

    /**
     * Business singletons are prepared before the model classes; the SMS draft database is
     * prepared only when ENABLE_SMS_DRAFT is set.
     */
    private static void initBiz(Context context) {
        LauncherBiz.prepare(context);
        ContactBiz.prepare(context);
        CallBiz.prepare(context);
        XmsBiz.prepare(context);
        SettingBiz.prepare();
        MessageCenterBiz.prepare(context);
        ContactModel.prepare();
        CallModel.prepare();
        XmsModel.prepare();
        UpdaterModel.prepare(context);
        if (BuildInfo.ENABLE_SMS_DRAFT) {
            SmsDraftDb.prepare(context);
        }
    }

    private static void initTool(Context context) {
        AppManager.prepare(context);
        AppFinder.prepare(context);
        PhoneUtil.prepare(context);
        WeatherManager.prepare(context);
        AdManager.prepare(context);
        if (BuildInfo.ENABLE_SCREEN_LOCKER) {
            // ScreenLocker is prepared 5000 ms later on the main thread with the application
            // instance, not the context passed in.
            SyvariaApplication.getInstance().runOnMainThread(new Runnable() {
                @Override
                public void run() {
                    ScreenLocker.prepare(SyvariaApplication.getInstance());
                }
            }, 5 * 1000);
        }
        if (BuildInfo.ENABLE_SPEAK_INCOME_PHONE) {
        }
        NetworkMonitor.prepare(context);

        SmsStatusMonitor.prepare(context);

        if (BuildInfo.ENABLE_HELPER) {
            AssetCacheManager.prepare(context);
            WebCacheManager.prepare(context);
            // initCachePolicy goes through WebCacheManager.getInstance, so it must come after
            // WebCacheManager.prepare.
            WebCacheManager.getInstance().initCachePolicy();
        }

        if (BuildInfo.ENABLE_LIGHT_APP) {
            LightAppManager.prepare(context);
        }

        if (BuildInfo.ENABLE_LAUNCHER_PROMO) {
            PromoManager.prepare(context);
        }

        if (BuildInfo.ENABLE_AUTO_WAKE_PROCESS) {
            AutoWakeMgr.wake(context);
        }
    }

    private static void initSpecialTask(Context context) {
        // Only on the first launch (launcher not yet initialized) and only for the SYVARIA OEM.
        if (!LauncherConfig.getInstance().launcherInited() && OemManager.getInstance().getOemType() == OemType.SYVARIA) {
            PrepareTool.checkAndInsertServiceContact(context);
        }
        PrepareTool.matchIconFontSize(context);
        PrepareTool.sendGetMsgBroadcast();
        PrepareTool.checkResources(context);
    }

    private static void sendGetMsgBroadcast(){}

    // Falls back to English when the system language is not supported
    public static void checkResources(Context context) {
        // Applies only on Xiaomi and Syvaria platforms. It changes only this context's resources.
        if (Plaforms.getCurPlatformType().isXiaoMiPlatform() || Plaforms.getCurPlatformType().isSyvariaPlatform()) {
            logger.debug("lang=" + Locale.getDefault().getLanguage().toUpperCase());
            // The language is upper-cased before the lookup: "en" becomes "EN" and matches, while
            // "ja" becomes "JA", is not listed, and the locale is set to English.
            if (!PrepareTool.isSupport(Locale.getDefault().getLanguage().toUpperCase())) {
                Resources resources = context.getResources();
                Configuration config = resources.getConfiguration();
                config.locale = Locale.ENGLISH;
                // Applies the changed locale to these Resources, so later lookups through them
                // resolve English strings.
                resources.updateConfiguration(config, resources.getDisplayMetrics());
            }
        }
    }

    private static boolean isSupport(String lang) {
        String language = lang.toUpperCase();
        // Linear scan with exact equals after upper-casing; returns false when no entry matches.
        for (int i = 0; i < PrepareTool.SUPPORT_LANGUAGE.length; i++) {
            if (PrepareTool.SUPPORT_LANGUAGE[i].equals(language)) {
                return true;
            }
        }
        return false;
    }

    private static void initAppUpdater(Context context) {
        // The updater neither updates on its own nor works off Wi-Fi.
        AppUpdateConfig conf = new AppUpdateConfig();
        conf.setAutoUpdate(false);
        conf.setOnlyWifi(true);
        AppUpdater.prepare(context, conf);
    }

    private static void checkAndInsertServiceContact(final Context context) {
        // Runs 5000 ms later on the main thread; context is final so the Runnable can capture it.
        SyvariaApplication.getInstance().runOnMainThread(new Runnable() {
            @Override
            public void run() {
                PhoneNumberEx phoneNum = PhoneNumberEx.valueOf(context.getString(R.string.service_contact_phone));
                List<ContactInfo.PhoneItem> phoneList = new ArrayList<ContactInfo.PhoneItem>();
                ContactInfo.PhoneItem phoneItem = ContactInfo.PhoneItem.valueOf(phoneNum);
                phoneList.add(phoneItem);
                ContactInfo info = new ContactInfo();
                info.contactName = context.getString(R.string.service_contact_name);
                info.phoneList = phoneList;
                // Inserts only when no contact already has the service number, so running this
                // again does not add a duplicate.
                if (ContactBiz.getInstance().findOneContactByPhoneNumber(phoneNum) == null) {
                    ContactBiz.getInstance().insertNewContact(info);
                }
            }
        }, 5 * 1000);
    }

    public static void matchIconFontSize(Context context) {
        int width = AndroidSystemUtil.getScreenWidth(context);
        int maxTextSize = context.getResources().getDimensionPixelOffset(R.dimen.workspace_ico_title_text_size);
        int maxTextSize41 = context.getResources().getDimensionPixelOffset(R.dimen.workspace_ico_title_text_size_4_1);
        int folderTitleTextSize = context.getResources().getDimensionPixelOffset(R.dimen.workspace_folder_ico_title_text_size);
        int gapX = context.getResources().getDimensionPixelSize(R.dimen.workspace_width_gap);
        int paddingLeft = context.getResources().getDimensionPixelSize(R.dimen.workspace_padding_left);
        int paddingRight = context.getResources().getDimensionPixelSize(R.dimen.workspace_padding_right);
        int icoShadowPaddingLeft = context.getResources().getDimensionPixelSize(R.dimen.workspace_ico_shadow_padding);
        int icoShadowPaddingRight = context.getResources().getDimensionPixelSize(R.dimen.workspace_ico_shadow_padding);
        int icoInfoPaddingLeft = context.getResources().getDimensionPixelOffset(R.dimen.workspace_ico_info_padding_left);
        int icoInfoPaddingRight = context.getResources().getDimensionPixelOffset(R.dimen.workspace_ico_info_padding_right);
        int cellCountX = ResConfig.getCellCountX();
        // Width of one cell: screen width minus side paddings and the gaps between cellCountX
        // cells, divided by cellCountX. Example: 1080 px, paddings 20 + 20, gap 10 and 4 cells
        // give (1080 − 40 − 30) / 4 = 252 after integer division. cellCountX must be above zero.
        int realWidth = (width - paddingLeft - paddingRight - gapX * (cellCountX - 1)) / cellCountX * 1;
        // The shadow padding widens the title width on both sides, using the same dimension for
        // each, and the info paddings then narrow it.
        realWidth += icoShadowPaddingLeft;
        realWidth += icoShadowPaddingRight;
        realWidth -= icoInfoPaddingLeft;
        realWidth -= icoInfoPaddingRight;
        int size = 0;
        // The 4_1 layout uses its own maximum title size; the sizes passed are half that maximum
        // and the maximum itself.
        if (SettingBiz.getInstance().getLauncherLayoutType() == LauncherLayout.LAYOUT_4_1) {
            size = FontUtil.calcFitFontSize("极简时代,", maxTextSize41 / 2, maxTextSize41, realWidth, null);
        }
        else {
            size = FontUtil.calcFitFontSize("极简时代,", maxTextSize / 2, maxTextSize, realWidth, null);
        }
        logger.debug("fontsize=" + size + " maxTextSize=" + maxTextSize + " width=" + realWidth + " screenWidth=" + width);
        // A result of 0 or less leaves the stored icon font size unchanged.
        if (size > 0) {
            LauncherConfig.getInstance().setIconFontSize(size);
        }
        // Folder titles are fitted to the same cell width but against their own maximum size, and
        // likewise stored only when above zero.
        size = FontUtil.calcFitFontSize("极简时代,", folderTitleTextSize / 2, folderTitleTextSize, realWidth, null);
        if (size > 0) {
            LauncherConfig.getInstance().setFolderIconFontSize(size);
        }
    }

    private static List<Pair<String, String>> buildRuntimeInfo(ReportType type, ReportLevel level) {
        List<Pair<String, String>> runtimeInfo = Collections.emptyList();
        return runtimeInfo;
    }
}
