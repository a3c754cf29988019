/*
 * Wraps call control and call-state queries for the app. prepare() registers a CallListener that
 * keeps the shared sIsCalling flag current under sLocker and hides the lock screen view during
 * calls; isCalling() and isRingning() combine that flag, the TelephonyManager call state and the
 * hidden ITelephony interface. Calls are ended through an ITelephony obtained by reflection, and
 * answered either directly through ITelephony or by broadcasting simulated headset button events,
 * chosen by SDK level. Exceptions from reflection and ITelephony calls are caught.
 */
package com.syvaria.common.oem;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.telephony.PhoneNumberUtils;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.view.KeyEvent;

import com.android.internal.telephony.ITelephony;
import com.syvaria.common.util.ApiEx;
import com.syvaria.home.SyvariaApplication;
import com.syvaria.home.launcher.ScreenLocker;
import com.syvaria.library.log.JLogger;

import java.lang.reflect.Method;

public class PhoneUtil {

	private static JLogger logger = JLogger.getLogger("PhoneUtil");

	/**
	 * Must run before isCalling() can rely on sIsCalling; each call registers one more listener.
	 */
	public static void prepare(Context context) {
		TelephonyManager tm = (TelephonyManager)context.getSystemService(Context.TELEPHONY_SERVICE);
		CallListener listener = new CallListener();
		tm.listen(listener, PhoneStateListener.LISTEN_CALL_STATE);
	}

