package com.syvaria.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Looper;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.TextView;

import com.syvaria.contact.ui.widget.SyvariaListView;
import com.syvaria.family.R;
import com.syvaria.home.biz.SettingBiz;
import com.syvaria.home.foundation.ProcessManager;
import com.syvaria.home.launcher.BoxActivity;
import com.syvaria.home.launcher.CalculatorActivity;
import com.syvaria.home.launcher.CameraActivity;
import com.syvaria.home.launcher.settings.SwitchSettingsActivity;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * The launcher's other screens: the app box, the sub-app entries that find the real app, and a
 * switch setting.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = SyvariaApplication.class)
public class HomeScreensTest {
    private Application app;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        // the launcher's core starts once the statement is accepted
        SyvariaApplication.getInstance().initCore();
        settle();
    }

    @After
    public void tearDown() throws Exception {
        new LauncherTest().forgetSingletons();
    }

    private static void settle() throws InterruptedException {
        for (int i = 0; i < 20; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Installs an app with one launcher activity. */
    private void install(String packageName, String className, String label) throws Exception {
        ComponentName component = new ComponentName(packageName, className);
        android.content.pm.ActivityInfo info = shadowOf(app.getPackageManager()).addActivityIfNotPresent(component);
        info.nonLocalizedLabel = label;
        IntentFilter filter = new IntentFilter(Intent.ACTION_MAIN);
        filter.addCategory(Intent.CATEGORY_LAUNCHER);
        shadowOf(app.getPackageManager()).addIntentFilterForActivity(component, filter);
    }

    @Test
    public void theBoxListsTheAppsInPinyinOrder() throws Exception {
        install("com.example.banana", "com.example.banana.Main", "香蕉");
        install("com.example.apple", "com.example.apple.Main", "苹果");
        install("com.example.gelatin", "com.example.gelatin.Main", "阿胶");
        BoxActivity box = Robolectric.buildActivity(BoxActivity.class).setup().get();
        settle();

        SyvariaListView list = (SyvariaListView) box.findViewById(R.id.listview_app_list);
        ListAdapter adapter = list.getListView().getAdapter();
        List<String> labels = new ArrayList<String>();
        for (int i = 0; i < adapter.getCount(); i++) {
            View row = adapter.getView(i, null, list.getListView());
            TextView name = (TextView) row.findViewById(R.id.text_app_name);
            if (name != null && name.getText().length() > 0) {
                labels.add(name.getText().toString());
            }
        }
        assertTrue(labels.toString(), labels.indexOf("阿胶") >= 0);
        assertTrue(labels.toString(), labels.indexOf("阿胶") < labels.indexOf("苹果"));
        assertTrue(labels.toString(), labels.indexOf("苹果") < labels.indexOf("香蕉"));
        // the launcher's own entries each under their name
        assertTrue(labels.toString(), labels.containsAll(java.util.Arrays.asList("通话记录", "应用商店", "健康知识")));
        assertFalse(labels.toString(), labels.contains(app.getString(R.string.app_name)));
    }

    @Test
    public void aSubAppStartsTheRealAppWhenOneIsInstalled() throws Exception {
        install("com.android.calculator2", "com.android.calculator2.Calculator", "计算器");
        CalculatorActivity sub = Robolectric.buildActivity(CalculatorActivity.class).setup().get();

        Intent started = shadowOf(sub).getNextStartedActivity();
        assertEquals(new ComponentName("com.android.calculator2", "com.android.calculator2.Calculator"),
                started.getComponent());
        assertTrue(sub.isFinishing());
    }

    @Test
    public void aSubAppWithoutARealAppOffersTheBoxToPickOne() throws Exception {
        CameraActivity sub = Robolectric.buildActivity(CameraActivity.class).setup().get();
        android.app.Dialog dialog = ShadowDialog.getLatestDialog();
        assertNotNull(dialog);
        assertTrue(dialog.isShowing());

        TextView settingNow = findText(dialog.getWindow().getDecorView(), app.getString(R.string.app_sub_dialog_setting_now));
        settingNow.performClick();
        Intent started = shadowOf(sub).getNextStartedActivity();
        assertEquals(BoxActivity.class.getName(), started.getComponent().getClassName());
        assertTrue(started.getBooleanExtra("extra_select_def_sub_app", false));
        assertEquals(CameraActivity.class.getName(), started.getStringExtra("extra_sub_app_classname"));
    }

    @Test
    public void aSwitchSettingTurnsOnAndOffWithATap() throws Exception {
        Intent intent = new Intent(app, SwitchSettingsActivity.class)
                .putExtra("extra_setting_type", SwitchSettingsActivity.SettingType.DIAL_VOICE.toInt());
        SwitchSettingsActivity settings = Robolectric.buildActivity(SwitchSettingsActivity.class, intent).setup().get();
        boolean before = SettingBiz.getInstance().isEnableDialVoice();

        settings.findViewById(R.id.layout_setting).performClick();
        settle();
        assertEquals(!before, SettingBiz.getInstance().isEnableDialVoice());
        settings.findViewById(R.id.layout_setting).performClick();
        settle();
        assertEquals(before, SettingBiz.getInstance().isEnableDialVoice());
    }

    private static TextView findText(View view, String text) {
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            return (TextView) view;
        }
        if (view instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) view).getChildCount(); i++) {
                TextView found = findText(((android.view.ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    @Test
    public void theTestScreenShowsTheDeviceSignAndReportsCrashes() throws Exception {
        com.syvaria.home.test.TestActivity test = Robolectric.buildActivity(com.syvaria.home.test.TestActivity.class)
                .setup().get();
        String echo = ((TextView) test.findViewById(R.id.echo)).getText().toString();
        assertTrue(echo, echo.startsWith("sign: "));
        // only the launcher's own buttons, and reporting a crash has its reporter
        assertEquals(null, findText(test.getWindow().getDecorView(), "OAuthLogin"));
        test.findViewById(R.id.report_crash).performClick();
        assertEquals("report crash ~~~", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aSubAppProcessHostsItsOwnApplication() throws Exception {
        java.lang.reflect.Field instance = ProcessManager.class.getDeclaredField("sInstance");
        instance.setAccessible(true);
        instance.set(null, null);
        android.app.ActivityManager.RunningAppProcessInfo store = new android.app.ActivityManager.RunningAppProcessInfo(
                app.getPackageName() + ":store", android.os.Process.myPid(), new String[] {app.getPackageName()});
        shadowOf((android.app.ActivityManager) app.getSystemService(android.content.Context.ACTIVITY_SERVICE))
                .setProcesses(java.util.Collections.singletonList(store));

        ProcessManager.prepare(app);
        ProcessManager.getInstance().onPluginAppAttachBaseContext();
        java.lang.reflect.Field plugin = ProcessManager.class.getDeclaredField("mPluginApp");
        plugin.setAccessible(true);
        Application hosted = (Application) plugin.get(ProcessManager.getInstance());
        assertEquals("com.syvaria.store.StoreApplication", hosted.getClass().getName());
        assertEquals(app, hosted.getBaseContext());
    }

    @Test
    public void theAboutScreenOffersTheNewerVersionOnTheServer() throws Exception {
        publish("PUT");
        try {
            checkAbout();
        } finally {
            publish("DELETE");
            forgetUpdater();
        }
    }

    /** Publishes (PUT) or withdraws (DELETE) version 9.9.7 on the update server, as AppUpdaterTest does. */
    private void publish(String method) throws Exception {
        for (int i = 0; ; i++) {
            try {
                new java.net.Socket("127.0.0.1", 80).close();
                break;
            } catch (java.net.ConnectException e) {
                if (i == 100) {
                    throw e;
                }
                Thread.sleep(100);
            }
        }
        java.net.HttpURLConnection c = (java.net.HttpURLConnection) new java.net.URL(
                "http://conf.updates.example/family/app/" + app.getPackageName() + "/9.9.7.apk").openConnection();
        c.setRequestMethod(method);
        if (method.equals("PUT")) {
            c.setDoOutput(true);
            c.getOutputStream().write("PK-new-version".getBytes());
            c.getOutputStream().close();
        }
        assertEquals(200, c.getResponseCode());
        c.disconnect();
    }

    private void checkAbout() throws Exception {
        // the updater checks over Wi-Fi only: start it again, as the program does, on a Wi-Fi network
        shadowOf((android.net.ConnectivityManager) app.getSystemService(android.content.Context.CONNECTIVITY_SERVICE))
                .setActiveNetworkInfo(org.robolectric.shadows.ShadowNetworkInfo.newInstance(
                        android.net.NetworkInfo.DetailedState.CONNECTED, android.net.ConnectivityManager.TYPE_WIFI, 0,
                        true, android.net.NetworkInfo.State.CONNECTED));
        forgetUpdater();
        java.lang.reflect.Method initComponent = com.syvaria.home.foundation.PrepareTool.class
                .getDeclaredMethod("initComponent", android.content.Context.class);
        initComponent.setAccessible(true);
        initComponent.invoke(null, app);

        com.syvaria.home.launcher.AboutActivity about = Robolectric.buildActivity(
                com.syvaria.home.launcher.AboutActivity.class).setup().get();
        TextView hint = (TextView) about.findViewById(R.id.text_version_info_hint);
        for (int i = 0; i < 100 && !hint.getText().toString().startsWith("发现新版本"); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(200));
        }
        // the newest on the server: this one, or a newer one that another test has put there
        com.syvaria.common.updater.UpdateVersion offered = com.syvaria.common.updater.AppUpdater.getInstance().getNewVersion();
        assertEquals(app.getString(R.string.about_have_a_newer_version, offered.versionName), hint.getText().toString());
        assertTrue(com.syvaria.common.updater.AppUpdaterUtil.compareVersion("9.9.7", offered.versionName)
                != com.syvaria.common.updater.AppUpdaterUtil.CompareResult.LT);
        assertEquals(app.getString(R.string.about_download), ((TextView) about.findViewById(R.id.btn_action)).getText().toString());
    }

    private static void forgetUpdater() throws Exception {
        for (Class<?> cls : new Class<?>[] {com.syvaria.common.updater.AppUpdater.class,
                com.syvaria.library.tools.net.NetworkCenter.class}) {
            for (java.lang.reflect.Field field : cls.getDeclaredFields()) {
                if (java.lang.reflect.Modifier.isStatic(field.getModifiers()) && field.getType() == cls) {
                    field.setAccessible(true);
                    field.set(null, null);
                }
            }
        }
    }
}
