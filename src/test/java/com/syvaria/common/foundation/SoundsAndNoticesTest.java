package com.syvaria.common.foundation;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;

import com.syvaria.common.util.Storage;
import com.syvaria.container.miui.MiuiIntercepter;
import com.syvaria.container.miui.aidl.IMiuiInterceptUtil;
import com.syvaria.home.BuildInfo;
import com.syvaria.home.SyvariaApplication;
import com.syvaria.miui.ZenModeConfigUtil;

import java.io.File;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.nio.file.Files;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowEnvironment;

/**
 * The launcher's ringtone, its new-message notices and the MIUI middleware it asks for the
 * do-not-disturb settings.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = SyvariaApplication.class)
public class SoundsAndNoticesTest {

    private Context app() {
        return RuntimeEnvironment.getApplication();
    }

    @Test
    public void theElderRingtoneIsInstalledFromTheAssets() throws Exception {
        // without a storage card there is nowhere to put it
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_REMOVED);
        assertNull(SoundManager.getElderAngelRingtoneUri(app(), app().getContentResolver(), null));

        // the asset is copied to the card and registered as a ringtone (which the media store of
        // the test's platform refuses to index)
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        SoundManager.getElderAngelRingtoneUri(app(), app().getContentResolver(), null);
        File ring = new File(Storage.getExternalStoragePath(app()) + "/syvaria/home/Angel.mp3");
        InputStream asset = app().getAssets().open("Angel.mp3");
        byte[] expected = new byte[(int) ring.length()];
        assertEquals(expected.length, asset.read(expected));
        assertArrayEquals(expected, Files.readAllBytes(ring.toPath()));
        assertTrue(SoundManager.isElderAngelRingtonePathWidely(app().getContentResolver(), ring.getPath()));
    }

    @Test
    public void aNewMessageIsNotifiedAndCancelled() throws Exception {
        // the notification manager that the center took when the process first used it
        Field manager = NotificationCenter.class.getDeclaredField("nm");
        manager.setAccessible(true);
        NotificationManager nm = (NotificationManager) manager.get(null);
        NotificationCenter sms = NotificationCenter.getInstance(NotificationCenter.NotificationType.SmsNotification);
        sms.notify("张三", android.R.drawable.sym_action_chat, null, "晚上回家吃饭",
                new Intent(Intent.ACTION_VIEW), 7, System.currentTimeMillis());
        Notification shown = shadowOf(nm).getNotification(NotificationCenter.NotificationType.SmsNotification.ordinal());
        assertNotNull(shown);
        assertEquals("张三: 晚上回家吃饭", shown.tickerText.toString());
        sms.cancel();
        assertNull(shadowOf(nm).getNotification(NotificationCenter.NotificationType.SmsNotification.ordinal()));
    }

    @After
    public void tearDown() {
        BuildInfo.initForGeneral();
    }

    @Test
    public void theMiuiMiddlewareIsAskedOnceItCanBeBound() {
        BuildInfo.initForMiui();
        // the container app is not there: the settings read as not allowed, nothing breaks
        assertNull(MiuiIntercepter.getInstance(app()).getMiuiInterceptUtil());
        assertFalse(ZenModeConfigUtil.getZenModeConfigAllwCalls(app()));

        // it is installed; the next screen-on binds it
        IMiuiInterceptUtil.Stub middleware = new IMiuiInterceptUtil.Stub() {
            public boolean getZenModeConfigAllwCalls() { return true; }
            public boolean getZenModeConfigAllowMessages() { return false; }
            public int getZenModeConfigAllwFrom() { return 2; }
            public void saveDefaultSound(int type, String uri) { }
            public void cancelSysNotificationOfMissedCallsGracefully() { }
            public String getDefaultSmsReceivedUri(int phoneId) { return null; }
            public int getSmsBlockType(String phone, String content, int subId) { return 0; }
            public int getCallBlockType(String phone, boolean known, boolean repeat, boolean current) { return 0; }
        };
        shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindServiceForIntent(
                new Intent("com.syvaria.miuimiddleware.action_miui_middleware").setPackage("com.syvaria.container.miui"),
                new ComponentName("com.syvaria.container.miui", "com.syvaria.container.miui.MiddlewareService"),
                middleware);
        app().sendBroadcast(new Intent(Intent.ACTION_SCREEN_ON));
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(ZenModeConfigUtil.getZenModeConfigAllwCalls(app()));
        assertEquals(2, ZenModeConfigUtil.getZenModeConfigAllwFrom(app()));
    }
}
