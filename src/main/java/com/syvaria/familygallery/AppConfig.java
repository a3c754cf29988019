/*
 * Process-wide app settings backed by two sources. Each getter first reads the key from a
 * NamedValueReader with a hard-coded default, then passes that result as the fallback to the
 * PrefOperater lookup of the same key. Setters and the remover touch only PrefOperater, so
 * mNVReader is read but never written. The constructor reads AppEnv.app, so that must be set
 * before the first getInstance call.
 */
package com.syvaria.familygallery;

import com.syvaria.library.tools.NamedValueReader;
import com.syvaria.familygallery.utils.PrefOperater;

public class AppConfig 
{
	private static final String PREF_GALLERY_ETAG = "PREF_GALLERY_ETAG";
	private static final String PREF_GALLERY_MEMBERS_ETAG = "PREF_GALLERY_MEMBERS_ETAG";
	private static final String PREF_LOGIN_USER_ID = "PREF_LOGIN_USER_ID";
	private static final String PREF_NOTIFY_ALL = "pref_notify_all";
	private static final String PREF_NOTIFY_SOUND = "pref_notify_sound";
	private static final String PREF_NOTIFY_VIBRATE = "pref_notify_vibrate";
	private static final String PREF_APP_UPGRADER_REQ_TIME = "PREF_APP_UPGRADER_REQ_TIME";
	private static final String PREF_CLOUD_UPGRADER_CONTENT = "PREF_CLOUD_UPGRADER_CONTENT";
	private static final String PREF_UPGRADER_DOWNLOAD_ID = "PREF_UPGRADER_DOWNLOAD_ID";
	private static final String LAST_DISPLAYED_GALLERY_ID = "LAST_DISPLAYED_GALLERY_ID";
	private static final String LOGIN_OPEN_ID = "LOGIN_OPEN_ID";
	
	private static volatile AppConfig sInstance = null;
	private static final Object sInstanceLocker = new Object();
	
	private PrefOperater mPrefOper = null;
	private NamedValueReader mNVReader = null;
	
	/**
	 * Double-checked locking over the volatile field builds a single instance.
	 */
	public static AppConfig getInstance()
	{
		if(null == sInstance)
		{
			synchronized (sInstanceLocker) 
			{
				if(null == sInstance)
				{
					sInstance = new AppConfig();
				}
			}
		}
		
		return sInstance;
	}
	
	private AppConfig()
	{
		mPrefOper = new PrefOperater(AppEnv.app.getContext(), "cc_config_v3");
		mNVReader = new NamedValueReader(AppEnv.app.getContext(), "/system/etc/syvaria/cc_config_v3", "");
	}
	
	public String getGalleryEtag()
	{
		String value = null;
		String nvValue = mNVReader.readStringValue(PREF_GALLERY_ETAG, null);
		value = mPrefOper.getString(PREF_GALLERY_ETAG, nvValue);
		return value;
	}
	
	public void setGalleryEtag(String etag)
	{
		mPrefOper.putString(PREF_GALLERY_ETAG, etag);
	}
	
	public String getGalleryMembersEtag()
	{
		String value = null;
		String nvValue = mNVReader.readStringValue(PREF_GALLERY_MEMBERS_ETAG, null);
		value = mPrefOper.getString(PREF_GALLERY_MEMBERS_ETAG, nvValue);
		return value;
	}
	
	public void setGalleryMembersEtag(String etag)
	{
		mPrefOper.putString(PREF_GALLERY_MEMBERS_ETAG, etag);
	}
	
	public long getLoginUserId()
	{
		long value = 0;
		long nvValue = mNVReader.readLongValue(PREF_LOGIN_USER_ID, -1);
		value = mPrefOper.getLong(PREF_LOGIN_USER_ID, nvValue);
		return value;
	}
	
	public void setLoginUserId(long userId)
	{
		mPrefOper.putLong(PREF_LOGIN_USER_ID, userId);
	}
	
	public boolean isEnableNotify()
	{
		boolean value = false;
		// Notification, sound and vibration flags fall back to true when neither source supplies a
		// value.
		boolean nvValue= mNVReader.readBoolValue(PREF_NOTIFY_ALL, true);
		value = mPrefOper.getBoolean(PREF_NOTIFY_ALL, nvValue);
		return value;
	}
	
