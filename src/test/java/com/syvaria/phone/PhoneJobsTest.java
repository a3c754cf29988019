package com.syvaria.phone;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Intent;
import android.net.Uri;
import android.provider.CallLog;
import android.telephony.TelephonyManager;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.syvaria.contact.PartTestBase;
import com.syvaria.contact.biz.ContactBiz;
import com.syvaria.contact.ui.ContactActivity;
import com.syvaria.contact.ui.widget.SyvariaListView;
import com.syvaria.family.R;
import com.syvaria.home.test.TestActivity;
import com.syvaria.mms.ui.MmsConversationActivity;
import com.syvaria.phone.ui.DialActivity;
import com.syvaria.phone.ui.PhoneListActivity;
import com.syvaria.phone.ui.WeiHuiCallTimeActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;
import java.nio.file.Files;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class PhoneJobsTest extends PartTestBase {

    private void storeCall(String number, int type) {
        ContentValues cv = new ContentValues();
        cv.put("number", number);
        cv.put("type", type);
        cv.put("date", System.currentTimeMillis());
        cv.put("duration", 65);
        cv.put("new", 1);
        app.getContentResolver().insert(Uri.parse("content://call_log/calls"), cv);
    }

    @Test
    public void callLogListsCallsUnderTheContactsName() throws Exception {
        addContact("孙女", "13800000011");
        storeCall("13800000011", CallLog.Calls.MISSED_TYPE);
        storeCall("13800000012", CallLog.Calls.INCOMING_TYPE);
        Activity activity = Robolectric.buildActivity(PhoneListActivity.class).setup().get();
        final ListView list = ((SyvariaListView) activity.findViewById(R.id.listview_phone_list)).getListView();
        waitFor(() -> text(list).contains("孙女") && text(list).contains("13800000012"));

        // the unknown number's detail has no menu, but calls and messages it
        rowWith(list, "13800000012").performClick();
        Activity detail = Robolectric.buildActivity(ContactActivity.class, shadowOf(activity).getNextStartedActivity()).setup().get();
        assertFalse(detail.findViewById(R.id.layout_menu).isShown());
        assertTrue(detail.findViewById(R.id.layout_call_single).isShown() && detail.findViewById(R.id.layout_send_sms).isShown());
        detail.findViewById(R.id.layout_call_single).performClick();
        assertEquals("tel:13800000012", shadowOf(detail).getNextStartedActivity().getDataString());
        detail.findViewById(R.id.layout_send_sms).performClick();
        assertEquals(MmsConversationActivity.class.getName(), shadowOf(detail).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void callLogDetailStillCallsTheCalledNumberAfterTheScreenComesBack() throws Exception {
        final long id = addContact("儿子", "13800000014");
        insertData(id, "vnd.android.cursor.item/phone_v2", "13800000015");
        storeCall("13800000015", CallLog.Calls.INCOMING_TYPE);
        Activity activity = Robolectric.buildActivity(PhoneListActivity.class).setup().get();
        final ListView list = ((SyvariaListView) activity.findViewById(R.id.listview_phone_list)).getListView();
        waitFor(() -> text(list).contains("儿子") && ContactBiz.getInstance().findContactByContactId(id).phoneList.size() == 2);

        rowWith(list, "儿子").performClick();
        ActivityController<ContactActivity> detail = Robolectric.buildActivity(ContactActivity.class,
                shadowOf(activity).getNextStartedActivity()).setup();
        detail.pause().stop().restart().start().resume();
        detail.get().findViewById(R.id.layout_call_single).performClick();
        assertEquals("tel:13800000015", shadowOf(detail.get()).getNextStartedActivity().getDataString());
    }

    @Test
    public void dialerFindsTheContactOfTheTypedDigits() throws Exception {
        addContact("老伴", "13800000013");
        waitFor(() -> ContactBiz.getInstance().getAllContactInfos() != null);
        final DialActivity activity = Robolectric.buildActivity(DialActivity.class).setup().get();
        for (int id : new int[]{R.id.btn_dial_num_1, R.id.btn_dial_num_3, R.id.btn_dial_num_8}) {
            activity.findViewById(id).performClick();
        }
        assertEquals("138", ((EditText) activity.findViewById(R.id.editview_dial_num)).getText().toString());
        waitFor(() -> "老伴".equals(((TextView) activity.findViewById(R.id.text_contact)).getText().toString()));

        activity.findViewById(R.id.text_contact).performClick();
        activity.findViewById(R.id.layout_single_call).performClick();
        Intent call = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals("tel:13800000013", call.getDataString());
    }

    @Test
    public void secretCodeOpensTheTestScreen() {
        DialActivity activity = Robolectric.buildActivity(DialActivity.class).setup().get();
        ((EditText) activity.findViewById(R.id.editview_dial_num)).setText("##79791779##");
        assertEquals(TestActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void deviceIdCodeShowsTheDeviceIdOfThePhone() {
        shadowOf(app.getSystemService(TelephonyManager.class)).setDeviceId(0, "860000000000012");
        DialActivity activity = Robolectric.buildActivity(DialActivity.class).setup().get();
        ((EditText) activity.findViewById(R.id.editview_dial_num)).setText("*#06#");
        assertEquals("860000000000012", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
    }

    @Test
    public void freeCallMinutesComeFromTheFreeCallService() throws Exception {
        // the service's account of this phone's number: 1250 s, 20 whole minutes
        shadowOf(app.getSystemService(TelephonyManager.class)).setLine1Number("13800000020");
        File accounts = new File("stubs/data/freecall/accounts.properties");
        accounts.getParentFile().mkdirs();
        Files.write(accounts.toPath(), "13800000021=600\n13800000020=1250\n".getBytes("UTF-8"));
        try {
            final Activity activity = Robolectric.buildActivity(WeiHuiCallTimeActivity.class).setup().get();
            waitFor(() -> "20".equals(((TextView) activity.findViewById(R.id.txt_call_time)).getText().toString()));
        } finally {
            accounts.delete();
        }
    }
}
