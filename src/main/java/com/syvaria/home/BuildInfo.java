/*
 * Holds app-wide feature switches as mutable public static booleans that other code reads. Each
 * starts at its declared value, or false where none is given. Each of the three profile methods
 * overwrites a fixed set of fields with constant values. Whichever profile runs last decides, and
 * any field a profile does not assign keeps the value it had before.
 */
package com.syvaria.home;

public class BuildInfo {
	
	/**
	 * Has no initializer, so it is false until a profile assigns it; the same holds for every
	 * field below declared without a value.
	 */
	public static boolean ENABLE_MOBILE_INTERNET_LOCK;
	public static boolean ENABLE_LAUNCHER_NOTIFICATION;
	/**
	 * A true initializer like this matters only before a profile runs, or for fields that no
	 * profile assigns.
	 */
	public static boolean ENABLE_LAUNCHER_WEATHER = true;
	public static boolean ENABLE_LAUNCHER_STORE = true;
	public static boolean ENABLE_SYVARIA_ACCOUNT;
	public static boolean ENABLE_SYVARIA_GALLERY;
	public static boolean ENABLE_RECOGNITION_SPAM_PHONE = true;
	public static boolean ENABLE_RECOGNITION_SPAM_SMS;
	public static boolean ENABLE_SMS_BLOCK_TYPE;
	public static boolean ENABLE_USE_STATUSMENT = true;
	public static boolean ENABLE_MESSAGE_CENTER;
	public static boolean ENABLE_INCOME_PHONE;
	public static boolean ENABLE_WHITE_LIST;

	/** 是否启用语音助手应用-灵犀 **/
	public static boolean ENABLE_LINGXI_VOICE_HELPER;
	/** 是否启用语音助手应用-听听 **/
	public static boolean ENABLE_TINGTING_VOICE_HELPER;
	/** 是否启用语音助手应用-艾声 **/
	public static boolean ENABLE_AISOUND_VOICE_HELPER;
	/** 默认的语音助手 **/
	public static boolean ENABLE_DEFAULT_VOICE_HELPER;
	/** 艾声：是否显示Helper引导界面 */
	public static boolean ENABLE_HELPER;
	/** 艾声：是否全屏 */
	public static boolean ENABLE_FULL_SCREEN;
	/** 艾声：是否发送彩信 */
	public static boolean ENABLE_SEND_MMS;

	public static boolean ENABLE_ABOART_SMS;

    /** 升级提示是否弹出对话框 */
    public static boolean ENABLE_UPGRADE_DIALOG = true;

	public static boolean ENABLE_UPGRADE_LAUNCHER_NOTIFICATION = true;

	public static boolean ENABLE_AUTO_UPGRADE;
	public static boolean ENABLE_BIG_TOAST = true;

	public static boolean ENABLE_SMS_DRAFT = true;
	
	/**
	 * No profile assigns this field or ENABLE_HELPER, so they stay true and false respectively
	 * unless other code changes them.
	 */
	public static boolean ENABLE_AUTO_WAKE_PROCESS = true;
	public static boolean ENABLE_AUTO_MATCH_ICON_FONT_SIZE = true;
	public static boolean ENABLE_LAUNCHER_PROMO = true;
	public static boolean ENABLE_EDIT_MODE = true;
	public static boolean ENABLE_EXIT_APP = true;

    public static boolean ENABLE_USE_LOCAL_PHOTO;

	/** 锁屏 */
	public static boolean ENABLE_SCREEN_LOCKER = true;
	/** 是否支持动态更改状态栏（小米定制系统） */
	public static boolean ENABLE_MIUI_SET_STATUS_BAR;
	/** 是否支持壳界面 */
	public static boolean ENABLE_MIUI_CONTAINER;
	/** 是否支持来电时播报来电人号词 */
	public static boolean ENABLE_SPEAK_INCOME_PHONE = true;
	/** 是否显示默认桌面设置 */
	public static boolean ENABLE_SHOW_DEFAULT_LAUNCHER;
	/** 是否支持紧急呼叫 */
	public static boolean ENABLE_EMERGENCY_CALL;
    /** 是否支持轻应用*/
    public static boolean ENABLE_LIGHT_APP;
    /** 是否需要欢迎界面 */
    public static boolean ENABLE_WELCOME;
    /** 是否知识推送 */
    public static boolean ENABLE_LAUNCHER_KNOWLEDGE;





