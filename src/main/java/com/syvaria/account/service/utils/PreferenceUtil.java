/*
 * Stores two account values in the shared preference file through the PreferenceBasicUtils
 * helpers. Each call uses the Context returned by SyvariaUCHelper.getContext().
 */
package com.syvaria.account.service.utils;

import com.syvaria.account.service.helper.SyvariaUCHelper;

/**
 * Typed accessors for two account keys, all using the context from SyvariaUCHelper.
 */
public class PreferenceUtil extends PreferenceBasicUtils {
	private static final String KEY_SYVARIA_OPENID = "syvaria_openid";
	private static final String KEY_MEMBER_SERVICE_END_TIME = "member_service_end_time";

	public static String getSyvariaOpenId () {
		// A key that was never set, or was cleared, reads back as null.
		return getSettingString(SyvariaUCHelper.getContext(), KEY_SYVARIA_OPENID, null);
	}

	public static void setSyvariaOpenId (String logId) {
		setSettingString(SyvariaUCHelper.getContext(),KEY_SYVARIA_OPENID, logId);
	}

	/**
	 * Writing null removes the key, so getSyvariaOpenId returns null afterwards.
	 */
	public static void clearSyvariaOpenId () {
		setSettingString(SyvariaUCHelper.getContext(),KEY_SYVARIA_OPENID, null);
	}

	public static long getMemberServiceEndTime () {
		// An absent key reads as 0, the same value clearMemberServiceEndTime writes, so a cleared
		// value and one never set look alike.
		return getSettingLong(SyvariaUCHelper.getContext(),KEY_MEMBER_SERVICE_END_TIME, 0);
	}

	public static void setMemberServiceEndTime (long currentLogId) {
		setSettingLong(SyvariaUCHelper.getContext(), KEY_MEMBER_SERVICE_END_TIME, currentLogId);
	}

	public static void clearMemberServiceEndTime () {
		setSettingLong(SyvariaUCHelper.getContext(), KEY_MEMBER_SERVICE_END_TIME, 0);
	}
}
