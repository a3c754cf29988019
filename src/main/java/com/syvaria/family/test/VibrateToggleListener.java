package com.syvaria.family.test;

import android.content.Context;
import android.media.AudioManager;
import android.view.View;

import com.syvaria.family.biz.NetworkManager;

final class VibrateToggleListener implements View.OnClickListener {
    private final TestSystemSettingActivity activity;

    VibrateToggleListener(TestSystemSettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        AudioManager audio = (AudioManager) activity.getSystemService(Context.AUDIO_SERVICE);
        audio.setRingerMode(NetworkManager.getInstance().getVibrate() ? AudioManager.RINGER_MODE_NORMAL : AudioManager.RINGER_MODE_VIBRATE);
        activity.recreate();
    }
}
