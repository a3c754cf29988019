/*
 * Registry of self-drawn app icons looked up by package and activity class. The constructor
 * registers a separate calendar icon instance for each of two calendar packages.
 */
package com.syvaria.home.foundation;

import com.syvaria.home.launcher.cicon.CalendarCIcon;

import java.util.HashMap;
import java.util.Map;

public class CustomAppIconMgr {
	
	private static volatile CustomAppIconMgr _instance = null;
	private static final Object _instanceLocker = new Object();
	
	public static CustomAppIconMgr getInstance() {
		if(_instance == null) {
			synchronized(_instanceLocker) {
				if(_instance == null) {
					_instance = new CustomAppIconMgr();
				}
			}
		}
		return _instance;
	}
	
	private CustomAppIconMgr() {
		mCustomIcons.put("com.syvaria.calendar", new CalendarCIcon());
		mCustomIcons.put("com.android.calendar", new CalendarCIcon());
	}
	
	public ICustomIcon getAppCustomIcon(String packageName, String className) {
		String key = packageName + "@" + className;
		ICustomIcon customIcon = mCustomIcons.get(key);
		if (customIcon != null) {
			return customIcon;
		}
		
		customIcon = mCustomIcons.get(packageName);
		if (customIcon != null) {
			return customIcon;
		}
		
		customIcon = mCustomIcons.get("@" + className);
		return customIcon;
	}
	
	/**
	 * Field initialisers run before the constructor body, so the map exists when the constructor
	 * fills it.
	 */
	private Map<String, ICustomIcon> mCustomIcons = new HashMap<String, ICustomIcon>();
}
