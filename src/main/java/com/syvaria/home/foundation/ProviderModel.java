/*
 * Holds the shared names for the launcher's content provider: its authority, integer codes, result
 * and column keys, and the content URIs built from them. The authority is chosen from the OEM type
 * when the class first loads, so every URI in the nested classes carries the same choice.
 */
package com.syvaria.home.foundation;

import android.net.Uri;

import com.syvaria.common.sdk.oem.OemManager;
import com.syvaria.common.sdk.oem.OemType;

public class ProviderModel {

	/**
	 * Computed at class load rather than being a compile-time constant, so OemManager must be
	 * usable the first time any member here is touched; GENERAL builds get a separate authority.
	 */
	public static final String LAUNCHER_AUTHORITY = OemManager.getInstance().getOemType()==OemType.GENERAL ? "com.syvaria.home.general.provider" : "com.syvaria.home.provider";
	public static final int CONTACT = 1;
	public static final int CHECK_CONTACT_EXIST = 2;
	public static final int APP = 3;
	public static final int CHECK_APP_EXIST = 4;
	public static final int GET_ALL_CONTACTS = 5;
	public static final int LAUNCHER = 6;
	public static final int LAUNCHER_BACKUP = 7;
	public static final int LIGHT_APP = 8;
	public static final int GET_ALL_LIGHT_APP = 9;
	public static final int GET_ALL_APP = 10;
	
	/**
	 * Bundle key for a result value.
	 */
	public static final String BUNDLE_RESULT = "RESULT";
	
	public static class LauncherBackup {
		
		public static final String launcherBackup = "backup";
	}

	public static class Contact {
		
		public static final String contactId = "contact_id";
		
		public static final String contactName = "contact_name";
		
		public static final String contactPhoneNumber = "contact_number";
		
		public static final Uri LAUNCHER_CONTACT_URI = Uri.parse("content://"+LAUNCHER_AUTHORITY+"/CONTACT");
		
		public static final String CONTACT_METHOD_IS_IN_SCREEN = "isInScreen";
	}
	
	public static class App {
		
		public static final String className = "class_name";
		
		public static final String packageName = "package_name";
		
		public static final Uri LAUNCHER_APP_URI = Uri.parse("content://"+LAUNCHER_AUTHORITY+"/APP");
		
		public static final Uri LAUNCHER_GET_ALL_APP_URI = Uri.parse("content://"+LAUNCHER_AUTHORITY+"/GET_ALL_APP");
	}
	
	public static class LightApp {
		
		/**
		 * The column names keep their spelling as stored keys, so callers must use these constants
		 * and not corrected spellings.
		 */
		public static final String COLUMES_LIGHTAPP_LABAL = "app_labal";//应用的名字
		
		public static final String COLUMES_LIGTHAPP_URL = "app_url";//URL
		
		public static final String COLUMES_LIGTHAPP_ICON = "app_icon";//icon地址
		
		public static final String COLUMES_LIGHTAPP_VER = "app_ver";//版本
		
		public static final Uri LAUNCHER_LIGHT_APP_URI = Uri.parse("content://"+LAUNCHER_AUTHORITY+"/LIGHTAPP");
		
		public static final Uri LAUNCHER_CHECK_LIGHTAPP_EXIST_URI = Uri.parse("content://"+LAUNCHER_AUTHORITY+"/CHECK_LIGHTAPP_EXIST");
		
		public static final Uri LAUNCHER_GET_ALL_LIGHTAPP_URI = Uri.parse("content://"+LAUNCHER_AUTHORITY+"/GET_ALL_LIGHTAPP");
	}
	
	
}
