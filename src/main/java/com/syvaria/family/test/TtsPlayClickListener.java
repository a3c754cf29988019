package com.syvaria.family.test;

import android.speech.tts.TextToSpeech;
import android.view.View;

/**
 * Speaks a test sentence with the phone's speech engine.
 */
final class TtsPlayClickListener implements View.OnClickListener, TextToSpeech.OnInitListener {
    static TextToSpeech tts;
    private final TestMainActivity activity;

    TtsPlayClickListener(TestMainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if (tts == null) {
            tts = new TextToSpeech(activity.getApplicationContext(), this);
        } else {
            onInit(TextToSpeech.SUCCESS);
        }
    }

    @Override
    public void onInit(int status) {
        if (status == TextToSpeech.SUCCESS) {
            tts.speak("语音测试，一二三四五", TextToSpeech.QUEUE_FLUSH, null, "test");
        }
    }
}
