/*
 * Named accessors for the account's persisted values, each a get, set and clear trio on one key in
 * the PreferenceBasicUtils file, reached through AppHelper's context. Each clear method writes the
 * value its getter uses as the default: null for strings, Consts.RoleType.UNKNOWN for the role
 * type and false for the password flag. A cleared value therefore reads the same as one never set.
 * PhoneUtil.getIMEI uses the IMEI key as its cache.
 */
package com.syvaria.account.biz.utils;

import com.syvaria.account.biz.AppHelper;
import com.syvaria.account.biz.Consts;

public class PreferenceUtil extends PreferenceBasicUtils {
	
	private static final String KEY_LOGGED_USER_ID = "logged_user_id";
	public static String getLoggedUserId(){
		return getSettingString(AppHelper.getContext(), KEY_LOGGED_USER_ID, null);
	}
	public static void setLoggedUserId(String value){
		setSettingString(AppHelper.getContext(), KEY_LOGGED_USER_ID, value);
	}
	/**
	 * Writing a null string through the editor removes the key, so getLoggedUserId then returns
	 * its null default.
	 */
	public static void clearLoggedUserId(){
		setSettingString(AppHelper.getContext(), KEY_LOGGED_USER_ID, null);
	}

	private static final String KEY_SYVARIA_COOKIE = "syvaria_cookie";
	public static String getSyvariaCookie(){
		return getSettingString(AppHelper.getContext(), KEY_SYVARIA_COOKIE, null);
	}
	public static void setSyvariaCookie(String value){
		setSettingString(AppHelper.getContext(), KEY_SYVARIA_COOKIE, value);
	}
	public static void clearSyvariaCookie(){
		setSettingString(AppHelper.getContext(), KEY_SYVARIA_COOKIE, null);
	}
	
	private static final String KEY_IMEI = "IMEI";
	public static String getIMEI(){
		return getSettingString(AppHelper.getContext(), KEY_IMEI, null);
	}
	public static void setIMEI(String value){
		setSettingString(AppHelper.getContext(), KEY_IMEI, value);
	}
	/**
	 * After clearing, the next PhoneUtil.getIMEI call derives and stores a new identifier, which
	 * may differ from the old one.
	 */
	public static void clearIMEI(){
		setSettingString(AppHelper.getContext(), KEY_IMEI, null);
	}
	
	//password
	private static final String KEY_PWD = "pwd";
	public static String getPWD(){
		return getSettingString(AppHelper.getContext(), KEY_PWD, null);
	}
	public static void setPWD(String value){
		setSettingString(AppHelper.getContext(), KEY_PWD, value);
	}
	public static void clearPWD(){
		setSettingString(AppHelper.getContext(), KEY_PWD, null);
	}

	private static final String KEY_ROLE_TYPE = "role_type";
	/**
	 * Returns Consts.RoleType.UNKNOWN when nothing has been stored.
	 */
	public static int getRoleType(){
		return getSettingInt(AppHelper.getContext(), KEY_ROLE_TYPE, Consts.RoleType.UNKNOWN);
	}
	public static void setRoleType(int value){
		setSettingInt(AppHelper.getContext(), KEY_ROLE_TYPE, value);
	}
	public static void clearRoleType(){
		setSettingInt(AppHelper.getContext(), KEY_ROLE_TYPE, Consts.RoleType.UNKNOWN);
	}
	
	private static final String KEY_HAS_PWD = "has_pwd";
	public static boolean getHasPWD(){
		return getSettingBoolean(AppHelper.getContext(), KEY_HAS_PWD, false);
	}
	public static void setHasPWD(boolean value){
		setSettingBoolean(AppHelper.getContext(), KEY_HAS_PWD, value);
	}
	public static void clearHasPWD(){
		setSettingBoolean(AppHelper.getContext(), KEY_HAS_PWD, false);
	}
	
}
