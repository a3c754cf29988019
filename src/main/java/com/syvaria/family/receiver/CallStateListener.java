package com.syvaria.family.receiver;

import android.speech.tts.TextToSpeech;

import com.syvaria.family.MyApplication;

import java.util.Locale;

/**
 * Speaks who is calling. The speech engine is started on the first call and kept.
 */
final class CallStateListener implements TextToSpeech.OnInitListener {
    private TextToSpeech tts;
    private boolean ready = false;
    private String pending;

    synchronized void speak(String text) {
        if (tts == null) {
            pending = text;
            tts = new TextToSpeech(MyApplication.getInstance(), this);
            return;
        }
        if (ready) {
            tts.speak(text, TextToSpeech.QUEUE_FLUSH, null, "caller");
        } else {
            pending = text;
        }
    }

    synchronized void stop() {
        pending = null;
        if (tts != null && ready) {
            tts.stop();
        }
    }

    @Override
    public synchronized void onInit(int status) {
        ready = status == TextToSpeech.SUCCESS;
        if (ready) {
            tts.setLanguage(Locale.CHINESE);
            if (pending != null) {
                tts.speak(pending, TextToSpeech.QUEUE_FLUSH, null, "caller");
                pending = null;
            }
        }
    }
}
