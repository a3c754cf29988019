/*
 * Holds process-wide speech settings as static members: string keys for the local recognition
 * scenes, recognition and synthesis engine codes with their defaults, extras keys, timing values,
 * asset paths for the recognition resources, and a few public flags. The non-final statics
 * (Bluetooth_switch, mKeepScreenOn, Audio_Stream_type, Aitalk_Mode and the two sample-rate fields)
 * are shared by every caller, so a change made anywhere is seen by all readers in the process.
 */
package com.miui.voicerecognizer.common;

import android.media.AudioManager;

public class SpeechConfig {
    private final static String TAG = "SpeechConfig";

    /** 主界面*/
    public final static String LOCAL_SCENE_DEFAULT = "maingr";

    /** 联系人界面*/
    public final static String LOCAL_SCENE_CONTACTS = "contacts";

    /** 短信界面 */
    public final static String LOCAL_SCENE_SMS = "smsgr";

    /** 监听 */
    public final static String LOCAL_SCENE_CALL= "call";

    /** 音乐 */
    public final static String LOCAL_SCENE_MUSIC= "music";

    /** 公共 */
    public final static String LOCAL_SCENE_COMMONS= "commons";

    /** 广播 */
    public final static String LOCAL_SCENE_RADIO= "radio";

    /** 本地识别业务结果评分*/
    public final static int LOCAL_RESULT_SCORE_DEFAULT = 1;
    public final static int LOCAL_RESULT_SCORE_CONTACT = 30;

    public final static int WAKE_CM = 500;
    public final static int VAD_TIME = 1000;
    public final static int REC_TIMEOUT = 8000;


    public final static String EXT_REC_ENGINE_TYPE = "rec_enginetype";

    public final static String EXT_SYN_ENGINE_TYPE = "syn_enginetype";

    public final static String EXT_SAMPLERATE = "samplerate";

    /**
     * Recognition engine codes 1, 2 and 3 are distinct, but the synthesis codes reuse 1 and 2, so
     * an engine value only has meaning together with the extras key it was stored under.
     */
    public static final int REC_ENGINE_OFFLINE = 1;

    public static final int REC_ENGINE_ONLINE = 2;

    public static final int REC_ENGINE_MIX = 3;

    public static final int SYN_ENGINE_OFFLINE = 1;
    public static final int SYN_ENGINE_ONLINE = 2;
    public static boolean Bluetooth_switch=false;

    public static final int DEFAULT_REC_ENGINE = REC_ENGINE_MIX;
    public static final int DEFAULT_SYN_ENGINE = SYN_ENGINE_OFFLINE;

    public final static int CONTACT_LIST_MAX_LEN = 2;

    public static boolean mKeepScreenOn = true;

    public final static String REC_RES_MAIN = "aitalk/grammar_main.mp3";

    public final static String REC_RES_CONTACTS = "aitalk/grammar_contacts.mp3";

    public final static String REC_RES_SMS = "aitalk/grammar_sms.mp3";

    public final static String REC_RES_CALL = "aitalk/call.mp3";

    public final static String REC_RES_MUSIC = "aitalk/music.mp3";

    public final static String REC_RES_COMMONS = "aitalk/commons.mp3";

    public final static String REC_RES_RADIO = "aitalk/radio.mp3";

    /**
     * upload lexicon config
     */
    private static boolean mUploadLexiconLocal = true;
    private static boolean mUploadLexiconNet = true;

    private static String mContactsVersion ;
    public static String getContactsVersion(){
    	return mContactsVersion ;
    }
    public static int Audio_Stream_type= AudioManager.STREAM_MUSIC;
    
    public static int SampleRate_8K=8000;
    public static int SampleRate_16K=16000;
    /**
     * Starts at the value of SampleRate_16K (16000), copied when the class initialises, so later
     * changes to SampleRate_16K do not alter it.
     */
    public static int Aitalk_Mode=SampleRate_16K;
}
