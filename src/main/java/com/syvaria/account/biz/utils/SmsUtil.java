/*
 * Sends a text message by splitting the body with SmsManager. It tries the public SmsManager calls
 * first and, if they throw, falls back to overloads looked up by reflection that also take a phone
 * type or a Bundle. The reflected handles are static fields filled once by _tryReflect on the
 * first fallback and reused afterwards. sendSms passes null sent and delivery intents, and the
 * result is true as soon as one send call returns without throwing.
 */
package com.syvaria.account.biz.utils;

import android.app.PendingIntent;
import android.content.Context;
import android.os.Bundle;
import android.telephony.SmsManager;
import android.telephony.TelephonyManager;

import java.lang.reflect.Method;
import java.util.ArrayList;

public class SmsUtil {

	/**
	 * Set before any lookup, so a failed reflection pass is not repeated and any handle left null
	 * stays null for later calls.
	 */
	private static boolean m_attemptReflectDone = false;

	private static Class<?> smsManagerClass = null;

	private static Object smsManagerObject = null;

	private static Method sendTextMessageMethodWithPhoneType = null;

	private static Method sendMultipartTextMessageMethodWithPhoneType = null;

	private static Method sendCDMATextMessageMethod = null;

	private static Method sendCDMATextMessageMethodWithBundle = null;

	/**
	 * Returns false without trying to send when the device reports no phone type or when splitting
	 * yields no parts.
	 */
	public static boolean sendSms(Context context, String to, String body) {
		PendingIntent pendingIntentSent = null;
		PendingIntent pendingIntentDelivery = null;
		boolean result = false;
		TelephonyManager tm = (TelephonyManager) context
				.getSystemService(Context.TELEPHONY_SERVICE);
		int phoneType = tm.getPhoneType();
		if (phoneType == TelephonyManager.PHONE_TYPE_NONE) {
			return false;
		}
		final SmsManager smsManager = SmsManager.getDefault();
		ArrayList<String> splitBodyList = smsManager.divideMessage(body);
		if (splitBodyList == null || splitBodyList.isEmpty()) {
			return false;
		}

		// The phone type is used only by the reflected overloads; the standard path ignores it.
		result = _trySendSmsByStd(context, smsManager, splitBodyList, to,
				phoneType, pendingIntentSent, pendingIntentDelivery);

		if (!result) {
			result = _trySendSmsByReflect(context, splitBodyList, to, phoneType,
					pendingIntentSent, pendingIntentDelivery);
		}
		return result;
	}

	/**
	 * One part goes through sendTextMessage and several through sendMultipartTextMessage; any
	 * exception is swallowed and reported as false, which triggers the reflection fallback.
	 */
	public static boolean _trySendSmsByStd(Context context,
			SmsManager smsManager, ArrayList<String> splitBodyList, String to,
			int phoneType, PendingIntent pendingIntentSent,
			PendingIntent pendingIntentDelivery) {
		boolean result = false;
		try {
			if (splitBodyList.size() == 1) {
				smsManager.sendTextMessage(to, null, splitBodyList.get(0),
						pendingIntentSent, pendingIntentDelivery);
			} else {
				ArrayList<PendingIntent> sentPendingIntents = _wrapPendingIntentArrayList(
						pendingIntentSent, splitBodyList.size());
				ArrayList<PendingIntent> deliveryPendingIntents = _wrapPendingIntentArrayList(
						pendingIntentDelivery, splitBodyList.size());

				smsManager.sendMultipartTextMessage(to, null, splitBodyList,
						sentPendingIntents, deliveryPendingIntents);
			}
			result = true;
		} catch (Exception e) {
		}
		return result;
	}

	/**
	 * Builds a list of size entries where only the last holds the intent, so size 3 gives [null,
	 * null, intent]; a null intent yields a null list instead.
	 */
	public static ArrayList<PendingIntent> _wrapPendingIntentArrayList(
			PendingIntent pendingIntent, int size) {
		if (pendingIntent != null) {
			ArrayList<PendingIntent> ret = new ArrayList<PendingIntent>(size);
			for (int i = 0; i < size - 1; i++) {
				ret.add(null);
			}
			ret.add(pendingIntent);
			return ret;
		}
		return null;
	}

