/*
 * Central access point for launcher-related device settings: status-bar expansion, the
 * notification accessibility service, ringtone and incoming-call speech, mobile data, and several
 * feature flags. One lazily created instance holds the application context, and its constructor
 * schedules delayed startup checks on the main thread. Most feature flags follow one pattern:
 * SYVARIA devices read a Settings.System key, other OEMs read LauncherConfig, and setters always
 * update LauncherConfig and also mirror to Settings.System on SYVARIA. Settings writes and
 * reflective telephony calls are wrapped so that failures become a false result or are ignored.
 */
package com.syvaria.home.biz;

import android.content.ComponentName;
import android.content.ContentResolver;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.syvaria.common.foundation.SoundManager;
import com.syvaria.common.foundation.tts.TTSManager;
import com.syvaria.common.platform.Plaforms;
import com.syvaria.common.sdk.oem.OemManager;
import com.syvaria.common.sdk.oem.OemType;
import com.syvaria.common.util.ToastUtil;
import com.syvaria.family.R;
import com.syvaria.home.BuildInfo;
import com.syvaria.home.SyvariaApplication;
import com.syvaria.home.launcher.LauncherConfig;
import com.syvaria.home.launcher.LauncherLayout;
import com.syvaria.home.launcher.services.NotificationAccessibilityService;
import com.syvaria.library.log.JLogger;
import com.syvaria.library.tools.net.NetType;
import com.syvaria.library.tools.net.NetworkCenter;

import java.lang.reflect.Method;

public class SettingBiz {
	private static final JLogger logger = JLogger.getLogger("SettingBiz");
	
	private static final String _SYSSETTING_ELDER_SYSTEMUI_ALLOW_STATUS_EXPAND = "elder.systemui.allow_status_expand";
	
	/**
	 * Volatile so the double-checked locking in getInstance publishes a fully constructed instance
	 * to other threads.
	 */
	private static volatile SettingBiz sInstance = null;

	private static final Object sInstanceLocker = new Object();
	
	private Context mContext;

	/**
	 * Forces construction early so that the delayed startup tasks scheduled in the constructor
	 * begin counting down.
	 */
	public static void prepare() {
		if (sInstance == null) {
			getInstance();
		}
	}

	public static SettingBiz getInstance() {
		if (sInstance == null) {
			synchronized (sInstanceLocker) {
				if (sInstance == null) {
					sInstance = new SettingBiz();
				}
			}
		}
		return sInstance;
	}

	private SettingBiz() {
		mContext = SyvariaApplication.getInstance();
		// Delays of 5000 and 2000 are passed, so the accessibility step is scheduled to run before
		// the mobile-data check; both run on the main thread.
		SyvariaApplication.getInstance().runOnMainThread(new Runnable() {
			@Override
			public void run() {
				checkAndCloseMobileInternet();
			}
		}, 5000);
		if (LauncherConfig.getInstance().isAutoCheckLauncherNotification()){
		    SyvariaApplication.getInstance().runOnMainThread(new Runnable() {
		        @Override
		        public void run() {
		             setEnableLauncherNotifiication();
		        }
		    }, 2000);
		}
	}
	
	public boolean isStatusBarEnable(){
		// The default of 1 means a missing setting counts as expandable, but the build flag must
		// also be on.
		return BuildInfo.ENABLE_MIUI_SET_STATUS_BAR 
				&& Settings.System.getInt(mContext.getContentResolver(), _SYSSETTING_ELDER_SYSTEMUI_ALLOW_STATUS_EXPAND, 1) != 0;
	}
	
	public boolean isEnableLauncherNotification(){
	    try {
	        // getInt without a default throws when the key is absent; that exception, and a null
	        // service list reaching contains, both land in the catch and yield false.
	        if(Settings.Secure.getInt(mContext.getContentResolver(), Settings.Secure.ACCESSIBILITY_ENABLED) == 1){
                String enabled = Settings.Secure.getString(mContext.getContentResolver(), Settings.Secure.ENABLED_ACCESSIBILITY_SERVICES);
                String notifyServiceName = NotificationAccessibilityService.class.getName();
                // Matches by substring of the class name inside the colon-separated list of
                // enabled services.
                return enabled.contains(notifyServiceName);
            }
            return false;
        } catch (Throwable e) {
            e.printStackTrace();
            return false;
        }
	}
	
