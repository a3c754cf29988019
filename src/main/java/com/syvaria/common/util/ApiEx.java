/*
 * Gathers static phone helpers that reach system services through the shared AppEnv.context, so
 * that context must be set before most of them run. The helpers cover a lock-guarded list of ids
 * marked as sending, call placement through the platform manager, clearing the system missed-call
 * notification, ending or answering calls through reflection or simulated headset broadcasts,
 * brightness and volume settings, and correction of server timestamps. Placing a call checks
 * PhoneUtil.isCalling() first and writes event reports before handing off. Missed-call clearing
 * has two routes, chosen by an SDK check cached once per process. Below Gingerbread it calls
 * telephony services directly. Otherwise it briefly launches the system call-log activity, found
 * by a cached intent query, and then relaunches the host activity.
 */
package com.syvaria.common.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.media.AudioManager;
import android.os.Build;
import android.os.RemoteException;
import android.provider.Settings;
import android.telephony.PhoneNumberUtils;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.view.KeyEvent;

import com.android.internal.telephony.ITelephony;
import com.syvaria.common.AppEnv;
import com.syvaria.common.platform.PhoneUtil;
import com.syvaria.common.platform.Plaforms;
import com.syvaria.container.miui.MiuiIntercepter;
import com.syvaria.container.miui.aidl.IMiuiInterceptUtil;
import com.syvaria.home.foundation.report.UserEventReporter;
import com.syvaria.library.log.JLogger;
import com.syvaria.library.statistics.EventReporter;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

public class ApiEx {

	private static final String TAG = "ApiEx";
	private static final JLogger log = JLogger.getLogger(ApiEx.class.getSimpleName());
	
	/**
	 * Ids marked as in progress. Every access in this class locks on the list itself, so code that
	 * reaches this public field directly bypasses that guard unless it locks on the list too.
	 */
	public static ArrayList<Long> sendingList = new ArrayList<Long>();
	
	public static boolean isSending(long id){
	    synchronized(sendingList){
	        return sendingList.contains(id);
	    }
	}
	
	public static void addSending(long id){
	    synchronized(sendingList){
	        Log.d(TAG, "addSending id=" + id);
    	    // Java monitors are reentrant, so calling isSending while already holding the list's
    	    // lock is allowed. The check keeps each id in the list at most once.
    	    if( isSending(id) ){
    	        return ;
    	    }
    	    sendingList.add(id);
	    }
	}
	
	public static void removeSending(long id){
	    synchronized(sendingList){
    	    if( isSending(id) ){
    	        // The long is boxed to Long, so this removes the matching element rather than
    	        // treating id as an index.
    	        sendingList.remove(id);
    	    }
	    }
	}
	
	/**
	 * Writes a "calling" event, then defers to doSysMakeCallTo with slot -1 in place of a
	 * caller-chosen slot.
	 */
	public static boolean sysMakeCallTo(Context context, String number) {
		EventReporter.getInstance().writeEvent("calling", null, null);
		return doSysMakeCallTo(context, number, -1);
	}
	
	public static boolean sysMakeCallToForSlot(Context context, String number, int slot) {
		EventReporter.getInstance().writeEvent("calling", null, null);
		return doSysMakeCallTo(context, number, slot);
	}
	
	/**
	 * Returns false without writing the "call" event or placing a call when PhoneUtil reports a
	 * call in progress; otherwise returns whatever the platform manager's call() returns.
	 */
	private static boolean doSysMakeCallTo(Context context, String number, int slot) {
	    if (PhoneUtil.isCalling()) {
	        return false;
	    }
		EventReporter.getInstance().writeEvent("call", String.valueOf(UserEventReporter.getEventSource()), null);
		return Plaforms.getPlaformManager().call(context, number, slot);
	}
	
	public static boolean isEmergencyCall(String number) {
        return PhoneNumberUtils.isEmergencyNumber(number);
    }
	
	/**
	 * Caches the SDK check after the first call, with null meaning not yet computed. It is
	 * unsynchronised, so concurrent first calls may each compute it, but they store the same
	 * value.
	 */
	private static Boolean ms_mayGracefullyCancelSysNotificationOfMissedCallsCache = null;
	public static boolean mayGracefullyCancelSysNotificationOfMissedCalls() {
		if (ms_mayGracefullyCancelSysNotificationOfMissedCallsCache == null) {
			ms_mayGracefullyCancelSysNotificationOfMissedCallsCache = _doMayGracefullyCancelSysNotificationOfMissedCalls();
		}
		return ms_mayGracefullyCancelSysNotificationOfMissedCallsCache.booleanValue();
	}

