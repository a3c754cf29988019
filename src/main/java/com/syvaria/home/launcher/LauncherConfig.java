/*
 * Keeps the launcher's persisted settings and flags behind one lazily created shared instance.
 * Almost every getter reads its key from the PrefOperater store named "launcher_config" and
 * passes, as the default argument, whatever NamedValueReader returns for the same key, so a value
 * written through a setter takes precedence over the reader's. Setters write only to mPrefOper; no
 * method here writes through the reader. A few getters (resume times, layout, light-app URLs,
 * ignore-check ops, promo and its fetch time, spam whitelist) skip the reader and use a literal
 * default instead.
 */
package com.syvaria.home.launcher;

import com.syvaria.home.SyvariaApplication;
import com.syvaria.home.launcher.util.NamedValueReader;
import com.syvaria.home.launcher.util.PrefOperater;

public class LauncherConfig {
    
    /**
     * Each constant's text is both the stored preference key and the name asked of the reader, so
     * changing a value strands the old stored preference and stops any reader entry under the old
     * name from being requested; PREF_ICC_URL and PREF_LAUNCHER_LAST_RESUME_TIME are also used as
     * prefixes for composite keys.
     */
    private static final String LAUNCHER_ININED             = "LAUNCHER_ININED";
    private static final String LAUNCHER_NEED_RELOAD        = "LAUNCHER_NEED_RELOAD";
    private static final String PREF_DEFAULT_SCREEN         = "PREF_DEFAULT_SCREEN";
    private static final String PREF_CONTACT_BACKGROUND     = "PREF_CONTACT_BACKGROUND";
    private static final String PREF_CONTACT_BACKGROUND_4_1 = "PREF_CONTACT_BACKGROUND_4_1";
    private static final String PREF_CONTACT_BACKGROUND_4_2 = "PREF_CONTACT_BACKGROUND_4_2";
    private static final String PREF_VISIBLE_LAUNCHER_DEFAULT_SETTING = "PREF_VISIBLE_LAUNCHER_DEFAULT_SETTING";
    private static final String PREF_VISIBLE_LOCKSCREEN = "PREF_VISIBLE_LOCKSCREEN";
    private static final String PREF_VISIBLE_SPEAK_INCOME_PHONE= "PREF_VISIBLE_SPEAK_INCOME_PHONE";
    private static final String PREF_ENABLE_LOCKSCREEN      = "PREF_ENABLE_LOCKSCREEN";
    private static final String PREF_ENABLE_LOCK_LAUNCHER   = "PREF_ENABLE_LOCK_LAUNCHER";
    private static final String PREF_APP_SUBSTITUTE         = "PREF_APP_SUBSTITUTE" ;
    private static final String PREF_ENABLE_TTS             = "PREF_ENABLE_TTS";
    private static final String PREF_ENABLE_PREF_LAUNCHER   = "PREF_ENABLE_PREF_LAUNCHER";
    private static final String PREF_DISABLE_TTS_DIALOG     = "PREF_DISABLE_TTS_DIALOG";
    private static final String PREF_RUN_LAUNCHER_MODE      = "PREF_RUN_LAUNCHER_MODE";
    private static final String PREF_DIAL_VOICE             = "PREF_DIAL_VOICE";
    private static final String PREF_SPEAK_INCOME_PHONE     = "PREF_SPEAK_INCOME_PHONE";
    private static final String PREF_AUTO_SPEAK_INCOME_PHONE= "PREF_AUTO_SPEAK_INCOME_PHONE";
    private static final String PREF_CHECKED_SPEAK_INCOME_PHONE= "PREF_CHECKED_SPEAK_INCOME_PHONE";
    private static final String PREF_BACK_UP_RING_URI       = "PREF_BACK_UP_RING_URI";
    private static final String PREF_LAUNCHER_LAST_REPORT_TIME = "PREF_LAUNCHER_LAST_REPORT_TIME";
    private static final String PREF_CONTACT_LAST_REPORT_TIME  = "PREF_CONTACT_LAST_REPORT_TIME";
    private static final String PREF_IMPORTED_SIM_CONTACTS     = "PREF_IMPORTED_SIM_CONTACTS";
    private static final String PREF_ICON_FONT_SIZE     = "PREF_ICON_FONT_SIZE";
    private static final String PREF_FOLDER_ICON_FONT_SIZE     = "PREF_FOLDER_ICON_FONT_SIZE";
    private static final String PREF_SETTING_MOBILE_INTERNET_LOCK     = "PREF_SETTING_MOBILE_INTERNET_LOCK";
    private static final String PREF_SETTING_INCOME_COVER     = "PREF_SETTING_INCOME_COVER";
    private static final String PREF_SETTINGS_LAUNCHER_NOTIFICATION     = "PREF_SETTINGS_LAUNCHER_NOTIFICATION";
    private static final String PREF_SETTINGS_AUTO_CHECK_LAUNCHER_NOTIFICATION     = "PREF_SETTINGS_AUTO_CHECK_LAUNCHER_NOTIFICATION";
    private static final String PREF_ICC_URL              = "PREF_ICC_URL";
    private static final String PREF_INIT_STORE           = "PREF_INIT_STORE";
    private static final String PREF_LAUNCHER_LAST_RESUME_TIME  = "PREF_LAUNCHER_LAST_RESUME_TIME";
    private static final String PREF_SPAM_CONTACTS_WHITE_LIST   = "PREF_SPAM_CONTACTS_WHITE_LIST";
    private static final String PREF_WELCOME_SHOWED   = "PREF_WELCOME_SHOWED";
    private static final String PREF_USE_STATUSMENT   = "PREF_USE_STATUSMENT";
    private static final String PREF_LAUNCHER_SETTING_DEFAULT     = "PREF_LAUNCHER_SETTING_DEFAULT";
    private static final String PREF_LAUNCHER_LAYOUT              = "PREF_LAUNCHER_LAYOUT";
    private static final String PREF_LIGHT_APP_URLS               = "PREF_LIGHT_APP_URLS";
    private static final String PREF_DELETED_LAM_URLS             = "PREF_DELETED_LAM_URLS";
    /**
     * The only key constant with public visibility, so code outside this class can refer to the
     * key directly; getIgnoreCheckOps and setIgnoreCheckOps use it without consulting the reader.
     */
    public static final String PREF_IGNORE_CHECK_OPS             = "PREF_IGNORE_CHECK_OPS";
    private static final String PREF_LAUNCHER_PROMO               = "PREF_LAUNCHER_PROMO";
    private static final String PREF_PROMO_LAST_FETCH_TIME        = "PREF_PROMO_LAST_FETCH_TIME";
    
