package com.syvaria.mms;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ServiceInfo;
import android.graphics.Bitmap;
import android.database.Cursor;
import android.net.Uri;
import android.provider.Telephony;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.syvaria.contact.PartTestBase;
import com.syvaria.contact.biz.ContactBiz;
import com.syvaria.contact.biz.XmsBiz;
import com.syvaria.contact.ui.widget.SyvariaListView;
import com.syvaria.family.R;
import com.syvaria.contact.ContactMsgReceiver;
import com.syvaria.contact.LauncherReceiver;
import com.syvaria.contact.biz.CallBiz;
import com.syvaria.contact.ui.MmsContactSelectionActivity;
import com.syvaria.mms.transaction.OpSmsReceiver;
import com.syvaria.mms.transaction.PushReceiver;
import com.syvaria.mms.ui.MmsContentActivity;
import com.syvaria.mms.ui.MmsConversationActivity;
import com.syvaria.mms.ui.MmsListActivity;
import com.syvaria.mms.ui.MmsNewSmsActivity;
import com.syvaria.mms.ui.SmsContentActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowSmsManager;
import org.robolectric.shadows.ShadowTelephony;

import android.telephony.SmsManager;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@Config(shadows = ShadowSmsRadio.class)
public class MessageJobsTest extends PartTestBase {

    private static final Uri SMS = Uri.parse("content://sms");

    /** A GSM SMS-DELIVER PDU in UCS-2 from an international number. */
    private static byte[] pdu(String from, String body) throws Exception {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        out.write(new byte[]{0x00, 0x04, (byte) from.length(), (byte) 0x91});
        String digits = from.length() % 2 == 0 ? from : from + "F";
        for (int i = 0; i < digits.length(); i += 2) {
            out.write(Integer.parseInt("" + digits.charAt(i + 1) + digits.charAt(i), 16));
        }
        out.write(new byte[]{0x00, 0x08, 0x52, 0x60, 0x21, 0x01, 0x30, 0x00, 0x23});
        byte[] text = body.getBytes("UTF-16BE");
        out.write(text.length);
        out.write(text);
        return out.toByteArray();
    }

    /** Number and text of the last message handed to the radio, on any SIM's manager. */
    private static String lastSent() {
        for (SmsManager manager : new SmsManager[]{SmsManager.getDefault(),
                SmsManager.getSmsManagerForSubscriptionId(0), SmsManager.getSmsManagerForSubscriptionId(1)}) {
            ShadowSmsManager shadow = shadowOf(manager);
            if (shadow.getLastSentTextMessageParams() != null) {
                return shadow.getLastSentTextMessageParams().getDestinationAddress() + ":" + shadow.getLastSentTextMessageParams().getText();
            }
            if (shadow.getLastSentMultipartTextMessageParams() != null) {
                return shadow.getLastSentMultipartTextMessageParams().getDestinationAddress() + ":"
                        + TextUtils.join("", shadow.getLastSentMultipartTextMessageParams().getParts());
            }
        }
        return null;
    }

    private long storeSms(String address, String body, int type, int read) {
        ContentValues cv = new ContentValues();
        cv.put("address", address);
        cv.put("body", body);
        cv.put("type", type);
        cv.put("read", read);
        cv.put("date", System.currentTimeMillis());
        return Long.parseLong(app.getContentResolver().insert(SMS, cv).getLastPathSegment());
    }

    private int count(String where) {
        Cursor c = app.getContentResolver().query(SMS, new String[]{"_id"}, where, null, null);
        int n = c.getCount();
        c.close();
        return n;
    }

    @Test
    public void receivedSmsIsStoredAndNotified() throws Exception {
        Intent intent = new Intent("android.provider.Telephony.SMS_RECEIVED")
                .putExtra("pdus", new Object[]{pdu("8613800000001", "晚饭好了")});
        app.sendOrderedBroadcast(intent, null);

        waitFor(() -> count("type = 1 and body = '晚饭好了' and address = '+8613800000001'") == 1);
        assertEquals(1, shadowOf(app.getSystemService(android.app.NotificationManager.class)).size());
    }

