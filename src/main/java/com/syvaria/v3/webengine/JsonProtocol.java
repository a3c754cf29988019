/*
 * Parses JSON text from web content into Android objects: a method-to-callback map, an Intent, an
 * IntentFilter or a Uri. getIntent reads each optional key in its own try block, so a malformed
 * key is logged and skipped while the rest still apply. getIntent returns null only when the
 * top-level text is not a JSON object. getIntetnFilter also returns null when no action ends up in
 * the filter.
 */
package com.syvaria.v3.webengine;

import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.text.TextUtils;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class JsonProtocol {
	/**
	 * 接收参数为json格式，返回值为Map<methodName CallbackName>
	 */
	public static Map<String, String> getJsCallbacks(String jsonStress){
		// Any parse failure returns null rather than a partial map, including an item that lacks
		// either key.
		try {
			JSONArray arr = new JSONArray(jsonStress);
			Map<String, String> jsCallbacks = new HashMap<String, String>();
			for(int i=0;i<arr.length();i++){
				JSONObject item = arr.getJSONObject(i);
				String method = item.getString("method");
				String callback = item.getString("callback");
				// Items with an empty method or callback are skipped. A repeated method keeps its
				// last callback: items "a"→"cb1" then "a"→"cb2" map "a" to "cb2".
				if(!TextUtils.isEmpty(method) && !TextUtils.isEmpty(callback)){
					jsCallbacks.put(method, callback);
				}
			}
			return jsCallbacks;
		} catch (Exception e) {
			return null;
		}
	}
	
	public static Intent getIntent(String jsonStress){
		JSONObject jsonObj = null;
		try {
			jsonObj = new JSONObject(jsonStress);
		} catch (Exception e) {
			e.printStackTrace();
		}
		if(jsonObj == null)
			return null;
		Intent intent = new Intent();
		if(jsonObj.has("categories")){
			try {
				JSONArray categories = jsonObj.getJSONArray("categories");
				for(int i=0;i<categories.length();i++){
					intent.addCategory(categories.getString(i));
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		if(jsonObj.has("flags")){
			try {
				JSONArray flags = jsonObj.getJSONArray("flags");
				for(int i=0;i<flags.length();i++){
					// Flags are ORed together, so the array [1, 2] leaves both bits set.
					intent.addFlags(flags.getInt(i));
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		if(jsonObj.has("action")){
			try {
				intent.setAction(jsonObj.getString("action"));
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		if(jsonObj.has("component")){
			try {
				JSONObject component = jsonObj.getJSONObject("component");
				// A component is set only when both names are present; otherwise the Intent stays
				// implicit.
				if(component.has("package") && component.has("class")){
					String packageName = component.getString("package");
					String className = component.getString("class");
					ComponentName componentName = new ComponentName(packageName, className);
					intent.setComponent(componentName);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		
		if (jsonObj.has("extra")) {
			try {
				JSONArray extraArr = jsonObj.getJSONArray("extra");
				// Each extra has its own try block, so one bad entry drops only itself and the
				// later entries are still read.
				for (int i = 0; i < extraArr.length(); ++i) {
					try {
						JSONObject extraObj = extraArr.getJSONObject(i);
						if (extraObj.has("name") && extraObj.has("value")) {
							String itemName = extraObj.getString("name");
							String itemValue = extraObj.getString("value");
							String itemType = extraObj.optString("type");
							// The type picks the Java type of the extra. For example, type "int"
							// with value "5" stores the int 5. A missing or unrecognised type
							// stores nothing.
							if (itemType.equals("int")){
								intent.putExtra(itemName, Integer.parseInt(itemValue));
							} else if (itemType.equals("boolean")) {
								intent.putExtra(itemName, Boolean.parseBoolean(itemValue));
							} else if (itemType.equals("long")) {
								intent.putExtra(itemName, Long.parseLong(itemValue));
							} else if (itemType.equals("float")) {
								intent.putExtra(itemName, Float.parseFloat(itemValue));
							} else if(itemType.equals("string")){
								intent.putExtra(itemName, itemValue);
							}
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		
		if(jsonObj.has("data")){
			try {
				Uri uri = getUri(jsonObj.getString("data"));
				if(uri != null)
					intent.setData(uri);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		
		if(jsonObj.has("type")){
			try {
				// setDataAndType is used because setType alone would clear the data. Passing
				// getData() keeps the Uri set from "data" above, or null if there was none.
				intent.setDataAndType(intent.getData(), jsonObj.getString("type"));
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return intent;
	}
	
	public static IntentFilter getIntetnFilter(String jsonStress){
		JSONObject jsonObj = null;
		try {
			jsonObj = new JSONObject(jsonStress);
		} catch (Exception e) {
			e.printStackTrace();
		}
		if(jsonObj == null)
			return null;
		IntentFilter intentFilter = new IntentFilter();
		if(jsonObj.has("action")){
			try {
				// "action" must be an array here, unlike the single string getIntent reads. A
				// non-array value is ignored silently and leads to the null below.
				JSONArray actions = jsonObj.getJSONArray("action");
				for(int i=0;i<actions.length();i++){
					intentFilter.addAction(actions.getString(i));
				}
			} catch (Exception e) {
			}
		}
		if(intentFilter.countActions() <= 0)
			return null;
		return intentFilter;
	}
	
	public static Uri getUri(String uriString){
		try {
			return Uri.parse(uriString);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

}