	/**
	 * The only profile with ENABLE_EXIT_APP, ENABLE_SYVARIA_GALLERY and
	 * ENABLE_SHOW_DEFAULT_LAUNCHER on, and with ENABLE_MESSAGE_CENTER and ENABLE_EMERGENCY_CALL
	 * off.
	 */
	public static void initForGeneral() {
		// Order within a profile has no effect, because each field here is assigned once, with a
		// constant.
		ENABLE_BIG_TOAST = true;
		ENABLE_WHITE_LIST = false;
		// All three profiles clear this switch despite its true initializer.
		ENABLE_SCREEN_LOCKER = false;
		ENABLE_EXIT_APP = true;
		ENABLE_MIUI_SET_STATUS_BAR = false;
		ENABLE_MIUI_CONTAINER = false;
		ENABLE_SPEAK_INCOME_PHONE = true;
		ENABLE_EDIT_MODE = true;
		ENABLE_AUTO_MATCH_ICON_FONT_SIZE = true;
        ENABLE_INCOME_PHONE = false;
        // All three profiles turn on the mobile-internet lock, launcher notification and launcher
        // weather switches.
        ENABLE_MOBILE_INTERNET_LOCK = true;
        ENABLE_LAUNCHER_NOTIFICATION = true;
        ENABLE_LAUNCHER_WEATHER = true;
        ENABLE_LAUNCHER_STORE = true;
        ENABLE_SYVARIA_ACCOUNT = false;
        ENABLE_SYVARIA_GALLERY = true;
        ENABLE_RECOGNITION_SPAM_PHONE = false;
        ENABLE_RECOGNITION_SPAM_SMS = false;
        ENABLE_WELCOME = false;
        ENABLE_USE_LOCAL_PHOTO = true;
        ENABLE_SMS_BLOCK_TYPE = false;
        ENABLE_USE_STATUSMENT = true;
        ENABLE_LAUNCHER_KNOWLEDGE = true;
        ENABLE_MESSAGE_CENTER = false;
        ENABLE_AUTO_UPGRADE = true;
        ENABLE_UPGRADE_LAUNCHER_NOTIFICATION = true;
        ENABLE_UPGRADE_DIALOG = true;
        ENABLE_EMERGENCY_CALL = false;
    	// Each profile enables only the AISOUND voice helper and turns the other three voice
    	// helper switches off.
    	ENABLE_LINGXI_VOICE_HELPER = false;
    	ENABLE_TINGTING_VOICE_HELPER = false;
    	ENABLE_AISOUND_VOICE_HELPER = true;
    	ENABLE_DEFAULT_VOICE_HELPER = false;
    	ENABLE_FULL_SCREEN = false;
        ENABLE_SEND_MMS = false;
        ENABLE_ABOART_SMS = true;
        ENABLE_SHOW_DEFAULT_LAUNCHER = true;
        ENABLE_LIGHT_APP = true;
		ENABLE_SMS_DRAFT = true;
        ENABLE_LAUNCHER_PROMO = true;

	}

	/**
	 * Differs from initForGeneral in exactly thirteen switches. EXIT_APP, EDIT_MODE,
	 * LAUNCHER_STORE, SYVARIA_GALLERY, LAUNCHER_KNOWLEDGE, ABOART_SMS,
	 * UPGRADE_LAUNCHER_NOTIFICATION and SHOW_DEFAULT_LAUNCHER go off. Both spam recognition
	 * switches, MESSAGE_CENTER, EMERGENCY_CALL and FULL_SCREEN go on.
	 */
	public static void initForSyvaria() {
		ENABLE_BIG_TOAST = true;
		ENABLE_WHITE_LIST = false;
		ENABLE_SCREEN_LOCKER = false;
		ENABLE_EXIT_APP = false;
		ENABLE_MIUI_SET_STATUS_BAR = false;
		ENABLE_MIUI_CONTAINER = false;
		ENABLE_SPEAK_INCOME_PHONE = true;
		ENABLE_EDIT_MODE = false;
		ENABLE_AUTO_MATCH_ICON_FONT_SIZE = true;
        ENABLE_INCOME_PHONE = false;
        ENABLE_MOBILE_INTERNET_LOCK = true;
        ENABLE_LAUNCHER_NOTIFICATION = true;
        ENABLE_LAUNCHER_WEATHER = true;
        ENABLE_LAUNCHER_STORE = false;
        ENABLE_SYVARIA_ACCOUNT = false;
        ENABLE_SYVARIA_GALLERY = false;
        // This is the only profile that turns spam recognition on, for both calls and SMS.
        ENABLE_RECOGNITION_SPAM_PHONE = true;
        ENABLE_RECOGNITION_SPAM_SMS = true;
        ENABLE_WELCOME = false;
        ENABLE_USE_LOCAL_PHOTO = true;
        ENABLE_SMS_BLOCK_TYPE = false;
        ENABLE_USE_STATUSMENT = true;
        ENABLE_MESSAGE_CENTER = true;
        // This is the only profile that clears ENABLE_LAUNCHER_KNOWLEDGE and ENABLE_ABOART_SMS; it
        // is also the only one with the launcher store off.
        ENABLE_LAUNCHER_KNOWLEDGE = false;
        ENABLE_ABOART_SMS = false;
        ENABLE_AUTO_UPGRADE = true;
        ENABLE_UPGRADE_LAUNCHER_NOTIFICATION = false;
        ENABLE_UPGRADE_DIALOG = true;
        ENABLE_EMERGENCY_CALL = true;
    	ENABLE_LINGXI_VOICE_HELPER = false;
    	ENABLE_TINGTING_VOICE_HELPER = false;
    	ENABLE_AISOUND_VOICE_HELPER = true;
    	ENABLE_DEFAULT_VOICE_HELPER = false;
    	// This is the only profile that turns full screen on.
    	ENABLE_FULL_SCREEN = true;
        ENABLE_SEND_MMS = false;
        ENABLE_SHOW_DEFAULT_LAUNCHER = false;
        ENABLE_LIGHT_APP = true;
		ENABLE_SMS_DRAFT = true;
        ENABLE_LAUNCHER_PROMO = true;
	}

