/*
 * Reads and writes the app's private preferences: the package revision, last sync time, deletion
 * revision, the init-data flag and the first-tip flag. Each writer uses commit, which writes
 * synchronously.
 */
package com.syvaria.knowledge.model;

import android.content.Context;
import android.content.SharedPreferences;

import com.syvaria.knowledge.KnowledgeApp;

/**
 * Shared Preference帮助类。
 */
public class SharePreferenceHelper {

    private static SharedPreferences mPre;
    private static final String SHARE_PREF_NAME = "share_pref_knowledge";
    private static final String SHARE_PREF_REVISION = "revision";
    private static final String SHARE_PREF_DATE = "async_date";
    private static final String SHARE_DEL_REVISION = "del_revision";
    private static final String SHARE_NEED_INIT_DATA = "need_init_data";
    private static final String SHOW_FIRSR_TIP = "show_firsr_tip";

    static {
        // Runs once when the class is first used, so KnowledgeApp.getInstance() must already
        // return the application by then.
        mPre = KnowledgeApp.getInstance().getSharedPreferences(SHARE_PREF_NAME, Context.MODE_PRIVATE);
    }

    public static void writeRevision(int revision) {
        mPre.edit().putInt(SHARE_PREF_REVISION, revision).commit();
    }

    public static int getRevision() {
        // Returns 0 until a revision has been written.
        return mPre.getInt(SHARE_PREF_REVISION, 0);
    }

    public static void writeAsyncDate() {
        mPre.edit().putLong(SHARE_PREF_DATE, System.currentTimeMillis()).commit();
    }

    public static long getAsyncDate() {
        // Returns -1 until writeAsyncDate has run; otherwise it holds epoch milliseconds.
        return mPre.getLong(SHARE_PREF_DATE, -1);
    }
    
    public static void writeDelRevision(int revison) {
    	mPre.edit().putInt(SHARE_DEL_REVISION, revison).commit();
    }
    
    public static int getDelRevision() {
    	return mPre.getInt(SHARE_DEL_REVISION, 0);
    }
    
    public static void writeNeedInitDataDone() {
    	mPre.edit().putBoolean(SHARE_NEED_INIT_DATA, false).commit();
    }
    
    public static boolean getNeedInitData() {
    	// Stays true until writeNeedInitDataDone stores false; nothing here sets it back.
    	return mPre.getBoolean(SHARE_NEED_INIT_DATA, true);
    }
    
    public static boolean getNeedShowFirstTip() {
    	// Stays true until setNeedShowFirstTip stores false.
    	return mPre.getBoolean(SHOW_FIRSR_TIP, true);
    }
    
    public static void setNeedShowFirstTip() {
    	mPre.edit().putBoolean(SHOW_FIRSR_TIP, false).commit();
    }
}
