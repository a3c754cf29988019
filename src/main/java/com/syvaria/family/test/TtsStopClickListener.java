package com.syvaria.family.test;

import android.view.View;

final class TtsStopClickListener implements View.OnClickListener {
    private final TestMainActivity activity;

    TtsStopClickListener(TestMainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if (TtsPlayClickListener.tts != null) {
            TtsPlayClickListener.tts.stop();
        }
    }
}
