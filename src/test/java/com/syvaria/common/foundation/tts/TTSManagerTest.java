package com.syvaria.common.foundation.tts;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;
import android.os.Looper;
import android.speech.tts.TextToSpeech;

import com.quararex.tts.service.TtsTask;
import com.syvaria.common.AppEnv;
import com.syvaria.common.foundation.tts.snda.tts.service.ITtsService;
import com.syvaria.common.foundation.tts.snda.tts.service.SndaTts;
import com.syvaria.home.BuildInfo;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ScheduledThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowTextToSpeech;

/**
 * The launcher's speech queue: tasks are spoken one after the other through the provider that the
 * build's profile picks.
 */
@RunWith(RobolectricTestRunner.class)
public class TTSManagerTest {
    private final List<String> completed = new ArrayList<String>();

    @Before
    public void setUp() {
        AppEnv.context = RuntimeEnvironment.getApplication();
        AppEnv.mainHandler = new Handler(Looper.getMainLooper());
    }

    @After
    public void tearDown() {
        TTSManager.unprepare();
        BuildInfo.initForGeneral();
    }

    private TTSTask task(final String text) {
        TTSTask task = new TTSTask();
        task.content = text;
        task.callback = new ITTSCallback() {
            @Override
            public void onCompleted() {
                completed.add(text);
            }
        };
        return task;
    }

    /** Runs every looper, the speech threads' included, until the delayed starts are due. */
    private static void runLoopers() {
        for (int i = 0; i < 3; i++) {
            ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
            for (Looper looper : ShadowLooper.getAllLoopers()) {
                shadowOf(looper).idle();
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void aiSoundSpeaksQueuedTasksInOrder() {
        BuildInfo.initForGeneral();
        assertTrue(TTSManager.getInstance().speak(task("张三来电")));
        TTSManager.getInstance().speak(task("李四来电"));
        assertEquals(TTSProviderType.AISOUND, TTSManager.getInstance().getProviderType());
        runLoopers();
        runLoopers();
        assertEquals(2, completed.size());
        assertEquals("张三来电", completed.get(0));
        assertEquals("李四来电", completed.get(1));
        assertTrue(!TTSManager.getInstance().isSpeaking());
    }

    @Test
    public void withoutVoiceHelperThePlatformEngineSpeaks() {
        BuildInfo.initForGeneral();
        BuildInfo.ENABLE_AISOUND_VOICE_HELPER = false;
        BuildInfo.ENABLE_TINGTING_VOICE_HELPER = false;
        TTSManager.getInstance().speak(task("您有一条新短信"));
        assertEquals(TTSProviderType.OEM_TTS, TTSManager.getInstance().getProviderType());
        runLoopers();
        ShadowTextToSpeech tts = shadowOf(ShadowTextToSpeech.getLastTextToSpeechInstance());
        tts.getOnInitListener().onInit(TextToSpeech.SUCCESS);
        runLoopers();
        assertEquals("您有一条新短信", tts.getLastSpokenText());
    }

    @Test
    public void aTaskStoppedBeforeItStartsIsNotSpoken() {
        BuildInfo.initForGeneral();
        BuildInfo.ENABLE_AISOUND_VOICE_HELPER = false;
        BuildInfo.ENABLE_TINGTING_VOICE_HELPER = false;
        TTSManager.getInstance().speak(task("您有一条新短信"));
        runLoopers();
        ShadowTextToSpeech tts = shadowOf(ShadowTextToSpeech.getLastTextToSpeechInstance());
        tts.getOnInitListener().onInit(TextToSpeech.SUCCESS);
        // the user stops it within the second before speech starts
        assertTrue(TTSManager.getInstance().stop());
        runLoopers();
        assertNull(tts.getLastSpokenText());
    }

    @Test
    public void tingTingSpeaksAgainAfterItsServiceRestarts() {
        BuildInfo.initForGeneral();
        BuildInfo.ENABLE_AISOUND_VOICE_HELPER = false;
        BuildInfo.ENABLE_TINGTING_VOICE_HELPER = true;
        Application app = RuntimeEnvironment.getApplication();
        String action = "com.quararex.tts.service.TtsService";
        ComponentName service = new ComponentName("com.quararex.tts.service", action);
        shadowOf(app.getPackageManager()).addServiceIfNotPresent(service);
        shadowOf(app.getPackageManager()).addIntentFilterForService(service, new IntentFilter(action));
        final List<String> spoken = new ArrayList<String>();
        ITtsService.Stub binder = new ITtsService.Stub() {
            public void activate() { }
            public int method9() { return 0; }
            public int speak(TtsTask task) { spoken.add(task.text); return 0; }
            public int stopCaller(String caller) { return 0; }
            public void stopCallerAll(String caller) { }
        };
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(
                new Intent(action).setPackage(service.getPackageName()), service, binder);
        shadowOf(app).setUnbindServiceCallsOnServiceDisconnected(false);

        // the work threads' jobs run where they are handed over, so the loopers see their results
        AppEnv.coreExecutor = new ScheduledThreadPoolExecutor(1) {
            @Override
            public void execute(Runnable command) {
                command.run();
            }
        };

        TTSManager.getInstance().speak(task("张三来电"));
        runLoopers();
        assertEquals(1, spoken.size());
        app.sendBroadcast(new Intent("Syvaria.Family").putExtra("type", SndaTts.STATUS_SPEAK_FINISH));
        runLoopers();
        // the speech app's service dies; the provider binds it again
        shadowOf(app).getBoundServiceConnections().get(0).onServiceDisconnected(service);
        runLoopers();
        TTSManager.getInstance().speak(task("李四来电"));
        runLoopers();
        assertEquals(2, spoken.size());
        assertEquals("李四来电", spoken.get(1));
    }
}
