/*
 * Handles the account logout broadcast: it clears the "FamilyPreferences_v2" store, calls
 * finishAll on the application instance and then logs the user out through UserBiz. A null intent
 * or any other action does nothing.
 */
package com.syvaria.familygallery.ec.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.syvaria.familygallery.biz.UserBiz;
import com.syvaria.familygallery.ec.FamilyAlbumApplication;
import com.jaldevik.susiejar.exception.PreferencesException;
import com.jaldevik.susiejar.tools.PreferencesTools;

public class UserCenterStatusReceiver extends BroadcastReceiver {
	
	@Override
	public void onReceive(Context context, Intent intent) {
		if (intent == null) {
			return;
		}
		// 注销
		String action = intent.getAction();
        if ("com.syvaria.account.intent.action.USER_LOGOUT".equals(action)) {

            // 清理PREF，退出所有ACTIVITY
            try {
                // A failed clear is only printed, so the activity shutdown and logout below still
                // run.
                PreferencesTools.clear("FamilyPreferences_v2");
            } catch (PreferencesException e) {
                e.printStackTrace();
            }

            FamilyAlbumApplication.getInstance().finishAll();

            // 清除登录用户
            UserBiz.getInstance().logout();
        }
	}

}
