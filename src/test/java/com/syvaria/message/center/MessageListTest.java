package com.syvaria.message.center;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ContentValues;
import android.content.Intent;
import android.net.Uri;
import android.widget.ListView;

import com.syvaria.message.center.util.MessageProviderUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

/**
 * The message list (ACTION_MESSAGE_LIST, from the SMS list) shows the stored messages and opens one.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = MessageApp.class)
public class MessageListTest {

    @Test
    public void listShowsMessagesAndOpensOne() {
        Application app = RuntimeEnvironment.getApplication();
        for (String title : new String[] { "天气提醒", "社区通知" }) {
            android.content.ContentValues values = new android.content.ContentValues();
            values.put("pkgName", "com.syvaria.weather");
            values.put("title", title);
            values.put("body", title);
            values.put("uuid", title);
            values.put("date", System.currentTimeMillis());
            values.put("isShowInList", 1);
            app.getContentResolver().insert(MessageCenterUtil.getMessageUri(), values);
        }
        MsgListActivity list = Robolectric.buildActivity(MsgListActivity.class,
                new Intent(MsgListActivity.ACTION_MESSAGE_LIST).setClass(app, MsgListActivity.class)).setup().get();
        ListView view = (ListView) list.findViewById(R.id.list);
        assertEquals(2, view.getAdapter().getCount());
        shadowOf(view).populateItems();
        view.getChildAt(0).performClick();
        Intent show = shadowOf(list).getNextStartedActivity();
        assertEquals(MessageActivity.ACTION_SHOW_MESSAGE, show.getAction());
        assertEquals(MessageProviderUtil.getMessageList(app).get(0)._id, show.getIntExtra(MessageActivity.EXTRA_MSG_ID, -1));
    }

    private static Uri insert(Application app, String title) {
        ContentValues values = new ContentValues();
        values.put("title", title);
        values.put("date", System.currentTimeMillis());
        values.put("isShowInList", 1);
        return app.getContentResolver().insert(MessageCenterUtil.getMessageUri(), values);
    }

    @Test
    public void deletingOneMessageByItsAddressKeepsTheOthers() {
        Application app = RuntimeEnvironment.getApplication();
        insert(app, "天气提醒");
        Uri one = insert(app, "社区通知");
        assertEquals(1, app.getContentResolver().delete(one, null, null));
        assertEquals("天气提醒", MessageProviderUtil.getMessageList(app).get(0).title);
        assertEquals(1, MessageProviderUtil.getMessageList(app).size());
    }

    @Test
    public void menuComesBackWhenMessagesArriveAfterAnEmptyList() {
        Application app = RuntimeEnvironment.getApplication();
        ActivityController<MsgListActivity> list = Robolectric.buildActivity(MsgListActivity.class,
                new Intent(MsgListActivity.ACTION_MESSAGE_LIST).setClass(app, MsgListActivity.class)).setup();
        insert(app, "天气提醒");
        list.pause().resume();
        assertTrue(list.get().findViewById(R.id.menu_btn).isEnabled());
    }
}
