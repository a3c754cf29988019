/*
 * Builds one implementation per support interface when it is constructed. It first tries an
 * optional device-specific support center loaded from an external jar, and falls back to its own
 * GeneralMySupportCenter. The configuration is read once: the stable values object takes its
 * settings, the device section supplies the jar path and class name, and then the reader is
 * closed. For each interface the own center does not restrict, the device center's answer wins and
 * the own center fills any gap, while restricted interfaces stay null. Whichever centers exist are
 * started after all lookups, and close() stops them in that same order.
 */
package com.syvaria.library._support.util;

import android.content.Context;
import android.os.Handler;

import com.syvaria.library._support.interfaces.IAlarmEventSupport;
import com.syvaria.library._support.interfaces.IAsrSupport;
import com.syvaria.library._support.interfaces.IDisableSystemCallNotificationSupport;
import com.syvaria.library._support.interfaces.IDisableSystemKeyguardScreenSupport;
import com.syvaria.library._support.interfaces.IDisableSystemXmsNotificationSupport;
import com.syvaria.library._support.interfaces.IIncallStateSupport;
import com.syvaria.library._support.interfaces.IMainActivityDecorSupport;
import com.syvaria.library._support.interfaces.IMsimCallSupport;
import com.syvaria.library._support.interfaces.IMsimPhoneSupport;
import com.syvaria.library._support.interfaces.IMsimSmsSupport;
import com.syvaria.library._support.interfaces.ISpecPhoneNumberSupport;
import com.syvaria.library._support.interfaces.ISupportCenter;
import com.syvaria.library._support.interfaces.ITtsSupport;

import dalvik.system.DexClassLoader;

public class GeneralSupportManager {
	
	private final Context mContext;
	private final Handler mMainHandler;
	private final String mAppToken;
	private final String mOemType;
	
	/**
	 * Null when no jar is configured or when loading, casting or preparing the class failed; every
	 * later use checks for null.
	 */
	private ISupportCenter mDeviceCenter = null;
	private GeneralMySupportCenter mMyCenter = null;
	
	/**
	 * Each support field stays null when the own center marks its interface as restricted, so the
	 * matching getter then returns null.
	 */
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
	
	private SupportStableValues mSupportStableValues = null;
	
	public GeneralSupportManager(Context context, 
			Handler mainHandler, String appToken, String oemType) {
		mContext = context;
		mMainHandler = mainHandler;
		mAppToken = appToken;
		mOemType = oemType;
		
		// Two config names are passed: the base name and one suffixed with the OEM type, for
		// example oemType "abc" gives "support_config.abc".
		GeneralSupportConfigReader configReader = new GeneralSupportConfigReader(
				context, "support_config", String.format("%s.%s", "support_config", oemType));
		
		// Built before close() below, because the constructor reads its values from this same
		// reader.
		mSupportStableValues = new SupportStableValues(configReader);
		
		// optString with a null fallback yields null for a missing key, so a missing jar_path or
		// center_class_name skips the jar loading block entirely.
		String jarPath = configReader.getDeviceJson().optString("jar_path", null);
		String centerClassName = configReader.getDeviceJson().optString("center_class_name", null);
		configReader.close();
		
		// load the device-specific support center from an external jar, if configured
		if (null != jarPath && null != centerClassName) {
			try {
				// The arguments are the jar path, the cache directory as the optimized-dex output,
				// no native library path, and the app's class loader as parent. With that parent,
				// the loaded class sees the same ISupportCenter type as this code, which lets the
				// cast below succeed.
				DexClassLoader loader = new DexClassLoader(
	    				jarPath,
	    	   			mContext.getCacheDir().toString(),
	    	   			null,
	    	   			mContext.getClassLoader());
				
				Class<?> cls = loader.loadClass(centerClassName);
				// newInstance needs an accessible no-argument constructor; a missing class, a
				// failed instantiation or a class that does not implement ISupportCenter all end
				// in the catch below.
				mDeviceCenter = (ISupportCenter) cls.newInstance();
				// If prepare throws, mDeviceCenter is reset to null in the catch below, so it is
				// neither queried nor started.
				mDeviceCenter.prepare(mContext, mMainHandler, mAppToken);
				
			} 
			catch (Exception e) {
				e.printStackTrace();
				mDeviceCenter = null;
			}
		}
		
		// The own center is prepared after the device center and before any lookup, because
		// isSupportRestricted and the create methods below are called on it.
		mMyCenter = new GeneralMySupportCenter(mContext, mMainHandler, mAppToken, mOemType);
		mMyCenter.prepare();
		
		// for each support: prefer the device center's implementation, fall back to our own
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
		
		// Starting happens only after every interface has been resolved, device center first and
		// then the own center.
		if (mDeviceCenter != null) {
			mDeviceCenter.start();
		}
		
		if (mMyCenter != null) {
			mMyCenter.start();
		}
	}
	
	/**
	 * Stops the centers in the order they were started; the device center is skipped when it was
	 * never loaded.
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
	 * Always set by the constructor, so a successfully built manager returns a non-null value
	 * here.
	 */
	public SupportStableValues getSupportStableValues() {
		return mSupportStableValues;
	}
	
	/**
	 * Returns the instance chosen in the constructor; the same holds for every getter below, with
	 * null for restricted interfaces.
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
}