	/**
	 * Returns false both when the service is already enabled and when a write fails, so false
	 * alone does not say which happened.
	 */
	public boolean setEnableLauncherNotifiication() {
	    if (isEnableLauncherNotification()){
            return false;
	    }
	    
	    try {
	        Settings.Secure.putInt(mContext.getContentResolver(), Settings.Secure.ACCESSIBILITY_ENABLED, 1);
	        String oldEnabled = Settings.Secure.getString(mContext.getContentResolver(), Settings.Secure.ENABLED_ACCESSIBILITY_SERVICES);
	        ComponentName notifyServiceComp = new ComponentName(mContext, NotificationAccessibilityService.class);
	        // Appends to the existing list rather than replacing it, so other enabled services
	        // stay on; for example an old value "x" becomes "x:" followed by the flattened
	        // component name.
	        Settings.Secure.putString(mContext.getContentResolver(), Settings.Secure.ENABLED_ACCESSIBILITY_SERVICES, (TextUtils.isEmpty(oldEnabled) ? notifyServiceComp.flattenToString() : oldEnabled + ":" + notifyServiceComp.flattenToString()));
            return true;
        } catch (Exception | Error e) {
            return false;
        }
	   
	}
	
	public void setStatusBarEnable(boolean enable) {
		if (BuildInfo.ENABLE_MIUI_SET_STATUS_BAR){
			try {
				Settings.System.putInt(mContext.getContentResolver(), _SYSSETTING_ELDER_SYSTEMUI_ALLOW_STATUS_EXPAND, enable ? 1 : 0);
			} catch (Exception e) {
			}
		}
	}
	
	// check speak income phone
	public void openSpeakIncomePhone(){
		// old system setting speak income phone
		if (getSystemSettingSpeakIncomePhone() && !LauncherConfig.getInstance().isCheckedSpeakIncomePhone()){
			String currentRingUri = SoundManager.getRingUri(mContext);
			LauncherConfig.getInstance().setBackupRingUri(currentRingUri);
			// auto enable speak income phone name , only tts loaded
			if (TTSManager.getInstance().checkTtsValid() && LauncherConfig.getInstance().isAutoEnableSpeakIncomePhone()){
				setCustomRing(true);
			}
			LauncherConfig.getInstance().setCheckedSpeakIncomePhone();
		}
	}
	
	/**
	 * On non-XiaoMi platforms this swaps the system ringtone; on all platforms it then records the
	 * flag through enableSpeakIncomePhone, unless an early return skips that step.
	 */
	public void setCustomRing(boolean isSpeakIncomePhone) {
		if (!Plaforms.getCurPlatformType().isXiaoMiPlatform()) {
			ContentResolver resolver = mContext.getContentResolver();
			if (isSpeakIncomePhone) {
				// The backup is taken only when the feature is off, so turning it on twice does
				// not overwrite the real ringtone with the custom one.
				if (!getInstance().isEnableSpeakIncomePhone()) {
					// 保存当前默认bel
					String backupRingUri = SoundManager.getRingUri(mContext);
					LauncherConfig.getInstance().setBackupRingUri(backupRingUri);
				}
				Uri ringUri = SoundManager.getElderAngelRingtoneUri(mContext, resolver, null);
				logger.debug("getElderAngelRingtoneUri uri=" + ringUri);
				if (ringUri == null) {
					// A missing custom ringtone returns here, so the flag in
					// enableSpeakIncomePhone is not updated.
					return;
				}
				SoundManager.setSystemRingUri(mContext, ringUri);
			} else {
				String backupRingUri = LauncherConfig.getInstance().getBackupRingUri();
				// Restore order when turning off: the saved backup first, then the MIUI default on
				// REDMI when no backup exists, then the bundled "familyRing.mp3" ringtone.
				if (TextUtils.isEmpty(backupRingUri) && OemManager.getInstance().getOemType() == OemType.REDMI) {
					Uri miuiDefaultRingtoneUri = SoundManager.getMiuiDefaultRingtoneUri(resolver);
					if (miuiDefaultRingtoneUri == null) {
						return;
					}
					backupRingUri = miuiDefaultRingtoneUri.toString();
				}
				if (!TextUtils.isEmpty(backupRingUri)) {
					Uri ringUri = backupRingUri == null ? Uri.EMPTY : Uri.parse(backupRingUri);
					SoundManager.setSystemRingUri(mContext, ringUri);
				} else {
					Uri ringUri = SoundManager.getElderAngelRingtoneUri(mContext, resolver, "familyRing.mp3");
					if (ringUri != null) {
						SoundManager.setSystemRingUri(mContext, ringUri);
					}
				}
			}
		}
		enableSpeakIncomePhone(isSpeakIncomePhone);
	}
	
