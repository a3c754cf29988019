package com.syvaria.message.center;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Looper;
import android.widget.TextView;

import org.robolectric.RuntimeEnvironment;

import com.syvaria.common.foundation.tts.global.IGlobalTTS;
import com.syvaria.common.foundation.tts.global.ITTSCallback;
import com.syvaria.common.foundation.tts.global.TTSTask;
import com.syvaria.global.tts.TTSManager;
import com.syvaria.message.business.BusinessReceiver;
import com.syvaria.message.cache.TaskCacheMgr;
import com.syvaria.message.center.util.MessageProviderUtil;
import com.syvaria.message.model.Message;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

/**
 * The message center (":msgcenter"): a message posted through MessageCenterUtil reaches the
 * provider, DaemonService sees it and opens PopupActivity, whose button marks it read.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = MessageApp.class)
public class MessageCenterTest {
    private static final String GLOBAL_TTS = "android.intent.action.syvaria.GLOBAL_TTS";
    private Application app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        // the message center's process is running, as after MessageApp started its DaemonService
        List<ActivityManager.RunningAppProcessInfo> processes = new ArrayList<>();
        for (String name : new String[] { app.getPackageName(), app.getPackageName() + ":msgcenter" }) {
            ActivityManager.RunningAppProcessInfo info = new ActivityManager.RunningAppProcessInfo();
            info.processName = name;
            info.pid = processes.size() + 1;
            processes.add(info);
        }
        shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setProcesses(processes);
        Robolectric.buildService(DaemonService.class).create();
    }

    private static MessageCenterUtil.Message message(String title) {
        MessageCenterUtil.Message msg = new MessageCenterUtil.Message();
        msg.pkgName = "com.syvaria.weather";
        msg.sub_type = "weather";
        msg.title = title;
        msg.desc = title + "：明天有雨";
        msg.body = "<p>明天有雨</p>";
        msg.uuid = title;
        msg.date = System.currentTimeMillis();
        return msg;
    }

    private Intent nextPopup() throws InterruptedException {
        for (int i = 0; i < 100; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Intent intent = shadowOf(app).getNextStartedActivity();
            if (intent != null) {
                return intent;
            }
            Thread.sleep(50);
        }
        return null;
    }

    @Test
    public void postedMessagePopsUpAndIsReadWhenDismissed() throws Exception {
        MessageCenterUtil.postMessage(message("天气提醒"));
        Intent intent = nextPopup();
        assertNotNull("no popup", intent);
        assertEquals(PopupActivity.class.getName(), intent.getComponent().getClassName());
        Uri uri = intent.getParcelableExtra("msg_uri");
        assertEquals(1, MessageCenterUtil.getUnreadMessageCount());

        ActivityController<PopupActivity> popup = Robolectric.buildActivity(PopupActivity.class, intent).setup();
        assertEquals("天气提醒", ((TextView) popup.get().findViewById(R.id.title_bar_txt)).getText().toString());
        popup.get().findViewById(R.id.btn_known).performClick();

        Message read = MessageProviderUtil.getMessageByUri(app, uri);
        assertTrue(read.isRead);
        assertEquals(0, MessageCenterUtil.getUnreadMessageCount());
        assertTrue("no next message, so the popup closes", popup.get().isFinishing());
    }

    @Test
    public void queuedMessageIsRemovedByItsPackageAndUuid() throws Exception {
        while (TaskCacheMgr.getTopTask() != null) {
            AppEnv.app.getNewTask(""); // the queue is one per process: earlier tests' messages
        }
        MessageCenterUtil.Message msg = message("降温提醒");
        MessageCenterUtil.postMessage(msg);
        Uri uri = nextPopup().getParcelableExtra("msg_uri");
        assertEquals(uri, TaskCacheMgr.getTopTask());
        AppEnv.app.removeTaskBy(msg.pkgName, msg.pkgName + "_" + msg.uuid);
        assertNull(TaskCacheMgr.getTopTask());
    }

    @Test
    public void pushMessageFromPushCenterIsPostedAndShown() throws Exception {
        Intent push = new Intent("com.syvaria.pushcenter.ACTION_PUSH_MSG");
        push.putExtra("push_msg", "{\"mid\":7,\"type\":\"message\",\"content\":"
                + "\"{\\\"title\\\":\\\"社区通知\\\",\\\"desc\\\":\\\"停水\\\",\\\"body\\\":\\\"明日停水\\\"}\"}");
        push.setDataAndType(Uri.EMPTY, "com.syvaria.pushcenter/message");
        new BusinessReceiver().onReceive(app, push);
        Intent intent = nextPopup();
        assertNotNull("no popup", intent);
        Message msg = MessageProviderUtil.getMessageByUri(app, (Uri) intent.getParcelableExtra("msg_uri"));
        assertEquals("社区通知", msg.title);

        ActivityController<MessageActivity> shown = Robolectric.buildActivity(MessageActivity.class,
                new Intent(MessageActivity.ACTION_SHOW_MESSAGE).setClass(app, MessageActivity.class).putExtra(MessageActivity.EXTRA_MSG_ID, msg._id)).setup();
        assertEquals("社区通知", ((TextView) shown.get().findViewById(R.id.title_bar_txt)).getText().toString());
        assertTrue(MessageProviderUtil.getMessageById(app, msg._id).isRead);

        // read aloud through the global TTS service of another app, which the test plays
        final List<String> spoken = new ArrayList<>();
        ComponentName tts = new ComponentName("com.syvaria.globaltts", "com.syvaria.globaltts.TtsService");
        shadowOf(app.getPackageManager()).addServiceIfNotPresent(tts);
        shadowOf(app.getPackageManager()).addIntentFilterForService(tts, new IntentFilter(GLOBAL_TTS));
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(
                new Intent(GLOBAL_TTS).setPackage("com.syvaria.globaltts"), tts, new IGlobalTTS.Stub() {
                    public boolean speak(TTSTask task, ITTSCallback callback) { return spoken.add(task.content); }
                    public boolean stop() { return true; }
                    public void remount() { }
                    public boolean isSpeaking() { return false; }
                    public int getTtsProviderType() { return 7; }
                    public boolean checkTtsValid() { return true; }
                    public void shutdown() { }
                });
        TTSManager.getInstance().remount();
        shadowOf(Looper.getMainLooper()).idle();
        shown.get().findViewById(R.id.btn_speak).performClick();
        assertEquals(Arrays.asList("停水"), spoken);
    }
}