	public void setEnableNotify(boolean enable)
	{
		mPrefOper.putBoolean(PREF_NOTIFY_ALL, enable);
	}
	
	public boolean isEnableNotifySound()
	{
		boolean value = false;
		boolean nvValue= mNVReader.readBoolValue(PREF_NOTIFY_SOUND, true);
		value = mPrefOper.getBoolean(PREF_NOTIFY_SOUND, nvValue);
		return value;
	}
	
	public void setEnableNotifySound(boolean enable)
	{
		mPrefOper.putBoolean(PREF_NOTIFY_SOUND, enable);
	}
	
	public boolean isEnableNotifyVibrate()
	{
		boolean value = false;
		boolean nvValue= mNVReader.readBoolValue(PREF_NOTIFY_VIBRATE, true);
		value = mPrefOper.getBoolean(PREF_NOTIFY_VIBRATE, nvValue);
		return value;
	}
	
	public void setEnableNotifyVibrate(boolean enable)
	{
		mPrefOper.putBoolean(PREF_NOTIFY_VIBRATE, enable);
	}
	
	/**
	 * 上次从云端获取更新信息请求时间，参考{@link #PREF_APP_UPGRADER_REQ_TIME}
	 */
	public long getCloudAppUpgraderReqTime()
	{
		long value = 0;
		long nvValue = mNVReader.readLongValue(PREF_APP_UPGRADER_REQ_TIME, 0);
		value = mPrefOper.getLong(PREF_APP_UPGRADER_REQ_TIME, nvValue);
		return value;
	}
	
	public void setCloudAppUpdraderReqTime(long reqTime)
	{
		mPrefOper.putLong(PREF_APP_UPGRADER_REQ_TIME, reqTime);
	}
	
	/**
	 * 获取更新信息字符串，参考{@link #PREF_CLOUD_UPGRADER_CONTENT}
	 */
	public String getCloudAppUpgraderContent()
	{
		String value = null;
		String nvValue = mNVReader.readStringValue(PREF_CLOUD_UPGRADER_CONTENT, null);
		value = mPrefOper.getString(PREF_CLOUD_UPGRADER_CONTENT, nvValue);
		return value;
	}
	
	public void setCloudAppUpgraderContent(String content)
	{
		mPrefOper.putString(PREF_CLOUD_UPGRADER_CONTENT, content);
	}
	
	/**
	 * 获取更新下载id，未设置则为-1，参考{@link #PREF_UPGRADER_DOWNLOAD_ID}
	 */
	public long getUpgraderDownloadId()
	{
		// The initial -1 is always replaced by the PrefOperater result.
		long value = -1;
		long nvValue = mNVReader.readLongValue(PREF_UPGRADER_DOWNLOAD_ID, -1);
		value = mPrefOper.getLong(PREF_UPGRADER_DOWNLOAD_ID, nvValue);
		return value;
	}
	
	public void setUpgraderDownloadId(long id)
	{
		mPrefOper.putLong(PREF_UPGRADER_DOWNLOAD_ID, id);
	}
	
	/**
	 * 上次展示相册id,未设置返回-1，参考{@link #LAST_DISPLAYED_GALLERY_ID}
	 */
	public long getLastDisplayedGalleyId()
	{
		long value = -1;
		long nvValue = mNVReader.readLongValue(LAST_DISPLAYED_GALLERY_ID, -1);
		value = mPrefOper.getLong(LAST_DISPLAYED_GALLERY_ID, nvValue);
		return value;
	}
	
	public void setLastDisplayedGalleyId(long id)
	{
		mPrefOper.putLong(LAST_DISPLAYED_GALLERY_ID, id);
	}
	
	public void removeLastDisplayedGalleyId()
	{
		// Only the PrefOperater entry is removed, so later reads fall back to whatever mNVReader
		// returns for this key, or -1.
		mPrefOper.removeByKey(LAST_DISPLAYED_GALLERY_ID);
	}
	
	/**
	 * 登录用户的openId, 参考{@link #LOGIN_OPEN_ID}
	 */
	public String getLoginOpenId()
	{
		String value = null;
		String nvValue = mNVReader.readStringValue(LOGIN_OPEN_ID, null);
		value = mPrefOper.getString(LOGIN_OPEN_ID, nvValue);
		return value;
	}
	
	public void setLoginOpenId(String openId)
	{
		mPrefOper.putString(LOGIN_OPEN_ID, openId);
	}
}
