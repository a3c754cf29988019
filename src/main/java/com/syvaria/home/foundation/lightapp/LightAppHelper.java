/*
 * Turns a light app into launcher objects. It can build a desktop shortcut whose launch intent is
 * filled from the app URL by the LAM helper, or build that intent on its own.
 */
package com.syvaria.home.foundation.lightapp;

import android.content.Context;
import android.content.Intent;

import com.syvaria.common.util.BitmapUtil;
import com.syvaria.home.biz.LauncherDB;
import com.syvaria.home.biz.model.LauncherShortcutInfo;
import com.syvaria.lam.caller_assist.LamAppHelper;

public class LightAppHelper{
	
	/**
	 * convert LightApp into LauncherShortcutInfo  
	 * 
	 */
	public static LauncherShortcutInfo convertToShortcut(Context context, LightApp lightApp) {
		// Stays null if any step throws, including intent decoration or icon loading, so callers
		// must check for null.
		LauncherShortcutInfo info = null;
		try {
			Intent intent = new Intent();
			LamAppHelper.decorateOpenAppActivityIntent(context, intent, lightApp.appUrl);
			info = new LauncherShortcutInfo();
			// desktop container
			info.container = LauncherDB.Favorites.CONTAINER_DESKTOP;
			info.title = lightApp.appLabel;
			info.icon = BitmapUtil.getBitmapByLocalPath(lightApp.iconFilePath);
			info.intent = intent;
			// Stores the same intent in URI string form alongside the Intent object.
			info.strIntent = intent.toUri(0);
		} catch (Exception e) {
			e.printStackTrace();
		} 
		return info;
	}
	
	/**
	 * decorate OpenAppActivityIntent
	 * 
	 */
	public static Intent decorateOpenAppActivityIntent(Context context, String appUrl) {
		Intent intent = new Intent();
		LamAppHelper.decorateOpenAppActivityIntent(context, intent, appUrl);
		return intent;
	}
}
