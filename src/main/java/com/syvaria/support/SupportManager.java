/*
 * Builds the app's set of platform support objects once, at construction. It reads a merged JSON
 * config through ConfigReader for three plain settings. It then uses only the device-side config
 * to load an ISupportCenter class from a jar. For each support interface it asks that device
 * center first and MySupportCenter second, unless the interface is restricted. Both centers are
 * prepared before the lookups and started after them, and close stops them in the same order,
 * device first; the getters only return what the constructor resolved, so any of them may be null.
 */
package com.syvaria.support;

import android.content.Context;
import android.os.Handler;

import com.syvaria.common.util.StringUtil;
import com.syvaria.support.interfaces.IAlarmEventSupport;
import com.syvaria.support.interfaces.IAsrSupport;
import com.syvaria.support.interfaces.IDisableSystemCallNotificationSupport;
import com.syvaria.support.interfaces.IDisableSystemKeyguardScreenSupport;
import com.syvaria.support.interfaces.IDisableSystemXmsNotificationSupport;
import com.syvaria.support.interfaces.IIncallStateSupport;
import com.syvaria.support.interfaces.IMainActivityDecorSupport;
import com.syvaria.support.interfaces.IMsimCallSupport;
import com.syvaria.support.interfaces.IMsimPhoneSupport;
import com.syvaria.support.interfaces.IMsimSmsSupport;
import com.syvaria.support.interfaces.ISpecPhoneNumberSupport;
import com.syvaria.support.interfaces.ISupportCenter;
import com.syvaria.support.interfaces.ITtsSupport;

import dalvik.system.DexClassLoader;

