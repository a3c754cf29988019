package com.syvaria.family.ui.launcher;

import android.view.View;
import android.widget.CompoundButton;
import android.widget.RadioButton;

import com.syvaria.family.biz.AppConfigManager;

/**
 * A text mode radio and its row: a tap on the row checks the radio; a checked radio becomes the
 * chosen mode, and the radio chosen before is cleared.
 */
final class HomeDeleteClickListener implements View.OnClickListener, CompoundButton.OnCheckedChangeListener {
    private final SettingActivity2 activity;
    private final RadioButton radio;

    HomeDeleteClickListener(SettingActivity2 activity, RadioButton radio) {
        this.activity = activity;
        this.radio = radio;
    }

    @Override
    public void onClick(View v) {
        radio.setChecked(true);
    }

    @Override
    public void onCheckedChanged(CompoundButton button, boolean isChecked) {
        if (!isChecked || activity.selectedModeButton == radio) {
            return;
        }
        RadioButton previous = activity.selectedModeButton;
        activity.selectedModeButton = radio;
        if (previous != null) {
            previous.setChecked(false);
        }
        AppConfigManager.getInstance().setSelectedMode(SettingActivity2.modeIndexFor(activity, radio));
    }
}
