package com.syvaria.lam;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ServiceInfo;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import com.syvaria.lam.caller_assist.LamAppHelper;
import com.syvaria.lam.caller_assist.LamAppRow;
import com.syvaria.lam.comp.LamEnv;
import com.syvaria.lam.comp.LamWebView;
import com.syvaria.lam.lite_push_proc.LamLitePushReceiver;
import com.syvaria.lam.model.LamConst;
import com.syvaria.lam.pack_updater_proc.LamPackUpdaterService;
import com.syvaria.library.tools.net.NetworkCenter;

import java.util.List;
import java.util.concurrent.Callable;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.util.ReflectionHelpers;

/**
 * Light apps (":lam"): the service starts LAM with its built-in pack, the provider lists the
 * apps, the activity opens an app's page, the pack updater brings the server's new pack in, and
 * a push message wakes the updater.
 */
@RunWith(RobolectricTestRunner.class)
public class LamTest {
    private Application app;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        // what the launcher's ProcessManager does in a :lam process
        LamApplication lam = new LamApplication();
        lam.attachBaseContext(app);
        lam.onCreate();
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        // the library's network singleton outlives a test's Application: it is made again on Wi-Fi
        ReflectionHelpers.setStaticField(NetworkCenter.class, "msInstance", null);
        // one JVM is one process here: the pack updater is hosted by the :lam process, as LamEnv
        // allows (its all-in-main-process setting) when the updater service is not declared alone
        LamConst.DEBUGGING_MAYBE_ALL_IN_MAIN_PROCESS_ONLY = true;
        ServiceInfo updater = app.getPackageManager().getServiceInfo(
                new ComponentName(app, LamPackUpdaterService.class), 0);
        updater.processName = app.getPackageName() + ":lam";
        shadowOf(app.getPackageManager()).addOrUpdateService(updater);
    }

    private static <T> T await(Callable<T> probe) throws Exception {
        for (int i = 0; i < 300; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            T value = probe.call();
            if (value != null && !Boolean.FALSE.equals(value)) {
                return value;
            }
            Thread.sleep(50);
        }
        return null;
    }

    private Callable<String> appUrls() {
        return new Callable<String>() {
            public String call() {
                List<LamAppRow> rows = LamAppHelper.queryAllApps(app);
                StringBuilder urls = new StringBuilder();
                for (LamAppRow row : rows) {
                    urls.append(row.appUrl).append(' ').append(row.appLabel).append(';');
                }
                return urls.toString();
            }
        };
    }

    private static LamWebView findWebView(View view) {
        if (view instanceof LamWebView) {
            return (LamWebView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                LamWebView found = findWebView(((ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private Intent nextServiceIntent(final String action) throws Exception {
        return await(new Callable<Intent>() {
            public Intent call() {
                Intent intent;
                while ((intent = shadowOf(app).getNextStartedService()) != null) {
                    if (action.equals(intent.getAction())) {
                        return intent;
                    }
                }
                return null;
            }
        });
    }

    @Test
    public void startupOpenAppUpdatePacksAndPush() throws Exception {
        // the launcher starts LAM; the built-in help pack is installed and listed
        Robolectric.buildService(LamMainService.class, new Intent("com.syvaria.lam.service.action.STARTUP"))
                .create().startCommand(0, 1);
        assertTrue(await(new Callable<Boolean>() {
            public Boolean call() {
                return LamEnv.isPhase2Inited();
            }
        }));
        assertEquals("file:///lam_app/help.m.vendor.example/help 使用帮助;", appUrls().call());

        // the launcher's light-app icon opens the app's page
        Intent open = new Intent("com.syvaria.lam.action.OPEN_APP");
        LamAppHelper.decorateOpenAppActivityIntent(app, open, "file:///lam_app/help.m.vendor.example/help");
        final LamMainActivity activity = Robolectric.buildActivity(LamMainActivity.class, open).setup().get();
        String page = await(new Callable<String>() {
            public String call() {
                String url = shadowOf(findWebView(activity.getTopFL())).getLastLoadedUrl();
                return url != null && url.endsWith("help/index.html") ? url : null;
            }
        });
        assertNotNull(page);
        assertTrue(page, page.startsWith("file://" + app.getDir("lam", Context.MODE_PRIVATE).getAbsolutePath()));

        // the updater fetches the server's pack list and the new pack, then tells the main service
        Robolectric.buildService(LamPackUpdaterService.class,
                new Intent("com.syvaria.lam.pack_updater.action.internal.TOUCH")).create().startCommand(0, 1);
        Intent ready = nextServiceIntent("com.syvaria.lam.work.action.internal.ON_DL_PACKS_READY");
        assertNotNull(ready);
        Robolectric.buildService(LamMainService.class, ready).create().startCommand(0, 2);
        String urls = await(new Callable<String>() {
            public String call() throws Exception {
                String urls = appUrls().call();
                return urls.contains("tips") ? urls : null;
            }
        });
        assertNotNull(urls);
        assertTrue(urls, urls.contains("file:///lam_app/tips.m.vendor.example/tips 生活小贴士;"));

        // a push about a newer pack list touches the updater through the main service
        new LamLitePushReceiver().onReceive(app, new Intent("com.syvaria.pushcenter.ACTION_PUSH_MSG")
                .putExtra("push_msg", "{\"cmd\":\"has_new_packs\",\"new_gpl_version\":\"3\"}"));
        Intent pushed = nextServiceIntent("com.syvaria.lam.work.action.internal.ON_RECV_PUSH_MSG");
        assertNotNull(pushed);
        Robolectric.buildService(LamMainService.class, pushed).create().startCommand(0, 3);
        assertNotNull(nextServiceIntent("com.syvaria.lam.pack_updater.action.internal.TOUCH"));
    }
}
