package com.syvaria.global.tts;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Looper;
import android.os.RemoteException;

import com.syvaria.common.foundation.tts.global.IGlobalTTS;
import com.syvaria.common.foundation.tts.global.ITTSCallback;
import com.syvaria.common.foundation.tts.global.TTSTask;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The light apps' TTS: off a Syvaria phone it speaks through the global TTS service of another app
 * (android.intent.action.syvaria.GLOBAL_TTS), which the test plays.
 */
@RunWith(RobolectricTestRunner.class)
public class TTSManagerTest {
    private static final String ACTION = "android.intent.action.syvaria.GLOBAL_TTS";

    /** The other app's service: speaks by recording the text and telling the callback. */
    private final List<String> spoken = new ArrayList<String>();
    private final IGlobalTTS.Stub service = new IGlobalTTS.Stub() {
        @Override
        public boolean speak(TTSTask ttsTask, ITTSCallback callback) throws RemoteException {
            spoken.add(ttsTask.content);
            callback.onCompleted();
            return true;
        }

        @Override
        public boolean stop() {
            return true;
        }

        @Override
        public void remount() {
        }

        @Override
        public boolean isSpeaking() {
            return false;
        }

        @Override
        public int getTtsProviderType() {
            return 7;
        }

        @Override
        public boolean checkTtsValid() {
            return true;
        }

        @Override
        public void shutdown() {
        }
    };

    @After
    public void tearDown() {
        TTSManager.unprepare();
    }

    private void installService() {
        Application app = RuntimeEnvironment.getApplication();
        ComponentName component = new ComponentName("com.syvaria.globaltts", "com.syvaria.globaltts.TtsService");
        shadowOf(app.getPackageManager()).addServiceIfNotPresent(component);
        shadowOf(app.getPackageManager()).addIntentFilterForService(component, new IntentFilter(ACTION));
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(
                new Intent(ACTION).setPackage("com.syvaria.globaltts"), component, service);
    }

    @Test
    public void speaksATaskThroughTheGlobalServiceOnceItIsThere() {
        TTSManager.prepare(RuntimeEnvironment.getApplication());
        shadowOf(Looper.getMainLooper()).idle();
        TTSTask task = new TTSTask();
        task.content = "今天晴，二十度";
        // no such service yet: nothing is spoken, and the call binds again
        assertFalse(TTSManager.getInstance().speak(task, null));
        assertFalse(TTSManager.getInstance().checkTtsValid());

        installService();
        TTSManager.getInstance().remount();
        shadowOf(Looper.getMainLooper()).idle();
        final int[] completed = {0};
        assertTrue(TTSManager.getInstance().speak(task, new ITTSCallback.Stub() {
            @Override
            public void onCompleted() {
                completed[0]++;
            }
        }));
        assertEquals(1, spoken.size());
        assertEquals("今天晴，二十度", spoken.get(0));
        assertEquals(1, completed[0]);
        assertEquals(7, TTSManager.getInstance().getTtsProviderType());
    }
}
