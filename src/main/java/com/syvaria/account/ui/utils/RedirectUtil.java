/*
 * Ends an activity with RESULT_OK and returns the code, the user info and the login-succeeded flag
 * as extras for the caller.
 */
package com.syvaria.account.ui.utils;

import android.app.Activity;
import android.content.Intent;

import com.syvaria.account.consts.UIConsts;

public class RedirectUtil {
	
	public static void onLoginSucceed(Activity act, String code, String userInfo) {
		Intent intent = new Intent();
		intent.putExtra("code", code);
		intent.putExtra("user_info", userInfo);
		intent.putExtra("extra_flag", UIConsts.FLAG_LOGIN_SUCCEED);
		act.setResult(Activity.RESULT_OK, intent);
		act.finish();
	}

}