    /**
     * Volatile so that a thread which sees a non-null sInstance at the unlocked check in
     * getInstance also sees the fields set while that instance was constructed.
     */
    private static volatile LauncherConfig sInstance = null;
    /**
     * Private monitor used only for instance creation, so no outside code can hold this lock and
     * stall getInstance.
     */
    private static final Object sInstanceLocker = new Object();
    
    /**
     * Both stores are built from SyvariaApplication.getInstance() when the single instance is first
     * created. The first getInstance() call must therefore come after the application object
     * exists.
     */
    private PrefOperater mPrefOper = new PrefOperater(SyvariaApplication.getInstance(), "launcher_config");
    /**
     * Supplies the per-key defaults: getters call its readBoolValue, readLongValue, readIntValue
     * or readStringValue with the same key name and a literal second argument.
     */
    private NamedValueReader mNVReader = new NamedValueReader(
            SyvariaApplication.getInstance(), "/system/etc/syvaria/launcher_config", "");
    
    /**
     * Double-checked creation: the outer null test skips locking once the instance exists, and the
     * inner test inside the lock stops two threads that both passed the outer test from each
     * building an instance and one overwriting the other.
     */
    public static LauncherConfig getInstance(){
        
        if(sInstance == null){
            synchronized (sInstanceLocker){
                if(sInstance == null){
                    sInstance = new LauncherConfig();
                }
            }
        }
        
        return sInstance;
    }
    
    /**
     * Private so instances come only from getInstance; the field initialisers do all the setup.
     */
    private LauncherConfig(){
        
    }
    
