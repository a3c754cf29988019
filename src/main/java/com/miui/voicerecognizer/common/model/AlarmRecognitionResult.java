/*
 * Models a recognized alarm or reminder request with start and end times as text and as numeric
 * stamps; the constructor tags it as an alarm command so consumers can dispatch on the type.
 */
package com.miui.voicerecognizer.common.model;

public class AlarmRecognitionResult extends RecognitionResult {
    public String mStartTime;
    public long mStartTimeStamp;
    public String mEndTime;
    public long mEndTimeStamp;
    public String mContent;
    public AlarmType mAlarmType;
    public boolean mOver24h;

    public AlarmRecognitionResult() {
        mCommandType = CommandType.CT_ALARM;
    }

    public enum AlarmType {
        ALARM_CLOCK, ALARM_CALENDAR
    }
}
