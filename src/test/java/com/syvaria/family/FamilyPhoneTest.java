package com.syvaria.family;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.ParcelFileDescriptor;
import android.provider.ContactsContract;
import android.telephony.TelephonyManager;

import com.syvaria.family.biz.AppConfigManager;
import com.syvaria.family.model.AppMode;
import com.syvaria.family.receiver.PhoneStateChangedReceiver;
import com.syvaria.family.receiver.ReceiveSmsReceiver;
import com.syvaria.family.ui.contacts.DialActivity;
import com.syvaria.family.service.SyvariaService;
import com.syvaria.family.util.ImageCache;
import com.syvaria.family.window.IncomeWindowManager;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;

@RunWith(RobolectricTestRunner.class)
@Config(application = MyApplication.class)
public class FamilyPhoneTest {
    @Rule
    public final FamilyTestRule reset = new FamilyTestRule();

    // an SMS-DELIVER from +31641600986: "How are you?"
    static final String PDU = "07911326040000F0040B911346610089F60000208062917314080CC8F71D14969741F977FD07";

    static byte[] bytes(String hex) {
        byte[] b = new byte[hex.length() / 2];
        for (int i = 0; i < b.length; i++) {
            b[i] = (byte) Integer.parseInt(hex.substring(2 * i, 2 * i + 2), 16);
        }
        return b;
    }

    @Before
    public void setUp() {
        Robolectric.setupContentProvider(ContactsStub.class, ContactsContract.AUTHORITY);
        ContactsStub.add(7, "老张", "+31641600986");
    }

    private static Intent sms() {
        Intent intent = new Intent("android.provider.Telephony.SMS_RECEIVED");
        intent.putExtra("pdus", new Object[] { bytes(PDU) });
        intent.putExtra("format", "3gpp");
        return intent;
    }

    private static final boolean[] passedOn = new boolean[1];

    private static void sendSms() {
        Context app = MyApplication.getInstance();
        passedOn[0] = false;
        app.registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                passedOn[0] = true;
            }
        }, new IntentFilter("android.provider.Telephony.SMS_RECEIVED"));
        app.sendOrderedBroadcast(sms(), null);
        ShadowLooper.idleMainLooper();
    }

    private static Notification smsNotification() {
        NotificationManager manager = (NotificationManager) MyApplication.getInstance().getSystemService(Context.NOTIFICATION_SERVICE);
        return shadowOf(manager).getNotification(1001);
    }

    @Test
    public void familyModeKeepsTheSmsAndTellsOfItWithTheSendersName() {
        AppConfigManager.getInstance().setAppMode(AppMode.FAMILY_MODE);
        sendSms();
        Notification notification = smsNotification();
        assertNotNull(notification);
        assertEquals("老张", shadowOf(notification).getContentTitle().toString());
        assertEquals("How are you?", shadowOf(notification).getContentText().toString());
        assertFalse(passedOn[0]);
    }

    @Test
    public void openConversationAndOtherModesGetNoNotification() {
        AppConfigManager.getInstance().setAppMode(AppMode.FAMILY_MODE);
        ReceiveSmsReceiver.getInstance().setSenderNumber("+31641600986");
        sendSms();
        assertNull(smsNotification());

        ReceiveSmsReceiver.getInstance().clearSender();
        AppConfigManager.getInstance().setAppMode(AppMode.LELIAO_MODE);
        sendSms();
        assertNull(smsNotification());
        assertTrue(passedOn[0]);
    }

    @Test
    public void ringingThatEndsUnansweredIsAMissedCall() {
        AppConfigManager.getInstance().setAppMode(AppMode.FAMILY_MODE);
        Context app = MyApplication.getInstance();
        PhoneStateChangedReceiver receiver = new PhoneStateChangedReceiver();
        receiver.onReceive(app, new Intent(TelephonyManager.ACTION_PHONE_STATE_CHANGED)
                .putExtra("state", TelephonyManager.EXTRA_STATE_RINGING).putExtra("incoming_number", "31641600986"));
        receiver.onReceive(app, new Intent(TelephonyManager.ACTION_PHONE_STATE_CHANGED)
                .putExtra("state", TelephonyManager.EXTRA_STATE_IDLE).putExtra("incoming_number", "31641600986"));
        ShadowLooper.idleMainLooper();
        android.os.Vibrator vibrator = (android.os.Vibrator) app.getSystemService(Context.VIBRATOR_SERVICE);
        assertEquals(4, shadowOf(vibrator).getPattern().length);
        boolean relayed = false;
        for (Intent intent : shadowOf(MyApplication.getInstance()).getBroadcastIntents()) {
            relayed |= "com.syvaria.family.phone_state_changed".equals(intent.getAction());
        }
        assertTrue(relayed);
    }

    @Test
    public void dialPadTypesAndCallsTheNumber() {
        DialActivity dial = Robolectric.buildActivity(DialActivity.class).setup().get();
        for (int id : new int[] { R.id.btn_dial_1, R.id.btn_dial_0, R.id.btn_dial_0, R.id.btn_dial_8, R.id.btn_dial_6,
                R.id.btn_dial_7, R.id.btn_dial_delete }) {
            dial.findViewById(id).performClick();
        }
        dial.findViewById(R.id.btn_dial_call).performClick();
        Intent call = shadowOf(dial).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals(Uri.parse("tel:10086"), call.getData());
    }

    @Test
    public void providerServesTheFaceOfAKnownNumberOnly() throws Exception {
        File face = new File(ImageCache.getInstance().getCachedPath("+31641600986"));
        FileOutputStream out = new FileOutputStream(face);
        out.write(new byte[] { 1, 2, 3 });
        out.close();
        com.syvaria.family.service.SyvariaProvider provider = Robolectric.setupContentProvider(
                com.syvaria.family.service.SyvariaProvider.class, "com.syvaria.family.provider");
        ParcelFileDescriptor fd = provider.openFile(Uri.parse("content://com.syvaria.family.provider/big_face/+31641600986"), "r");
        assertEquals(3, fd.getStatSize());
        assertNull(provider.openFile(Uri.parse("content://com.syvaria.family.provider/big_face/10010"), "r"));
    }

    @Test
    public void ringingShowsTheCallWindowWithTheCallersName() {
        AppConfigManager.getInstance().setAppMode(AppMode.FAMILY_MODE);
        AppSettings.getInstance().setIncomingWindowState(SwitchState.Enable);
        Context app = MyApplication.getInstance();
        TelephonyManager telephony = (TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE);
        shadowOf(telephony).setCallState(TelephonyManager.CALL_STATE_RINGING);
        new PhoneStateChangedReceiver().onReceive(app, new Intent(TelephonyManager.ACTION_PHONE_STATE_CHANGED)
                .putExtra("state", TelephonyManager.EXTRA_STATE_RINGING).putExtra("incoming_number", "+31641600986"));
        ShadowLooper.idleMainLooper(1, java.util.concurrent.TimeUnit.SECONDS);

        Intent request = shadowOf(MyApplication.getInstance()).getNextStartedService();
        while (request != null && request.getAction() == null) {
            request = shadowOf(MyApplication.getInstance()).getNextStartedService();
        }
        assertEquals("action.show.start_income_win", request.getAction());
        Robolectric.buildService(SyvariaService.class, request).create().startCommand(0, 1);
        assertTrue(IncomeWindowManager.getInstance().isShowing());
        IncomeWindowManager.getInstance().hide();
    }
}