    /**
     * The reader's value is computed on every call, even when mPrefOper already holds the key,
     * because Java evaluates the default argument before getBoolean runs; the same holds for every
     * getter written in this form.
     */
    public boolean launcherInited(){
        boolean inited = false;
        inited = mPrefOper.getBoolean(LAUNCHER_ININED,
                mNVReader.readBoolValue(LAUNCHER_ININED, false));
        return inited;
    }
    
    public void setLauncherInited(){
        mPrefOper.putBoolean(LAUNCHER_ININED, true);
    }
    
    /**
     * Stores an explicit false instead of removing the key, so the stored value rather than an
     * absent one is what later reads find.
     */
    public void cleanLauncherInited(){
        
        mPrefOper.putBoolean(LAUNCHER_ININED, false);
    }
    
    /**
     * The literal 1 is the reader's second argument, and the reader's result becomes the default
     * given to the stored long lookup.
     */
    public long getDefaultScreen(){
        
        long templ = mNVReader.readLongValue(PREF_DEFAULT_SCREEN, 1);
        return mPrefOper.getLong(PREF_DEFAULT_SCREEN, templ);
    }
    
    public void setDefaultScreen(long nId){
        
        mPrefOper.putLong(PREF_DEFAULT_SCREEN, nId);
    }
    
    public String getContactBg(){
        
        return mPrefOper.getString(PREF_CONTACT_BACKGROUND,
                mNVReader.readStringValue(PREF_CONTACT_BACKGROUND, ""));
    }
    
    public void setContactBg(String csBg){
        
        mPrefOper.putString(PREF_CONTACT_BACKGROUND, csBg);
    }
    
    public boolean isVisibleLauncherDefaultSetting(){
        
        return mPrefOper.getBoolean(PREF_VISIBLE_LAUNCHER_DEFAULT_SETTING,
                mNVReader.readBoolValue(PREF_VISIBLE_LAUNCHER_DEFAULT_SETTING, true));
    }    

    public boolean isVisibleLockScreen(){
        
        return mPrefOper.getBoolean(PREF_VISIBLE_LOCKSCREEN,
                mNVReader.readBoolValue(PREF_VISIBLE_LOCKSCREEN, true));
    }

    public boolean isVisibleSpeakIncomePhone(){

        return mPrefOper.getBoolean(PREF_VISIBLE_SPEAK_INCOME_PHONE,
                mNVReader.readBoolValue(PREF_VISIBLE_SPEAK_INCOME_PHONE, true));
    }

    public void enableLockScreen(boolean enable){
        
        mPrefOper.putBoolean(PREF_ENABLE_LOCKSCREEN, enable);
    }
    
    public boolean isEnaleLockScreen(){
        
        return mPrefOper.getBoolean(PREF_ENABLE_LOCKSCREEN,
                mNVReader.readBoolValue(PREF_ENABLE_LOCKSCREEN, true));
    }
    
    public void setAppSubstitute(String substitutes){
        
        mPrefOper.putString(PREF_APP_SUBSTITUTE, substitutes);
    }
    
    /**
     * Passes null, not an empty string as getContactBg does, as the reader's second argument, so
     * callers may receive null.
     */
    public String getAppSubstitute(){
        
        return mPrefOper.getString(PREF_APP_SUBSTITUTE,
                mNVReader.readStringValue(PREF_APP_SUBSTITUTE, null));
    }
    
    public void enableTts(boolean enable){
        
        mPrefOper.putBoolean(PREF_ENABLE_TTS, enable);
    }
    
    public boolean isEnableTts(){
        
        return mPrefOper.getBoolean(PREF_ENABLE_TTS,
                mNVReader.readBoolValue(PREF_ENABLE_TTS, true));
    }
    
    public void disableTtsDialog(boolean disable){
        
        mPrefOper.putBoolean(PREF_DISABLE_TTS_DIALOG, disable);
    }
    
    public boolean isDisableTtsDialog(){
        
        return mPrefOper.getBoolean(PREF_DISABLE_TTS_DIALOG,
                mNVReader.readBoolValue(PREF_DISABLE_TTS_DIALOG, false));
    }
    
