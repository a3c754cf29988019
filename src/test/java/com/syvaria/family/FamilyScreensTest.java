package com.syvaria.family;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.Settings;
import android.provider.CallLog;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.syvaria.family.biz.AppConfigManager;
import com.syvaria.family.biz.SmsDraftManager;
import com.syvaria.family.model.BoxInfo;
import com.syvaria.family.model.DeskItem;
import com.syvaria.family.ui.contacts.AddressBookActivity;
import com.syvaria.family.ui.contacts.CallRecordActivity;
import com.syvaria.family.ui.contacts.ContactInfoActivity;
import com.syvaria.family.ui.group.InputPhoneNumberActivity;
import com.syvaria.family.ui.contacts.DialActivity;
import com.syvaria.family.ui.contacts.SmsConversationActivity;
import com.syvaria.family.ui.launcher.AppRunModeSelActivity;
import com.syvaria.family.ui.launcher.EditHomeActivity;
import com.syvaria.family.ui.launcher.LeLiaoWelcomeActivity;
import com.syvaria.family.ui.launcher.SettingActivity2;
import com.syvaria.family.ui.launcher.MissCallActivity;
import com.syvaria.family.ui.launcher.MoreBoxActivity;
import com.syvaria.family.ui.launcher.RepairNetworkActivity;
import com.syvaria.family.ui.launcher.SettingActivity;
import com.syvaria.family.ui.launcher.SuggestActivity;
import com.syvaria.family.ui.widget.DeskView;
import com.syvaria.family.ui.widget.GifImageView2;
import com.syvaria.family.ui.widget.ImageItemView;
import com.syvaria.family.ui.widget.ProgressImageButton;
import com.syvaria.family.ui.widget.LockDayView;
import com.syvaria.family.ui.widget.T9Listener;
import com.syvaria.family.ui.widget.T9View;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import com.android.sdksandbox.flags.FakeFeatureFlagsImpl;
import com.android.sdksandbox.flags.Flags;

import java.util.ArrayList;
import java.util.List;

/** The LeLiao welcome, the more box, the desk editor, the call record, the missed calls, the T9 dial pad, the lock screen's day, the picture show, the network repair and the suggestion screen. */
@RunWith(RobolectricTestRunner.class)
@Config(application = MyApplication.class)
public class FamilyScreensTest {
    @Rule
    public final FamilyTestRule reset = new FamilyTestRule();

