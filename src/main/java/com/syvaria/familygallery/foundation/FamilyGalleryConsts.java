/*
 * Holds the broadcast action string sent when the user logs out.
 */
package com.syvaria.familygallery.foundation;

public class FamilyGalleryConsts {

	/**
	 * 用户登出通知. 登出时会发送通知。
	 */
	public static final String ACTION_USER_LOGOUT = "com.syvaria.action.LOGOUT";
}