    public void enableLockLauncher(boolean enable){
        mPrefOper.putBoolean(PREF_ENABLE_LOCK_LAUNCHER, enable);
    }

    public boolean isEnableLockLauncher() {
        return mPrefOper.getBoolean(PREF_ENABLE_LOCK_LAUNCHER,
                mNVReader.readBoolValue(PREF_ENABLE_LOCK_LAUNCHER, false));
    }

    public void setRunLauncherMode(boolean kidsEdition) {
        mPrefOper.putBoolean(PREF_RUN_LAUNCHER_MODE, kidsEdition);
    }

    public boolean isRunLauncherMode() {
        return mPrefOper.getBoolean(PREF_RUN_LAUNCHER_MODE,
                mNVReader.readBoolValue(PREF_RUN_LAUNCHER_MODE, true));
    }
    
    public void enableDialVoice(boolean enable) {
        mPrefOper.putBoolean(PREF_DIAL_VOICE, enable);
    }

    public boolean isEnableDialVoice() {
        return mPrefOper.getBoolean(PREF_DIAL_VOICE,
                mNVReader.readBoolValue(PREF_DIAL_VOICE, true));
    }

    public void enableSpeakIncomePhone(boolean enable) {
        mPrefOper.putBoolean(PREF_SPEAK_INCOME_PHONE, enable);
    }

    public boolean isEnableSpeakIncomePhone() {
        return mPrefOper.getBoolean(PREF_SPEAK_INCOME_PHONE,
                mNVReader.readBoolValue(PREF_SPEAK_INCOME_PHONE, false));
    }

    /**
     * No method in this class writes PREF_AUTO_SPEAK_INCOME_PHONE, so the result comes only from
     * what mPrefOper already holds or from the reader.
     */
    public boolean isAutoEnableSpeakIncomePhone(){
        return mPrefOper.getBoolean(PREF_AUTO_SPEAK_INCOME_PHONE,
                mNVReader.readBoolValue(PREF_AUTO_SPEAK_INCOME_PHONE, true));
    }

    public boolean isCheckedSpeakIncomePhone(){
        return mPrefOper.getBoolean(PREF_CHECKED_SPEAK_INCOME_PHONE,
                mNVReader.readBoolValue(PREF_CHECKED_SPEAK_INCOME_PHONE, false));
    }

    /**
     * One-way: nothing in this class sets this flag back to false; setImportedSimContacts,
     * setInitStoreFlag, setWelcomeShowed, usedStatusment and setLauncherSettingDefault behave the
     * same way.
     */
    public void setCheckedSpeakIncomePhone(){
        mPrefOper.putBoolean(PREF_CHECKED_SPEAK_INCOME_PHONE, true);
    }

    public String getBackupRingUri(){
        return mPrefOper.getString(PREF_BACK_UP_RING_URI,
                mNVReader.readStringValue(PREF_BACK_UP_RING_URI, ""));
    }

    public void setBackupRingUri(String uri){
        mPrefOper.putString(PREF_BACK_UP_RING_URI, uri);
    }

    /**
     * Uses 0 as both the reader's argument and the stored default; the matching setter stores
     * whatever long the caller passes, with no clock read here, unlike
     * updateLauncherLastResumeTimeNow.
     */
    public long getLauncherLastReportTime(){
        return mPrefOper.getLong(PREF_LAUNCHER_LAST_REPORT_TIME,
                mNVReader.readLongValue(PREF_LAUNCHER_LAST_REPORT_TIME, 0));
    }

    public void setLauncherLastReportTime(long lastTime){
        mPrefOper.putLong(PREF_LAUNCHER_LAST_REPORT_TIME, lastTime);
    }

    public long getContactLastReportTime(){
        return mPrefOper.getLong(PREF_CONTACT_LAST_REPORT_TIME,
                mNVReader.readLongValue(PREF_CONTACT_LAST_REPORT_TIME, 0));
    }

    public void setContactLastReportTime(long lastTime){
        mPrefOper.putLong(PREF_CONTACT_LAST_REPORT_TIME, lastTime);
    }

