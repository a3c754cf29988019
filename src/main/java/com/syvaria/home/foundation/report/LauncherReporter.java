/*
 * Builds JSON strings that describe the launcher's state for reporting: which settings are on,
 * which app and contact items sit on the home screens, how many contacts and contact photos exist,
 * and which recorded apps were last touched more than a week ago. Each public static method works
 * on its own and reads from the LauncherBiz, ContactBiz, SettingBiz and AppManager singletons.
 * Per-item helpers turn one model object into a JSONObject, which the caller then extends or
 * collects into an array. Failures are caught, so callers get null or an empty string instead of
 * an exception, and a bad item is skipped without aborting the whole report.
 */
package com.syvaria.home.foundation.report;

import android.content.Context;

import com.syvaria.common.foundation.tts.TTSManager;
import com.syvaria.common.util.TimeUtil;
import com.syvaria.contact.biz.ContactBiz;
import com.syvaria.contact.biz.model.ContactInfo;
import com.syvaria.home.BuildInfo;
import com.syvaria.home.biz.LauncherBiz;
import com.syvaria.home.biz.SettingBiz;
import com.syvaria.home.biz.model.AppUseInfo;
import com.syvaria.home.biz.model.ItemInfo;
import com.syvaria.home.biz.model.LauncherAppInfo;
import com.syvaria.home.biz.model.LauncherContactInfo;
import com.syvaria.home.foundation.AppManager;
import com.syvaria.home.launcher.LauncherConfig;
import com.syvaria.home.launcher.util.AES;
import com.syvaria.home.launcher.util.ContactPhotoUtil;

