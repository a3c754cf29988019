/*
 * Package and activity names of optional apps whose launcher entries LauncherEnvChecker shows or
 * hides.
 */
package com.syvaria.home.foundation;

public class LauncherConsts {
	public static final String STORE_APP_PACKAGE = "com.syvaria.store";
	public static final String STORE_APP_CLASSNAME  = "com.syvaria.store.ui.StoreActivity";
	public static final String VIDEO_APP_PACKAGE = "com.miui.video";
	/**
	 * Video and live class names are in the launcher's own namespace. They are registered under
	 * the launcher's package, and only the *_APP_PACKAGE value is checked for installation.
	 */
	public final static  String VIDEO_APP_CLASSNAME = "com.syvaria.home.launcher.VideoActivity";
	public static final  String LIVE_APP_PACKAGE  = "com.wali.live";
	public final static  String LIVE_APP_CLASSNAME =  "com.syvaria.home.launcher.LiveActivity";
	
	public final static String KNOWLEDGE_APP_PACKAGE = "com.syvaria.knowledge";
	public final static String KNOWLEDGE_APP_CLASSNAME = "com.syvaria.knowledge.ui.WebViewActivity";
}
