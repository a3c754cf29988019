/*
 * Describes a device-settings request as a setting target plus a value, both enums, and tags
 * itself as a settings command.
 */
package com.miui.voicerecognizer.common.model;

public class SettingRecognitionResult extends RecognitionResult {
    public SettingType mSettingType;
    /**
     * Kept separate from mSettingType, so any combination of the two enums can be stored; the
     * constructor leaves both null.
     */
    public SettingValue mSettingValue;

    public SettingRecognitionResult() {
        mCommandType = CommandType.CT_SETTINGS;
    }

    public enum SettingType {
        ST_VOLUME, 
        ST_ROTATION, 
        ST_DISPLAYSETTING, 
        ST_SECURESETTING, 
        ST_TIMESETTING,
        ST_WIFI,
        ST_HELP,
        ST_FEEDBACK,
        ST_REPORT,
        ST_BRIGHTNESS,
        ST_GPS,
        ST_BLUETOOTH,
        ST_AIRPLANE,
    }

    public enum SettingValue {
        SV_ON,
        SV_OFF,
        SV_SETTING,
        SV_INC,
        SV_DEC,
        SV_OPEN,
    }

}