    @Test
    public void listAsksToBeTheDefaultSmsAppAndTheAppQualifies() throws Exception {
        ShadowTelephony.ShadowSms.setDefaultSmsPackage("com.android.mms");
        Activity list = Robolectric.buildActivity(MmsListActivity.class).setup().get();
        Intent ask = shadowOf(list).getNextStartedActivity();
        while (!Telephony.Sms.Intents.ACTION_CHANGE_DEFAULT.equals(ask.getAction())) {
            ask = shadowOf(list).getNextStartedActivity(); // the permission requests before
        }
        String pkg = ask.getStringExtra(Telephony.Sms.Intents.EXTRA_PACKAGE_NAME);

        // what the phone requires of a default SMS app: its receivers, service and screen
        PackageManager pm = app.getPackageManager();
        ActivityInfo deliver = pm.queryBroadcastReceivers(new Intent(Telephony.Sms.Intents.SMS_DELIVER_ACTION), 0).get(0).activityInfo;
        assertEquals(pkg + " android.permission.BROADCAST_SMS", deliver.packageName + " " + deliver.permission);
        ActivityInfo push = pm.queryBroadcastReceivers(new Intent(Telephony.Sms.Intents.WAP_PUSH_DELIVER_ACTION)
                .setType("application/vnd.wap.mms-message"), 0).get(0).activityInfo;
        assertEquals(pkg + " android.permission.BROADCAST_WAP_PUSH", push.packageName + " " + push.permission);
        ServiceInfo respond = pm.resolveService(new Intent(TelephonyManager.ACTION_RESPOND_VIA_MESSAGE, Uri.fromParts("smsto", "", null)), 0).serviceInfo;
        assertEquals(pkg + " android.permission.SEND_RESPOND_VIA_MESSAGE", respond.packageName + " " + respond.permission);
        assertEquals(pkg, pm.resolveActivity(new Intent(Intent.ACTION_SENDTO, Uri.fromParts("smsto", "", null)), 0).activityInfo.packageName);

        // as the default app it is the one that receives and stores a new SMS
        app.sendOrderedBroadcast(new Intent(Telephony.Sms.Intents.SMS_DELIVER_ACTION)
                .putExtra("pdus", new Object[]{pdu("8613800000009", "到家了")}), null);
        waitFor(() -> count("type = 1 and body = '到家了'") == 1);
    }

    @Test
    public void conversationSendsTheTypedMessage() throws Exception {
        Intent intent = new Intent(app, MmsConversationActivity.class).putExtra("extra_contact_phone_number", "13800000002");
        Activity activity = Robolectric.buildActivity(MmsConversationActivity.class, intent).setup().get();
        ((EditText) activity.findViewById(R.id.edittext_sms)).setText("明天见");
        activity.findViewById(R.id.btn_send_sms).performClick();

        waitFor(() -> lastSent() != null);
        assertEquals("13800000002:明天见", lastSent());
        waitFor(() -> count("type = 2 and body = '明天见'") == 1);
    }

    @Test
    public void conversationOfAContactCallsItsNumber() throws Exception {
        final long id = addContact("孙七", "13800000010");
        waitFor(() -> ContactBiz.getInstance().findContactByContactId(id) != null);
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        MmsConversationActivity.startMmsConversationAct(caller, id, null);
        Intent intent = shadowOf(caller).getNextStartedActivity();
        Activity activity = Robolectric.buildActivity(MmsConversationActivity.class, intent).setup().get();
        activity.findViewById(R.id.image_topbar_call).performClick();
        assertEquals("tel:13800000010", shadowOf(activity).getNextStartedActivity().getDataString());
    }

    @Test
    public void listShowsConversationsWithTheirLastMessage() throws Exception {
        storeSms("13800000003", "第一条", 1, 1);
        storeSms("13800000003", "第二条", 1, 0);
        waitFor(() -> XmsBiz.getInstance().getAllXms().size() >= 2);
        Activity activity = Robolectric.buildActivity(MmsListActivity.class).setup().get();
        final ListView list = ((SyvariaListView) activity.findViewById(R.id.listview_mms_list)).getListView();
        waitFor(() -> text(list).contains("第二条"));
        assertEquals(1, list.getAdapter().getCount());
    }

    @Test
    public void readBroadcastMarksTheNumbersMessagesRead() throws Exception {
        storeSms("13800000004", "请回电", 1, 0);
        waitFor(() -> XmsBiz.getInstance().getUnreadXmsCount() == 1);
        new OpSmsReceiver().onReceive(app, new Intent("com.syvaria.mms.action.ACTION_READED_SMS")
                .putExtra("extra_phone_number", "13800000004").putExtra("extra_sms_body", "请回电"));
        waitFor(() -> count("read = 1") == 1);
    }

    @Test
    public void mmsViewerShowsTextAndPicture() throws Exception {
        ContentValues pdu = new ContentValues();
        pdu.put("msg_box", 1);
        pdu.put("date", System.currentTimeMillis() / 1000);
        pdu.put("read", 1);
        pdu.put("st", 0);
        final long mmsId = Long.parseLong(app.getContentResolver().insert(Uri.parse("content://mms"), pdu).getLastPathSegment());
        ContentValues addr = new ContentValues();
        addr.put("address", "13800000005");
        addr.put("type", 137);
        app.getContentResolver().insert(Uri.parse("content://mms/" + mmsId + "/addr"), addr);
        ContentValues text = new ContentValues();
        text.put("mid", mmsId);
        text.put("ct", "text/plain");
        text.put("text", "全家福");
        app.getContentResolver().insert(Uri.parse("content://mms/part"), text);
        ContentValues image = new ContentValues();
        image.put("mid", mmsId);
        image.put("ct", "image/png");
        Uri imagePart = app.getContentResolver().insert(Uri.parse("content://mms/part"), image);
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, png);
        shadowOf(app.getContentResolver()).registerInputStreamSupplier(imagePart, () -> new ByteArrayInputStream(png.toByteArray()));
        waitFor(() -> XmsBiz.getInstance().getMms(mmsId) != null);

