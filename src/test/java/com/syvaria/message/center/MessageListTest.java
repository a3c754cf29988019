package com.syvaria.message.center;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.widget.ListView;

import com.syvaria.message.center.util.MessageProviderUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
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
}