    static List<TextView> tiles(View view) {
        List<TextView> list = new ArrayList<TextView>();
        if (view instanceof TextView) {
            list.add((TextView) view);
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                list.addAll(tiles(((ViewGroup) view).getChildAt(i)));
            }
        }
        return list;
    }

    static TextView tile(DeskView desk, String text) {
        for (TextView tile : tiles(desk)) {
            if (tile.getText().toString().startsWith(text)) {
                return tile;
            }
        }
        throw new AssertionError("no tile " + text);
    }

    static DeskItem app(String name) {
        BoxInfo box = new BoxInfo();
        box.name = name;
        box.packageName = "com.example.clock";
        box.className = "com.example.clock.Main";
        return new DeskItem(0, box);
    }

    @Test
    public void editorTakesTheSelectedItemOffTheDesk() {
        SmsDraftManager.getInstance().addDeskItem(app("时钟"));
        SmsDraftManager.getInstance().addDeskItem(app("相机"));
        EditHomeActivity edit = Robolectric.buildActivity(EditHomeActivity.class).setup().get();
        DeskView desk = (DeskView) edit.findViewById(R.id.desk_view);
        tile(desk, "相机").performClick();
        assertEquals("相机", desk.getSelectedItem().getName());

        edit.findViewById(R.id.btn_desk_remove).performClick();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();

        List<DeskItem> items = SmsDraftManager.getInstance().getDeskItems();
        assertEquals(1, items.size());
        assertEquals("时钟", items.get(0).getName());
        for (TextView tile : tiles(desk)) {
            assertTrue(!tile.getText().toString().equals("相机"));
        }
    }

    @Test
    public void suggestionGoesToAnAppThatSendsIt() {
        SuggestActivity suggest = Robolectric.buildActivity(SuggestActivity.class).setup().get();
        suggest.findViewById(R.id.btn_suggest_ok).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(suggest.getString(R.string.please_input_suggest), ShadowToast.getTextOfLatestToast());
        assertFalse(suggest.isFinishing());

        ((EditText) suggest.findViewById(R.id.et_suggest_content)).setText(" 字再大一点 ");
        suggest.findViewById(R.id.btn_suggest_ok).performClick();
        Intent chooser = shadowOf(suggest).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("字再大一点", send.getStringExtra(Intent.EXTRA_TEXT));
        assertTrue(suggest.isFinishing());
    }

    /** The phone's call log as a test sets it, newest first. */
    public static class CallLogStub extends ContentProvider {
        static final List<Object[]> rows = new ArrayList<Object[]>();

        @Override
        public boolean onCreate() {
            rows.clear();
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            MatrixCursor cursor = new MatrixCursor(projection);
            for (Object[] row : rows) {
                boolean missedNew = ((Integer) row[5]) == CallLog.Calls.MISSED_TYPE && ((Integer) row[6]) == 1;
                if (selection == null || missedNew) {
                    cursor.addRow(row);
                }
            }
            return cursor;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            // only the missed calls are ever marked as seen
            int count = 0;
            for (Object[] row : rows) {
                if (((Integer) row[5]) == CallLog.Calls.MISSED_TYPE && ((Integer) row[6]) == 1) {
                    row[6] = values.getAsInteger(CallLog.Calls.NEW);
                    count++;
                }
            }
            return count;
        }
    }

    @Test
    public void callRecordListsTheCallLogAndOpensTheCaller() {
        Robolectric.setupContentProvider(CallLogStub.class, CallLog.AUTHORITY);
        CallLogStub.rows.add(new Object[] { 2L, "13800000008", "李娜", 2000L, 0L, CallLog.Calls.MISSED_TYPE, 1 });
        CallLogStub.rows.add(new Object[] { 1L, "13800000007", "", 1000L, 60L, CallLog.Calls.OUTGOING_TYPE, 0 });

        CallRecordActivity record = Robolectric.buildActivity(CallRecordActivity.class).setup().get();
        ListView list = (ListView) record.findViewById(R.id.list_call_records);
        assertEquals(2, list.getAdapter().getCount());
        View first = list.getAdapter().getView(0, null, list);
        assertEquals("李娜", ((TextView) first.findViewById(android.R.id.text1)).getText().toString());
        assertTrue(((TextView) first.findViewById(android.R.id.text2)).getText().toString()
                .startsWith(record.getString(R.string.call_missed)));
        View second = list.getAdapter().getView(1, null, list);
        assertEquals("13800000007", ((TextView) second.findViewById(android.R.id.text1)).getText().toString());

        list.performItemClick(second, 1, 1L);
        Intent info = shadowOf(record).getNextStartedActivity();
        assertEquals(ContactInfoActivity.class.getName(), info.getComponent().getClassName());
        assertEquals("13800000007", info.getStringExtra("extra_phonenumber"));
    }

    @Test
    public void t9PadTypesDeletesAndPutsItsKeysAway() {
        T9View t9 = new T9View(RuntimeEnvironment.getApplication(), null);
        final List<String> told = new ArrayList<String>();
        t9.setListener(new T9Listener() {
            @Override
            public void onNumberChanged(String number) {
                told.add(number);
            }
        });
        for (int id : new int[] { R.id.btn_t9_1, R.id.btn_t9_3, R.id.btn_t9_8, R.id.btn_t9_pound }) {
            t9.findViewById(id).performClick();
        }
        assertEquals("138#", t9.getT9NumberText());
        assertEquals(View.VISIBLE, t9.findViewById(R.id.btn_t9_clear).getVisibility());
        t9.findViewById(R.id.btn_t9_delete).performClick();
        assertEquals("138", t9.getT9NumberText());
        assertEquals("138", told.get(told.size() - 1));

        t9.findViewById(R.id.btn_t9_delete).performLongClick();
        assertEquals("", t9.getT9NumberText());
        assertEquals("", told.get(told.size() - 1));
        assertEquals(View.GONE, t9.findViewById(R.id.btn_t9_clear).getVisibility());
        t9.findViewById(R.id.btn_t9_5).performClick();
        t9.findViewById(R.id.btn_t9_clear).performClick();
        assertEquals("", t9.getT9NumberText());
        assertEquals("", told.get(told.size() - 1));

        assertTrue(t9.isPanelVisible());
        t9.findViewById(R.id.btn_t9_collapse).performClick();
        assertFalse(t9.isPanelVisible());
        assertEquals(View.VISIBLE, t9.findViewById(R.id.btn_t9_expand).getVisibility());
        t9.findViewById(R.id.btn_t9_expand).performClick();
        assertTrue(t9.isPanelVisible());
    }

    @Test
    public void lockDayShowsOneOrTwoDigits() {
        LockDayView day = new LockDayView(RuntimeEnvironment.getApplication(), null);
        day.setDay(25);
        Bitmap two = ((BitmapDrawable) day.getDrawable()).getBitmap();
        assertEquals(50, two.getWidth());
        assertEquals(48, two.getHeight());
        day.setDay(7);
        assertEquals(30, ((BitmapDrawable) day.getDrawable()).getBitmap().getWidth());
    }

    @Test
    public void pictureShowStartsWithTheFirstPicture() {
        GifImageView2 show = new GifImageView2(RuntimeEnvironment.getApplication(), null);
        ArrayList<String> pictures = new ArrayList<String>();
        pictures.add("/sdcard/family/a.png");
        pictures.add("/sdcard/family/b.png");
        show.setImageList(pictures);
        ImageItemView current = (ImageItemView) show.getChildAt(1);
        assertEquals("/sdcard/family/a.png", current.getImageID());
        assertTrue(shadowOf(current).getLastLoadDataWithBaseURL().data.contains("file:///sdcard/family/a.png"));
        assertEquals(View.GONE, show.getChildAt(0).getVisibility());
        show.destroy();

        ProgressImageButton button = new ProgressImageButton(RuntimeEnvironment.getApplication(), null);
        button.setProgress(150);
        assertEquals(100, button.getProgress());
        assertEquals(0xff00ff00, button.getProgressColor());
    }

    @Test
    public void missedCallsShowOncePerCallerAndAreSeenInTheCallRecord() {
        Robolectric.setupContentProvider(CallLogStub.class, CallLog.AUTHORITY);
        CallLogStub.rows.add(new Object[] { 3L, "13800000008", "李娜", 3000L, 0L, CallLog.Calls.MISSED_TYPE, 1 });
        CallLogStub.rows.add(new Object[] { 2L, "13800000008", "李娜", 2000L, 0L, CallLog.Calls.MISSED_TYPE, 1 });
        CallLogStub.rows.add(new Object[] { 1L, "13800000007", "张伟", 1000L, 0L, CallLog.Calls.MISSED_TYPE, 1 });

        MissCallActivity missed = Robolectric.buildActivity(MissCallActivity.class).setup().get();
        ListView list = (ListView) missed.findViewById(R.id.list_miss_calls);
        assertEquals(2, list.getAdapter().getCount());
        View all = missed.findViewById(R.id.btn_miss_call_all);
        assertEquals(View.VISIBLE, all.getVisibility());

        all.performClick();
        assertEquals(CallRecordActivity.class.getName(),
                shadowOf(missed).getNextStartedActivity().getComponent().getClassName());
        assertTrue(missed.isFinishing());
        for (Object[] row : CallLogStub.rows) {
            assertEquals(0, row[6]);
        }
    }

    @Test
    public void leliaoWelcomePagesToTheRegistrationAndHintsTheModeOnce() {
        LeLiaoWelcomeActivity welcome = Robolectric.buildActivity(LeLiaoWelcomeActivity.class).setup().get();
        android.support.v4.view.ViewPager pager = (android.support.v4.view.ViewPager) welcome.findViewById(R.id.show_img_pager);
        assertEquals(4, pager.getAdapter().getCount());
        ViewGroup dots = (ViewGroup) welcome.findViewById(R.id.show_num_layout);
        assertEquals(4, dots.getChildCount());

        AlertDialog hint = (AlertDialog) ShadowDialog.getLatestDialog();
        assertFalse(AppConfigManager.getInstance().isShowModeHint());
        hint.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(SettingActivity2.class.getName(),
                shadowOf(welcome).getNextStartedActivity().getComponent().getClassName());

        pager.setCurrentItem(3);
        ShadowLooper.idleMainLooper();
        assertEquals(welcome.getString(R.string.register_lele_tips),
                ((TextView) pager.findViewById(R.id.text_group_register_tips)).getText().toString());
        pager.findViewById(R.id.btn_group_register).performClick();
        assertEquals(InputPhoneNumberActivity.class.getName(),
                shadowOf(welcome).getNextStartedActivity().getComponent().getClassName());

        ShadowDialog.reset();
        Robolectric.buildActivity(LeLiaoWelcomeActivity.class).setup();
        assertTrue(ShadowDialog.getLatestDialog() == null);
    }

    @Test
    public void networkRepairOpensTheWirelessSettings() {
        RepairNetworkActivity repair = Robolectric.buildActivity(RepairNetworkActivity.class).setup().get();
        assertEquals(View.GONE, repair.findViewById(R.id.loadView).getVisibility());
        repair.findViewById(R.id.btn_ok).performClick();
        assertEquals(Settings.ACTION_WIRELESS_SETTINGS, shadowOf(repair).getNextStartedActivity().getAction());
        assertTrue(repair.isFinishing());
    }

    @Test
    public void moreBoxHostsTheAddressBookAndTheAppsAsTwoTabs() {
        // Robolectric can't start screens hosted by a LocalActivityManager while the SDK sandbox
        // check of activity starts is on; the app targets no SDK sandbox
        FakeFeatureFlagsImpl flags = new FakeFeatureFlagsImpl();
        flags.setFlag(Flags.FLAG_SANDBOX_ACTIVITY_SDK_BASED_CONTEXT, false);
        ReflectionHelpers.setStaticField(Flags.class, "FEATURE_FLAGS", flags);

        Intent intent = new Intent().putExtra("extra_act_index", 1);
        MoreBoxActivity box = Robolectric.buildActivity(MoreBoxActivity.class, intent).setup().get();
        android.support.v4.view.ViewPager pager = (android.support.v4.view.ViewPager) box.findViewById(R.id.pager_more_box);
        assertEquals(2, pager.getAdapter().getCount());
        assertEquals(1, pager.getCurrentItem());
        // the hosted screens' windows are the two pages (each a root of its own ids)
        pager.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        assertEquals(2, pager.getChildCount());
        boolean contacts = false;
        boolean apps = false;
        for (int i = 0; i < pager.getChildCount(); i++) {
            contacts |= pager.getChildAt(i).findViewById(R.id.list_contacts) != null;
            apps |= pager.getChildAt(i).findViewById(R.id.list_apps) != null;
        }
        assertTrue(contacts && apps);

        box.findViewById(R.id.layout_tab_address_book).performClick();
        assertEquals(0, pager.getCurrentItem());
        box.findViewById(R.id.layout_tab_app_list).performClick();
        assertEquals(1, pager.getCurrentItem());
    }

    @Test
    public void moreBoxResumesAndPausesItsHostedScreen() {
        FakeFeatureFlagsImpl flags = new FakeFeatureFlagsImpl();
        flags.setFlag(Flags.FLAG_SANDBOX_ACTIVITY_SDK_BASED_CONTEXT, false);
        ReflectionHelpers.setStaticField(Flags.class, "FEATURE_FLAGS", flags);

        ActivityController<MoreBoxActivity> box = Robolectric.buildActivity(MoreBoxActivity.class).setup();
        Activity page = (Activity) ((Window) ReflectionHelpers.getField(box.get(), "appListWindow")).getContext();
        assertTrue(page.isResumed());
        box.pause();
        assertFalse(page.isResumed());
    }

    /** Each view, scrolled to where its page scrolls, lies whole on the screen. */
    static void assertShown(Activity screen, int... ids) {
        for (int id : ids) {
            View view = screen.findViewById(id);
            view.requestRectangleOnScreen(new Rect(0, 0, view.getWidth(), view.getHeight()), true);
            Rect shown = new Rect();
            assertTrue(screen.getResources().getResourceEntryName(id), view.getWidth() > 0
                    && view.getGlobalVisibleRect(shown) && shown.width() == view.getWidth() && shown.height() == view.getHeight());
        }
    }

    @Test
    public void modeDeskDialSmsContactsAndSettingsScreensShowTheirControls() {
        assertShown(Robolectric.buildActivity(AppRunModeSelActivity.class).setup().get(),
                R.id.title_back, R.id.title_text, R.id.title_right, R.id.btn_big_desktop, R.id.btn_family);
        assertShown(Robolectric.buildActivity(EditHomeActivity.class).setup().get(),
                R.id.desk_view, R.id.btn_desk_add_contact, R.id.btn_desk_add_app, R.id.btn_desk_remove, R.id.btn_desk_done);
        assertShown(Robolectric.buildActivity(DialActivity.class).setup().get(),
                R.id.btn_dial_1, R.id.btn_dial_3, R.id.btn_dial_hash, R.id.btn_dial_call);
        assertShown(Robolectric.buildActivity(SmsConversationActivity.class).setup().get(),
                R.id.btn_sms_conversation_call, R.id.btn_sms_conversation_contact, R.id.list_sms_messages, R.id.btn_sms_send);
        assertShown(Robolectric.buildActivity(AddressBookActivity.class).setup().get(),
                R.id.btn_address_book_cancel, R.id.btn_address_book_search, R.id.list_contacts, R.id.index_hash);
        assertShown(Robolectric.buildActivity(SettingActivity.class).setup().get(),
                R.id.switch_prevent_tremble, R.id.switch_home_lock, R.id.switch_overlay, R.id.switch_prohibit);
    }
}