        Intent intent = new Intent(app, MmsContentActivity.class).putExtra("extra_mms_id", mmsId);
        Activity activity = Robolectric.buildActivity(MmsContentActivity.class, intent).setup().get();
        CharSequence shown = ((android.widget.TextView) activity.findViewById(R.id.text_mms_info)).getText();
        assertTrue(shown.toString().contains("全家福"));
        assertEquals(1, ((android.text.Spanned) shown).getSpans(0, shown.length(), android.text.style.ImageSpan.class).length);
    }

    @Test
    public void newSmsGoesToTheRecipientsOfItsIntent() throws Exception {
        Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("smsto:13800000006")).putExtra("sms_body", "生日快乐")
                .setClass(app, MmsNewSmsActivity.class);
        Activity activity = Robolectric.buildActivity(MmsNewSmsActivity.class, intent).setup().get();
        assertEquals("生日快乐", ((EditText) activity.findViewById(R.id.edittext_sms)).getText().toString());

        activity.findViewById(R.id.btn_to_contactlist).performClick();
        assertEquals(MmsContactSelectionActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());

        activity.findViewById(R.id.btn_send_sms).performClick();
        waitFor(() -> lastSent() != null);
        assertEquals("13800000006:生日快乐", lastSent());
    }

    @Test
    public void smsViewerShowsAndForwardsTheMessage() throws Exception {
        final long id = storeSms("13800000007", "记得吃药", 1, 1);
        waitFor(() -> XmsBiz.getInstance().getSms(id) != null);
        Intent intent = new Intent(app, SmsContentActivity.class).putExtra("extra_sms_id", id);
        Activity activity = Robolectric.buildActivity(SmsContentActivity.class, intent).setup().get();
        assertEquals("记得吃药", ((TextView) activity.findViewById(R.id.text_sms_content)).getText().toString());

        activity.findViewById(R.id.btn_forward).performClick();
        Intent forward = shadowOf(activity).getNextStartedActivity();
        assertEquals(MmsNewSmsActivity.class.getName(), forward.getComponent().getClassName());
        assertEquals("记得吃药", forward.getStringExtra("extra_sms_body"));
    }

    @Test
    public void launcherAndOtherAppsLearnTheUnreadCounts() throws Exception {
        storeSms("13800000008", "在吗", 1, 0);
        ContentValues call = new ContentValues();
        call.put("number", "13800000008");
        call.put("type", 3);
        call.put("date", System.currentTimeMillis());
        app.getContentResolver().insert(Uri.parse("content://call_log/calls"), call);
        waitFor(() -> XmsBiz.getInstance().getUnreadXmsCount() == 1 && CallBiz.getInstance().getMissCallCount() == 1);

        new ContactMsgReceiver().onReceive(app, new Intent().putExtra("caller_action", "com.example.COUNTS"));
        Intent answer = lastBroadcast("com.example.COUNTS");
        assertEquals(1, answer.getIntExtra("mms_unread", -1));
        assertEquals(1, answer.getIntExtra("call_miss", -1));

        new LauncherReceiver().onReceive(app, new Intent("com.syvaria.home.launcher.STARTED"));
        waitFor(() -> appMessage("com.syvaria.mms.ui.MmsListActivity") == 1 && appMessage("com.syvaria.phone.ui.DialActivity") == 1);
    }

    @Test
    public void wapPushIsAnnouncedAndRelayed() throws Exception {
        app.sendBroadcast(new Intent("android.provider.Telephony.WAP_PUSH_RECEIVED").setType("application/vnd.wap.mms-message"));
        waitFor(() -> shadowOf(app.getSystemService(android.app.NotificationManager.class)).size() == 1);

        // the relay goes to the phone's MMS app (the host hands it to every receiver of the action, so the looper is not run after it)
        new PushReceiver().onReceive(app, new Intent("android.provider.Telephony.WAP_PUSH_DELIVER").setClass(app, PushReceiver.class));
        Intent relayed = lastBroadcast("android.provider.Telephony.WAP_PUSH_DELIVER");
        assertEquals("com.android.mms", relayed.getPackage());
        assertEquals(null, relayed.getComponent());
    }

    private Intent lastBroadcast(String action) {
        List<Intent> sent = shadowOf(app).getBroadcastIntents();
        for (int i = sent.size() - 1; i >= 0; i--) {
            if (action.equals(sent.get(i).getAction())) {
                return sent.get(i);
            }
        }
        throw new AssertionError("no broadcast " + action);
    }

    /** The unread count that the launcher was last told for a screen, or -1. */
    private int appMessage(String className) {
        int unread = -1;
        // by index, as the work thread may still be adding broadcasts to the list
        List<Intent> sent = shadowOf(app).getBroadcastIntents();
        for (int i = 0; i < sent.size(); i++) {
            Intent intent = sent.get(i);
            if ("com.syvaria.home.application.message".equals(intent.getAction()) && className.equals(intent.getStringExtra("classname"))) {
                unread = intent.getBundleExtra("data").getInt("unread");
            }
        }
        return unread;
    }
}
