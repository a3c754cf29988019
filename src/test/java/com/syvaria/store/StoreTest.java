package com.syvaria.store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.ResolveInfo;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Looper;

import com.syvaria.library.tools.net.NetworkCenter;
import com.syvaria.store.biz.StoreBiz;
import com.syvaria.store.biz.model.StoreApp;
import com.syvaria.store.foundation.AppDownloader;
import com.syvaria.store.foundation.AppUpgrader;
import com.syvaria.store.foundation.jsi.StoreAppJavascriptInterface;
import com.syvaria.store.foundation.jsi.StoreDownloadJavascriptInterface;
import com.syvaria.store.foundation.receiver.AppReceiver;
import com.syvaria.store.foundation.wake.WakeService;
import com.syvaria.store.ui.StoreActivity;
import com.syvaria.v3.webengine.JsDataCache;
import com.syvaria.v3.webengine.SyvariaWebView;

import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;

import org.junit.Before;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.junit.runners.MethodSorters;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowDownloadManager;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.util.ReflectionHelpers;

/**
 * The store (":store"): its page opens on the app asked about, the page's bridges fetch the app
 * from the store server and hand its APK to DownloadManager, and the daily upgrade check puts a
 * badge on the launcher's store icon.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = StoreApplication.class)
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class StoreTest {
    private Application app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        // the library's network singleton outlives a test's Application: it is made again on Wi-Fi
        ReflectionHelpers.setStaticField(NetworkCenter.class, "msInstance", null);
    }

    private static <T> T await(Callable<T> probe) throws Exception {
        for (int i = 0; i < 200; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            T value = probe.call();
            if (value != null && !Boolean.FALSE.equals(value)) {
                return value;
            }
            Thread.sleep(50);
        }
        return null;
    }

    @Test
    public void pageDownloadsAppsAndDailyCheckBadgesTheIcon() throws Exception {
        assertEquals(WakeService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());

        Intent intent = new Intent("com.syvaria.store.APP_INFO").putExtra("packageName", "com.example.radio")
                .putExtra("versionCode", 30);
        ActivityController<StoreActivity> controller = Robolectric.buildActivity(StoreActivity.class, intent).setup();
        final StoreActivity activity = controller.get();
        shadowOf(Looper.getMainLooper()).idle();
        // the first start asks before it goes on line
        Dialog alert = ShadowDialog.getLatestDialog();
        if (alert != null && alert.isShowing()) {
            alert.findViewById(com.syvaria.v3.R.id.v3_id_btn_ok).performClick();
        }
        SyvariaWebView webView = await(new Callable<SyvariaWebView>() {
            public SyvariaWebView call() {
                return activity.getCurrenSyvariaWebView();
            }
        });
        assertEquals(app.getString(R.string.store_app_info_url), shadowOf(webView).getLastLoadedUrl());
        assertTrue(JsDataCache.getInstance().getJsData("app_info").contains("com.example.radio"));

        // the page's script: fetch the app, then download it by its download url
        StoreAppJavascriptInterface storeApp = (StoreAppJavascriptInterface) webView.getJavascriptInterface("store.app");
        assertTrue(storeApp.fetchStoreAppInfo("com.example.radio", 30, "fetched"));
        StoreApp radio = await(new Callable<StoreApp>() {
            public StoreApp call() {
                return StoreBiz.getInstance().queryStoreApp("com.example.radio", 30);
            }
        });
        assertNotNull(radio);
        assertEquals("收音机", radio.appName);
        StoreDownloadJavascriptInterface download = (StoreDownloadJavascriptInterface) webView
                .getJavascriptInterface("store.download");
        assertTrue(download.downloadApkFile(radio.appDownloadUrl, false));
        DownloadManager dm = (DownloadManager) app.getSystemService(Context.DOWNLOAD_SERVICE);
        long id = StoreBiz.getInstance().queryDownloadId(radio.appDownloadUrl);
        ShadowDownloadManager.ShadowRequest request = shadowOf(shadowOf(dm).getRequest(id));
        assertEquals(Uri.parse("http://store.example/apk/com.example.radio-30.apk"), request.getUri());
        // a restart of the store restores the download it had started
        ReflectionHelpers.setStaticField(AppDownloader.class, "sInstance", null);
        assertEquals(1, AppDownloader.getInstance().getDownloadCount());
        controller.pause().stop().destroy();

        // a newly installed app (the store's current calendar): the installed versions are read again
        assertEquals(0, AppUpgrader.getInstance().getVersionCode("com.example.calendar"));
        install("com.example.calendar", 15);
        new AppReceiver().onReceive(app, new Intent(Intent.ACTION_PACKAGE_ADDED, Uri.parse("package:com.example.calendar")));
        assertEquals(15, AppUpgrader.getInstance().getVersionCode("com.example.calendar"));

        // the daily upgrade check finds a newer radio (only) and badges the launcher's store icon
        install("com.example.radio", 20);
        AppUpgrader.getInstance().reloadInstallApp();
        // the check runs 5 s after the start
        shadowOf(Looper.getMainLooper()).idleFor(6, TimeUnit.SECONDS);
        Intent badge = await(new Callable<Intent>() {
            public Intent call() {
                for (Intent i : shadowOf(app).getBroadcastIntents()) {
                    if ("com.syvaria.home.application.message".equals(i.getAction())
                            && (i.getBundleExtra("data").getInt("unread") & ((1 << 27) - 1)) == 1) {
                        return i;
                    }
                }
                return null;
            }
        });
        assertNotNull(badge);
        assertEquals(StoreActivity.class.getName(), badge.getStringExtra("classname"));
    }

    /** The daily check that finds no network at the start tries again later, once there is one. */
    @Test
    public void theUpgradeCheckTriesAgainWithoutNetwork() throws Exception {
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(null);
        ReflectionHelpers.setStaticField(NetworkCenter.class, "msInstance", null);
        // a store that has never checked (the page's test, run first, has)
        ReflectionHelpers.setStaticField(StoreConfig.class, "sInstance", null);
        ReflectionHelpers.setStaticField(AppUpgrader.class, "sInstance", null);
        AppUpgrader.prepare(app, true);
        shadowOf(Looper.getMainLooper()).idleFor(6, TimeUnit.SECONDS);
        for (Looper looper : ShadowLooper.getAllLoopers()) {
            shadowOf(looper).idle();
        }
        assertNull(StoreConfig.getInstance().getUpgradeAppJson());

        setUp();
        shadowOf(Looper.getMainLooper()).idleFor(10, TimeUnit.MINUTES);
        assertNotNull(await(new Callable<String>() {
            public String call() {
                return StoreConfig.getInstance().getUpgradeAppJson();
            }
        }));
    }

    /** An app is installed, with a launcher entry. */
    private void install(String packageName, int versionCode) {
        PackageInfo installed = new PackageInfo();
        installed.packageName = packageName;
        installed.versionName = String.valueOf(versionCode);
        installed.versionCode = versionCode;
        installed.applicationInfo = new ApplicationInfo();
        installed.applicationInfo.packageName = installed.packageName;
        shadowOf(app.getPackageManager()).installPackage(installed);
        ResolveInfo launcher = new ResolveInfo();
        launcher.activityInfo = new ActivityInfo();
        launcher.activityInfo.packageName = installed.packageName;
        launcher.activityInfo.name = packageName + ".Main";
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(
                new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER), launcher);
    }
}