	public void checkAndCloseMobileInternet() {
		boolean enableMobileInternetLock = LauncherConfig.getInstance().isEnableMobileInternetLock();
		if (!enableMobileInternetLock) {
			return;
		}
		
		NetType netType = NetworkCenter.getInstance(mContext).getNetType();
		// Acts only when the current connection is a 2G, 3G or 4G type, and shows a toast saying
		// whether switching data off worked.
		if (netType ==  NetType.G2 || netType == NetType.G3 || netType == NetType.G4) {
			if(setMobileNetwork(false)){
				ToastUtil.showTimeLong(mContext.getString(R.string.mobile_internet_close_succeed_toast_hint));
			} else {
				ToastUtil.showTimeLong(mContext.getString(R.string.mobile_internet_close_failed_toast_hint));
			}
		}
	}
	
	public boolean setMobileNetwork(boolean enabled) {
		boolean currentMobileNetwork = getMobileNetwork();
		// getMobileNetwork reports false on any reflection failure, so a request to disable is
		// treated as already satisfied in that case.
		if (currentMobileNetwork == enabled) {
			return true;
		}
		if(Build.VERSION.SDK_INT < 21){
			try {
				// below API 21 mobile data is toggled through ConnectivityManager
				ConnectivityManager connctivity = (ConnectivityManager)mContext.getSystemService(Context.CONNECTIVITY_SERVICE);
				// setMobileNetworkEnabled catches its own exceptions, so this branch returns true
				// whenever the ConnectivityManager lookup itself succeeds.
				setMobileNetworkEnabled(connctivity, "setMobileDataEnabled", enabled);
				return true;
			} catch (Exception e) {
				e.printStackTrace();
				return false;
			}
		}
		try {
		    TelephonyManager tm = (TelephonyManager) mContext.getSystemService(Context.TELEPHONY_SERVICE);
		    Class telephonyClass = tm.getClass();
		    Class[] temp = new Class[1];
		    temp[0] = Boolean.TYPE;
		    try
		    {
		        // Looks up the one-argument setDataEnabled(boolean) by reflection on the
		        // TelephonyManager's runtime class.
		        Method setDataEnabled = telephonyClass.getMethod("setDataEnabled",temp);
		        setDataEnabled.invoke(tm, enabled);
		    }catch (Exception e) {
				e.printStackTrace();
				return false;
			}
			// Reached only when the reflective setDataEnabled call succeeded, because the inner
			// catch returns false on failure.
			return true;
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}
	}
	
