package com.syvaria.pushcenter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;

import com.syvaria.push.DaemonService;
import com.syvaria.push.SyvariaPushService;
import com.syvaria.push.util.SharepreferenceHelper;
import com.syvaria.pushcenter.model.PushMsgManager;
import com.igexin.sdk.PushManager;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowNetworkInfo;

/**
 * The push center (":pushcenter"): at its start it scans the apps that take push messages (here
 * the message center's receiver, sub_type "message", and LAM's, "lam"), opens the push channel
 * that the push server (stubs/backends/push.js) names and fans each message of a subscribed type
 * out to its apps.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = PushCenterApplication.class)
public class PushCenterTest {
    private final Map<Class<?>, ServiceController<?>> services = new HashMap<>();

    /** Runs the main looper, and starts the services the app asked for, as the system would. */
    private void pump(Application app) throws InterruptedException {
        shadowOf(Looper.getMainLooper()).idle();
        for (Intent intent; (intent = shadowOf(app).getNextStartedService()) != null;) {
            android.content.pm.ResolveInfo info = app.getPackageManager().resolveService(intent, 0);
            String name = info == null ? null : info.serviceInfo.name;
            Class<? extends Service> cls = SyvariaPushService.class.getName().equals(name) ? SyvariaPushService.class
                    : DaemonService.class.getName().equals(name) ? DaemonService.class : null;
            if (cls == null) {
                continue;
            }
            ServiceController<?> service = services.get(cls);
            if (service == null) {
                service = Robolectric.buildService(cls, intent).create();
                services.put(cls, service);
            }
            service.withIntent(intent).startCommand(0, 1);
        }
        Thread.sleep(30);
    }

    private static String post(String url, String form) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
        c.setDoOutput(true);
        try (OutputStream out = c.getOutputStream()) {
            out.write(form.getBytes("UTF-8"));
        }
        return new String(c.getInputStream().readAllBytes(), "UTF-8");
    }

    private static Intent fannedOut(Application app) {
        for (Intent i : shadowOf(app).getBroadcastIntents()) {
            if ("com.syvaria.pushcenter.ACTION_PUSH_MSG".equals(i.getAction())) {
                return i;
            }
        }
        return null;
    }

    @Test
    public void messagesOfBothChannelsAreFannedOutToSubscribers() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // off wifi the push server names GeTui, whose SDK hands its messages to GeTuiPushReceiver
        for (int i = 0; i < 300 && PushManager.getInstance().getClientid(app) == null; i++) {
            pump(app);
        }
        assertEquals("getui", SharepreferenceHelper.getCurPushVersion());
        Intent getui = new Intent("com.igexin.sdk.action.syvaria_pushcenter").setPackage(app.getPackageName());
        getui.putExtra("action", 10001);
        getui.putExtra("payload", "{\"type\":\"message\",\"mid\":3,\"confirm\":1,\"seq_no\":\"s3\",\"content\":{\"body\":\"今晚停电\"}}".getBytes("UTF-8"));
        app.sendBroadcast(getui);
        for (int i = 0; i < 200 && fannedOut(app) == null; i++) {
            pump(app);
        }
        Intent fan = fannedOut(app);
        assertNotNull("no message fanned out", fan);
        assertTrue(fan.getStringExtra("push_msg").contains("今晚停电"));

        // a light-app message goes to LAM's receiver (called here as the system would call it),
        // which hands it to LAM's main service (which reads its cmd at the top, as LamTest takes it on)
        shadowOf(app).clearBroadcastIntents();
        getui.putExtra("payload", "{\"type\":\"lam\",\"mid\":4,\"confirm\":1,\"seq_no\":\"s4\",\"cmd\":\"has_new_packs\"}".getBytes("UTF-8"));
        app.sendBroadcast(getui);
        for (int i = 0; i < 200 && fannedOut(app) == null; i++) {
            pump(app);
        }
        fan = fannedOut(app);
        assertNotNull("no light-app message fanned out", fan);
        String receiver = app.getPackageManager().queryBroadcastReceivers(fan, 0).get(0).activityInfo.name;
        ((BroadcastReceiver) Class.forName(receiver).newInstance()).onReceive(app, fan);
        Intent lam = shadowOf(app).getNextStartedService();
        assertEquals("com.syvaria.lam.work.action.internal.ON_RECV_PUSH_MSG", lam.getAction());
        assertTrue(lam.getStringExtra("com.syvaria.lam.push_msg").contains("has_new_packs"));

        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setNetworkInfo(
                ConnectivityManager.TYPE_WIFI, ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                        ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        // a forced activation asks the push server again, and on wifi it names its own channel
        PushMsgManager.getInstance().scanAndActivate(true);
        shadowOf(app).clearBroadcastIntents();
        String sent = null;
        for (int i = 0; i < 400 && fannedOut(app) == null; i++) {
            pump(app);
            if (sent == null || (i % 50 == 49 && !sent.contains("\"sent\":1"))) {
                sent = post("http://push.example/push/send", "type=message&content=" + java.net.URLEncoder.encode(
                        "{\"title\":\"社区通知\",\"body\":\"明日停水\"}", "UTF-8"));
            }
        }
        fan = fannedOut(app);
        assertNotNull("no message fanned out", fan);
        assertEquals("message", fan.getStringExtra("push_msg_type"));
        assertEquals("com.syvaria.pushcenter/message", fan.getType());
        assertEquals(app.getPackageName(), fan.getPackage());
        assertTrue(fan.getStringExtra("push_msg").contains("明日停水"));
    }
}