    public boolean isImportedSimContacts(){
        return mPrefOper.getBoolean(PREF_IMPORTED_SIM_CONTACTS,
                mNVReader.readBoolValue(PREF_IMPORTED_SIM_CONTACTS, false));
    }

    public void setImportedSimContacts(){
        mPrefOper.putBoolean(PREF_IMPORTED_SIM_CONTACTS, true);
    }

    /**
     * The literal -1 is the default passed down the chain; setIconFontSize does no range check, so
     * any int, including -1, can be stored.
     */
    public int getIconFontSize(){
        return mPrefOper.getInt(PREF_ICON_FONT_SIZE,
                mNVReader.readIntValue(PREF_ICON_FONT_SIZE, -1));
    }

    public void setIconFontSize(int fontSize){
        mPrefOper.putInt(PREF_ICON_FONT_SIZE, fontSize);
    }

    public int getFolderIconFontSize(){
        return mPrefOper.getInt(PREF_FOLDER_ICON_FONT_SIZE,
                mNVReader.readIntValue(PREF_FOLDER_ICON_FONT_SIZE, -1));
    }

    public void setFolderIconFontSize(int fontSize){
        mPrefOper.putInt(PREF_FOLDER_ICON_FONT_SIZE, fontSize);
    }

    public boolean isEnableMobileInternetLock(){
        return mPrefOper.getBoolean(PREF_SETTING_MOBILE_INTERNET_LOCK,
                mNVReader.readBoolValue(PREF_SETTING_MOBILE_INTERNET_LOCK, false));
    }

    public void enableMobileInternetLock(boolean lock){
        mPrefOper.putBoolean(PREF_SETTING_MOBILE_INTERNET_LOCK, lock);
    }

    public boolean isEnableIncomeCover(){
        return mPrefOper.getBoolean(PREF_SETTING_INCOME_COVER,
                mNVReader.readBoolValue(PREF_SETTING_INCOME_COVER, false));
    }

    public void enableIncomeCover(boolean cover){
        mPrefOper.putBoolean(PREF_SETTING_INCOME_COVER, cover);
    }

    public boolean isEnableLauncherNotification(){
        return mPrefOper.getBoolean(PREF_SETTINGS_LAUNCHER_NOTIFICATION,
                mNVReader.readBoolValue(PREF_SETTINGS_LAUNCHER_NOTIFICATION, false));
    }

    public void enableLauncherNotification(boolean show){
        mPrefOper.putBoolean(PREF_SETTINGS_LAUNCHER_NOTIFICATION, show);
    }

    /**
     * No method in this class writes this key, so the value comes only from the stored preference
     * or the reader.
     */
    public boolean isAutoCheckLauncherNotification(){
        return mPrefOper.getBoolean(PREF_SETTINGS_AUTO_CHECK_LAUNCHER_NOTIFICATION,
                mNVReader.readBoolValue(PREF_SETTINGS_AUTO_CHECK_LAUNCHER_NOTIFICATION, false));
    }

    /**
     * The stored key is the base name with the SIM index appended (simIndex 1 gives
     * "PREF_ICC_URL1"), but the reader is asked for the plain "PREF_ICC_URL", so every SIM index
     * shares one reader value; null is that reader call's second argument.
     */
    public String getIccUri(int simIndex){
        return mPrefOper.getString(PREF_ICC_URL+simIndex, 
                mNVReader.readStringValue(PREF_ICC_URL, null));
    }

    /**
     * Appends simIndex exactly as getIccUri does, which is required for the stored value to be
     * found again.
     */
    public void setIccUri(int simIndex, String iccUri){
        mPrefOper.putString(PREF_ICC_URL+simIndex, iccUri);
    }

    public boolean getInitStoreFlag(){
        return mPrefOper.getBoolean(PREF_INIT_STORE, 
                mNVReader.readBoolValue(PREF_INIT_STORE, false));
    }

    public void setInitStoreFlag(){
        mPrefOper.putBoolean(PREF_INIT_STORE, true);
    }
    