	/**
	 * Reads state through the reflective getMobileDataEnabled(); any failure, including lookup or
	 * invocation, yields false.
	 */
	public boolean getMobileNetwork(){
		try {
			boolean result = false;
			ConnectivityManager connctivity = (ConnectivityManager)mContext.getSystemService(Context.CONNECTIVITY_SERVICE);
		    Class connectivityClass = connctivity.getClass();
		    Class[] temp = new Class[0];
		    try
		    {
		        Method getMobileDataEnabled = connectivityClass.getMethod("getMobileDataEnabled",temp);
		        result = (Boolean) getMobileDataEnabled.invoke(connctivity,(Object[]) temp);
		    }catch (Exception e) {
				e.printStackTrace();
			}
			return result;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return false;
	}
	
	/**
	 * Invokes the named boolean setter on the ConnectivityManager and swallows failures, giving
	 * the caller no error signal.
	 */
	private void setMobileNetworkEnabled(ConnectivityManager conn, String methodName, boolean value) {
		Class connectivityClass = conn.getClass();
	    Class[] temp = new Class[1];
	    temp[0] = Boolean.TYPE;
	    try
	    {
	        Method setter = connectivityClass.getMethod(methodName,temp);
	        setter.invoke(conn, value);
	    }catch (Exception e) {
			e.printStackTrace();
		}
	}

	public boolean isEnableLockLauncher() {
		boolean result = false;

		// SYVARIA devices read a system setting that defaults to 0, and other OEMs read
		// LauncherConfig.
		if (OemManager.getInstance().getOemType() == OemType.SYVARIA){
			result = Settings.System.getInt(mContext.getContentResolver(), "syvaria_home_anxinsuo", 0) != 0;
		} else {
			result = LauncherConfig.getInstance().isEnableLockLauncher();
		}
		return result;
	}

	/**
	 * LauncherConfig is written first on every OEM, so the stored preference survives even when
	 * the Settings.System write fails.
	 */
	public void enableLockLauncher(boolean enabled) {
		LauncherConfig.getInstance().enableLockLauncher(enabled);
		if (OemManager.getInstance().getOemType() == OemType.SYVARIA){
			try {
				Settings.System.putInt(mContext.getContentResolver(), "syvaria_home_anxinsuo", enabled ? 1 : 0);
			} catch (Throwable e) {
				e.printStackTrace();
			}
		}
	}

	public boolean isEnableDialVoice() {
		boolean result = false;

		// Same OEM split as isEnableLockLauncher, with a different Settings.System key.
		if (OemManager.getInstance().getOemType() == OemType.SYVARIA){
			result = Settings.System.getInt(mContext.getContentResolver(), "syvaria_home_bohaotishiyin", 0) != 0;
		} else {
			result = LauncherConfig.getInstance().isEnableDialVoice();
		}
		return result;
	}

	public void enableDialVoice(boolean enabled) {
		LauncherConfig.getInstance().enableDialVoice(enabled);
		if (OemManager.getInstance().getOemType() == OemType.SYVARIA){
			try {
				Settings.System.putInt(mContext.getContentResolver(), "syvaria_home_bohaotishiyin", enabled ? 1 : 0);
			} catch (Throwable e) {
				e.printStackTrace();
			}
		}
	}

	public boolean isEnableSmsVoice() {
		boolean result = false;

		// Outside SYVARIA the value comes from LauncherConfig's general TTS flag rather than a
		// separate SMS flag.
		if (OemManager.getInstance().getOemType() == OemType.SYVARIA){
			result = Settings.System.getInt(mContext.getContentResolver(), "syvaria_home_yuyinbobao", 0) != 0;
		} else {
			result = LauncherConfig.getInstance().isEnableTts();
		}
		return result;
	}

	public void enableSmsVoice(boolean enabled) {
		// Writes the same TTS flag that isEnableSmsVoice reads on non-SYVARIA devices.
		LauncherConfig.getInstance().enableTts(enabled);
		if (OemManager.getInstance().getOemType() == OemType.SYVARIA){
			try {
				Settings.System.putInt(mContext.getContentResolver(), "syvaria_home_yuyinbobao", enabled ? 1 : 0);
			} catch (Throwable e) {
				e.printStackTrace();
			}
		}
	}
	
	public boolean isEnableSpeakIncomePhone() {
		boolean result = false;
		
		if (OemManager.getInstance().getOemType() == OemType.SYVARIA){
			result = Settings.System.getInt(mContext.getContentResolver(), "syvaria_home_laidiandumingzi", 0) != 0;
		} else {
			result = LauncherConfig.getInstance().isEnableSpeakIncomePhone();
		}
		return result;
	}
	
	/**
	 * On SYVARIA this reads the same key as isEnableSpeakIncomePhone, but elsewhere it ignores
	 * LauncherConfig and returns true; openSpeakIncomePhone uses it as a gate.
	 */
	public boolean getSystemSettingSpeakIncomePhone(){
		if (OemManager.getInstance().getOemType() == OemType.SYVARIA){
			return Settings.System.getInt(mContext.getContentResolver(), "syvaria_home_laidiandumingzi", 0) != 0;
		}
		// Outside SYVARIA this always reports true.
		return true;
	}
	
	public boolean enableSpeakIncomePhone(boolean enabled) {
		LauncherConfig.getInstance().enableSpeakIncomePhone(enabled);
		if (OemManager.getInstance().getOemType() == OemType.SYVARIA){
			try {
				Settings.System.putInt(mContext.getContentResolver(), "syvaria_home_laidiandumingzi", enabled ? 1 : 0);
			} catch (Throwable e) {
				e.printStackTrace();
			}
		}
		// The result does not report whether the flag was saved. It reports whether the current
		// ringtone is the custom one. With no ringtone set, it is true only on the XiaoMi
		// platform.
		boolean checkFlag = Plaforms.getCurPlatformType().isXiaoMiPlatform();
		String ringtone = SoundManager.getRingUri(SyvariaApplication.getInstance());
		if (TextUtils.isEmpty(ringtone)) {
			return checkFlag;
		} else {
			return SoundManager.isElderAngelRingtonePathWidely(SyvariaApplication.getInstance().getContentResolver(), ringtone);
		}
	}

	/**
	 * The stored int is an enum ordinal: 1 maps to values()[1], and a value outside the range
	 * throws, so reordering LauncherLayout constants changes what saved values mean.
	 */
	public LauncherLayout getLauncherLayoutType(){
		int layoutType = LauncherConfig.getInstance().getLauncherLayout();
		return LauncherLayout.values()[layoutType];		
	}
	
	public void setLauncherLayoutType(LauncherLayout layoutType){
		// Stores the ordinal, which getLauncherLayoutType turns back into a constant by array
		// index.
		LauncherConfig.getInstance().setLauncherLayout(layoutType.ordinal());		
	}

}