public class SupportManager {
	public SupportManager(Context context, Handler mainHandler, String appToken, String oemType) {
		mContext = context;
		mMainHandler = mainHandler;
		mAppToken = appToken;
		mOemType = oemType;
		
		String myFileName = "support_config";
		// The restrict asset name is the base name plus the OEM type, so oemType "abc" gives
		// "support_config.abc". String.format writes a null oemType as "support_config.null".
		String restrictFileName = String.format("%s.%s", myFileName, oemType);
		// The reader is local to the constructor, so all configuration is read here and later file
		// or setting changes are not seen by this instance.
		ConfigReader configReader = new ConfigReader(mContext, myFileName, restrictFileName);
		{
			{
				// Each value falls back to the cache field's initial value when the merged config
				// lacks the key, so a missing initial_desk_items_config_path leaves null. When
				// several sources set it, the restrict asset wins over the device file, which wins
				// over the own asset.
				mStableValuesCache.initialDeskItemsConfigPath = configReader.getJson().optString("initial_desk_items_config_path", mStableValuesCache.initialDeskItemsConfigPath);
			}
			
			{
				mStableValuesCache.autoUpdateUrl = configReader.getJson().optString("auto_update_url", mStableValuesCache.autoUpdateUrl);
			}
			
			{
				// No fallback is given to optString here, so a missing key yields the empty
				// string. The current cache value, true at start, is handed to
				// StringUtil.parseBoolean as its default.
				String strBackAndMenuKeysExist = configReader.getJson().optString("back_and_menu_keys_exist");
				mStableValuesCache.backAndMenuKeysExist = StringUtil.parseBoolean(strBackAndMenuKeysExist, mStableValuesCache.backAndMenuKeysExist);
			}
		}
		
		{
			// Jar path and class name are taken from the device file alone, not from the merged
			// JSON, so neither asset can name code to load. Both must be present, or no device
			// center is created.
			String jarPath = configReader.getDeviceJson().optString("jar_path", null);
			String centerClsName = configReader.getDeviceJson().optString("center_class_name", null);
			
			configReader.close();
			
			// load the device-specific support center from the jar named in the device config
			if (jarPath != null && centerClsName != null) {
				try {
					// The app cache directory receives the optimized dex output, and the app's own
					// class loader is the parent. The loaded class therefore resolves
					// ISupportCenter and the support interfaces through the same loader as the
					// cast below.
					DexClassLoader dexClsLoader = new DexClassLoader(jarPath, mContext.getCacheDir().toString(),
							null, mContext.getClassLoader());
					
					// newInstance needs an accessible no-argument constructor. A failure in
					// loading, instantiating or casting is caught below and leaves mDeviceCenter
					// null, so every lookup falls back to MySupportCenter. An exception from
					// prepare is caught too, but the instance stays assigned.
					mDeviceCenter = (ISupportCenter) dexClsLoader.loadClass(centerClsName).newInstance();
					mDeviceCenter.prepare(mContext, mMainHandler, mAppToken);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}

		// The built-in center is created and prepared even when a device center exists, because it
		// answers the restriction checks and supplies every fallback.
		mMyCenter = new MySupportCenter(mContext, mMainHandler, mAppToken, mOemType);
		mMyCenter.prepare();

		// prefer the device center's implementation, fall back to our own
		if (!mMyCenter.isSupportRestricted(IMsimPhoneSupport.class)) {
			if (mDeviceCenter != null) {
				mMsimPhoneSupport = mDeviceCenter.querySupportInterface(IMsimPhoneSupport.class);
			}
			if (mMsimPhoneSupport == null) {
				mMsimPhoneSupport = mMyCenter.createMsimPhoneSupport();
			}
		}
		
		if (!mMyCenter.isSupportRestricted(IMsimCallSupport.class)) {
			if (mDeviceCenter != null) {
				mMsimCallSupport = mDeviceCenter.querySupportInterface(IMsimCallSupport.class);
			}
			if (mMsimCallSupport == null) {
				mMsimCallSupport = mMyCenter.createMsimCallSupport();
			}
		}
		
		if (!mMyCenter.isSupportRestricted(IMsimSmsSupport.class)) {
			if (mDeviceCenter != null) {
				mMsimSmsSupport = mDeviceCenter.querySupportInterface(IMsimSmsSupport.class);
			}
			if (mMsimSmsSupport == null) {
				mMsimSmsSupport = mMyCenter.createMsimSmsSupport();
			}
		}

		if (!mMyCenter.isSupportRestricted(ISpecPhoneNumberSupport.class)) {
			if (mDeviceCenter != null) {
				mSpecPhoneNumberSupport = mDeviceCenter.querySupportInterface(ISpecPhoneNumberSupport.class);
			}
			if (mSpecPhoneNumberSupport == null) {
				mSpecPhoneNumberSupport = mMyCenter.createSpecPhoneNumberSupport();
			}
		}

		if (!mMyCenter.isSupportRestricted(ITtsSupport.class)) {
			if (mDeviceCenter != null) {
				mTtsSupport = mDeviceCenter.querySupportInterface(ITtsSupport.class);
			}
			if (mTtsSupport == null) {
				mTtsSupport = mMyCenter.createTtsSupport();
			}
		}

		if (!mMyCenter.isSupportRestricted(IAsrSupport.class)) {
			if (mDeviceCenter != null) {
				mAsrSupport = mDeviceCenter.querySupportInterface(IAsrSupport.class);
			}
			if (mAsrSupport == null) {
				mAsrSupport = mMyCenter.createAsrSupport();
			}
		}

		if (!mMyCenter.isSupportRestricted(IDisableSystemCallNotificationSupport.class)) {
			if (mDeviceCenter != null) {
				mDisableSystemCallNotificationSupport = mDeviceCenter.querySupportInterface(IDisableSystemCallNotificationSupport.class);
			}
			if (mDisableSystemCallNotificationSupport == null) {
				mDisableSystemCallNotificationSupport = mMyCenter.createDisableSystemCallNotificationSupport();
			}
		}
		
		if (!mMyCenter.isSupportRestricted(IDisableSystemXmsNotificationSupport.class)) {
			if (mDeviceCenter != null) {
				mDisableSystemXmsNotificationSupport = mDeviceCenter.querySupportInterface(IDisableSystemXmsNotificationSupport.class);
			}
			if (mDisableSystemXmsNotificationSupport == null) {
				mDisableSystemXmsNotificationSupport = mMyCenter.createDisableSystemXmsNotificationSupport();
			}
		}

		if (!mMyCenter.isSupportRestricted(IDisableSystemKeyguardScreenSupport.class)) {
			if (mDeviceCenter != null) {
				mDisableSystemKeyguardScreenSupport = mDeviceCenter.querySupportInterface(IDisableSystemKeyguardScreenSupport.class);
			}
			if (mDisableSystemKeyguardScreenSupport == null) {
				mDisableSystemKeyguardScreenSupport = mMyCenter.createDisableSystemKeyguardScreenSupport();
			}
		}
		
		if (!mMyCenter.isSupportRestricted(IIncallStateSupport.class)) {
			if (mDeviceCenter != null) {
				mIncallStateSupport = mDeviceCenter.querySupportInterface(IIncallStateSupport.class);
			}
			if (mIncallStateSupport == null) {
				mIncallStateSupport = mMyCenter.createIncallStateSupport();
			}
		}
		
		if (!mMyCenter.isSupportRestricted(IAlarmEventSupport.class)) {
			if (mDeviceCenter != null) {
				mAlarmEventSupport = mDeviceCenter.querySupportInterface(IAlarmEventSupport.class);
			}
			if (mAlarmEventSupport == null) {
				mAlarmEventSupport = mMyCenter.createAlarmEventSupport();
			}
		}
		
		if (!mMyCenter.isSupportRestricted(IMainActivityDecorSupport.class)) {
			if (mDeviceCenter != null) {
				mMainActivityDecorSupport = mDeviceCenter.querySupportInterface(IMainActivityDecorSupport.class);
			}
			if (mMainActivityDecorSupport == null) {
				mMainActivityDecorSupport = mMyCenter.createMainActivityDecorSupport();
			}
		}
		
		// Starting happens only after every support field is resolved, with the device center
		// started before the built-in one.
		if (mDeviceCenter != null) {
			mDeviceCenter.start();
		}
		
		if (mMyCenter != null) {
			mMyCenter.start();
		}
	}

	/**
	 * Stops in the same order as the constructor starts the centers. The support fields are not
	 * cleared, so the getters still return the same objects after close.
	 */
	public void close() {
		if (mDeviceCenter != null) {
			mDeviceCenter.stop();
		}
		
		if (mMyCenter != null) {
			mMyCenter.stop();
		}
	}
	
	/**
	 * Each getter returns the reference fixed in the constructor. It is null when the interface
	 * was restricted or neither center supplied it.
	 */
	public IMsimPhoneSupport getMsimPhoneSupport() {
		return mMsimPhoneSupport;
	}
	
	public IMsimCallSupport getMsimCallSupport() {
		return mMsimCallSupport;
	}
	
	public IMsimSmsSupport getMsimSmsSupport() {
		return mMsimSmsSupport;
	}

	public ISpecPhoneNumberSupport getSpecPhoneNumberSupport() {
		return mSpecPhoneNumberSupport;
	}

	public ITtsSupport getTtsSupport() {
		return mTtsSupport;
	}

	public IAsrSupport getAsrSupport() {
		return mAsrSupport;
	}
	
	public IDisableSystemCallNotificationSupport getDisableSystemCallNotificationSupport() {
		return mDisableSystemCallNotificationSupport;
	}
	
	public IDisableSystemXmsNotificationSupport getDisableSystemXmsNotificationSupport() {
		return mDisableSystemXmsNotificationSupport;
	}

	public IDisableSystemKeyguardScreenSupport getDisableSystemKeyguardScreenSupport() {
		return mDisableSystemKeyguardScreenSupport;
	}

	public IIncallStateSupport getIncallStateSupport() {
		return mIncallStateSupport;
	}

	public IAlarmEventSupport getAlarmEventSupport() {
		return mAlarmEventSupport;
	}

	public IMainActivityDecorSupport getMainActivityDecorSupport() {
		return mMainActivityDecorSupport;
	}
	
	public String getInitialDeskItemsConfigPath() {
		return mStableValuesCache.initialDeskItemsConfigPath;
	}
	
	public String getAutoUpdateUrl() {
		return mStableValuesCache.autoUpdateUrl;
	}
	
	public boolean isBackAndMenuKeysExist() {
		return mStableValuesCache.backAndMenuKeysExist;
	}
	
	private ISupportCenter mDeviceCenter = null;
	private MySupportCenter mMyCenter = null;
	
	private IMsimPhoneSupport mMsimPhoneSupport = null;
	private IMsimCallSupport mMsimCallSupport = null;
	private IMsimSmsSupport mMsimSmsSupport = null;
	private ISpecPhoneNumberSupport mSpecPhoneNumberSupport = null;
	private ITtsSupport mTtsSupport = null;
	private IAsrSupport mAsrSupport = null;
	private IDisableSystemCallNotificationSupport mDisableSystemCallNotificationSupport = null;
	private IDisableSystemXmsNotificationSupport mDisableSystemXmsNotificationSupport = null;
	private IDisableSystemKeyguardScreenSupport mDisableSystemKeyguardScreenSupport = null;
	private IIncallStateSupport mIncallStateSupport = null;
	private IAlarmEventSupport mAlarmEventSupport = null;
	private IMainActivityDecorSupport mMainActivityDecorSupport = null;
	
	private final Context mContext;
	private final Handler mMainHandler;
	private final String mAppToken;
	private final String mOemType;
	
	/**
	 * Holds the three values read once in the constructor. The field initializers are the defaults
	 * used when a key is absent, with backAndMenuKeysExist starting true.
	 */
	private static class StableValuesCache {
		String autoUpdateUrl = null;
		String initialDeskItemsConfigPath = null;
		boolean backAndMenuKeysExist = true;
	}
	
	private StableValuesCache mStableValuesCache = new StableValuesCache();
}