	/**
	 * For one part it tries the phone-type overload first, then the two CDMA overloads on CDMA
	 * phones only, returning true on the first that does not throw. If these all fail or are
	 * missing, control still falls through to the multipart overload, which is also the only path
	 * for several parts.
	 */
	public static boolean _trySendSmsByReflect(Context context,
			ArrayList<String> splitBodyList, String to, int phoneType,
			PendingIntent pendingIntentSent,
			PendingIntent pendingIntentDelivery) {
		boolean result = false;
		_tryReflect();
		if (smsManagerObject != null) {
			if (splitBodyList.size() == 1) {
				if (sendTextMessageMethodWithPhoneType != null) {
					try {
						sendTextMessageMethodWithPhoneType.invoke(
								smsManagerObject, to, null,
								splitBodyList.get(0), pendingIntentSent,
								pendingIntentDelivery, phoneType);
						return true;
					} catch (Exception e) {
					}
				}
				if (phoneType == TelephonyManager.PHONE_TYPE_CDMA
						&& sendCDMATextMessageMethod != null) {
					try {
						sendCDMATextMessageMethod.invoke(smsManagerObject, to,
								null, splitBodyList.get(0), pendingIntentSent,
								pendingIntentDelivery);
						return true;
					} catch (Exception e) {
					}
				}
				if (phoneType == TelephonyManager.PHONE_TYPE_CDMA
						&& sendCDMATextMessageMethodWithBundle != null) {
					try {
						sendCDMATextMessageMethodWithBundle.invoke(
								smsManagerObject, to, null,
								splitBodyList.get(0), pendingIntentSent,
								pendingIntentDelivery, null);
						return true;
					} catch (Exception e) {
					}
				}
			}

			// Multipart text message.
			if (sendMultipartTextMessageMethodWithPhoneType != null) {
				try {
					ArrayList<PendingIntent> sentPendingIntents = _wrapPendingIntentArrayList(
							pendingIntentSent, splitBodyList.size());
					ArrayList<PendingIntent> deliveryPendingIntents = _wrapPendingIntentArrayList(
							pendingIntentDelivery, splitBodyList.size());
					sendMultipartTextMessageMethodWithPhoneType.invoke(
							smsManagerObject, to, null, splitBodyList,
							sentPendingIntents, deliveryPendingIntents,
							phoneType);
					result = true;
				} catch (Exception e) {
				}
			}
		}
		return result;
	}

	/**
	 * Obtains SmsManager.getDefault by reflection; if the class or instance can't be obtained, it
	 * stops with smsManagerObject null, which makes _trySendSmsByReflect return false. Each
	 * overload lookup has its own try, so a missing overload leaves only its own field null.
	 */
	private static void _tryReflect() {
		if (!m_attemptReflectDone) {
			m_attemptReflectDone = true;
			try {
				smsManagerClass = Class
						.forName("android.telephony.SmsManager");
				if (smsManagerClass == null) {
					return;
				}
				Method getDefaultMethod = smsManagerClass
						.getMethod("getDefault");
				smsManagerObject = getDefaultMethod.invoke(smsManagerClass);
				if (smsManagerObject == null) {
					return;
				}
			} catch (Exception e) {
				return;
			}

			try {
				sendTextMessageMethodWithPhoneType = smsManagerClass
						.getMethod("sendTextMessage", new Class[] {
								String.class, String.class, String.class,
								PendingIntent.class, PendingIntent.class,
								int.class });
			} catch (Exception e) {
			}

			try {
				sendMultipartTextMessageMethodWithPhoneType = smsManagerClass
						.getMethod("sendMultipartTextMessage", new Class[] {
								String.class, String.class,
								ArrayList.class, ArrayList.class,
								ArrayList.class, int.class });
			} catch (Exception e) {
			}

			try {
				sendCDMATextMessageMethod = smsManagerClass
						.getMethod("sendCDMATextMessage", new Class[] {
								String.class, String.class, String.class,
								PendingIntent.class, PendingIntent.class });
			} catch (Exception e) {
			}

			try {
				sendCDMATextMessageMethodWithBundle = smsManagerClass
						.getMethod("sendCDMATextMessage", new Class[] {
								String.class, String.class, String.class,
								PendingIntent.class, PendingIntent.class,
								Bundle.class });
			} catch (Exception e) {
			}
		}
	}
}