	private static boolean _doMayGracefullyCancelSysNotificationOfMissedCalls() {
		return android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.GINGERBREAD;
	}
	
	/**
	 * Warms the resolve-info cache on the non-graceful path, so the later cancel call need not
	 * query the package manager.
	 */
	public static void prepareCancelSysNotificationOfMissedCalls() {
		if (!mayGracefullyCancelSysNotificationOfMissedCalls()) {
			_findSysCallsViewActResolveInfo();
		}
	}
	
	/**
	 * Does nothing on the non-graceful path when no call-log activity resolves. Otherwise the host
	 * is relaunched with resumingFlagExtraName as both the extra key and its value, so the host
	 * can tell it is resuming from this round trip.
	 */
	public static void cancelSysNotificationOfMissedCalls(Activity hostAct, String resumingFlagExtraName) {
		if (mayGracefullyCancelSysNotificationOfMissedCalls()) {
			cancelSysNotificationOfMissedCallsGracefully();
		} else {
			final ResolveInfo targetResolve = _findSysCallsViewActResolveInfo();
		    if(targetResolve == null) {
		    	return;
		    }
	        
	        try {
	        	// briefly open the system call log to clear the notification, then come back to the host activity
	        	Intent intent = new Intent(Intent.ACTION_VIEW);
		        intent.addCategory(Intent.CATEGORY_DEFAULT);
		        intent.setType("vnd.android.cursor.dir/calls");
		        intent.setClassName(targetResolve.activityInfo.packageName, targetResolve.activityInfo.name);
		        // NO_HISTORY and EXCLUDE_FROM_RECENTS keep the call-log screen out of the back
		        // stack and recents, so it drops away once the host comes back.
		        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		        intent.addFlags(Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
		        intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
		        intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
		        hostAct.startActivity(intent);
	        	hostAct.overridePendingTransition(0, 0);
	        	
	        	// After 200 ms on the main handler, the host's class is started again from the
	        	// application context. A non-activity context needs FLAG_ACTIVITY_NEW_TASK to
	        	// start an activity. A host that is already finishing is not relaunched.
	        	AppEnv.mainHandler.postDelayed(new Runnable() {
					
					@Override
					public void run() {
						if (!hostAct.isFinishing()) {
							Intent intent = new Intent(hostAct, hostAct.getClass());
					    	intent.putExtra(resumingFlagExtraName, resumingFlagExtraName);
					    	intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					    	AppEnv.context.startActivity(intent);
							hostAct.overridePendingTransition(0, 0);
						}
					}
				}, 200);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
	
	/**
	 * Up to SDK 19 (ANDROID_VERSION_KK) it calls ITelephony and returns. On newer SDKs, or when
	 * the ITelephony call throws, it falls through to the interceptor service, which is used only
	 * when the platform type's isXiaoMiPlatform() is true. Each route logs and swallows its own
	 * exceptions.
	 */
	public static void cancelSysNotificationOfMissedCallsGracefully() {
        try {
        	if (Build.VERSION.SDK_INT <= ANDROID_VERSION_KK) {
        		cancelMissedCallsNotificationInITelephony();
        		return;
            }
		} catch (Exception e) {
			log.error("cancelMissedCallsNotification In ITelephony exception.", e);
		}
        
        try {
        	if (Plaforms.getCurPlatformType().isXiaoMiPlatform()) {
        		MiuiIntercepter ins = MiuiIntercepter.getInstance(null);
    			if (ins != null) {
    				IMiuiInterceptUtil oInfManager = ins.getMiuiInterceptUtil();
    				if (oInfManager != null) {
    					oInfManager.cancelSysNotificationOfMissedCallsGracefully();
    				}
    			}
        	}
		} catch (Exception e) {
			log.error("cancelMissedCallsNotification In Telecom exception.", e);
		}
    }
	
	/**
	 * Invokes the method by name through ReflectUtil; a null ITelephony makes this a no-op.
	 */
	private static void cancelMissedCallsNotificationInITelephony() throws Exception {
		ITelephony phone = getITelephony();
		if (phone != null) {
			ReflectUtil.invokeMethod(phone, "cancelMissedCallsNotification", null, null);
		}
	}
	
	/**
	 * Tries the no-argument cancelMissedCallsNotification first. On NoSuchMethodException it
	 * retries with this app's package name as the single String argument. Other exceptions
	 * propagate to the caller.
	 */
	public static void cancelMissedCallsNotificationInTelecom() throws Exception {
		Object iTelecomService = getTelecomService();
		if (iTelecomService != null) {
			try {
				ReflectUtil.invokeMethod(iTelecomService, "cancelMissedCallsNotification", null,
	                    null);
			} catch (NoSuchMethodException e) {
				ReflectUtil.invokeMethod(iTelecomService, "cancelMissedCallsNotification", new Object[] {
	                    AppEnv.context.getPackageName() }, new Class[] { String.class });
			}
		}
	}
	
	private static Object ms_sysCallViewResolveLock = new Object();
	
	private static volatile boolean ms_sysCallViewResolveInfoFlag = false;
	private static ResolveInfo ms_sysCallViewResolveInfo = null;
	/**
	 * Double-checked lazy lookup. The resolve info is written before the volatile flag, so readers
	 * that see the flag also see the result. A null result is cached too, so a failed lookup is
	 * not retried during the process.
	 */
	private static ResolveInfo _findSysCallsViewActResolveInfo() {
		if (!ms_sysCallViewResolveInfoFlag) {
			synchronized (ms_sysCallViewResolveLock) {
				if (!ms_sysCallViewResolveInfoFlag) {
					ms_sysCallViewResolveInfo = _doFindSysCallsViewActResolveInfo();
					ms_sysCallViewResolveInfoFlag = true;
				}
			}
		}
		return ms_sysCallViewResolveInfo;
	}
	
	/**
	 * Queries activities that view the call-log type. The first pass returns the first
	 * com.android.* package flagged system or updated-system. Failing that, the second pass
	 * returns the first resolver from any package other than this app. It returns null if neither
	 * pass matches or if anything throws.
	 */
	private static ResolveInfo _doFindSysCallsViewActResolveInfo() {
        try {
	        PackageManager packageManager = AppEnv.context.getPackageManager();
	        Intent intent = new Intent(Intent.ACTION_VIEW);
	        intent.addCategory(Intent.CATEGORY_DEFAULT);
	        intent.setType("vnd.android.cursor.dir/calls");
	        List<ResolveInfo> resolves = packageManager.queryIntentActivities(intent, 0);
	        if(resolves == null){
	        	return null;
	        }
	        for (ResolveInfo resolveInfo : resolves) {
	        	if(resolveInfo.activityInfo != null && 
	        			resolveInfo.activityInfo.packageName != null &&
	        			resolveInfo.activityInfo.packageName.startsWith("com.android.")){
	        		if((resolveInfo.activityInfo.applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) != 0 || (resolveInfo.activityInfo.applicationInfo.flags & ApplicationInfo.FLAG_UPDATED_SYSTEM_APP)!= 0){
	        			return resolveInfo;
	        		}
	        	}
	        }
	        String currentPkg = AppEnv.context.getPackageName();
	        for (ResolveInfo resolveInfo : resolves) {
	        	if(resolveInfo.activityInfo != null && 
	        			resolveInfo.activityInfo.packageName != null &&
	        			!resolveInfo.activityInfo.packageName.equals(currentPkg)){
	        		return resolveInfo;
	        	}
	        }
			return null;
		} catch (Exception e) {
			e.printStackTrace();
		}
        return null;
    }
	
	/**
	 * Reaches TelephonyManager's non-public getITelephony by reflection. Any failure, such as the
	 * method being absent, is logged and yields null.
	 */
	public static ITelephony getITelephony() {
		try {
			TelephonyManager telM = (TelephonyManager) AppEnv.context.getSystemService(Context.TELEPHONY_SERVICE);
			if(telM == null){
				return null;
			}
			Method m = telM.getClass().getDeclaredMethod("getITelephony");
			m.setAccessible(true);
			return (ITelephony)m.invoke(telM);
		} catch (Exception e) {
			log.error("getITelephony Error.", e);
		}
		return null;
	}
	
	/**
	 * Uses the same reflective pattern for getTelecomService, returning null on any failure or
	 * when no TelephonyManager is available.
	 */
	public static Object getTelecomService() {
		try {
			TelephonyManager telM = (TelephonyManager) AppEnv.context.getSystemService(Context.TELEPHONY_SERVICE);
			if(telM != null){
				Method m = telM.getClass().getDeclaredMethod("getTelecomService");
				m.setAccessible(true);
				return m.invoke(telM);
			}
		} catch (Exception e) {
			log.error("getITelephony Error.", e);
		}
		return null;
	}
	
	/**
	 * Returns quietly when ITelephony can't be obtained; reflective errors are logged rather than
	 * thrown.
	 */
	public static void endCall(Context context) {
		ITelephony iTelephony = getITelephony();
		if (null == iTelephony) {
			return;
		}
		try {
			ReflectUtil.invokeMethod(iTelephony, "endCall", null, null);
		} catch (Exception e) {
			log.error("end call error.", e);
		}
	}
	
	/**
	 * Above SDK 9 it delegates to answerRingingCallEx. At 9 or below it calls answerRingingCall on
	 * ITelephony reflectively and reports true unless that throws.
	 */
	public static boolean answerRingingCall(Context context) {
		try {
			if (AndroidSystemUtil.getSdkVersion() > 9) {
				return answerRingingCallEx(context);
			} else {
				ReflectUtil.invokeMethod(getITelephony(), "answerRingingCall", null, null);
				return true;
			}
		} catch (Exception e) {
			log.error("ApiEx.answerRingingCall Error.", e);
			return false;
		}
	}
	
	@SuppressWarnings("deprecation")
	public static boolean answerRingingCallEx(Context context) {
		try {
			if (AndroidSystemUtil.getSdkVersion() >= 15) {
				Intent buttonIntent = new Intent("android.intent.action.MEDIA_BUTTON");
	             KeyEvent hookUp = new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_HEADSETHOOK);
	             buttonIntent.putExtra("android.intent.extra.KEY_EVENT", hookUp);
	             context.sendOrderedBroadcast(buttonIntent, null);
			} else {
				Intent plugIntent = new Intent(Intent.ACTION_HEADSET_PLUG);
				// FLAG_RECEIVER_REGISTERED_ONLY limits delivery to receivers registered at
				// runtime, excluding manifest-declared ones.
				plugIntent.addFlags(Intent.FLAG_RECEIVER_REGISTERED_ONLY);
				plugIntent.putExtra("state", 1);
				plugIntent.putExtra("microphone", 1);
				plugIntent.putExtra("name", "Headset");
				context.sendOrderedBroadcast(plugIntent, "android.permission.CALL_PRIVILEGED");
				Intent buttonIntent = new Intent("android.intent.action.MEDIA_BUTTON");
	             KeyEvent hookDown = new KeyEvent(KeyEvent.ACTION_DOWN,
	                     KeyEvent.KEYCODE_HEADSETHOOK);
	             buttonIntent.putExtra("android.intent.extra.KEY_EVENT", hookDown);
	             context.sendOrderedBroadcast(buttonIntent, "android.permission.CALL_PRIVILEGED");
	             buttonIntent = new Intent("android.intent.action.MEDIA_BUTTON");
	             KeyEvent hookUp = new KeyEvent(KeyEvent.ACTION_UP,
	                     KeyEvent.KEYCODE_HEADSETHOOK);
	             buttonIntent.putExtra("android.intent.extra.KEY_EVENT", hookUp);
	             context.sendOrderedBroadcast(buttonIntent, "android.permission.CALL_PRIVILEGED");
	             plugIntent = new Intent(Intent.ACTION_HEADSET_PLUG);
	             plugIntent.addFlags(Intent.FLAG_RECEIVER_REGISTERED_ONLY);
	             plugIntent.putExtra("state", 0);
	             plugIntent.putExtra("microphone", 1);
	             plugIntent.putExtra("name", "Headset");
	             context.sendOrderedBroadcast(plugIntent,"android.permission.CALL_PRIVILEGED");
			}
			return true;
	    } catch(Exception e) {
	    	log.error("answerRingingCallEx error.", e);
	    	return false;
	    }
	}
	
	/**
	 * Returns 255 when the setting is absent.
	 */
	public static int getScreenBrightness() {
		return Settings.System.getInt(AppEnv.context.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS, 255);
	}
	
	/**
	 * Writes the system setting directly, which requires the app to hold permission to write
	 * system settings.
	 */
	public static void setScreenBrightness(int value) {
		Settings.System.putInt(AppEnv.context.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS, value);
	}
	
    public static int getMediaVolume(int streamType) {
    	return ((AudioManager) AppEnv.context.getSystemService(Context.AUDIO_SERVICE)).getStreamVolume(streamType);
    }
    
    /**
     * FLAG_ALLOW_RINGER_MODES lets a ring-stream change also switch the ringer mode, and
     * FLAG_PLAY_SOUND plays the feedback tone.
     */
    public static void setMediaVolum(int streamType, int value) {
    	((AudioManager) AppEnv.context.getSystemService(Context.AUDIO_SERVICE)).setStreamVolume(streamType, value, AudioManager.FLAG_ALLOW_RINGER_MODES | AudioManager.FLAG_PLAY_SOUND);
    }
    
    /**
     * Fixed UTC+8 offset: 8*60*60*1000 = 28,800,000 ms.
     */
    private static final long _CHINESE_TIMEZONE_OFFSET = 8 * 60 * 60 * 1000;
    /**
     * Tolerance for treating a timestamp as now: 300,000 ms on either side.
     */
    private static final long _ADJUST_CURRENT_TIME_MAX_DIFF = 5 * 60 * 1000;
    
    /**
     * Snaps a server timestamp to the local clock when it lies within five minutes of now, either
     * as given or after subtracting the zone's raw offset, which ignores daylight saving. For
     * example, with a raw offset of 3,600,000 and serverTimestamp = now + 3,600,100, the first
     * check fails, the second passes, and now is returned. Zero passes through unchanged.
     */
    public static long adjustServerTimestamp(long serverTimestamp) {
        if (serverTimestamp == 0) {
            return 0;
        }
        
        final long now = System.currentTimeMillis();
        
        if (_isServerTimestampNow(serverTimestamp, now)) {
            return now;
        }
        
        final long rawOffset = TimeZone.getDefault().getRawOffset();
        if (_isServerTimestampNow(serverTimestamp - rawOffset, now)) {
            return now;
        }
        
            // For a Chinese-language locale on a network classified as CTL, a timestamp about
            // eight hours ahead is shifted back by the fixed offset instead of snapped to now.
            // Every remaining case returns the input unchanged.
            Locale locale = Locale.getDefault();
            if (locale.getLanguage().equals(Locale.CHINA.getLanguage())
                    && _isServerTimestampNow(serverTimestamp - _CHINESE_TIMEZONE_OFFSET, now)) {
                if (getSpNetworkType() == SpNetworkType.CTL) {
                    return serverTimestamp - _CHINESE_TIMEZONE_OFFSET;
                }
            }
        
        return serverTimestamp;
    }
    
    public static enum SpNetworkType {
    	
    	UNKNOW,
    	
		UNINET,//中国联通
		
		CM,//中国移动
		
		CTL,//中国电信
		
		;
	}
    
    /**
     * Classifies the carrier first by substrings of the operator name, then by the operator code's
     * prefix and last two digits. It returns UNKNOW when either value is empty.
     */
    public static SpNetworkType getSpNetworkType() {
        TelephonyManager telM = (TelephonyManager) AppEnv.context.getSystemService(Context.TELEPHONY_SERVICE);
        String operator = telM.getNetworkOperator(); 
        String operatorName = telM.getNetworkOperatorName();
        if (StringUtil.isEmptyOrNull(operator) || StringUtil.isEmptyOrNull(operatorName)) {
        	return SpNetworkType.UNKNOW;
        }
        if (operatorName != null) {
        	if (operatorName.contains("联通")) {
            	return SpNetworkType.UNINET;
            }
            if (operatorName.contains("移动")) {
            	return SpNetworkType.CM;
            }
            if (operatorName.contains("电信")) {
            	return SpNetworkType.CTL;
            }
            // Reached only when the name matched none of the three substrings. Codes with another
            // prefix or an unlisted ending fall through to UNKNOW.
            if (operator.startsWith("460")) {
                if (operator.endsWith("01") || operator.endsWith("06")) { // 联通的
                	return SpNetworkType.UNINET;
                } else if(operator.endsWith("00") || operator.endsWith("02") || operator.endsWith("07")) {
                	return SpNetworkType.CM;
                } else if(operator.endsWith("03") || operator.endsWith("05")) {
                	return SpNetworkType.CTL;
                }
            }
        }
        return SpNetworkType.UNKNOW;
    }
    
    /**
     * The bounds are strict: a difference of exactly 300,000 ms is not now, while 299,999 is.
     */
    private static boolean _isServerTimestampNow(long serverTimestamp, long now) {
        long realDiff = now - serverTimestamp;
        return (realDiff > -_ADJUST_CURRENT_TIME_MAX_DIFF) && (realDiff < _ADJUST_CURRENT_TIME_MAX_DIFF);
    }
    
    private static final int ANDROID_VERSION_KK = 19;
}
