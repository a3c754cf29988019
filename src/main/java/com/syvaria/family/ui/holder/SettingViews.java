package com.syvaria.family.ui.holder;

import android.view.View;
import android.widget.CompoundButton;
import android.widget.RadioButton;
import android.widget.TextView;

import com.syvaria.family.R;

public class SettingViews {
    // text modes: each radio stands in a row of its own
    public final RadioButton firstRadio;
    public final RadioButton secondRadio;
    public final RadioButton modeRadio0;
    public final RadioButton modeRadio1;
    public final RadioButton modeRadio2;
    // switches, each in a row with its label
    public final CompoundButton preventTrembleSwitch;
    public final CompoundButton homeLockSwitch;
    public final CompoundButton appLockSwitch;
    public final CompoundButton miuiOptionSwitch;
    public final CompoundButton callModeOneSwitch;
    public final CompoundButton callModeTwoSwitch;
    public final CompoundButton readIncomeCallSwitch;
    public final CompoundButton overlaySwitch;
    public final CompoundButton modeEnableSwitch;
    public final CompoundButton prohibitSwitch;
    public final TextView modeEnableLabel;
    public final View modeEnableHint;
    public final TextView prohibitLabel;
    public final View prohibitHint;
    public final View incomeWinItem;
    public final View modeItem;
    public final View standardRow1;
    public final View standardRow2;
    public final View standardRow3;
    public final View standardRow4;
    public final View standardRow5;
    public final View standardRow6;
    public final View standardRow7;
    public final View optionalRow;

    public SettingViews(View root) {
        firstRadio = (RadioButton) root.findViewById(R.id.radio_setting_first);
        secondRadio = (RadioButton) root.findViewById(R.id.radio_setting_second);
        modeRadio0 = (RadioButton) root.findViewById(R.id.radio_setting_mode_0);
        modeRadio1 = (RadioButton) root.findViewById(R.id.radio_setting_mode_1);
        modeRadio2 = (RadioButton) root.findViewById(R.id.radio_setting_mode_2);
        preventTrembleSwitch = (CompoundButton) root.findViewById(R.id.switch_prevent_tremble);
        homeLockSwitch = (CompoundButton) root.findViewById(R.id.switch_home_lock);
        appLockSwitch = (CompoundButton) root.findViewById(R.id.switch_app_lock);
        miuiOptionSwitch = (CompoundButton) root.findViewById(R.id.switch_miui_option);
        callModeOneSwitch = (CompoundButton) root.findViewById(R.id.switch_call_mode_one);
        callModeTwoSwitch = (CompoundButton) root.findViewById(R.id.switch_call_mode_two);
        readIncomeCallSwitch = (CompoundButton) root.findViewById(R.id.switch_read_income_call);
        overlaySwitch = (CompoundButton) root.findViewById(R.id.switch_overlay);
        modeEnableSwitch = (CompoundButton) root.findViewById(R.id.switch_mode_enable);
        prohibitSwitch = (CompoundButton) root.findViewById(R.id.switch_prohibit);
        modeEnableLabel = (TextView) root.findViewById(R.id.tv_mode_enable);
        modeEnableHint = root.findViewById(R.id.tv_mode_enable_hint);
        prohibitLabel = (TextView) root.findViewById(R.id.tv_prohibit);
        prohibitHint = root.findViewById(R.id.tv_prohibit_hint);
        incomeWinItem = root.findViewById(R.id.tv_income_win);
        modeItem = root.findViewById(R.id.tv_app_mode);
        standardRow1 = root.findViewById(R.id.row_prevent_tremble);
        standardRow2 = root.findViewById(R.id.row_home_lock);
        standardRow3 = root.findViewById(R.id.row_app_lock);
        standardRow4 = root.findViewById(R.id.row_call_mode_one);
        standardRow5 = root.findViewById(R.id.row_call_mode_two);
        standardRow6 = root.findViewById(R.id.row_read_income_call);
        standardRow7 = root.findViewById(R.id.row_overlay);
        optionalRow = root.findViewById(R.id.row_miui_option);
    }
}
