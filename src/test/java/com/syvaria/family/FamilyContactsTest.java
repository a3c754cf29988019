package com.syvaria.family;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentValues;
import android.content.Intent;
import android.net.Uri;
import android.provider.ContactsContract;
import android.telephony.SmsManager;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.test.platform.app.InstrumentationRegistry;

import com.syvaria.contact.ContactJobsTest;
import com.syvaria.contact.FakeProviders;
import com.syvaria.family.biz.SmsDraftManager;
import com.syvaria.family.model.DeskItem;
import com.syvaria.family.model.SmsRecord;
import com.syvaria.family.ui.contacts.AddressBookActivity;
import com.syvaria.family.ui.contacts.ContactInfoActivity;
import com.syvaria.family.ui.contacts.SmsConversationActivity;
import com.syvaria.family.ui.contacts.SmsRecordActivity;
import com.syvaria.mms.ShadowSmsRadio;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(application = MyApplication.class, shadows = ShadowSmsRadio.class)
public class FamilyContactsTest {
    @Rule
    public final FamilyTestRule reset = new FamilyTestRule();

    @Before
    public void setUp() {
        // the phone's SMS store; the address book is ContactsStub's
        FakeProviders.install();
        Robolectric.setupContentProvider(ContactsStub.class, ContactsContract.AUTHORITY);
        ContactsStub.add(7, "张伟", "13800000007");
        ContactsStub.add(8, "李娜", "13800000008");
    }

    private static void receive(String address, String body, long date) {
        ContentValues sms = new ContentValues();
        sms.put("address", address);
        sms.put("body", body);
        sms.put("date", date);
        sms.put("type", SmsRecord.TYPE_INBOX);
        MyApplication.getInstance().getContentResolver().insert(Uri.parse("content://sms"), sms);
    }

    /** Both lines of a list row read clearly on the screen behind them (WCAG's 4.5:1 for text). */
    private static void assertReadable(View row) {
        assertTrue(ContactJobsTest.contrast((TextView) row.findViewById(android.R.id.text1)) >= 4.5);
        assertTrue(ContactJobsTest.contrast((TextView) row.findViewById(android.R.id.text2)) >= 4.5);
    }

    @Test
    public void contactGoesOnTheDeskAndOffAgain() {
        Intent intent = new Intent().putExtra("extra_phonenumber", "13800000007").putExtra("extra_contactid", 7L);
        ContactInfoActivity info = Robolectric.buildActivity(ContactInfoActivity.class, intent).setup().get();
        Button screen = (Button) info.findViewById(R.id.btn_contact_screen);
        assertEquals(info.getString(R.string.insert_to_screen), screen.getText().toString());

        screen.performClick();
        List<DeskItem> items = SmsDraftManager.getInstance().getDeskItems();
        assertEquals(1, items.size());
        assertEquals("13800000007", items.get(0).itemInfo.phone);
        assertEquals(info.getString(R.string.delete_to_screen), ((Button) info.findViewById(R.id.btn_contact_screen)).getText().toString());

        info.findViewById(R.id.btn_contact_screen).performClick();
        assertTrue(SmsDraftManager.getInstance().getDeskItems().isEmpty());
    }

    @Test
    public void conversationRepliesAndKeepsTheUnsentText() {
        receive("13800000008", "今天回来吗", 1000L);

        // a finger taps the screen: it is in touch mode
        InstrumentationRegistry.getInstrumentation().setInTouchMode(true);
        Intent intent = new Intent().putExtra("extra_phonenumber", "13800000008");
        ActivityController<SmsConversationActivity> controller = Robolectric.buildActivity(SmsConversationActivity.class, intent).setup();
        SmsConversationActivity conversation = controller.get();
        ShadowLooper.idleMainLooper();
        ListView messages = (ListView) conversation.findViewById(R.id.list_sms_messages);
        assertEquals(1, messages.getChildCount());
        assertReadable(messages.getChildAt(0));
        EditText input = (EditText) conversation.findViewById(R.id.edit_sms_input);
        input.setText("晚上回家吃饭");
        conversation.findViewById(R.id.btn_sms_send).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals("晚上回家吃饭", shadowOf(SmsManager.getDefault()).getLastSentTextMessageParams().getText());
        assertEquals("13800000008", shadowOf(SmsManager.getDefault()).getLastSentTextMessageParams().getDestinationAddress());
        assertEquals(2, messages.getAdapter().getCount());
        assertEquals("晚上回家吃饭", ((SmsRecord) messages.getAdapter().getItem(1)).body);

        // a reply longer than one SMS goes in parts
        String longReply = "明天早上八点我去车站接你，记得带上外套和药，天气预报说要降温了，路上小心，到了给我打电话，我们一起去吃早饭然后回家，晚上孩子们也都回来，大家一起吃饭";
        input.setText(longReply);
        conversation.findViewById(R.id.btn_sms_send).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(longReply, TextUtils.join("", shadowOf(SmsManager.getDefault()).getLastSentMultipartTextMessageParams().getParts()));

        input.setText("明天见");
        controller.pause().stop().destroy();
        assertEquals("明天见", SmsDraftManager.getInstance().getDraft("13800000008"));
        SmsConversationActivity again = Robolectric.buildActivity(SmsConversationActivity.class, intent).setup().get();
        assertEquals("明天见", ((EditText) again.findViewById(R.id.edit_sms_input)).getText().toString());
    }

    @Test
    public void smsListShowsTheNewestMessageOfEachNumberAndOpensItsConversation() {
        receive("13800000008", "今天回来吗", 1000L);
        receive("13800000007", "好的", 2000L);
        receive("13800000008", "到家了", 3000L);
        SmsRecordActivity list = Robolectric.buildActivity(SmsRecordActivity.class).setup().get();
        ListView records = (ListView) list.findViewById(R.id.list_sms_records);
        assertEquals(2, records.getChildCount());
        View first = records.getChildAt(0);
        assertEquals("李娜", ((TextView) first.findViewById(android.R.id.text1)).getText().toString());
        assertTrue(((TextView) first.findViewById(android.R.id.text2)).getText().toString().startsWith("到家了"));
        assertReadable(first);

        shadowOf(records).performItemClick(1);
        Intent opened = shadowOf(list).getNextStartedActivity();
        assertEquals(SmsConversationActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals("13800000007", opened.getStringExtra("extra_phonenumber"));
    }

    @Test
    public void addressBookIsInPinyinOrderAndOpensAContact() {
        AddressBookActivity book = Robolectric.buildActivity(AddressBookActivity.class).setup().get();
        ShadowLooper.idleMainLooper(100, java.util.concurrent.TimeUnit.MILLISECONDS);
        ListView list = (ListView) book.findViewById(R.id.list_contacts);
        assertEquals(2, list.getAdapter().getCount());
        assertEquals("李娜", ((com.syvaria.family.model.ContactInfo2) list.getAdapter().getItem(0)).name);
        shadowOf(list).performItemClick(1);
        Intent opened = shadowOf(book).getNextStartedActivity();
        assertEquals(ContactInfoActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals("13800000007", opened.getStringExtra("extra_phonenumber"));
    }
}
