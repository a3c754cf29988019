package com.syvaria.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.telephony.TelephonyManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.syvaria.home.launcher.LauncherConfig;
import com.syvaria.home.launcher.receiver.BugReportReceiver;
import com.syvaria.home.launcher.receiver.NetworkReceiver;
import com.syvaria.library.tools.net.NetworkCenter;

import java.util.concurrent.atomic.AtomicBoolean;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

/**
 * The launcher's receivers, each handed its intent directly: what each one changes or shows.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = SyvariaApplication.class)
public class HomeReceiversTest {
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

    @Test
    public void onAMobileNetworkTheInternetLockTurnsMobileDataOff() throws Exception {
        LauncherConfig.getInstance().enableMobileInternetLock(true);
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(
                ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_MOBILE,
                        TelephonyManager.NETWORK_TYPE_HSPA, true, NetworkInfo.State.CONNECTED));
        TelephonyManager telephony = (TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE);
        shadowOf(telephony).setDataEnabled(true);
        // ConnectivityManager reads the data state from the default data subscription's manager
        shadowOf(telephony).setTelephonyManagerForSubscriptionId(
                android.telephony.SubscriptionManager.getDefaultDataSubscriptionId(), telephony);
        // the network centre reads the network of this test's Application
        java.lang.reflect.Field center = NetworkCenter.class.getDeclaredField("msInstance");
        center.setAccessible(true);
        center.set(null, null);
        NetworkCenter.prepare(app);

        new NetworkReceiver().onReceive(app, new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        assertFalse(telephony.isDataEnabled());
    }

    @Test
    public void aBugReportShowsWhereItWasSaved() throws Exception {
        new BugReportReceiver().onReceive(app,
                new Intent("com.syvaria.home.action.BUGREPORT").putExtra("bugreport", "/sdcard/bugreport.zip"));
        assertTrue(texts(ShadowToast.getLatestToast().getView()).contains("Bugreport succeed!(/sdcard/bugreport.zip)"));
    }

    @Test
    @Config(qualifiers = "xhdpi")
    public void aBugReportToastTextIsScaledOnce() throws Exception {
        new BugReportReceiver().onReceive(app,
                new Intent("com.syvaria.home.action.BUGREPORT").putExtra("bugreport", "/sdcard/bugreport.zip"));
        TextView text = (TextView) ((ViewGroup) ShadowToast.getLatestToast().getView()).getChildAt(0);
        // a long text takes the small size, 16sp
        assertEquals(16 * app.getResources().getDisplayMetrics().scaledDensity, text.getTextSize(), 0.5f);
    }

    @Test
    public void aPostedSimImportTakenBackDoesNotRun() throws Exception {
        // SimCardImporter takes its delayed import back and posts it again on each broadcast
        final AtomicBoolean ran = new AtomicBoolean();
        Runnable task = new Runnable() {
            public void run() {
                ran.set(true);
            }
        };
        SyvariaApplication.getInstance().runOnWorkThread(task, 100L);
        SyvariaApplication.getInstance().removeFromWorkThread(task);
        Thread.sleep(300);
        assertFalse(ran.get());
    }

    private static String texts(View view) {
        if (view instanceof TextView) {
            return ((TextView) view).getText().toString();
        }
        StringBuilder all = new StringBuilder();
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            all.append(texts(((ViewGroup) view).getChildAt(i))).append('\n');
        }
        return all.toString();
    }
}
