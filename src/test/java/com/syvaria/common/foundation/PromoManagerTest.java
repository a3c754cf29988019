package com.syvaria.common.foundation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.syvaria.home.SyvariaApplication;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.time.Duration;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowSystemClock;

/**
 * The launcher's promotion banner: the promotion server's current offer reaches the watchers once
 * its action opens a screen of the app.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = SyvariaApplication.class)
public class PromoManagerTest {

    /** The build starts the servers' replacement alongside the tests: wait until it answers. */
    private static void waitForServer() throws Exception {
        for (int i = 0; ; i++) {
            try {
                new java.net.Socket("127.0.0.1", 80).close();
                return;
            } catch (java.net.ConnectException e) {
                if (i == 100) {
                    throw e;
                }
                Thread.sleep(100);
            }
        }
    }

    private static void setPromotion(String json) throws Exception {
        waitForServer();
        HttpURLConnection c = (HttpURLConnection) new URL("http://promo.syvaria.example/promo/query").openConnection();
        c.setRequestMethod("PUT");
        c.setDoOutput(true);
        OutputStream out = c.getOutputStream();
        out.write(json.getBytes("UTF-8"));
        out.close();
        assertEquals(200, c.getResponseCode());
        c.disconnect();
    }

    @After
    public void tearDown() throws Exception {
        setPromotion("");
    }

    @Test
    public void theRunningPromotionReachesTheWatchers() throws Exception {
        setPromotion("{\"FlagId\":\"42\",\"Content\":\"新版使用帮助上线了\","
                + "\"Action\":\"#Intent;component=com.syvaria.family/com.syvaria.helper.ui.HelperActivity;end\","
                + "\"Once\":true,\"ExpireDate\":" + (System.currentTimeMillis() + 86400000L) + ",\"Disabled\":false,"
                + "\"Conditions\":[]}");
        final int[] changed = {0};
        PromoManager.prepare(RuntimeEnvironment.getApplication());
        PromoManager.getInstance().registerWatcher(new PromoManager.IPromoWatcher() {
            @Override
            public void onChanged() {
                changed[0]++;
            }
        });
        for (int i = 0; i < 400 && changed[0] == 0; i++) {
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idle();
            if (i == 100) {
                // an instance that the launcher's start made already asks again an hour later
                ShadowSystemClock.advanceBy(Duration.ofHours(2));
            }
        }
        assertEquals(1, changed[0]);
        PromoManager.PromoData promo = PromoManager.getInstance().getCurrentPromoData();
        assertEquals("新版使用帮助上线了", promo.content);
        assertTrue(promo.isValid());

        // shown once: visiting it takes it down
        PromoManager.getInstance().visitedPromo("42");
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(null, PromoManager.getInstance().getCurrentPromoData());
        assertEquals(2, changed[0]);
    }
}