    /**
     * Builds the key as base + "_" + path, e.g. path "main" gives
     * "PREF_LAUNCHER_LAST_RESUME_TIME_main"; a null path uses the bare base key, so each path
     * keeps its own timestamp in epoch milliseconds.
     */
    public void updateLauncherLastResumeTimeNow(String path) {
        String keyPath = null;
        if (path != null) {
            keyPath = PREF_LAUNCHER_LAST_RESUME_TIME + "_" + path;
        } else {
            keyPath = PREF_LAUNCHER_LAST_RESUME_TIME;
        }
        mPrefOper.putLong(keyPath, System.currentTimeMillis());
    }
    
    /**
     * Must build the key exactly as updateLauncherLastResumeTimeNow does; the default is 0 and the
     * reader is not consulted.
     */
    public long getLauncherLastResumeTime(String path) {
        String keyPath = null;
        if (path != null) {
            keyPath = PREF_LAUNCHER_LAST_RESUME_TIME + "_" + path;
        } else {
            keyPath = PREF_LAUNCHER_LAST_RESUME_TIME;
        }
        return mPrefOper.getLong(keyPath, 0);
    }

    /**
     * The whitelist is a single string of numbers each wrapped in "$" separators, e.g.
     * "$123$456$"; the empty string is the starting value, and the reader is not consulted.
     */
    private String getSpamContactWhiteList() {
        return mPrefOper.getString(PREF_SPAM_CONTACTS_WHITE_LIST, "");
    }

    /**
     * Appends the number plus a closing "$", adding a leading "$" only when the list does not
     * already end with one: from "" adding 123 gives "$123$", then adding 456 gives "$123$456$".
     * Duplicates are not checked, so adding 123 again yields "$123$456$123$".
     */
    public void addSpamPhoneNumber(String phoneNumber) {
        String spamContactWhiteList = getSpamContactWhiteList();
        String endChar = spamContactWhiteList.endsWith("$") ? "" : "$";
        phoneNumber = spamContactWhiteList + endChar + phoneNumber + "$";
        mPrefOper.putString(PREF_SPAM_CONTACTS_WHITE_LIST, phoneNumber);
    }

    /**
     * Returns false only when the number appears between two "$" separators; wrapping the search
     * in "$" keeps "12" from matching inside "$123$". An empty list, or any number never added,
     * gives true.
     */
    public boolean isSpamPhone(String phoneNumber) {
        boolean isSpam = true;

        String spamContactWhiteList = getSpamContactWhiteList();
        if (spamContactWhiteList.contains("$" + phoneNumber + "$")) {
            isSpam = false;
        }

        return isSpam;
    }

    public boolean isWelcomeShowed(){
        return mPrefOper.getBoolean(PREF_WELCOME_SHOWED, 
                mNVReader.readBoolValue(PREF_WELCOME_SHOWED, false));
    }
    
    public void setWelcomeShowed(){
        mPrefOper.putBoolean(PREF_WELCOME_SHOWED, true);
    }

    /**
     * No method in this class writes PREF_ENABLE_PREF_LAUNCHER; the value is read-only from here.
     */
    public boolean isEnablePrefLauncher(){
        return mPrefOper.getBoolean(PREF_ENABLE_PREF_LAUNCHER,
                mNVReader.readBoolValue(PREF_ENABLE_PREF_LAUNCHER, false));
    }
    
    public boolean isUsedStatusment(){
        return mPrefOper.getBoolean(PREF_USE_STATUSMENT, 
                mNVReader.readBoolValue(PREF_USE_STATUSMENT, false));
    }
    
    public void usedStatusment(){
        mPrefOper.putBoolean(PREF_USE_STATUSMENT, true);
    }

    public boolean isLauncherSettingDefault(){
        return mPrefOper.getBoolean(PREF_LAUNCHER_SETTING_DEFAULT,
                mNVReader.readBoolValue(PREF_LAUNCHER_SETTING_DEFAULT, false));
    }

    public void setLauncherSettingDefault(){
        mPrefOper.putBoolean(PREF_LAUNCHER_SETTING_DEFAULT, true);
    }

    /**
     * Stores the enum ordinal, not its name, so reordering or inserting LauncherLayout constants
     * changes what already stored ints mean; the default is LAYOUT_3_2's ordinal and the reader is
     * not consulted.
     */
    public int getLauncherLayout(){
        return mPrefOper.getInt(PREF_LAUNCHER_LAYOUT,
                LauncherLayout.LAYOUT_3_2.ordinal());
    }

