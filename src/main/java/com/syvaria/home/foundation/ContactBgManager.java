/*
 * Assigns each contact a background drawable from a colour palette chosen by the current launcher
 * layout (default, LAYOUT_4_1 or LAYOUT_4_2). It also persists which palette index each contact
 * holds as a JSON string in LauncherConfig, with one string per layout. Both public methods first
 * reload the map when the layout has changed since the last load. A lookup then returns the
 * contact's stored slot, or claims the lowest free index and writes the whole map back. Removal
 * frees the slot and writes the map back too.
 */
package com.syvaria.home.foundation;

import android.text.TextUtils;

import com.syvaria.family.R;
import com.syvaria.home.biz.SettingBiz;
import com.syvaria.home.biz.model.LauncherContactInfo;
import com.syvaria.home.launcher.LauncherConfig;
import com.syvaria.home.launcher.LauncherLayout;

import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ContactBgManager {
	private static final Object sInstanceLocker = new Object();
	private static volatile ContactBgManager sInstance = null;

	/**
	 * Contact key from getKey mapped to a palette index for the layout in mLoadedLayout. The
	 * index, not the drawable id, is what gets persisted, so reordering a palette array recolours
	 * stored contacts.
	 */
	private Map<String, Integer> mBgMap = new HashMap<String, Integer>();
	/**
	 * Layout the map was read for. A mismatch with the current setting triggers init so indexes
	 * are never read against the wrong palette.
	 */
	private LauncherLayout mLoadedLayout;
	private int[] mBgResIds = new int[] {
			R.drawable.launcher_contact_orange_bg,
			R.drawable.launcher_contact_blue_bg,
			R.drawable.launcher_contact_purple_bg,
			R.drawable.launcher_contact_green_bg,
			R.drawable.launcher_contact_red_bg,
			R.drawable.launcher_contact_cyan_bg
	};
	
	private int[] mBgResIds_4_1 = new int[] {
			R.drawable.launcher_contact_orange_bg_4_1,
			R.drawable.launcher_contact_green_bg_4_1,
			R.drawable.launcher_contact_blue_bg_4_1,
			R.drawable.launcher_contact_purple_bg_4_1
	};
	
	/**
	 * Eight slots, and some drawables sit at more than one index, so two contacts with distinct
	 * indexes can show the same colour.
	 */
	private int[] mBgResIds_4_2 = new int[] {
			R.drawable.launcher_contact_red_bg_4_1,
			R.drawable.launcher_contact_blue_bg_4_1,
			R.drawable.launcher_contact_cyan_bg_4_1,
			R.drawable.launcher_contact_orange_bg_4_1,
			R.drawable.launcher_contact_red_bg_4_1,
			R.drawable.launcher_contact_green_bg_4_1,
			R.drawable.launcher_contact_purple_bg_4_1,
			R.drawable.launcher_contact_orange_bg_4_1,
	};
	
	/**
	 * Double-checked locking on the volatile field creates at most one instance, and the
	 * constructor loads the map at that point.
	 */
	public static ContactBgManager getInstance() {
		if (sInstance == null) {
			synchronized (sInstanceLocker) {
				if (sInstance == null) {
					sInstance = new ContactBgManager();
				}
			}
		}
		return sInstance;
	}
	
	private ContactBgManager() {
		init();
	}
	
	/**
	 * Reads the map for the layout currently in effect. It is read again when the layout changes.
	 */
	private void init() {
		String tempAppConfigStr;
		mBgMap.clear();
		mLoadedLayout = SettingBiz.getInstance().getLauncherLayoutType();
		
		if (SettingBiz.getInstance().getLauncherLayoutType() == LauncherLayout.LAYOUT_4_1){
			tempAppConfigStr = LauncherConfig.getInstance().getContactBg_4_1();
		} else if(SettingBiz.getInstance().getLauncherLayoutType() == LauncherLayout.LAYOUT_4_2) {
			tempAppConfigStr = LauncherConfig.getInstance().getContactBg_4_2();
		}
		else{
			tempAppConfigStr = LauncherConfig.getInstance().getContactBg();
		}
		try {
			// A missing or empty config leaves the map empty, so every contact claims a fresh slot
			// on lookup.
			if (TextUtils.isEmpty(tempAppConfigStr)) {
				return;
			}
			
			JSONArray jsonArray = new JSONArray(tempAppConfigStr);
			for (int i = 0; i < jsonArray.length(); i++) {
				JSONObject jsonObject = jsonArray.getJSONObject(i);
				String key = jsonObject.getString(KEY);
				int value = jsonObject.getInt(VALUE);
				
				// Entries with a negative index are dropped on load. That contact then
				// claims the first free slot again on its next lookup.
				if (!TextUtils.isEmpty(key) && value >= 0) {
					mBgMap.put(key, value);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Example in the default layout with stored indexes {0, 1, 3}: a new contact scans 0, 1, 2,
	 * gets index 2 and the purple drawable, and the map is saved. When all six indexes are taken,
	 * the gray drawable is returned and nothing is stored, so the next call for that contact scans
	 * again.
	 */
	public int getBgResIdByContactInfo(LauncherContactInfo contactInfo) {
		if (mLoadedLayout != SettingBiz.getInstance().getLauncherLayoutType()) {
			init();
		}
		String key = getKey(contactInfo);
		if (mBgMap.containsKey(key)) {
			// A stored index outside the current palette resolves to gray in getResIdAt.
			return getResIdAt(mBgMap.get(key));
		} else {
			int resId = R.drawable.launcher_contact_gray_bg;
			if (SettingBiz.getInstance().getLauncherLayoutType() == LauncherLayout.LAYOUT_4_1 || SettingBiz.getInstance().getLauncherLayoutType() == LauncherLayout.LAYOUT_4_2) {
				resId = R.drawable.launcher_contact_gray_bg_4_1;
			}
			Collection<Integer> values = mBgMap.values();
			int tempResCount;
			if (SettingBiz.getInstance().getLauncherLayoutType() == LauncherLayout.LAYOUT_4_1) {
				tempResCount = mBgResIds_4_1.length;
			}
			else if (SettingBiz.getInstance().getLauncherLayoutType() == LauncherLayout.LAYOUT_4_2) {
				tempResCount = mBgResIds_4_2.length;
			}
			else {
				tempResCount = mBgResIds.length;
			}
			
			for (int i = 0; i < tempResCount; i++) {
				if (!values.contains(i)) {
					
					if (SettingBiz.getInstance().getLauncherLayoutType() == LauncherLayout.LAYOUT_4_1) {
						resId = mBgResIds_4_1[i];
					}
					else if (SettingBiz.getInstance().getLauncherLayoutType() == LauncherLayout.LAYOUT_4_2) {
						resId = mBgResIds_4_2[i];
					}
					else {
						resId = mBgResIds[i];
					}
					
					// Saved at once so the assignment is reloaded by init after a restart or a
					// layout round trip.
					mBgMap.put(key, i);
					updateConfig();
					break;
				}
			}
			return resId;
		}
	}
	
	/**
	 * Frees the contact's index for the next new contact. The config is rewritten even when the
	 * key was absent.
	 */
	public void removeBgResByContactInfo(LauncherContactInfo contactInfo) {
		if (mLoadedLayout != SettingBiz.getInstance().getLauncherLayoutType()) {
			init();
		}
		String key = getKey(contactInfo);
		mBgMap.remove(key);
		updateConfig();
	}
	
	/**
	 * Both 4_x layouts share the 4_1 gray fallback for indexes below 0 or past their array.
	 */
	private int getResIdAt(int index) {
		if (SettingBiz.getInstance().getLauncherLayoutType() == LauncherLayout.LAYOUT_4_1) {
			if (index < 0 || index >= mBgResIds_4_1.length) {
				return R.drawable.launcher_contact_gray_bg_4_1;
			}
			return mBgResIds_4_1[index];
		}
		else if(SettingBiz.getInstance().getLauncherLayoutType() == LauncherLayout.LAYOUT_4_2){
			if (index < 0 || index >= mBgResIds_4_2.length) {
				return R.drawable.launcher_contact_gray_bg_4_1;
			}
			return mBgResIds_4_2[index];
		}
		else{
			if (index < 0 || index >= mBgResIds.length) {
				return R.drawable.launcher_contact_gray_bg;
			}
			return mBgResIds[index];
		}
	}
	
	/**
	 * Serialises the map as an array of {"key", "value"} objects, the same shape init parses. An
	 * entry whose put fails is skipped.
	 */
	private void updateConfig() {
		JSONArray jsonArray = new JSONArray();
		Iterator<String> iterator = mBgMap.keySet().iterator();
		while (iterator.hasNext()) {
			String key = iterator.next();
			try {
				JSONObject jsonObject = new JSONObject();
				jsonObject.put(KEY, key);
				jsonObject.put(VALUE, mBgMap.get(key));
				jsonArray.put(jsonObject);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		
		if (SettingBiz.getInstance().getLauncherLayoutType() == LauncherLayout.LAYOUT_4_1) {
			LauncherConfig.getInstance().setContactBg_4_1(jsonArray.toString());
		}
		else if(SettingBiz.getInstance().getLauncherLayoutType() == LauncherLayout.LAYOUT_4_2) {
			LauncherConfig.getInstance().setContactBg_4_2(jsonArray.toString());
		}
		else{
			LauncherConfig.getInstance().setContactBg(jsonArray.toString());
		}
	}
	
	/**
	 * A positive contactId wins, e.g. 42 gives "contact_id_42". Otherwise the phone string is
	 * used, and a null phone yields "contact_number_null" through string concatenation.
	 */
	private String getKey(LauncherContactInfo contactInfo) {
		if (contactInfo.contactId > 0) {
			return "contact_id_" + contactInfo.contactId;
		} else {
			return "contact_number_" + contactInfo.contactPhone;
		}
	}
	
	private static final String KEY = "key";
	private static final String VALUE = "value";
}
