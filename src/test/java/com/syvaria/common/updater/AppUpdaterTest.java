package com.syvaria.common.updater;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.file.Files;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Self-update against the update server (stubs/backends/common.js): a check finds the version that
 * the server offers, and the download leaves that version's APK where the installer takes it.
 */
@RunWith(RobolectricTestRunner.class)
public class AppUpdaterTest {
    private static final String APP = "http://conf.updates.example/family/app/com.syvaria.family/";
    private static final byte[] APK = "PK-new-version".getBytes();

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

    private static void publish(String method, String version) throws Exception {
        waitForServer();
        HttpURLConnection c = (HttpURLConnection) new URL(APP + version + ".apk").openConnection();
        c.setRequestMethod(method);
        if (method.equals("PUT")) {
            c.setDoOutput(true);
            OutputStream out = c.getOutputStream();
            out.write(APK);
            out.close();
        }
        assertEquals(200, c.getResponseCode());
        c.disconnect();
    }

    private static byte[] read(InputStream in) throws Exception {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        for (int n; (n = in.read(buffer)) > 0; ) {
            out.write(buffer, 0, n);
        }
        in.close();
        return out.toByteArray();
    }

    /** Runs the main looper until the answer has come, as the app's threads deliver it. */
    private static void await(Object[] box) throws InterruptedException {
        for (int i = 0; i < 200 && box[0] == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(25);
        }
    }

    @After
    public void tearDown() throws Exception {
        publish("DELETE", "9.9.8");
        publish("DELETE", "0.9");
        AppUpdater.unprepare();
    }

    private static AppUpdater checked(Object[] checked) throws Exception {
        AppUpdateConfig config = new AppUpdateConfig();
        config.setAutoUpdate(false);
        config.setOnlyWifi(false);
        AppUpdater.prepare(RuntimeEnvironment.getApplication(), config);
        AppUpdater updater = AppUpdater.getInstance();
        updater.checkNow(new IAppUpdateListener() {
            @Override
            public void onUpdateChanged(int state, UpdateVersion version) {
                checked[0] = state;
            }
        });
        await(checked);
        return updater;
    }

    @Test
    public void anOlderVersionOnTheServerIsNoUpdate() throws Exception {
        publish("PUT", "0.9");
        Object[] checked = {null};
        checked(checked);
        assertEquals(IAppUpdateListener.UPDATE_STATUS_NEWEST, checked[0]);
    }

    @Test
    public void findsTheNewVersionAndDownloadsIt() throws Exception {
        publish("PUT", "9.9.8");
        Object[] checked = {null};
        AppUpdater updater = checked(checked);
        assertEquals(IAppUpdateListener.UPDATE_STATUS_NEW_VERSION, checked[0]);
        // the newest on the server: this one, or a newer one that another test has put there
        UpdateVersion offered = updater.getNewVersion();
        assertTrue(AppUpdaterUtil.compareVersion("9.9.8", offered.versionName) != AppUpdaterUtil.CompareResult.LT);
        assertTrue(updater.hasNewVersion());

        final Object[] done = {null};
        updater.downloadNow(new IAppDownloadListener() {
            @Override
            public void onDownloadStarted() {
            }

            @Override
            public void onDownloadProgress(int percent) {
            }

            @Override
            public void onDownloadCompleted(int state, String filePath) {
                done[0] = state == DOWNLOAD_STATUS_SUCCEED ? filePath : "failed";
            }
        });
        await(done);
        assertTrue(((String) done[0]).endsWith("/syvaria/upgrade_app/" + offered.versionName + ".apk"));
        byte[] served = read(new URL(offered.downloadUrl).openStream());
        assertArrayEquals(served, Files.readAllBytes(new File((String) done[0]).toPath()));
        File copy = new File(RuntimeEnvironment.getApplication().getCacheDir(), "update.apk");
        assertTrue(updater.copyReadyFile(copy.getPath()));
        assertArrayEquals(served, Files.readAllBytes(copy.toPath()));
    }
}
