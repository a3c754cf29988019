package com.syvaria.alertcenter;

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
import android.os.PowerManager;
import android.widget.TextView;
import android.widget.Toast;

import com.syvaria.account.TestAccountApp;
import com.syvaria.account.biz.manager.UserManager;
import com.syvaria.library.tools.net.NetType;
import com.syvaria.library.tools.net.NetworkCenter;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.util.ReflectionHelpers;

/**
 * The alert center (":account"): alerts from local intents and from the alert server
 * (stubs/backends/alert.js) are kept until the user is present, then shown as a toast.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = TestAccountApp.class)
public class AlertCenterTest {
    /** The texts of the alert toasts shown so far. */
    private static java.util.List<String> shown() {
        java.util.List<String> texts = new java.util.ArrayList<>();
        for (Toast toast : shadowOf(RuntimeEnvironment.getApplication()).getShownToasts()) {
            if (toast.getView() instanceof TextView) {
                texts.add(((TextView) toast.getView()).getText().toString());
            }
        }
        return texts;
    }

    /** The system hands the broadcast to the alert center's receiver (the launcher's own receivers need its Application). */
    private static void deliver(Application app, Intent intent) {
        new AlertReceiver().onReceive(app, intent);
    }

    private static void idle(int times) throws InterruptedException {
        for (int i = 0; i < times; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(30);
        }
    }

    @Test
    public void localAlertIsShownWhenUserIsPresentAndDeletedByToken() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        deliver(app, new Intent(AlertReceiver.ACTION_NEW_ALERT).putExtra("text", "该吃药了")
                .putExtra("token", "pill").putExtra("lifetime", 60000L).putExtra("shown_immediately", false));
        idle(3);
        assertTrue("kept until the user is present", shown().isEmpty());
        deliver(app, new Intent(AlertReceiver.ACTION_DELETE_ALERT).putExtra("token", "pill"));
        deliver(app, new Intent(AlertReceiver.ACTION_NEW_ALERT).putExtra("text", "出门带伞")
                .putExtra("lifetime", 60000L).putExtra("shown_immediately", false));
        idle(3);
        deliver(app, new Intent(Intent.ACTION_USER_PRESENT));
        idle(3);
        assertEquals(java.util.Arrays.asList("出门带伞"), shown());
    }

    private static void publish(String json) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL("http://alert.example/notification/publish").openConnection();
        c.setDoOutput(true);
        try (OutputStream out = c.getOutputStream()) {
            out.write(json.getBytes("UTF-8"));
        }
        assertEquals(200, c.getResponseCode());
    }

    @Test
    public void publicAndPersonalServerAlertsArePulledOnWifi() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(android.Manifest.permission.READ_PHONE_STATE);
        String phone = "135" + (10000000 + (System.nanoTime() / 1000) % 89999999);
        UserManager.getInstance().loginToSyvaria(phone, "secret1", 0);
        String openId = UserManager.getInstance().getLoggedUser().getOpenId();
        String common = "社区体检通知" + System.nanoTime();
        String own = "您的体检报告已出" + System.nanoTime();
        String brief = "今日停水通知" + System.nanoTime();
        publish("{\"text\":\"" + common + "\",\"lifetime\":600}");
        publish("{\"text\":\"" + own + "\",\"lifetime\":600,\"openid\":\"" + openId + "\"}");
        publish("{\"text\":\"" + brief + "\",\"lifetime\":3}");
        long published = System.currentTimeMillis();
        // pulled while the screen is off; the user comes back after the brief one (3 s) has ended
        shadowOf((PowerManager) app.getSystemService(Context.POWER_SERVICE)).setIsInteractive(false);
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(
                ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0,
                        true, NetworkInfo.State.CONNECTED));
        deliver(app, new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        // NetworkCenter is one per process: made by an earlier test, it listens to that test's app
        ReflectionHelpers.setField(NetworkCenter.getInstance(app), "mNetType", NetType.WIFI);
        String uid = AlertAccountProv.getInstance(app).queryCurrentUid();
        for (int i = 0; i < 100 && AlertStorage.getInstance(app).queryNextReqTime(uid) == 0; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(500));
            Thread.sleep(30);
        }
        Thread.sleep(Math.max(0, published + 4000 - System.currentTimeMillis()));
        shadowOf((PowerManager) app.getSystemService(Context.POWER_SERVICE)).setIsInteractive(true);
        // the user comes back now and then until the pulled alerts show (batches of 10, half a second apart)
        for (int i = 0; i < 100 && !shown().containsAll(java.util.Arrays.asList(common, own)); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(500));
            Thread.sleep(30);
            if (i % 10 == 9) {
                deliver(app, new Intent(Intent.ACTION_USER_PRESENT));
            }
        }
        assertTrue(shown().contains(common));
        assertTrue("the signed-in user's own alert, through the session cookie", shown().contains(own));
        assertFalse("an alert that has ended is not shown", shown().contains(brief));
        UserManager.getInstance().setLoggedUser(null);
    }
}