	/**
	 * Obtains the hidden ITelephony interface of the TelephonyManager via reflection
	 * @param context declare the Running program context
	 */
	public static ITelephony getITelephony(Context context) {
		ITelephony telephony = null;
		try {
			TelephonyManager telephonyManager = (TelephonyManager)context.getSystemService(Context.TELEPHONY_SERVICE);

			if (telephonyManager == null) {
				return telephony;
			}

			// getITelephony is hidden, so it is looked up as a declared method and made
			// accessible; any failure leaves the result null.
			Method getITelephonyMethod = telephonyManager.getClass().getDeclaredMethod("getITelephony");
			getITelephonyMethod.setAccessible(true);
			telephony = (ITelephony)getITelephonyMethod.invoke(telephonyManager, (Object[])null);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return telephony;
	}

	public static boolean isEmergencyCall(String number) {
		boolean result = PhoneNumberUtils.isEmergencyNumber(number);
		return result;
	}

	public static boolean isRingning() {
		// Either source reporting ringing is enough; if ITelephony is missing or throws, only the
		// TelephonyManager state decides.
		synchronized (sLocker) {
			boolean isRinging = false;
			try {
				ITelephony it = ApiEx.getITelephony();
				if (it != null) {
					isRinging = it.isRinging();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			TelephonyManager tm = ((TelephonyManager) SyvariaApplication
					.getInstance().getSystemService(Context.TELEPHONY_SERVICE));
			return tm.getCallState() == TelephonyManager.CALL_STATE_RINGING
					|| isRinging;
		}
	}

	public static boolean isCalling() {
		synchronized (sLocker) {
			// sIsCalling is only the fallback, replaced by isIdle() whenever ITelephony is
			// available; busy is reported if the call state is not idle or the idle flag is false,
			// so state IDLE with isIdle() false still gives true.
			boolean isIdle = !sIsCalling;
			try {
				ITelephony it = ApiEx.getITelephony();
				if (it != null) {
					isIdle = it.isIdle();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			TelephonyManager tm = ((TelephonyManager) SyvariaApplication
					.getInstance().getSystemService(Context.TELEPHONY_SERVICE));
			return tm.getCallState() != TelephonyManager.CALL_STATE_IDLE
					|| !isIdle;
		}
	}

	/**
	 * Written only by CallListener and read by isCalling(), both under sLocker; false until the
	 * first state change arrives.
	 */
	private static boolean sIsCalling = false;

	private static final Object sLocker = new Object();

	/**
	 * Tracks call state changes
	 */
	private static class CallListener extends PhoneStateListener{

		@Override
		public void onCallStateChanged(int state, String incomingNumber) {
			synchronized (sLocker) {
				// Any non-idle state, ringing or off-hook, counts as calling.
				sIsCalling = state != TelephonyManager.CALL_STATE_IDLE;
			}
			logger.warn("phone OnReceive onCallStateChanged state=" + state);

			// Hide the lock view while a call is ringing or in progress
			if ((state != TelephonyManager.CALL_STATE_IDLE || isCalling())
					&& ScreenLocker.getInstance() != null) {
				ScreenLocker.getInstance().hideLockView();
			}
		}
	}

	/**
	 * Ends the current call through ITelephony
	 * @param context declare the Running program context
	 */
	public static void endCall(Context context) {
		ITelephony iTelephony = getITelephony(context);
		// Without an ITelephony nothing happens and the caller gets no signal.
		if (iTelephony != null) {
			try {
				iTelephony.endCall();
			} catch (Exception e) {

				e.printStackTrace();
			}
		}
	}

	/**
	 * Answers the ringing call
	 * @param context
	 * @return whether the answer request was issued
	 */
	public static boolean answerRingingCall(Context context) {
		boolean result = false;
		try {

			// SDK 10 and above use broadcast simulation; older releases call ITelephony directly,
			// where a null interface throws, is caught, and yields false.
			if (Build.VERSION.SDK_INT >= 10) {
				result = answerRingingCallEx(context);
			} else {
				ITelephony iTelephony = getITelephony(context);
				iTelephony.answerRingingCall();
				result = true;
			}
		} catch (Exception e) {
		}
		return result;
	}

	private static boolean answerRingingCallEx(Context context) {

		// True means the broadcasts went out without an exception, not that a call was answered.
		boolean result = true;
		try {

			// From SDK 14 a single headset-hook key-up media-button broadcast is sent.
			if (Build.VERSION.SDK_INT >= 14) {
				Intent meidaButtonIntent = new Intent(
						Intent.ACTION_MEDIA_BUTTON);
				KeyEvent keyEvent = new KeyEvent(KeyEvent.ACTION_UP,
						KeyEvent.KEYCODE_HEADSETHOOK);
				meidaButtonIntent.putExtra(Intent.EXTRA_KEY_EVENT, keyEvent);
				context.sendOrderedBroadcast(meidaButtonIntent, null);
			} else {
				// Before SDK 14 the sequence plugs a virtual headset, presses and releases the
				// hook key, then unplugs; every broadcast requires receivers to hold
				// CALL_PRIVILEGED, and the plug events reach only dynamically registered
				// receivers.
				Intent headsetPlugIntent = new Intent(Intent.ACTION_HEADSET_PLUG);
				headsetPlugIntent
						.addFlags(Intent.FLAG_RECEIVER_REGISTERED_ONLY);
				headsetPlugIntent.putExtra("state", 1);
				headsetPlugIntent.putExtra("microphone", 1);
				headsetPlugIntent.putExtra("name", "Headset");
				context.sendOrderedBroadcast(headsetPlugIntent,
						"android.permission.CALL_PRIVILEGED");
				Intent buttonDownIntent = new Intent(Intent.ACTION_MEDIA_BUTTON);
				KeyEvent localKeyEvent1 = new KeyEvent(KeyEvent.ACTION_DOWN,
						KeyEvent.KEYCODE_HEADSETHOOK);
				buttonDownIntent.putExtra(Intent.EXTRA_KEY_EVENT, localKeyEvent1);
				context.sendOrderedBroadcast(buttonDownIntent,
						"android.permission.CALL_PRIVILEGED");
				Intent buttonUpIntent = new Intent(Intent.ACTION_MEDIA_BUTTON);
				KeyEvent localKeyEvent2 = new KeyEvent(KeyEvent.ACTION_UP,
						KeyEvent.KEYCODE_HEADSETHOOK);
				buttonUpIntent.putExtra(Intent.EXTRA_KEY_EVENT, localKeyEvent2);
				context.sendOrderedBroadcast(buttonUpIntent,
						"android.permission.CALL_PRIVILEGED");
				Intent headsetUnplugIntent = new Intent(Intent.ACTION_HEADSET_PLUG);
				headsetUnplugIntent
						.addFlags(Intent.FLAG_RECEIVER_REGISTERED_ONLY);
				headsetUnplugIntent.putExtra("state", 0);
				headsetUnplugIntent.putExtra("microphone", 1);
				headsetUnplugIntent.putExtra("name", "Headset");
				context.sendOrderedBroadcast(headsetUnplugIntent,
						"android.permission.CALL_PRIVILEGED");
			}
		} catch (Exception e) {
			result = false;
			e.printStackTrace();
		}
		return result;
	}
}
