package com.syvaria.family;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.syvaria.family.biz.AppConfigManager;
import com.syvaria.family.biz.IBusinessCallback;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import java.net.HttpURLConnection;
import java.net.URL;

@RunWith(RobolectricTestRunner.class)
@Config(application = MyApplication.class)
public class FamilyVersionTest {
    @Rule
    public final FamilyTestRule reset = new FamilyTestRule();

    private static void publish(String method, String version) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL("http://conf.updates.example/family/app/com.syvaria.family/"
                + version + ".apk").openConnection();
        c.setRequestMethod(method);
        if (method.equals("PUT")) {
            c.setDoOutput(true);
            c.setRequestProperty("X-Update-Log", "fixes");
            c.getOutputStream().write(new byte[] { 'P', 'K' });
        }
        assertEquals(200, c.getResponseCode());
        c.disconnect();
    }

    @Test
    public void versionCheckFindsTheNewerVersionOnTheUpdateServer() throws Exception {
        final Object[] result = new Object[2];
        IBusinessCallback callback = new IBusinessCallback() {
            @Override
            public void onBizResult(int stateCode, int resultCode, Object value) {
                result[0] = resultCode;
                result[1] = value;
            }
        };
        publish("PUT", "9.9.9");
        try {
            AppConfigManager.getInstance().checkNewVersion(callback);
            for (int i = 0; i < 100 && result[0] == null; i++) {
                Thread.sleep(50);
                ShadowLooper.idleMainLooper();
            }
        } finally {
            publish("DELETE", "9.9.9");
        }
        assertEquals(IBusinessCallback.BIZ_RESULT_SUCCESS, result[0]);
        assertEquals(Boolean.TRUE, result[1]);
        assertEquals("9.9.9", AppConfigManager.getInstance().getNewestVersion());
        assertTrue(AppConfigManager.getInstance().getCloudUrl().endsWith("/9.9.9.apk"));
    }
}
