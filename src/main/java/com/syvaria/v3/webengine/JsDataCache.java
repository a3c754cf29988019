/*
 * A process-wide singleton that maps names to strings. getInstance creates it lazily with
 * double-checked locking on a volatile field, and every read and write locks the map so threads
 * share values.
 */
package com.syvaria.v3.webengine;

import java.util.HashMap;
import java.util.Map;

public class JsDataCache {
	private static volatile JsDataCache sInstance = null;
	
	private static final Object sInstanceLocker = new Object();
	
	private Map<String, String> mJsData = new HashMap<String, String>();
	
	public static JsDataCache getInstance() {
		if (sInstance == null) {
			synchronized(sInstanceLocker) {
				if (sInstance == null) {
					sInstance = new JsDataCache();
				}
			}
		}
		return sInstance;
	}
	
	private JsDataCache() {
		
	}
	
	public void saveJsData(String dataName, String data) {
		synchronized(mJsData) {
			mJsData.put(dataName, data);
		}
	}
	
	public String getJsData(String dataName) {
		String rst = "";
		synchronized(mJsData) {
			// This returns null, not the initial empty string, when nothing was saved under the
			// name.
			rst = mJsData.get(dataName);
		}
		return rst;
	}
}