import java.io.InputStream;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class LauncherReporter {

	/**
	 * Seven days in milliseconds: 7 × 24 × 60 × 60 × 1000 = 604,800,000. This still fits in int
	 * arithmetic before it is widened to long.
	 */
	private static final long LAUNCHER_USE_APP_DELAY = 7 * 24 * 60 * 60 * 1000;
	
	/**
	 * One builder is shared by every call; it keeps no instance fields, so repeated calls don't
	 * affect each other.
	 */
	private static final SettingReportBuilder setingReportBuilder = new SettingReportBuilder();
	
	/**
	 * Returns the settings JSON array as a string, or null if building it throws.
	 */
	public static String reportLauncherSettings(Context context) {
		String report = null;
		try {
			report = setingReportBuilder.build(context);
		} catch (Exception e) {
		}
		return report;
	}
	
	/**
	 * Emits one object per home-screen app or contact item, each with its kind-specific fields
	 * plus type, grid x/y and screen id; an ItemInfo of any other subclass produces no entry.
	 */
	public static String reportLauncherItems(Context context) {
		try {
			List<ItemInfo> itemInfoList = LauncherBiz.getInstance().getAllItemInfoList();
			// A null or empty item list returns null, not an empty JSON array.
			if (null == itemInfoList || itemInfoList.isEmpty()) {
				return null;
			}
			
			JSONArray itemsArray = new JSONArray();
			
			for (ItemInfo itemInfo : itemInfoList) {
				// Per-item try, so a failure on one item, such as a null contact name reaching
				// toString, drops only that item.
				try {
					JSONObject itemObject = null;
					if (itemInfo instanceof LauncherAppInfo) {
						itemObject = trackLauncherAppInfo((LauncherAppInfo)itemInfo);
					} else if (itemInfo instanceof LauncherContactInfo) {
						itemObject = trackLauncherContactInfo(context, (LauncherContactInfo)itemInfo);
					}
					
					if (null != itemObject) {
						itemObject.put("type", itemInfo.itemType);
						itemObject.put("x", itemInfo.cellX);
						itemObject.put("y", itemInfo.cellY);
						itemObject.put("sid", itemInfo.screenId);
						
						itemsArray.put(itemObject);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			
			return itemsArray.toString();
		} catch (Exception e) {
		}
		return null;
	}
	
	/**
	 * Counts all contacts and how many of them have a photo stream that opens; for example, 10
	 * contacts with 3 photos gives {"contact_count":10,"photo_count":3}. Any exception returns an
	 * empty string rather than null.
	 */
	public static String reportContacts(Context context) {
		try {
			List<ContactInfo> contactInfoList = ContactBiz.getInstance().getAllContactInfos();
			// A null list counts as zero contacts, and the photo loop is skipped.
			int contactCount = contactInfoList == null ? 0 : contactInfoList.size();
			
			int photoCount = 0;
			if (contactCount > 0) {
				for(ContactInfo contactInfo : contactInfoList) {
					InputStream photoInputStream = ContactPhotoUtil.openContactPhotoInputStream(context, contactInfo.contactId, false);
					if (null != photoInputStream) {
						++photoCount;
					}
				}
			}
			
			JSONObject contactJson = new JSONObject();
			contactJson.put("contact_count", contactCount);
			contactJson.put("photo_count", photoCount);
			
			return contactJson.toString();
		} catch (Exception e) {
			e.printStackTrace();
			return "";
		}	
	}
	
	/**
	 * Lists apps from the use records whose touchTime is more than seven days before now, with
	 * their use counts. Returns "[]" when there are none or the list is null, and returns null
	 * only if something outside the per-app try throws.
	 */
	public static String reportAppItems(Context context) {
		try {
			List<AppUseInfo> appUseInfoList = LauncherBiz.getInstance().getAllAppUseInfo();
			JSONArray appsArray = new JSONArray();
			if (null != appUseInfoList) {
				long currentTime = TimeUtil.getCurTimeInMillis();
				for (AppUseInfo appUseInfo : appUseInfoList) {
					// Example: an app touched eight days ago has a delay of 691,200,000 >
					// 604,800,000 and is included; an app touched yesterday is left out.
					long appUseDelay = currentTime - appUseInfo.touchTime;
					if (appUseDelay > LAUNCHER_USE_APP_DELAY) {
						// A failure on one app is dropped silently and the loop moves on.
						try {
							JSONObject userAppObject = trackUseApp(context, appUseInfo);
							if (null != userAppObject) {
								appsArray.put(userAppObject);
							}
						} catch (Exception e) {
						}
					}
				}
			}
			return appsArray.toString();
		} catch(Exception e) {
		}
		return null;		
	}
	
	/**
	 * pn and cn identify the activity, and the label is looked up through AppManager by that same
	 * pair.
	 */
	private static JSONObject trackLauncherAppInfo(LauncherAppInfo launcherAppInfo) throws JSONException {
		if (null == launcherAppInfo) {
			return null;
		}
		
		JSONObject appObject = new JSONObject();
		appObject.put("pn", launcherAppInfo.getPackageName());
		appObject.put("cn", launcherAppInfo.getClassName());
		
		String label = AppManager.getInstance().getAppNameByPnAndCn(launcherAppInfo.getPackageName(), launcherAppInfo.getClassName());
		appObject.put("label", label);
		
		return appObject;
	}
	
	/**
	 * The contact name is AES-encrypted to a string before it goes into the report, and photo
	 * records only whether a photo stream could be opened.
	 */
	private static JSONObject trackLauncherContactInfo(Context context, LauncherContactInfo launcherContactInfo) throws JSONException {
		if (null == launcherContactInfo) {
			return null;
		}
		
		ContactInfo contactInfo = ContactBiz.getInstance().findContactByContactId(launcherContactInfo.contactId);
		InputStream photoInputStream = ContactPhotoUtil.openContactPhotoInputStream(context, launcherContactInfo.contactId, false);
		
		JSONObject contactObject = new JSONObject();
		contactObject.put("name", AES.encryptToString(launcherContactInfo.contactName.toString(), "REPLACE_WITH_AES_KEY"));
		// phone_count is sent as a string: a contact with 3 numbers gives "3", while a contact
		// that can't be found or has no phone list still reports "1".
		contactObject.put("phone_count", String.valueOf((null != contactInfo && null != contactInfo.phoneList) ? contactInfo.phoneList.size() : 1));
		contactObject.put("photo", null != photoInputStream);
		return contactObject;
	}
	
	private static JSONObject trackUseApp(Context context, AppUseInfo appUseInfo) throws JSONException {
		if (null == appUseInfo) {
			return null;
		}
		
		JSONObject appObject = new JSONObject();
		appObject.put("pn", appUseInfo.packageName);
		appObject.put("cn", appUseInfo.className);
		
		String label = AppManager.getInstance().getAppNameByPnAndCn(appUseInfo.packageName, appUseInfo.className);
		appObject.put("label", label);
		appObject.put("use", appUseInfo.useCount);
		return appObject;
	}
	
	/**
	 * Walks a fixed list of setting names by index; isValid and isSettingEnable switch on the same
	 * index, so the order of SETTINGS_NAME must match their case numbers.
	 */
	private static class SettingReportBuilder {
		private static final String[] SETTINGS_NAME = {
			"lock_launcher", "sms_voice", "dial_voice", "speak_income_phone", "income_cover", "lock_screen", "mobile_network_lock",
			"status_bar"
		};
		
		/**
		 * Settings for which isValid returns false are left out of the array entirely, not
		 * reported as false.
		 */
		private String build(Context context) throws JSONException {
			JSONArray settingsArray = new JSONArray();
			for (int i = 0; i < SETTINGS_NAME.length; ++i) {
				JSONObject jsonObject = new JSONObject();
				boolean isValid = isValid(context, i);
				if (isValid) {
					jsonObject.put("n", SETTINGS_NAME[i]);
					boolean isEnable = isSettingEnable(context, i);
					jsonObject.put("v", isEnable);
					settingsArray.put(jsonObject);
				}
			}
			
			return settingsArray.toString();
		}
		
		private boolean isSettingEnable(Context context, int index) {
			// TTS validity is read on every call, although only the sms_voice case uses it.
			boolean bTtsValid = TTSManager.getInstance().checkTtsValid();
			switch (index) {
				case 0:	// lock_launcher
					return SettingBiz.getInstance().isEnableLockLauncher();
				case 1: // sms_voice
					// SMS voice counts as on only when the TTS engine also checks out as valid.
					return SettingBiz.getInstance().isEnableSmsVoice() && bTtsValid;
				case 2: // dial_voice
					return SettingBiz.getInstance().isEnableDialVoice();
				case 3: // speak_income_phone
					return SettingBiz.getInstance().isEnableSpeakIncomePhone();
				case 4: // income_cover
					// The same build flag that gates this entry in isValid is also required here.
					return BuildInfo.ENABLE_INCOME_PHONE && LauncherConfig.getInstance().isEnableIncomeCover();
				case 5: // lock_screen
					return BuildInfo.ENABLE_SCREEN_LOCKER && LauncherConfig.getInstance().isEnaleLockScreen();
				case 6: // mobile_network_lock
					return LauncherConfig.getInstance().isEnableMobileInternetLock();
				case 7: // status_bar
					return SettingBiz.getInstance().isStatusBarEnable();
			}
			// Any index outside 0..7 reports false.
			return false;
		}
		
		/**
		 * Decides whether a setting applies to this build at all; build-time flags can hide
		 * income_cover, lock_screen and status_bar.
		 */
		private boolean isValid(Context context, int index) {
			switch (index) {
				case 0:	// lock_launcher
				case 1: // sms_voice
				case 2: // dial_voice
				case 3: // speak_income_phone
					return true;
				case 4: // income_cover
					return BuildInfo.ENABLE_INCOME_PHONE;
				case 5: // lock_screen
					return BuildInfo.ENABLE_SCREEN_LOCKER;
				case 6: // mobile_network_lock
					return true;
				case 7:
					return BuildInfo.ENABLE_MIUI_SET_STATUS_BAR;
			}
			return false;
		}
	}
}
