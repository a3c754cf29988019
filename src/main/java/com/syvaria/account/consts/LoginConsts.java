/*
 * Keys for login parameters, plus values that say which login data is present.
 */
package com.syvaria.account.consts;

public class LoginConsts {
	public static final String ACCOUNT = "account";
	public static final String NAME = "name";
	public static final String PWD = "pwd";
	public static final String CODE = "code";
	public static final String USER_INFO = "user_info";
	public static final String APP_ID = "app_id";
	public static final String IDENTITY_CARD = "identity_card";
	public static final String OPENID = "openid";
	public static final String REDIRECT_URL = "redirect_url";

	public static class LoginInfoType {
		/**
		 * These values work as bit flags: CODE_AND_USER_INFO (0x03) is CODE (0x01) OR USER_INFO
		 * (0x02), so a test such as (type & CODE) != 0 matches both CODE and CODE_AND_USER_INFO.
		 */
		public static final int NONE = 0x00;
		public static final int CODE = 0x01;
		public static final int USER_INFO = 0x02;
		public static final int CODE_AND_USER_INFO = 0x03;
	}

	private static class LoginInfoRawType {
		public static final int NONE = 0;
		public static final int CODE = 1;
		public static final int USER_INFO = 2;
	}

}