    /**
     * Accepts any int without checking it against the range of LauncherLayout ordinals.
     */
    public void setLauncherLayout(int layoutType){
        mPrefOper.putInt(PREF_LAUNCHER_LAYOUT, layoutType);
    }

    /**
     * Defaults straight to null with no reader lookup, so callers may receive null.
     */
    public String getLightAppUrls(){
        return mPrefOper.getString(PREF_LIGHT_APP_URLS, null);
    }

    public void setLightAppUrls(String lightAppUrls){
        mPrefOper.putString(PREF_LIGHT_APP_URLS, lightAppUrls);
    }
    
    /**
     * setLauncherNeedReload stores true and clearLauncherNeedReload stores an explicit false, so
     * after either call the stored value, not the reader's, is what this returns if mPrefOper
     * returns stored values over its default.
     */
    public boolean launcherNeedReload(){
        return mPrefOper.getBoolean(LAUNCHER_NEED_RELOAD, mNVReader.readBoolValue(LAUNCHER_NEED_RELOAD, false));
    }
    
    public void setLauncherNeedReload(){
        mPrefOper.putBoolean(LAUNCHER_NEED_RELOAD, true);
    }
    
    public void clearLauncherNeedReload(){
        mPrefOper.putBoolean(LAUNCHER_NEED_RELOAD, false);
    }
    
    /**
     * 针对4.1.x版本的拨号盘背景设置
     */
    public String getContactBg_4_1() {
    	return mPrefOper.getString(PREF_CONTACT_BACKGROUND_4_1, mNVReader.readStringValue(PREF_CONTACT_BACKGROUND_4_1, ""));
    }
    
	public void setContactBg_4_1(String background) {
    	mPrefOper.putString(PREF_CONTACT_BACKGROUND_4_1, background);
	}
    
    /**
     * 针对4.2.x版本的拨号盘背景设置
     */
    public String getContactBg_4_2() {
    	return mPrefOper.getString(PREF_CONTACT_BACKGROUND_4_2, mNVReader.readStringValue(PREF_CONTACT_BACKGROUND_4_2, ""));
    }
    
	public void setContactBg_4_2(String background) {
    	mPrefOper.putString(PREF_CONTACT_BACKGROUND_4_2, background);
	}

	/**
	 * Defaults through the reader to an empty string, like the contact background getters.
	 */
	public String getDeletedLamUrls()
	{
		return mPrefOper.getString(PREF_DELETED_LAM_URLS, mNVReader.readStringValue(PREF_DELETED_LAM_URLS, ""));
	}

	public void setDeletedLamUrls(String deletedLamUrls)
	{
		mPrefOper.putString(PREF_DELETED_LAM_URLS, deletedLamUrls);
	}
	
	/**
	 * Defaults to an empty string with no reader lookup.
	 */
	public String getIgnoreCheckOps()
	{
		return mPrefOper.getString(PREF_IGNORE_CHECK_OPS, "");
	}

	public void setIgnoreCheckOps(String ignoreCheckOps)
	{
		mPrefOper.putString(PREF_IGNORE_CHECK_OPS, ignoreCheckOps);
	}    

	/**
	 * Defaults straight to null with no reader lookup.
	 */
	public String getLauncherPromo()
	{
		return mPrefOper.getString(PREF_LAUNCHER_PROMO, null);
	}

	public void setLauncherPromo(String promo)
	{
		mPrefOper.putString(PREF_LAUNCHER_PROMO, promo);
	}
	
	  /**
	   * Defaults to 0 with no reader lookup; setPromoLastFetchTime stores any long exactly as
	   * given.
	   */
	  public long getPromoLastFetchTime(){
	        return mPrefOper.getLong(PREF_PROMO_LAST_FETCH_TIME, 0);
	    }

	    public void setPromoLastFetchTime(long lastTime){
	        mPrefOper.putLong(PREF_PROMO_LAST_FETCH_TIME, lastTime);
	    }    
}
