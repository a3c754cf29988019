/*
 * Adjusts AppManager's blacklist at startup to hide or show launcher entries. It decides from
 * build flags, the default locale's country and which packages are installed.
 */
package com.syvaria.home.foundation;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.syvaria.common.v3.utils.SystemUtil;
import com.syvaria.home.BuildInfo;

import java.util.Locale;

public class LauncherEnvChecker {
	/**
	 * The launcher's own RecommendActivity is blacklisted on every call, before the other checks.
	 */
	public static void checkEnvAndFilterApp(Context context) {
		AppManager.getInstance().insertAppToBlackList(
				context.getPackageName(),
				"com.syvaria.home.launcher.RecommendActivity");
		
		checkSyvariaStore(context);
	}
	
	private static void checkSyvariaStore(Context context) {
		// With both flags off, the method returns before the video and live checks as well.
		if (!BuildInfo.ENABLE_LAUNCHER_STORE && !BuildInfo.ENABLE_LAUNCHER_KNOWLEDGE) {
			return;
		}
		// Outside "CN", store and knowledge entries are hidden both as separate apps and as
		// activities in the launcher's package, each only if that activity exists. In CN only the
		// separate-app entries are removed from the blacklist.
		String coutry = Locale.getDefault().getCountry().toUpperCase();
		if (!coutry.equals("CN")) {
			if (SystemUtil.isExistActivity(context, LauncherConsts.STORE_APP_PACKAGE, LauncherConsts.STORE_APP_CLASSNAME)) {
				AppManager.getInstance().insertAppToBlackList(LauncherConsts.STORE_APP_PACKAGE, LauncherConsts.STORE_APP_CLASSNAME);
			}
			if (SystemUtil.isExistActivity(context, context.getPackageName(), LauncherConsts.STORE_APP_CLASSNAME)) {
				AppManager.getInstance().insertAppToBlackList(context.getPackageName(), LauncherConsts.STORE_APP_CLASSNAME);
			}

			if (SystemUtil.isExistActivity(context, LauncherConsts.KNOWLEDGE_APP_PACKAGE, LauncherConsts.KNOWLEDGE_APP_CLASSNAME)) {
				AppManager.getInstance().insertAppToBlackList(LauncherConsts.KNOWLEDGE_APP_PACKAGE, LauncherConsts.KNOWLEDGE_APP_CLASSNAME);
			}
			if (SystemUtil.isExistActivity(context, context.getPackageName(), LauncherConsts.KNOWLEDGE_APP_CLASSNAME)) {
				AppManager.getInstance().insertAppToBlackList(context.getPackageName(), LauncherConsts.KNOWLEDGE_APP_CLASSNAME);
			}
		}
		else {
		    AppManager.getInstance().removeAppFromBlackList(LauncherConsts.STORE_APP_PACKAGE, LauncherConsts.STORE_APP_CLASSNAME);
		    AppManager.getInstance().removeAppFromBlackList(LauncherConsts.KNOWLEDGE_APP_PACKAGE, LauncherConsts.KNOWLEDGE_APP_CLASSNAME);
		}
		
		// The video and live shortcuts appear only when their external package is installed, and
		// are re-shown when it is.
		if (!isInstaledApp(context, LauncherConsts.VIDEO_APP_PACKAGE)) {
			AppManager.getInstance().insertAppToBlackList(context.getPackageName(), LauncherConsts.VIDEO_APP_CLASSNAME);
	    } else {
	    	AppManager.getInstance().removeAppFromBlackList(context.getPackageName(), LauncherConsts.VIDEO_APP_CLASSNAME);
	    }
		if (!isInstaledApp(context, LauncherConsts.LIVE_APP_PACKAGE)) {
			AppManager.getInstance().insertAppToBlackList(context.getPackageName(), LauncherConsts.LIVE_APP_CLASSNAME);
	    } else {
	    	AppManager.getInstance().removeAppFromBlackList(context.getPackageName(), LauncherConsts.LIVE_APP_CLASSNAME);
	    }
		
	}
	
	/**
	 * True when getPackageInfo finds the package. NameNotFoundException is printed and yields
	 * false.
	 */
	private static boolean isInstaledApp(Context context, String packageName) {  
		
	    boolean installed =false;  
	   try {  
		   PackageInfo pinfo = context.getPackageManager().getPackageInfo(packageName, 0);
	        if(pinfo != null)  
	        {
	           installed = true;
	        }
	   } catch (PackageManager.NameNotFoundException e) {
		   e.printStackTrace();
	   }  
	     
	   return installed;
	}
}
