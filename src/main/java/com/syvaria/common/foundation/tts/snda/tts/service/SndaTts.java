/*
 * Holds string constants for speech-engine status: two for the outcome of initialization and four
 * for speaking beginning, finishing, and being stopped manually or by the phone.
 */
package com.syvaria.common.foundation.tts.snda.tts.service;

public class SndaTts {

    public static String STATUS_INIT_SUCCEEDED = "com.quararex.message.installok";
    public static String STATUS_INIT_FAILED = "com.quararex.message.installfail";

    public static String STATUS_SPEAK_BEGIN = "Status_Speak_Begin";
    public static String STATUS_SPEAK_FINISH = "Status_Speak_Finish";
    public static String STATUS_STOPPED_MANUALLY = "Status_Stopped_Manually";
    public static String STATUS_STOPPED_BY_PHONE = "Status_Stopped_By_Phone";
}
