package com.syvaria.common.platform;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.telephony.TelephonyManager;
import android.widget.EditText;

import com.syvaria.common.foundation.asr.IAsr;
import com.syvaria.common.foundation.asr.IAsrCallback;
import com.syvaria.common.util.ApiEx;
import com.syvaria.home.SyvariaApplication;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * The telephony layer as the launcher's screens use it: calls, SMS, the dialer's special codes
 * and voice input, through the manager that this device gets (DefaultOemManager).
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = SyvariaApplication.class)
public class PlaformsTest {

    private Context app() {
        return RuntimeEnvironment.getApplication();
    }

    @Test
    public void callsANumberAndDialsAnEmergencyNumber() {
        Activity screen = Robolectric.buildActivity(Activity.class).setup().get();
        assertTrue(ApiEx.sysMakeCallToForSlot(screen, "10086", -1));
        Intent call = shadowOf(screen).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals("tel:10086", call.getDataString());

        // an emergency number is only put into the dialer
        assertTrue(ApiEx.sysMakeCallToForSlot(screen, "112", -1));
        Intent dial = shadowOf(screen).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
    }

    @Test
    public void aSavedPlatformNumberGivesTheSamePlatformBack() {
        assertEquals(PlatformType.J2S, PlatformType.valueOf(PlatformType.J2S.toNumber()));
    }

    @Test
    public void noSmsIsSentWithoutARadio() {
        TelephonyManager tm = (TelephonyManager) app().getSystemService(Context.TELEPHONY_SERVICE);
        shadowOf(tm).setPhoneType(TelephonyManager.PHONE_TYPE_NONE);
        assertFalse(Plaforms.getPlaformManager().sendSms(app(), "晚上回家吃饭", "13800138000", null, null, -1));
    }

    @Test
    public void secretCodesAreBroadcastAndOtherInputIsLeft() {
        EditText field = new EditText(app());
        assertTrue(Plaforms.getPlaformManager().handleSpecialCharSequence(app(), "*#*#4636#*#*", field));
        List<Intent> sent = shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents();
        Intent secret = sent.get(sent.size() - 1);
        assertEquals("android.provider.Telephony.SECRET_CODE", secret.getAction());
        assertEquals("android_secret_code://4636", secret.getDataString());

        assertFalse(Plaforms.getPlaformManager().handleSpecialCharSequence(app(), "13800138000", field));
    }

    @Test
    public void voiceInputBeginsAndEndsWithoutTheCloudService() {
        IAsr asr = Plaforms.getPlaformManager().createAsr(app());
        final List<String> events = new ArrayList<String>();
        asr.begin(new IAsrCallback() {
            public void onBegin() { events.add("begin"); }
            public void onEnd() { events.add("end"); }
            public void onExit() { events.add("exit"); }
            public void onFailed(int errCode) { events.add("failed " + errCode); }
            public void onSucceed(String result) { events.add("result " + result); }
            public void onVolumeChanged(int volume) { events.add("volume"); }
        });
        asr.end();
        shadowOf(Looper.getMainLooper()).idle();
        // the engine's network error reaches the panel as error 2
        assertEquals("[begin, end, failed 2]", events.toString());
        asr.destroy();
    }
}