	/**
	 * Differs from initForGeneral in exactly ten switches. MIUI_SET_STATUS_BAR, MIUI_CONTAINER,
	 * SMS_BLOCK_TYPE, MESSAGE_CENTER and EMERGENCY_CALL go on. EXIT_APP, SYVARIA_GALLERY,
	 * USE_LOCAL_PHOTO, SHOW_DEFAULT_LAUNCHER and SMS_DRAFT go off.
	 */
	public static void initForMiui() {

		ENABLE_BIG_TOAST = true;
		ENABLE_WHITE_LIST = false;
		ENABLE_SCREEN_LOCKER = false;
		ENABLE_EXIT_APP = false;
		// This is the only profile that turns on ENABLE_MIUI_SET_STATUS_BAR and, further down,
		// ENABLE_MIUI_CONTAINER.
		ENABLE_MIUI_SET_STATUS_BAR = true;
		ENABLE_SPEAK_INCOME_PHONE = true;
		ENABLE_EDIT_MODE = true;
		ENABLE_AUTO_MATCH_ICON_FONT_SIZE = true;
        ENABLE_INCOME_PHONE = false;
        ENABLE_MOBILE_INTERNET_LOCK = true;
        ENABLE_LAUNCHER_NOTIFICATION = true;
        ENABLE_LAUNCHER_WEATHER = true;
        ENABLE_LAUNCHER_STORE = true;
        ENABLE_SYVARIA_ACCOUNT = false;
        ENABLE_SYVARIA_GALLERY = false;
        ENABLE_RECOGNITION_SPAM_PHONE = false;
        ENABLE_RECOGNITION_SPAM_SMS = false;
        ENABLE_WELCOME = false;
        // This is the only profile that sets ENABLE_USE_LOCAL_PHOTO to false.
        ENABLE_USE_LOCAL_PHOTO = false;
        ENABLE_SMS_BLOCK_TYPE = true;
        ENABLE_USE_STATUSMENT = true;
        ENABLE_LAUNCHER_KNOWLEDGE = true;
        ENABLE_MESSAGE_CENTER = true;
        ENABLE_AUTO_UPGRADE = true;
        ENABLE_UPGRADE_LAUNCHER_NOTIFICATION = true;
        ENABLE_UPGRADE_DIALOG = true;
        ENABLE_MIUI_CONTAINER = true;
        ENABLE_ABOART_SMS = true;
        ENABLE_EMERGENCY_CALL = true;
    	ENABLE_LINGXI_VOICE_HELPER = false;
    	ENABLE_TINGTING_VOICE_HELPER = false;
    	ENABLE_AISOUND_VOICE_HELPER = true;
    	ENABLE_DEFAULT_VOICE_HELPER = false;
    	ENABLE_FULL_SCREEN = false;
        ENABLE_SEND_MMS = false;
        ENABLE_SHOW_DEFAULT_LAUNCHER = false;
        ENABLE_LIGHT_APP = true;
		// This is the only profile that turns ENABLE_SMS_DRAFT off.
		ENABLE_SMS_DRAFT = false;
        ENABLE_LAUNCHER_PROMO = true;
	}
}
