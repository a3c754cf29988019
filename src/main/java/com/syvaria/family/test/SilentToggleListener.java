package com.syvaria.family.test;

import android.content.Context;
import android.media.AudioManager;
import android.view.View;

import com.syvaria.family.biz.NetworkManager;

final class SilentToggleListener implements View.OnClickListener {
    private final TestSystemSettingActivity activity;

    SilentToggleListener(TestSystemSettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        AudioManager audio = (AudioManager) activity.getSystemService(Context.AUDIO_SERVICE);
        audio.setRingerMode(NetworkManager.getInstance().getSilent() ? AudioManager.RINGER_MODE_NORMAL : AudioManager.RINGER_MODE_SILENT);
        activity.recreate();
    }
}
